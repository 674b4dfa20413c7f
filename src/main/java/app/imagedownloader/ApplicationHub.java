package app.imagedownloader;

import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.appmanagement.ApplicationInformation;
import com.lanrilor.net.HttpGetMessage;

import app.appwrapper2.KnownAppPackages;
import app.db2.ApplicationDbAdapter;
import app.devicepolicy.PolicyFactory;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The agent's application manager: the managed apps that the console pushed (kept in
 * ApplicationDbAdapter), their install state on the device, app downloads and installs, and the
 * app control calls of AppControlHandler. The control calls go through the overridable members
 * (setBlacklistedApps, setRequiredApps, ...): this base class can only do what any app may do
 * (it asks the user to uninstall, and leaves app blocking and hiding alone); the Android
 * Enterprise manager (GoogleApplicationManager) does them through the device policy.
 */
public abstract class ApplicationHub {

    private static final String TAG = "ApplicationHub";
    static final String ACTION_INSTALL_COMPLETE = "com.lanrilor.intent.action.APP_INSTALL_COMPLETE";

    protected final Context context;
    protected final ApplicationDbAdapter applicationDb;

    public ApplicationHub(Context context, ApplicationDbAdapter applicationDb) {
        this.context = context;
        this.applicationDb = applicationDb;
    }

    // ----- the product's apps and the managed apps -----

    /** The product's own apps (the anchor app family), which get the anchor status broadcasts. */
    public static String[] getPackageNames() {
        // A clone, so callers can't change the shared package list.
        return KnownAppPackages.APP_PACKAGE_NAMES.clone();
    }

    /** The apps that are always there for the agent: the product's own apps. */
    public static String[] getPrePopulatedApps() {
        return getPackageNames();
    }

    /** True if the console manages the app (it is in the agent's application store). */
    public static boolean isManagedApp(String packageName) {
        // This opens an adapter on the app context on each call, so it works without a hub. A null
        // or empty name is false without a lookup.
        return !TextUtils.isEmpty(packageName) && new ApplicationDbAdapter(AfwApp.getAppContext()).doesAppExist(packageName);
    }

    /** True if the app id is one this hub already manages. */
    public static boolean isKnownAppId(String appId) {
        // App ids are treated as package names here.
        return isManagedApp(appId);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public ApplicationDbAdapter getApplicationStore() {
        return applicationDb;
    }

    /** The store that looks apps up by package name: this hub. */
    public ApplicationHub getRepository() {
        return this;
    }

    public ApplicationInformation findByPackageName(String packageName) {
        return applicationDb.getAppFromDb(packageName);
    }

    public ApplicationInformation getApplication(String packageName) {
        return findByPackageName(packageName);
    }

    public List<ApplicationInformation> getAllApplications() {
        return applicationDb.getAppList();
    }

    public boolean isManaged(String packageName) {
        return !TextUtils.isEmpty(packageName) && applicationDb.doesAppExist(packageName);
    }

    /** A package the hub already holds: a client app's request for it is an upgrade. */
    public boolean isKnownPackage(String packageName) {
        return isManaged(packageName);
    }

    /** A managed app may use the agent's profiles (SSO, tunnel, app wrapping). */
    public boolean isProfileAllowed(String packageName) {
        return isManaged(packageName);
    }

    /** The managed apps; AppControlHandler never blocks them. */
    public String[] getAlwaysAllowedPackages() {
        // Built fresh on each call from the store; an empty store gives an empty array.
        List<String> packages = new ArrayList<>();
        for (ApplicationInformation app : getAllApplications()) {
            packages.add(app.getPackageName());
        }
        return packages.toArray(new String[0]);
    }

    /** The apps that use the tunnel (VPN) with the given id. */
    public List<String> getPackageNames(String tunnelPackageId) {
        // Returns the package names whose appvpnuuid column equals the given id.
        return applicationDb.queryAppVpnColumn("packagename", "appvpnuuid", tunnelPackageId);
    }

    public int countPackages(String tunnelPackageId) {
        return getPackageNames(tunnelPackageId).size();
    }

    // ----- install state -----

    public boolean isInstalled(String packageName) {
        return getPackageInfo(packageName) != null;
    }

    public boolean isAppInstalled(String packageName) {
        return isInstalled(packageName);
    }

    public boolean isVersionInstalled(String packageName, String versionName, Context context) {
        PackageInfo info = getPackageInfo(packageName);
        // The versionName must match exactly. A null versionName matches only a null argument.
        return info != null && TextUtils.equals(info.versionName, versionName);
    }

    /** A managed app was installed: its stored state becomes Installed. */
    public void updateInstalledPackage(String packageName) {
        setStoredState(packageName, ApplicationInformation.ApplicationState.Installed);
    }

    /** A managed app was removed: its stored state becomes Removed. */
    public void updateRemovedPackage(String packageName) {
        setStoredState(packageName, ApplicationInformation.ApplicationState.Removed);
    }

    /** Brings the stored state of every managed app in line with the device. */
    public void syncPackageStates() {
        for (ApplicationInformation app : getAllApplications()) {
            ApplicationInformation.ApplicationState state = app.getState();
            boolean installed = isInstalled(app.getPackageName());
            // There are only two transitions. Any other stored state, such as InProgress, stays
            // while the app is not installed, so a pending install is never marked Removed.
            if (installed && state != ApplicationInformation.ApplicationState.Installed) {
                setStoredState(app, ApplicationInformation.ApplicationState.Installed);
            } else if (!installed && state == ApplicationInformation.ApplicationState.Installed) {
                setStoredState(app, ApplicationInformation.ApplicationState.Removed);
            }
        }
    }

    /** Tells the store's listeners the state of every managed app. */
    public void reportPackageStates() {
        for (ApplicationInformation app : getAllApplications()) {
            applicationDb.notifyUpdates(app);
        }
    }

    private void setStoredState(String packageName, ApplicationInformation.ApplicationState state) {
        ApplicationInformation app = findByPackageName(packageName);
        // A package the store doesn't hold is ignored, because the device also has apps the
        // console doesn't manage.
        if (app != null) {
            setStoredState(app, state);
        }
    }

    private void setStoredState(ApplicationInformation app, ApplicationInformation.ApplicationState state) {
        app.setState(state);
        applicationDb.updateApp(app);
    }

    private PackageInfo getPackageInfo(String packageName) {
        // An empty name never reaches the package manager and reads as not installed.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // ----- download and install -----

    /**
     * Downloads an APK to the app's files as {@code <name>.apk}; returns its path, or "" when the
     * download fails.
     */
    public String downloadApk(final String url, String name, String userAgent) {
        HttpGetMessage message = new HttpGetMessage(userAgent) {
            @Override
            public ServerAddress getServerAddress() {
                return ServerAddress.fromUrl(url, false);
            }
        };
        // The APK goes in the app's private files. An earlier file with the same name is
        // overwritten.
        File apk = new File(context.getFilesDir(), name + ".apk");
        try {
            message.send();
            byte[] body = message.getServerResponse();
            // Only a 200 with a non-empty body counts as success. In every other case nothing is
            // written.
            if (message.getResponseStatusCode() != 200 || body == null || body.length == 0) {
                Logger2.error(TAG, "APK download failed: HTTP " + message.getResponseStatusCode());
                return "";
            }
            try (OutputStream out = new FileOutputStream(apk)) {
                out.write(body);
            }
            return apk.getAbsolutePath();
        } catch (Exception e) {
            Logger2.error(TAG, "APK download failed", e);
            // This removes a partly written file. Deleting a file that was never created just
            // returns false.
            apk.delete();
            return "";
        }
    }

    /**
     * Installs a managed app from its downloaded APK through the package installer (silently for a
     * device owner, else after the user confirms); false when there is no APK to install.
     */
    public boolean performAction(ApplicationInformation app) {
        String path = app.getDownloadLocation();
        // The stored path must name an existing file; a directory or a stale path is refused.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            Logger2.info(TAG, "no downloaded APK for " + app.getPackageName());
            return false;
        }
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(app.getPackageName());
        try {
            int sessionId = installer.createSession(params);
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                try (InputStream in = new FileInputStream(path);
                     OutputStream out = session.openWrite(app.getPackageName(), 0, new File(path).length())) {
                    byte[] buffer = new byte[65536];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    // fsync runs before the stream closes, so every byte is on disk before commit.
                    session.fsync(out);
                }
                // setPackage keeps the completion broadcast inside this app.
                Intent done = new Intent(ACTION_INSTALL_COMPLETE).setPackage(context.getPackageName());
                // The request code is the session id, so concurrent installs don't replace each
                // other's PendingIntent. FLAG_MUTABLE lets the installer add its status extras to
                // the intent.
                PendingIntent sender = PendingIntent.getBroadcast(context, sessionId, done,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                // commit returns at once. The outcome arrives later as the ACTION_INSTALL_COMPLETE
                // broadcast.
                session.commit(sender.getIntentSender());
            }
            // The stored state becomes InProgress only after the commit succeeds.
            setStoredState(app, ApplicationInformation.ApplicationState.InProgress);
            return true;
        } catch (IOException | RuntimeException e) {
            Logger2.error(TAG, "install of " + app.getPackageName() + " failed", e);
            return false;
        }
    }

    // ----- app control (AppControlHandler) -----

    public void whitelistPackages(boolean allow, String... packageNames) {
        // allow=true unblocks, so it passes blockApps=false.
        setBlacklistedApps(!allow, packageNames);
    }

    /**
     * Despite the name, this hides the apps rather than blocking them.
     */
    public void blacklistPackages(boolean hide, String... packageNames) {
        setHiddenApps(hide, packageNames);
    }

    /** The app must stay: it is shown and not blocked. */
    public void requirePackage(String packageName) {
        setRequiredApps(false, packageName);
    }

    public void setUninstallBlocked(boolean blocked, String packageName) {
        // blocked=true passes hideApps=false, and blocked=false passes true.
        setRequiredApps(!blocked, packageName);
    }

    public void setPackagesEnabled(boolean enabled, String[] packageNames) {
        // Disabling blocks every package at once; enabling goes one package at a time.
        if (!enabled) {
            setBlacklistedApps(true, packageNames);
            return;
        }
        for (String packageName : packageNames) {
            enableApplication(packageName);
        }
    }

    public void setPackageSuspended(boolean suspended, String packageName) {
        setHiddenApps(suspended, packageName);
    }

    public void setSystemAppEnabled(boolean enabled, String packageName) {
        if (enabled) {
            enableApplication(packageName);
        } else {
            blacklistApplication(packageName);
        }
    }

    public void denyPackage(String packageName) {
        blacklistApplication(packageName);
    }

    // ----- what a device policy can do; the base class has no such rights -----

    public void setBlacklistedApps(boolean blockApps, String... packageNames) {
        // The base class only logs; a device-policy subclass does the blocking.
        Logger2.info(TAG, "app blocking needs the device policy");
    }

    public boolean enableApplication(String packageName) {
        // The base class cannot enable an app, so it reports whether the app is installed.
        return isInstalled(packageName);
    }

    public boolean setRequiredApps(boolean hideApps, String... packageNames) {
        return false;
    }

    public void setHiddenApps(boolean hideApps, String... packageNames) {
        Logger2.info(TAG, "app hiding needs the device policy");
    }

    /** With installType, whether the apps are installed; else whether they are enabled. */
    public boolean isAppsEnabled(boolean installType, String... packageNames) {
        // An empty list gives true. The check stops at the first app that fails.
        for (String packageName : packageNames) {
            if (installType) {
                if (!isInstalled(packageName)) {
                    return false;
                }
                continue;
            }
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
                if (!info.enabled) {
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // An app that is not installed counts as not enabled.
                return false;
            }
        }
        return true;
    }

    /** Asks the user to uninstall the app. */
    public boolean uninstallApplication(String packageName) {
        // True means the uninstall screen was started, not that the app is gone. NEW_TASK is
        // needed because the context may not be an activity.
        if (!isInstalled(packageName)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Clears the app's data through the device policy, which only the device or profile owner
     * may do (Android 9 and later); false where the agent can't.
     */
    public boolean clearApplicationData(String packageName) {
        ComponentName admin = PolicyFactory.getPolicy(context).getAdminComponent();
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // clearApplicationUserData exists only from API 28. The admin lookup runs even when the
        // later checks fail.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || admin == null || dpm == null || !isInstalled(packageName)) {
            return false;
        }
        try {
            // Runnable::run runs the listener on whichever thread delivers the result, and the
            // listener only logs it. True means the request was accepted, not that the data is
            // cleared.
            dpm.clearApplicationUserData(admin, packageName, Runnable::run,
                    (pkg, succeeded) -> Logger2.info(TAG, "clear data of " + pkg + ": " + succeeded));
            return true;
        } catch (SecurityException e) {
            Logger2.error(TAG, "clear data of " + packageName + " refused", e);
            return false;
        }
    }

    public void blacklistApplication(String packageName) {
        // This blocks the app, the same as denyPackage and setSystemAppEnabled(false).
        setBlacklistedApps(true, packageName);
    }
}
