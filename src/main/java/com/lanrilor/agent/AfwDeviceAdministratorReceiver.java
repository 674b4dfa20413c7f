/*
 * Receives the system's device admin callbacks and passes each one to a handler that getHandler
 * builds. Password callbacks first check the application's unlocked state and drop the event while
 * it is locked. Provisioning completion goes to a handler from the final createDefaultHandler
 * rather than from getHandler. onReceive lets the platform dispatch to the callbacks and then also
 * gives the raw intent to a handler.
 */
package com.lanrilor.agent;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;

import androidx.annotation.RequiresApi;

import com.lanrilor.afw.lib.AfwApp;

import app.config.DeviceAdminCallbacks;
import app.config.IntentReceiver;
import afw.devicepolicy.GalreZoDeviceAdminReceiver;
import app.util2.Reporter;

public class AfwDeviceAdministratorReceiver extends DeviceAdminReceiver {

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        // getHandler builds a new handler on each call, so no handler state carries over between
        // broadcasts; the text returned here is what the system shows when the user asks to
        // disable the admin.
        DeviceAdminCallbacks handler = this.getHandler(context);
        return handler.getDescription(context, intent);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        DeviceAdminCallbacks handler = this.getHandler(context);
        handler.onDisabled(context, intent);
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        DeviceAdminCallbacks handler = this.getHandler(context);
        handler.onEnabled(context, intent);
    }

    @Override
    public void onPasswordChanged(Context context, Intent intent) {
        // While the app's state is locked, a password event is logged and dropped, not queued for
        // later.
        if (!isAppUnlocked()){
            Reporter.info("DeviceAdministratorReceiver onPasswordChanged , app is locked so Returning!! ");
            return;
        }
        DeviceAdminCallbacks handler = this.getHandler(context);
        handler.onPasswordChanged(context, intent);
    }

    @Override
    public void onPasswordExpiring(Context context, Intent intent) {
        if (!isAppUnlocked()){
            Reporter.info("AfwDeviceAdministratorReceiver","DeviceAdministratorReceiver onPasswordExpiring , app is locked so Returning!! ");
            return;
        }
        DeviceAdminCallbacks handler = this.getHandler(context);
        // The two-argument expiry callback goes to the handler's generic onReceive, unlike the
        // per-user overload further down, which has its own handler method.
        handler.onReceive(context, intent);
    }

    @Override
    public void onPasswordFailed(Context context, Intent intent) {
        if (!isAppUnlocked()){
            Reporter.info("DeviceAdministratorReceiver onPasswordFailed , app is locked so Returning!! ");
            return;
        }
        DeviceAdminCallbacks handler = this.getHandler(context);
        handler.onPasswordFailed(context, intent);
    }

    @Override
    public void onPasswordSucceeded(Context context, Intent intent) {
        if (!isAppUnlocked()){
            Reporter.info("DeviceAdministratorReceiver onPasswordSucceeded , app is locked so Returning!! ");
            return;
        }
        DeviceAdminCallbacks handler = this.getHandler(context);
        handler.onPasswordSucceeded(context, intent);
    }

    @Override
    public void onProfileProvisioningComplete(Context context, Intent intent) {
        // The log names getHandler's class, but the work goes to the final createDefaultHandler,
        // so a subclass that overrides getHandler does not change how provisioning completion is
        // handled.
        Reporter.info("AFW_", "onProfileProvisioningComplete " + getHandler(context).getClass().getName());
        IntentReceiver handler = this.createDefaultHandler();
        handler.onIntentReceived(context, intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the intent to the matching callback above; the handler then
        // also gets the raw intent, so an admin action may reach the handler both through its
        // callback and here.
        super.onReceive(context, intent);
        DeviceAdminCallbacks handler = getHandler(context);
        handler.onReceive(context, intent);
    }

    /**
     * Can be overridden so a subclass supplies another handler.
     */
    public DeviceAdminCallbacks getHandler(Context context) {
        return new GalreZoDeviceAdminReceiver();
    }

    public final IntentReceiver createDefaultHandler() {
        return new GalreZoDeviceAdminReceiver();
    }

    @Override
    @RequiresApi(api = 17)
    public void onPasswordExpiring(Context context, Intent intent, UserHandle userHandle) {
        if (!isAppUnlocked()){
            Reporter.info("AfwDeviceAdministratorReceiver","DeviceAdministratorReceiver onPasswordExpiring , app is locked so Returning!! ");
            return;
        }
        DeviceAdminCallbacks handler = getHandler(context);
        // The per-user expiry goes to onReceiveForUser, with the user handle passed along.
        handler.onReceiveForUser(context, intent, userHandle);
    }

    /**
     * Every password callback checks this first; it reads the unlocked flag from the application's
     * state.
     */
    public final boolean isAppUnlocked(){
        return AfwApp.getAppContext().getState().isUnlocked();
    }
}
