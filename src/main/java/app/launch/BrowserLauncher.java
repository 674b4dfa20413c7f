/*
 * Launches catalog links taken from a launch URI, choosing among an installer download, an
 * installed client app, a fallback link and a browser. handleLaunchUri reads the url, appType,
 * fallback and openInAWB query parameters and routes to launchUrl, the file installer or an
 * install prompt. launchUrl sends links either to a dedicated browser package or to any app that
 * views the link. A missing package leads through a dialog to the Play Store, and each store visit
 * first registers the package with the install receiver so its installation can be noticed.
 */
package app.launch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.analytics.Analytics;
import com.lanrilor.workspace.ui.InstallCompleteReceiver;
import com.lanrilor.workspace.ui.catalog.RemoteFileInstaller;
import com.google.android.material.snackbar.Snackbar;

import app.analytics3.UsageTracker;
import app.sdkinfo.WsLog;
import app.resources.StringIds;

public class BrowserLauncher {
    private final Activity activity;
    private final UsageTracker usageTracker;
    private final String TAG = BrowserLauncher.class.getName();
    /**
     * Created for each launcher on the application context; openPlayStore and handleLaunchUri
     * register packages with it.
     */
    private InstallCompleteReceiver installReceiver;

    public BrowserLauncher(Activity activity) {
        this.activity = activity;
        this.installReceiver = new InstallCompleteReceiver(activity.getApplicationContext());
        usageTracker = GreenboxClient.instance(activity.getApplicationContext()).getUsageTracker();
    }

    private void showPlayStoreRedirectDialog() {
        // Not cancelable, so the user must pick a button; the cancel button only dismisses the
        // dialog.
        new AlertDialog.Builder(activity)
                .setTitle(StringIds.vmwb_required)
                .setMessage(StringIds.playstore_vmwb_redirect_message)
                .setCancelable(false)
                .setPositiveButton(StringIds.goto_playstore, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        openPlayStore("com.lanrilor.browser");
                    }
                })
                .setNegativeButton(StringIds.cancel, null)
                .show();
    }

    private boolean isIcaUrl(String url) {
        String filename = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        filename = filename.toLowerCase();
        return filename.endsWith(".ica");
    }

    private void openInBrowser(String url) {
        // Checked first because getLaunchIntentForPackage gives no intent for a missing package.
        if (isPackageInstalled("com.lanrilor.browser")) { //If Browser is installed
            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.lanrilor.browser");
            launchIntent.setData(Uri.parse(url));
            // setFlags replaces the launch intent's flags with NEW_TASK alone.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            activity.startActivity(launchIntent);
        } else {
            showPlayStoreRedirectDialog();
        }
    }

    public void loadUrlInBrowser(String url) {
        try {
            WsLog.logVerbose(TAG, "Loading Url in browser: " + url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            // Any app that handles ACTION_VIEW for the link may open it; if there is none, a
            // snackbar is shown.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            WsLog.logWarning(TAG, "Activity already destroyed", e);
            showNoBrowserSnackbar();
        }
    }

    private void openPlayStore(String packageId) {
        // Registered before the store opens so the install can be noticed.
        installReceiver.listenForInstall(packageId);
        try {
            // Tries the store app's market scheme first, then falls back to the Play Store web
            // page when no app handles it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            WsLog.logWarning(TAG, "Activity already destroyed", e);
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageId)));
        }
    }

    private void showInstallDialog(final String packageId) {
        // The default message applies to the default client package.
        int stringId = StringIds.playstore_citrix_app_install_message;
        if (packageId == "com.vmware.view.client.android") {
            stringId = StringIds.playstore_horizon_app_install_message;
        }

        final android.app.AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(StringIds.playstore_app_install_title));

        builder.setMessage(activity.getString(stringId))
            .setPositiveButton(activity.getString(StringIds.install), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    openPlayStore(packageId);
                }
            })
            .setNegativeButton(activity.getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        builder.show();
    }

    public void handleLaunchUri(Uri uri) {
        // Any of these query parameters may be absent, in which case it is null.
        String url = uri.getQueryParameter("url");
        String appType = uri.getQueryParameter("appType");
        String fallback = uri.getQueryParameter("fallback");
        String openInAwb = uri.getQueryParameter("openInAWB");

        // An APK link is downloaded and installed whatever the other parameters say.
        if (isApkUrl(url)) {
            RemoteFileInstaller fileInstaller = new RemoteFileInstaller(activity);
            fileInstaller.startDownload(url, RemoteFileInstaller.FileType.APK);
        } else if (appType == null) {
            // For Play Store links, the id query parameter is registered with the install receiver
            // before launching.
            if (url.contains("play.google.com/store")) {
                String packageId = Uri.parse(url).getQueryParameter("id");
                installReceiver.listenForInstall(packageId);
            }
            launchUrl(url, openInAwb);
        } else {
            String packageName = "com.citrix.Receiver";
            // appType must parse as an integer; 1 selects the second client package and any other
            // number keeps the default.
            if (Integer.parseInt(appType) == 1) {
                packageName = "com.vmware.view.client.android";
            }

            if (isPackageInstalled(packageName)) {
                WsLog.logInfo(TAG, "View client installed and loading url");
                //url is case sensitive, and file type match should be case-insensitive
                if("com.citrix.Receiver".equalsIgnoreCase(packageName) && isIcaUrl(url)) {
                    RemoteFileInstaller fileInstaller = new RemoteFileInstaller(activity);
                    fileInstaller.startDownload(url, RemoteFileInstaller.FileType.ICA);
                } else {
                    launchUrl(url, openInAwb);
                }
            } else if (fallback == null) {
                WsLog.logInfo(TAG, "Fallback absent and loading playstore");
                showInstallDialog(packageName);
            } else {
                WsLog.logInfo(TAG, "Loading fallback");
                launchUrl(fallback, openInAwb);
            }
        }
    }

    private boolean isPackageInstalled(String packageName) {
        PackageManager pm = activity.getPackageManager();
        boolean installed;
        try {
            // getPackageInfo throws NameNotFoundException for a missing package, which turns the
            // result to false.
            installed = true;
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException exception) {
            WsLog.logWarning(TAG, packageName + " package not installed.", exception);
            installed = false;
        }
        return installed;
    }

    private boolean isApkUrl(String url) {
        String filename = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(filename))
            return false;
        return filename.toLowerCase().endsWith(".apk");
    }

    public void launchUrl(String url, String openInAwb) {
        // Every launch is tracked, even if the browser then fails to start.
        usageTracker.trackEvent(Analytics.Type.Action, "Application Launched", "Applications");
        // The check is case-sensitive. true, or any other non-empty value without false in it,
        // uses the dedicated browser. null, empty, false or notfalse use the generic viewer, while
        // False does not contain false and so picks the dedicated browser.
        if (!TextUtils.isEmpty(openInAwb) && !openInAwb.contains("false")) {
            openInBrowser(url);
        } else {
            loadUrlInBrowser(url);
        }
    }

    private void showNoBrowserSnackbar() {
        // The snackbar is anchored to the activity's currently focused view.
        Snackbar.make(activity.getCurrentFocus(), StringIds.no_web_browser, Snackbar.LENGTH_LONG).show();
    }
}
