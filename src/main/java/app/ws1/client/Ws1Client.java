/*
 * Configures the client for a work-profile setup by overriding the default client's factory
 * methods. Each method returns a new object, except the migration filter, which comes from a
 * shared instance. Two overrides add side effects: checking a package also enables a system app on
 * newer Android versions, and each expiry check first starts SDK initialization.
 */
package app.ws1.client;

import android.os.Build;

import androidx.annotation.NonNull;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.greenclient.GreenboxClient;

import app.client.api.NotificationHandler;
import app.client.impl.DefaultApplicationState;
import app.client.impl.DefaultClient;
import afw.devicepolicy.AfwManager;
import app.auth.AgentAuthManager;
import app.auth.expiry.ExpiryMarker;
import app.util.Utils;
import app.sdkinfo.WsLog;
import app.migration2.ServerMigrator;
import app.migration.parse.MigrationFilter;
import app.migration.handler.HandlerFactory;
import app.migration.handlers.MigrationHandlerFactory;
import d.a.ui.ScreenController;
import app.cert.notify.CertAlertHandler;

public class Ws1Client extends DefaultClient {

    @Override
    public HandlerFactory getHandlerFactory() {
        return new MigrationHandlerFactory();
    }

    @Override
    public boolean isKnownPackage(String packageName) {
        // The base-class result is taken before the side effect below, so enabling the app never
        // changes the returned value.
        boolean knownPackage = super.isKnownPackage(packageName);

        // The test is strictly greater than N (API 24), so this branch runs only on API 25 and
        // later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            WsLog.logVerbose("WS1Client", "Android Build newer than N. Trying to forcefully enable Chrome");
            AfwManager afwManager = AfwManager.getInstance(AfwApp.getAppContext(), Utils.getDeviceAdminComponent(AfwApp.getAppContext()));
            // Enabling the system app also unhides it.
            afwManager.enableSystemApp("com.android.chrome");
        }

        return knownPackage;
    }

    @Override
    public AgentAuthManager getApplicationState() {
        return new DefaultApplicationState() {
            @Override
            public boolean checkExpiry(@NonNull ExpiryMarker expiryMarker) {
                // Initialization is started before the inherited expiry check, and its completion
                // callback ignores the result.
                GreenboxClient.instance(AfwApp.getAppContext()).getLanriLorSdkInitializer().initialize(initialized -> { });
                boolean changed = super.checkExpiry(expiryMarker);
                return changed;
            }
        };
    }

    @Override
    public void stop() {
        // This gets a new handler from getNotificationHandler rather than using a stored one.
        getNotificationHandler().cancelNotifications();
    }

    @Override
    public ScreenController getScreenController() {
        return new WorkspaceLauncher();
    }

    @Override
    public MigrationFilter getMigrationFilter() {
        return ServerMigrator.getInstance();
    }

    @Override
    public NotificationHandler getNotificationHandler() {
        return new CertAlertHandler();
    }

    @Override
    public boolean isWorkProfile() {
        // Always reports a work profile, whatever the device state.
        return true;
    }
}
