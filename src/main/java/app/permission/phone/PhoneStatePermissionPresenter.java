/*
 * Obtains READ_PHONE_STATE for an activity, and skips it entirely when the client already has a
 * device UID. checkPermission stores the callback and then either reports granted at once or
 * requests the permission with code 11. The outcome is handled by onRequestPermissionsResult. A
 * denial shows the rationale dialog while the system allows a rationale and this presenter has not
 * shown it yet; otherwise it shows a persistent snackbar linking to app settings and calls
 * onDenied. The dialog's button asks for the permission again if it is still missing.
 */
package app.permission.phone;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanrilor.greenclient.GreenboxClient;
import com.google.android.material.snackbar.Snackbar;

import app.res.strings.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sdkinfo.WsLog;

public class PhoneStatePermissionPresenter {
    public Activity activity;
    public AlertDialog rationaleDialog;
    /**
     * Starts true and is set false the first time the rationale dialog is shown. In this class
     * only showRationaleDialog changes it, so the dialog path is taken at most once per presenter.
     */
    public boolean showRationale = true;
    public PhonePermissionCallback callback;
    public static final String TAG = "d.a.e1.o1.s.a";
    public Snackbar snackbar;

    public PhoneStatePermissionPresenter(Activity activity) {
        this.activity = activity;
    }

    public void checkPermission(PhonePermissionCallback permissionCallback) {
        this.callback = permissionCallback;
        // A non-empty device UID is enough to report granted, without looking at the permission at
        // all.
        if (hasDeviceInfo()) {
            permissionCallback.onGranted();
        } else if (!hasPhoneStatePermission()) {
            // Uses the same request code 11 as the dialog's re-request, so both routes produce the
            // same kind of result.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 11);
        } else {
            // The permission is already held, so any leftover dialog or snackbar is cleared before
            // reporting success.
            dismissDialog();
            dismissSnackbar();
            permissionCallback.onGranted();
        }
    }

    public final boolean shouldShowRationale() {
        // All three must hold: no dialog is currently visible, Android says a rationale should be
        // shown (as it does after a denial that did not block further prompts), and this presenter
        // has not shown its dialog yet.
        return (rationaleDialog == null || !rationaleDialog.isShowing()) && ActivityCompat.shouldShowRequestPermissionRationale(activity
                , Manifest.permission.READ_PHONE_STATE) && showRationale;
    }

    public boolean hasPhoneStatePermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public interface PhonePermissionCallback {
        void onGranted();

        void onDenied();
    }

    public final void dismissDialog() {
        if (rationaleDialog != null) {
            rationaleDialog.dismiss();
            // Nulled so the next showRationaleDialog builds a new dialog.
            rationaleDialog = null;
        }
    }

    public void dismissSnackbar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    public void showRationaleDialog() {
        // The dialog is built once and reused across shows until dismissDialog clears it.
        if (rationaleDialog == null) {

            View view = activity.getLayoutInflater().inflate(LayoutIds.permission_rationale_dialog, null, false);

            rationaleDialog = new AlertDialog.Builder(activity)
                    .setView(view)
                    .setPositiveButton(activity.getString(StringIds.got_it).toUpperCase(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The re-check skips the request if the permission was granted while
                            // the dialog was open.
                            if (!hasPhoneStatePermission()) {
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 11);
                            }
                        }
                    }).create();
        }
        rationaleDialog.show();
        showRationale = false;
    }

    public final void showSettingsSnackbar() {
        View contentView = activity.getWindow().getDecorView().getRootView();
        // LENGTH_INDEFINITE keeps the snackbar visible until it is dismissed, which happens on a
        // later grant. Each call builds a new snackbar and replaces the field.
        snackbar = Snackbar.make(contentView, activity.getString(StringIds.request_phone_state_permission_snackbar_message), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(activity.getString(StringIds.settings), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's system details page. Request code 0 is not handled in this
                // class.
                activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)), 0);
            }
        });
        TextView textView = (android.widget.TextView) snackbar.getView().findViewById(ViewIds.snackbar_text);
        textView.setMaxLines(3);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
        // The bottom margin equals the navigation bar height so the bar does not cover the
        // snackbar. The cast requires FrameLayout params on the snackbar view.
        layoutParams.setMargins(0, 0, 0, getNavigationBarHeight());
        snackbar.getView().setLayoutParams(layoutParams);
        snackbar.show();
    }

    public final int getNavigationBarHeight() {
        Resources resources = activity.getApplicationContext().getResources();
        // Looks up the framework dimension by name. An id of 0 means it was not found, so no
        // margin is added.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public boolean hasDeviceInfo() {
        return !TextUtils.isEmpty(GreenboxClient.instance(activity).getDeviceInfo().getUid());
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // An empty result array is ignored and the callback is not called. Only the first entry is
        // read, matching the single permission requested.
        if (grantResults.length == 0) return;

        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            WsLog.logInfo(TAG, "Phone state permission got accepted");

            dismissSnackbar();
            if(callback != null)
                callback.onGranted();

        } else {
            // A denial that leads to the rationale dialog does not call onDenied. Only the
            // snackbar path reports denial.
            if (shouldShowRationale()) {
                showRationaleDialog();
            } else {
                showSettingsSnackbar();
                if(callback != null)
                    callback.onDenied();
            }
            WsLog.logInfo(TAG, "Phone state permission got denied");
        }
    }
}
