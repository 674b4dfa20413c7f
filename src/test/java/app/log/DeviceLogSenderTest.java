package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.RemoteException;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

import app.agent.sdk.ISdkService;
import app.appwrapper2.SdkServiceBinder;
import app.config.ConfigurationManager;
import app.diagnostics2.ProfileDiagnostics;
import app.profile.AgentProfileManager;
import app.profile.ProfileRepository;
import com.lanrilor.core.LanriLorDevice;
import d.a.i.net.ServerAddress;
import host.StartLauncher;
import sdk.command.handler.ProfileCommandHandler;
import standin.console.ConsoleServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Log upload (J17) from the start: a managed app hands the agent's SDK service its diagnostic data; the agent builds
 * the app's diagnostics report (payload, proxy, SSO session, the app's data, logcat) and posts it to the console's
 * logging endpoint under the device's uid. The payload section shows the SDK profile that the console installed for
 * the app. Another app's report, asked for next, goes under that app's id.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLogSenderTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void anAppsDiagnosticDataReachesTheConsoleInTheDeviceReport() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.start();
        try {
            Application app = StartLauncher.launch().getApplication();
            // the console that enrollment (J4) stores, seeded through its store
            ServerAddress endpoint = ServerAddress.create(console.url(), true);
            endpoint.setPath("");
            ConfigurationManager.getInstance().setDeviceServicesEndpoint(endpoint);
            // the app's SDK profile that a console install (J6) stores, applied through the profile binder's reapply
            assertEquals(CommandStatusType.SUCCESS, new ProfileCommandHandler(AgentProfileManager.getInstance(),
                    ProfileRepository.getInstance(), null).handle(CommandType.INSTALL_PROFILE,
                    "<wap-provisioningdoc id=\"p-sdk\" name=\"SDK\"><characteristic uuid=\"g-sdk\" "
                            + "type=\"PasscodePoliciesV2\"><parm name=\"packageid\" value=\"" + app.getPackageName()
                            + "\"/><parm name=\"PasscodeMode\" value=\"1\"/></characteristic></wap-provisioningdoc>"));
            AgentProfileManager.getInstance().reapply("p-sdk");

            // the binder's proxy lets only the maker's signed apps through (this test's package is not), so the
            // upload goes on to the binder behind that check
            Intent bind = new Intent("com.lanrilor.sdk.ILanriLorSDKService");
            ServiceInfo found = app.getPackageManager().queryIntentServices(bind, 0).get(0).serviceInfo;
            bind.setComponent(new ComponentName(found.packageName, found.name));
            Service service = Robolectric.buildService(Class.forName(found.name).asSubclass(Service.class), bind)
                    .create().get();
            ISdkService proxied = ISdkService.Stub.asInterface(service.onBind(bind));
            assertThrows(RemoteException.class, () -> proxied.uploadApplicationLogs("refused"));
            ISdkService sdk = new SdkServiceBinder(app, ((AfwApp) app).getClient());

            assertEquals(1, sdk.uploadApplicationLogs("app state: ready"));
            for (int i = 0; i < 200 && console.logUpload.uploads.isEmpty(); i++) {
                Thread.sleep(50);
            }
            JSONObject upload = console.logUpload.uploads.get(0);
            assertEquals(app.getPackageName(), upload.getString("BundleId"));
            assertEquals(LanriLorDevice.getAwDeviceUid(app), upload.getString("Uid"));
            assertEquals(3, upload.getInt("LogType"));
            String report = upload.getString("LogData");
            assertTrue(report, report.contains(
                    "Payload Type         : PasscodePoliciesV2\r\nPayload UUID         : g-sdk\r\n"));
            assertTrue(report, report.contains(" 4. Log data from Application\r\n=============================\r\n"
                    + "app state: ready"));
            assertEquals(1, console.logUpload.uploads.size());

            // another managed app's report, asked for after this one, goes under that app's id
            ProfileDiagnostics.getInstance(app, ConfigurationManager.getInstance(), "com.example.mail").sendDeviceLog(false);
            for (int i = 0; i < 200 && console.logUpload.uploads.size() < 2; i++) {
                Thread.sleep(50);
            }
            assertEquals("com.example.mail", console.logUpload.uploads.get(1).getString("BundleId"));
        } finally {
            console.stop();
        }
    }
}
