/*
 * Lists the pending credential notifications stored in GarnetPrefs and lets the user act on each
 * one: unlock the credential store, install a Wi-Fi certificate through CertInstallDialog, or
 * enter a PEAP password through PeapPasswordDialog. Two lists are kept. pendingProfiles mirrors
 * what is persisted, while displayedProfiles backs the RecyclerView adapter and only ever grows. A
 * tap records selectedPosition and currentProfile. The dialog callbacks and onResume later use
 * these to refresh the row, drop the entry from pendingProfiles, persist the change and, once
 * nothing is left, cancel notification 918273. When nothing is pending at creation, the list is
 * hidden and the caught-up container is shown instead.
 */
package com.lanrilor.workspace.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.greenclient.wificerts.AFWNotificationType;
import com.lanrilor.workspace.ui.passcode.StartupActivity;
import com.google.android.material.appbar.AppBarLayout;

import app.storage.ProfileDbProvider;
import app.cert.dialog.CertInstallDialog;
import app.cert.dialog.PeapPasswordDialog;
import app.cert.notify.WifiProfileAdapter;
import app.db2.ProfileDbAdapter;
import app.greenbox.storage.GarnetPrefs;
import app.notification3.CredentialNotification;
import app.profile.AgentProfileManager;
import app.profile2.ProfileGroup;
import app.resources.LayoutRes2;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sdkinfo.WsLog;
import app.security.DeviceComplianceChecker;
import app.settings2.TaskQueueManager;
import app.util.Utils;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Acts as its own listener for adapter row taps and for both install dialogs' completion
 * callbacks, so each flow reports back here.
 */
public class WiFiCertificateInstallActivity extends OrientationActivity implements CertInstallDialog.ProfileAppliedListener,
        PeapPasswordDialog.PeapAppliedListener, WifiProfileAdapter.OnInstallClickListener {

    private static final String TAG = WiFiCertificateInstallActivity.class.getName();
    private RecyclerView profilesList;
    private AppBarLayout appBarLayout;
    private CertInstallDialog certInstaller;
    /**
     * Backing list handed to the adapter; it stays null until setupRecyclerView runs, and
     * syncDisplayedProfiles relies on that to skip adapter updates before an adapter exists.
     */
    private ArrayList<CredentialNotification> displayedProfiles;
    private ArrayList<CredentialNotification> pendingProfiles;
    /**
     * Row last tapped; it is -1 until the first tap, a value refreshItemAt rejects.
     */
    private int selectedPosition = -1;
    /**
     * Notification last tapped; it is read after a dialog finishes, or in onResume after returning
     * from the credential-store unlock.
     */
    private CredentialNotification currentProfile;
    private GarnetPrefs certificateManager;
    private LinearLayout allCaughtUpContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.activity_cert_profile);
        certificateManager = new GarnetPrefs(this);
        bindViews();
        // The list views are only set up when something is pending; otherwise profilesList never
        // gets an adapter.
        if (hasPendingProfiles()) {
            // loadProfiles runs before setupRecyclerView, while displayedProfiles is still null,
            // so its sync step returns early instead of reaching for the adapter.
            loadProfiles();
            setupRecyclerView();
        } else {
            hideListViews();
            allCaughtUpContainer.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews() {
        appBarLayout = (AppBarLayout) findViewById(ViewIds.cert_profile_screen_appbar);
        profilesList = (RecyclerView) findViewById(ViewIds.wifiProfilesList);
        Button proceedToWS1 = (Button) findViewById(ViewIds.proceedToWS1);
        allCaughtUpContainer = (LinearLayout) findViewById(ViewIds.all_caught_up_container);
    }

    private boolean hasPendingProfiles() {
        return certificateManager.hasWifiProfiles();
    }

    private void loadProfiles() {
        // A null result leaves pendingProfiles and the list unchanged.
        if (certificateManager.getWifiProfiles() != null) {
            pendingProfiles = certificateManager.getWifiProfiles();
            syncDisplayedProfiles();
        }
    }

    private void setupRecyclerView() {
        // Copies pendingProfiles into a new list, so later removals from pendingProfiles do not
        // change the rows the adapter shows.
        ArrayList<CredentialNotification> displayedProfile = resetDisplayedProfiles();
        WifiProfileAdapter profilesAdapter = new WifiProfileAdapter(displayedProfile, this);
        profilesList.setLayoutManager(new LinearLayoutManager(this));
        profilesList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        profilesList.setAdapter(profilesAdapter);
    }

    /**
     * Reset displayed profiles, then make it contain the same profiles as the main list
     * @return the displayed profiles
     */
    private ArrayList<CredentialNotification> resetDisplayedProfiles() {
        displayedProfiles = new ArrayList<>();
        displayedProfiles.addAll(pendingProfiles);
        return displayedProfiles;
    }

    private void goToStartup() {
        startActivity(new Intent(this, StartupActivity.class));
        finish();
    }

    @TargetApi(21)
    private void showCertDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(LayoutRes2.cert_dialog_layout)
                .setPositiveButton(StringIds.got_it, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToStartup();
                    }
                });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    private void unlockCredentialStore(){
        WsLog.logVerbose(TAG, "Credential store unlock initiated.");
        // The unlock is requested with code 245 only when the config store reports locked; an
        // unlocked store leads to no action on this path.
        if (!AfwApp.getAppContext().getClient().getConfigStore().isUnlocked()) {
            Utils.requestCredStoreUnlock(this, 245);
        }
    }

    private void installWifiCertificate(CredentialNotification awNotification){
        WsLog.logVerbose(TAG, "WI-FI certificate installation initiated.");
        String certificateAlias = awNotification.getCertificateAlias();
        String certificateString = awNotification.getCertificateName();
        // A missing alias or name returns silently and leaves the row pending.
        if (TextUtils.isEmpty(certificateAlias) || TextUtils.isEmpty(certificateString)) {
            return;
        }

        // The name holds one or two parts separated by "//". For example, "a//b" gives ["a","b"]
        // and both parts are passed, "a" gives ["a"] and an empty second argument, and "a//b//c"
        // gives three parts and throws. String.split drops trailing empty parts, so "a//" counts
        // as one part.
        String[] certInfo = certificateString.split("//");

        if (certInfo.length > 2 || certInfo.length <= 0 ) {
            throw new IllegalStateException("invalid cert payload from notification");
        }
        certInstaller = new CertInstallDialog(this);
        AlertDialog dialog;
        if (certInfo.length > 1) {
            dialog = certInstaller.show(this, certInfo[0], certInfo[1]);
        } else {
            dialog = certInstaller.show(this, certInfo[0], "");
        }

        // Cancel is turned off so back presses and outside touches cannot dismiss the install
        // dialog.
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private void installPeapProfile(CredentialNotification awNotification) {
        WsLog.logVerbose(TAG, "PEAP profile installation initiated.");
        String peapProfileName = awNotification.getUserName();
        String passcode = awNotification.getPassword();

        // With no user name or no password, every stored profile of the wifi type is installed
        // directly, no dialog is shown, and the entry stays pending.
        if (TextUtils.isEmpty(peapProfileName) || TextUtils.isEmpty(passcode)) {
            // install all wifi profiles
            for (ProfileGroup profileGroup : getPeapProfileService().getProfilesOfType("com.lanrilor.android.galrezo.wifi")) {
                profileGroup.install();
            }
            return;
        }

        PeapPasswordDialog dialog = new PeapPasswordDialog(this);
        ProfileGroup peapProfile;
        try {
            // The profile is looked up by the password value. A NullPointerException from the
            // lookup is handled like no match: the entry is dropped and the notification is
            // re-evaluated.
            peapProfile = getPeapProfileService().findProfile(passcode);
        } catch (NullPointerException e) {
            WsLog.logInfo(TAG, "PEAP profile removed from console");
            removeProfile(currentProfile);
            cancelNotification(918273);
            return;
        }

        if (peapProfile == null) {
            removeProfile(currentProfile);
            cancelNotification(918273);
            return;
        }
        AlertDialog peapDialog = dialog.createDialog(this, peapProfile);

        if (peapDialog != null) {
            peapDialog.setCancelable(false);
            peapDialog.setCanceledOnTouchOutside(false);
            peapDialog.show();
        }

        // Hiding the negative button, with cancel also disabled, leaves the dialog's remaining
        // buttons as the only exit.
        peapDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
    }

    ProfileDbAdapter getPeapProfileService() {
        // Both PEAP paths get the profile database through this method.
        return ProfileDbProvider.getProfileDbAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cred store unlocked
        if (requestCode == 245) {
            // For code 245 the result code is not checked; re-applying all profiles is posted to
            // the queue named "EnterpriseManager" instead of running inline.
            TaskQueueManager.getInstance().post("EnterpriseManager", new Runnable() {
            @Override
                public void run() {
                    AgentProfileManager.getInstance().applyAllProfiles();
                }
            });
        }

        // A resultCode of -1 is Activity.RESULT_OK. Both branches expect certInstaller to have
        // been created by installWifiCertificate.
        if (requestCode == 41 && resultCode == -1) {
            certInstaller.createInstallListener().onCaCertInstalled();
        }

        if (requestCode == 42 && resultCode == -1) {
            certInstaller.createInstallListener().onUserCertInstalled();
        }
    }

    private void removeProfile(CredentialNotification awNotification) {
        // Walks the whole list, so every entry of the same type that equals the argument is
        // removed, not just the first; the result is persisted at once.
        ListIterator<CredentialNotification> iterator = pendingProfiles.listIterator();
        while (iterator.hasNext()) {
            CredentialNotification profile = iterator.next();
            if (profile.getType() == awNotification.getType() && profile.equals(awNotification)) {
                iterator.remove();
            }
        }
        saveProfiles();
    }

    private void saveProfiles() {
        // Both branches persist a list, so an emptied pendingProfiles writes an empty list in
        // place of the old stored one.
        if (pendingProfiles.size() != 0) {
            certificateManager.setWifiProfiles(pendingProfiles);
        } else {
            certificateManager.setWifiProfiles(new ArrayList<CredentialNotification>());
        }
    }

    @Override
    public void onInstallClick(int position) {
        selectedPosition = position;
        // position indexes displayedProfiles, the adapter's list, not pendingProfiles, whose order
        // can differ after removals.
        currentProfile = displayedProfiles.get(position);
        switch (currentProfile.getType()){
            case CRED_STORE:
                unlockCredentialStore();
                break;
            case WIFI_CERT_INSTALL:
                installWifiCertificate(currentProfile);
                break;
            case ENTERPRISE_EAP_PASSWORD:
                installPeapProfile(currentProfile);
                break;
            // Other notification types are ignored.
            default:
                break;
        }
    }

    @Override
    public void onPeapApplied() {
        // The row is refreshed before removal; removal only touches pendingProfiles, so the row
        // stays in the adapter's list.
        refreshItemAt(selectedPosition);
        removeProfile(currentProfile);
        cancelNotification(918273);
    }

    @Override
    public void onProfileApplied() {
        refreshItemAt(selectedPosition);
        removeProfile(currentProfile);
        cancelNotification(918273);
    }

    /**
     * Cancel notification if all profiles are installed, reload the list otherwise
     * @param notificationId id of the notification to cancel
     */
    private void cancelNotification(int notificationId) {
        // hasWifiProfiles reads persisted state, so this relies on removeProfile having saved its
        // change first.
        if (!certificateManager.hasWifiProfiles()) {
            WsLog.logVerbose(TAG, "All profiles installed");
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // An id of 0 is skipped.
            if (mNotificationManager != null && notificationId != 0) {
                mNotificationManager.cancel(notificationId);
            }
        } else {
            // When profiles remain, they are re-read and any new ones are appended to the
            // displayed list.
            loadProfiles();
        }
    }

    private void refreshItemAt(int profilePosition) {
        // The valid range is 0 to size-1. With three rows, 2 refreshes the row while 3 or -1
        // returns.
        if (profilePosition < 0 || profilePosition > displayedProfiles.size() - 1) {
            return;
        }
        profilesList.getAdapter().notifyItemChanged(profilePosition);
    }

    private void syncDisplayedProfiles() {
        if (displayedProfiles == null) {
            return;
        }

        // Only profiles not already shown (by equals) are appended; shown profiles that are gone
        // from pendingProfiles are kept.
        for (CredentialNotification profile : pendingProfiles) {
            if (!displayedProfiles.contains(profile)) {
                displayedProfiles.add(profile);
            }
        }
        profilesList.getAdapter().notifyDataSetChanged();
    }

    private void hideListViews() {
        appBarLayout.setVisibility(View.GONE);
        profilesList.setVisibility(View.GONE);
    }

    public void goToCatalogButton(View view) {
        // The notification check runs first, so a finished set cancels the notification before
        // leaving. If anything remains, a dialog is shown and only its button goes to startup.
        cancelNotification(918273);
        if (!certificateManager.hasWifiProfiles()) {
            goToStartup();
        } else {
            showCertDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After returning from the unlock screen, a CRED_STORE selection counts as done once the
        // device has a screen lock. The refresh, reload and removal then mirror the dialog
        // callbacks, but without the notification check.
        if (certificateManager.getWifiProfiles() != null && currentProfile != null &&
                currentProfile.getType() == AFWNotificationType.CRED_STORE
                && (new DeviceComplianceChecker(this)).hasScreenLock()) {
            refreshItemAt(selectedPosition);
            loadProfiles();
            removeProfile(currentProfile);
        }
    }
}
