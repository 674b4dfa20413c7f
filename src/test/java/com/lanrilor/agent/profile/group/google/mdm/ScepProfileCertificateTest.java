package com.lanrilor.agent.profile.group.google.mdm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.util.List;

import app.agent.command.CommandSendThread;
import app.command.sync.CommandRecord;
import app.config.ConfigurationManager;
import app.db2.CertificateDbAdapter;
import app.profile.AgentProfileManager;
import app.util.Utils;
import host.StartLauncher;
import standin.console.ConsoleServer;
import standin.scep.ScepServer;

/** Certificates (J12): a SCEP profile from the console makes the agent enroll with the SCEP server and keep the certificate it issues. */
@RunWith(RobolectricTestRunner.class)
public class ScepProfileCertificateTest {

    @After
    public void tearDown() {
        // Koin's global context outlives the test; stopping it lets the next test start one.
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void scepProfileFromTheConsoleEnrollsWithTheScepServerAndStoresTheIssuedCertificate() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.start();
        // Both servers are stopped in the finally block, whatever the outcome.
        ScepServer scep = new ScepServer();
        scep.start();
        try {
            Application app = StartLauncher.launch().getApplication();
            // the Android Enterprise enrolled state that enrollment (J4, J5) stores, and the work profile's admin
            ConfigurationManager config = StartLauncher.enrolledWith(console);
            config.setEnrollmentTarget(EnrollmentEnums.EnrollmentTarget.GalreZo);
            DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
            ComponentName admin = Utils.getDeviceAdminComponent(app);
            // The app's own admin is both active admin and profile owner in the shadowed
            // DevicePolicyManager.
            shadowOf(dpm).setActiveAdmin(admin);
            shadowOf(dpm).setProfileOwner(admin);
            // The provisioning doc id is the one reapply names below. The server's own URL and
            // challenge are used here, so the server issues a certificate.
            console.commands.enqueue(CommandType.INSTALL_PROFILE.value, 0,
                    "<wap-provisioningdoc id=\"p-scep-1\" name=\"Device certificate\">"
                    + "<characteristic uuid=\"g-scep-1\" type=\"com.lanrilor.android.galrezo.scep\">"
                    + "<parm name=\"Url\" value=\"" + scep.enrollmentUrl() + "\"/>"
                    + "<parm name=\"Challenge\" value=\"" + scep.challenge + "\"/>"
                    + "<parm name=\"SubjectName\" value=\"CN=device-7\"/>"
                    + "<parm name=\"SubjectAlternateName\" value=\"user@example.com\"/>"
                    + "<parm name=\"KeyUsage\" value=\"160\"/><parm name=\"KeySize\" value=\"2048\"/>"
                    + "<parm name=\"KeyType\" value=\"RSA\"/>"
                    + "</characteristic></wap-provisioningdoc>");

            // The first fetched command is the one enqueued above. SUCCESS only says the profile
            // was accepted; the certificate is awaited below.
            CommandRecord command = new CommandSendThread().fetchCommands().get(0);
            assertEquals(CommandStatusType.SUCCESS,
                    ((AfwApp) app).getClient().getPreferences().handle(command.type, command.response));
            // the profile's groups are applied through the profile binder's reapply (the other profile's agent calls it)
            AgentProfileManager.getInstance().reapply("p-scep-1");

            List<CertificateDefinitionAnchorApp> certs = new CertificateDbAdapter(app).getAllCerts();
            // The certificate is stored asynchronously, so this polls up to 100 times at 100 ms,
            // about 10 s. On timeout, the size check below fails.
            for (int i = 0; i < 100 && certs.isEmpty(); i++) {
                Thread.sleep(100);
                certs = new CertificateDbAdapter(app).getAllCerts();
            }
            // One issuance means the agent enrolled exactly once.
            assertEquals(1, scep.issued.size());
            assertEquals(1, certs.size());
            KeyStore store = KeyStore.getInstance("PKCS12");
            // The stored string is a Base64 PKCS12 store (flag 0 is Base64.DEFAULT), opened with
            // its stored password.
            store.load(new ByteArrayInputStream(android.util.Base64.decode(certs.get(0).getCertificateString(), 0)),
                    certs.get(0).getPassword().toCharArray());
            // The first alias holds exactly the certificate the server issued.
            assertEquals(scep.issued.get(0), store.getCertificate(store.aliases().nextElement()));
        } finally {
            scep.stop();
            console.stop();
        }
    }
}
