/*
 * Common activity base that reports pause and resume to AfwApp, applies header and status-bar
 * colors on each resume, and wraps the runtime permission flow. checkPermissionsWithRationale
 * reads requestedPermissions, keyed by request code. From it, the method either asks for the
 * permissions again or shows a non-cancelable dialog that leads to this app's system settings
 * page. Subclasses react to theming through onThemeApplied.
 */
package com.lanrilor.agent.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseBooleanArray;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lanrilor.afw.lib.AfwApp;

import com.lanrilor.res.strings.ColorIds;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import app.util2.Logger2;

/**
 * Base activity class
 */

public abstract class BaseActivity extends AppCompatActivity {

    public TextView primaryText;

    /**
     * Keyed by permission request code; a true entry marks a request as already made, which
     * switches checkPermissionsWithRationale to the settings dialog. This class only reads
     * entries, so subclasses write them.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public SparseBooleanArray requestedPermissions = new SparseBooleanArray(2);

    @Override
    @SuppressLint("DefaultLocale")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AfwApp.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Colors are reapplied on every resume, so a change to the client's theme setting shows
        // when the activity returns to the foreground.
        applyThemeColors();
        AfwApp.activityResumed();
    }

    public void applyThemeColors() {
        // Theming runs when the client enables it, and always on API 21 and 22.
        if (AfwApp.getAppContext().getClient().isThemeEnabled() || isLollipop()) {
            RelativeLayout headerView = (RelativeLayout) findViewById(ViewIds.header_layout);
            if (null != headerView) {
                // Header colors are set only when the layout contains header_layout; the status
                // bar color below is set either way.
                headerView.setBackgroundColor(ContextCompat.getColor(AfwApp.getAppContext(), ColorIds.white));
                TextView primaryTextView = ((TextView)findViewById(ViewIds.primary_text));
                primaryTextView.setTextColor(ContextCompat.getColor(AfwApp.getAppContext(), ColorIds.textPrimary));
            }
            // Always true when reached through isLollipop, but guards the API 21 Window call when
            // only the theme flag let execution in.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(ContextCompat.getColor(AfwApp.getAppContext(),ColorIds.statusBarColor));
            }
            onThemeApplied();
        }
    }

    public void onThemeApplied() {}

    /**
     * Matches exactly the two Lollipop API levels, 21 and 22; later versions return false.
     */
    public final boolean isLollipop(){
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public void checkPermissionsWithRationale(String permission[], int dialogMessage, int permissionRequestCode, int appSettingsRequestCode) {
        // Only the first permission in the array is checked for a rationale. The settings dialog
        // appears when this code was requested before and the system will not show a rationale, as
        // after a permanent denial; otherwise the permissions are requested again.
        if (requestedPermissions.get(permissionRequestCode) && !shouldShowRequestPermissionRationale(permission[0])) {
            showSettingsDialog(dialogMessage, appSettingsRequestCode);
        } else {
            // This is the framework Activity method, available from API 23.
            requestPermissions(permission, permissionRequestCode);
        }
    }

    public void showSettingsDialog(int dialogMessage, final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setMessage(dialogMessage)
                .setPositiveButton(StringResources.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //navigate to app settings for the required permissions to be set manually
                        try {
                            // Opens this package's details page in system settings; the result
                            // returns through onActivityResult with requestCode.
                            startActivityForResult(new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.fromParts("package", getPackageName(), null)), requestCode
                            );
                        } catch (ActivityNotFoundException e) {
                            Logger2.error("BaseActivity", "Setting Launch activity not found");
                        }
                        dialog.dismiss();
                    }
                }).create().show();
    }

    public void requestPermissionsSafely(String permissions[], int permissionsRationale, int permissionRequestCode) {
        // Passes 0 as the settings request code, so a result from the settings screen comes back
        // with code 0.
        checkPermissionsWithRationale(permissions, permissionsRationale, permissionRequestCode, 0);
    }

    @SuppressLint("NewApi")
    public void setPrimaryText(int messageResID){
        primaryText = (TextView) findViewById(ViewIds.primary_text);
        primaryText.setText(this.getResources().getString(messageResID));
    }

}
