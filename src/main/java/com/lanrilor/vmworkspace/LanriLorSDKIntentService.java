/*
 * Handles callbacks from the SDK intent service base class. A configuration change makes the
 * Greenbox client refresh its app configuration. A profile broadcast for the server-migration
 * group starts profile migration. A clear-app-data command drives the wipe flow. In that flow, a
 * max-attempt violation that arrives while the SDK is idle, and either locked or set to destroy
 * its key, only resets the offline passcode counter and shows a dismissible cleaning screen. Any
 * other case applies the single sign-on policy for attempt violations, sends the reason over the
 * network, performs the wipe and, unless the anchor app asked for it, opens the cleaning screen.
 */
package com.lanrilor.vmworkspace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.features.wipe.GreenboxWipe;
import com.lanrilor.sdk.LanriLorSDKBaseIntentService;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.profile.ApplicationProfile;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.workspace.ui.wipe.CleaningActivity;

import app.sdk.SdkContextWrapper;
import d.a.e0.u.passcode.PasscodeManager;
import app.migration.ServerMigrationProfileGroup;
import app.resources.StringIds;
import app.appwrapper2.profile.AnchorAppStatus;
import app.sdkinfo.WsLog;
import app.migration2.ServerMigrator;
import app.wipe.WipeReasonMessages;

public class LanriLorSDKIntentService extends LanriLorSDKBaseIntentService {
    public final String logTag = LanriLorSDKIntentService.class.getName();

    @Override
    public void onAnchorAppStatus(Context context, AnchorAppStatus anchorAppStatus) {

    }

    @Override
    public void onAnchorAppUpgraded(Context context, boolean upgraded) {

    }

    @Override
    public void onApplicationConfigurationChanged(Bundle appConfig) {
        // The client rereads the configuration through its own receiver, using this service as the
        // context, instead of taking values from the appConfig bundle.
        GreenboxClient.instance(this).getAppConfigurationReceiver().refreshConfig(this);
    }

    public final void launchCleaningActivity(Context context, String reason) {
        startActivity(CleaningActivity.createIntent(context, reason));
    }

    @Override
    public void onApplicationProfile(Context context, String profileId, ApplicationProfile profile) {
        WsLog.logVerbose(logTag, "profile Id "+profileId);
    }

    @Override
    public void onClearAppData(Context context, ClearReasonCode clearReasonCode) {
        // Gathers the reason code and the wipe message so they can be sent as one network log
        // before the wipe starts.
        StringBuilder sbLog = new StringBuilder();
        String wipeReason = WipeReasonMessages.getWipeMessage(context, clearReasonCode);
        WsLog.logVerbose(logTag, "Wipe from onClearAppDataCommandReceived(context, " + clearReasonCode.name()+ ") " + wipeReason);
        GreenboxWipe greenboxWipe = GreenboxClient.instance(context).getGreenboxWipe();

        // Max passcode attempts while idle with SDK key destroy: reset the counter instead of wiping
        if ((SdkContextWrapper.getInstance().isLocked() || GreenboxClient.instance(context).isSDKKeyDestroyEnabled()) && clearReasonCode == ClearReasonCode.MAX_ATTEMPT_VIOLATION && SdkContextWrapper.getInstance().getState() == SDKContext.State.IDLE){
            PasscodeManager passcodeManager = new PasscodeManager(context.getApplicationContext());
            passcodeManager.getSettings().setOfflineAttempts(0);
            WsLog.logVerbose(logTag, "Resetted passcode attempt to 0, as SDK Key destroy is enabled");
            WsLog.logWarning(logTag, "Wipe cancelled");
            Intent intent = CleaningActivity.createIntent(context, getString(StringIds.error_passcode_max_attempt_contact_admin));
            // Only this path sets ENABLE_DISMISS on the cleaning screen intent;
            // launchCleaningActivity adds no extras.
            intent.putExtra("ENABLE_DISMISS", true);
            startActivity(intent);
            // Returning here skips the single sign-on policy, the network log and performWipe, so
            // no data is cleared.
            return;
        }
        if (clearReasonCode == ClearReasonCode.MAX_ATTEMPT_VIOLATION) {
            greenboxWipe.applySingleSignOnPolicy();
        }

        // Only BREAK_MDM_COMMAND counts as a soft reset, which becomes 1 in performWipe; every
        // other reason passes 0.
        final boolean softReset = clearReasonCode == ClearReasonCode.BREAK_MDM_COMMAND;
        sbLog.append("onClearAppDataCommandReceived: clearReasonCodeName: " +clearReasonCode.name())
                .append("onClearAppDataCommandReceived: wipeReason: " + wipeReason);
        GreenboxClient.sendLogViaNetwork(context, logTag, sbLog.toString());

        greenboxWipe.performWipe(wipeReason, softReset ? 1 : 0, clearReasonCode);
        // ANCHOR_APP wipes still run performWipe but show no cleaning screen.
        if (clearReasonCode != ClearReasonCode.ANCHOR_APP) {
            launchCleaningActivity(context, wipeReason);
        }
    }

    @Override
    public void onProfileBroadcast(Context context, String profileId, final String typeName, boolean isInstalled) {
        WsLog.logVerbose(logTag, "handle profile Id "+profileId +": isIntalled "+isInstalled);

        // The group name is compared without regard to case, so any casing of the profile id
        // triggers migration.
        if(ServerMigrationProfileGroup.Companion.getGroupName().equalsIgnoreCase(profileId)){
            ServerMigrator.migrateProfiles(profileId);
        }
    }
}
