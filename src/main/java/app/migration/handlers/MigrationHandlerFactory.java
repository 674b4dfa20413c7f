/*
 * Turns a numeric migration request code into the handler that serves it. Every call builds a
 * fresh handler and fresh dependencies from the application context. Codes 0 to 10 each map to one
 * handler. Any other value, negative or above 10, yields FailureHandler, so an unknown code never
 * returns null.
 */
package app.migration.handlers;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.greenclient.GreenboxClient;

import app.config.ConfigurationManager;
import app.deviceadmin.DeviceAdminFactory;
import app.db2.CertificateDbAdapter;
import app.security.sdk.DeviceInfoProvider;
import app.migration.commands.EnablementHandler;
import app.migration.commands.MigrationEntityHandler;
import app.migration.commands.MigrationInitializationHandler;
import app.migration.commands.UserDetailsHandler;
import app.migration.commands.WipeDataHandler;
import app.migration.commands.Ws1InfoHandler;
import app.greenbox.storage.GarnetPrefs;
import app.greenbox.storage.UserInfoPreferences;
import app.migration.handler.CertificatesHandler;
import app.migration.handler.FailureHandler;
import app.migration.handler.FetchHmacHandler;
import app.migration.handler.HandlerFactory;
import app.migration.handler.ProfilesHandler;
import app.migration.handler.RequestHandler;
import app.migration.handler.TransferDpcHandler;

public class MigrationHandlerFactory implements HandlerFactory {

    @Override
    public RequestHandler createHandler(int i) {
        AfwApp context = AfwApp.getAppContext();
        switch (i) {
            case 0:
                return new MigrationEntityHandler(ConfigurationManager.getInstance(), context, new DeviceInfoProvider(context), new UserInfoPreferences(context));
            case 1:
                return new TransferDpcHandler(context, DeviceAdminFactory.getAdmin());
            case 2:
                return new ProfilesHandler();
            case 3:
                return new FetchHmacHandler(context);
            case 4:
                return new Ws1InfoHandler(new DeviceInfoProvider(context), new GarnetPrefs(context));
            case 5:
                return new UserDetailsHandler(context);
            case 6:
                return new MigrationInitializationHandler(context, ConfigurationManager.getInstance(), new GarnetPrefs(context));
            case 7:
                // Code 7 builds the completion handler, which later finishes or undoes a migration
                // depending on the request key in the bundle it receives.
                return new MigrationCompletionHandler(context, new GarnetPrefs(context), GreenboxClient.instance(context));
            case 8:
                return new WipeDataHandler(GreenboxClient.instance(context).getGreenboxWipe());
            case 9:
                return new CertificatesHandler(new CertificateDbAdapter(context));
            case 10:
                // Several cases create their own GarnetPrefs object, so each handler gets its own
                // instance rather than one shared across calls.
                return new EnablementHandler(new GarnetPrefs(context));
            // For example, createHandler(11) or createHandler(-1) returns a FailureHandler.
            default:
                return new FailureHandler();
        }
    }
}
