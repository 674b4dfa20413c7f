package com.lanrilor.agent.profile.group.google.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;

import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;

import app.config.ConfigurationManager;
import app.db2.CertificateDbAdapter;
import app.db2.ProfileDbAdapter;
import app.profile.AgentProfileManager;
import app.profile.ProfileRepository;
import app.profile2.ProfileGroup;
import app.util.Utils;
import sdk.command.handler.ProfileCommandHandler;
import host.StartLauncher;
import standin.scep.ScepServer;

/** A SCEP profile (J12) whose enrollment the CA refuses: the group is marked failed with the fetch code, and no certificate is kept. */
@RunWith(RobolectricTestRunner.class)
public class ScepProfileFailureTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void aRefusedEnrollmentMarksTheGroupFailedWithItsCode() throws Exception {
        // No console is used here: the profile is handed straight to the command handler.
        ScepServer scep = new ScepServer();
        scep.start();
        try {
            Application app = StartLauncher.launch().getApplication();
            ComponentName admin = Utils.getDeviceAdminComponent(app);
            // The agent is set up as in the certificate test: GalreZo target, with the app's admin
            // as active admin and profile owner.
            ConfigurationManager.getInstance().setEnrollmentTarget(EnrollmentEnums.EnrollmentTarget.GalreZo);
            shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
            shadowOf(app.getSystemService(DevicePolicyManager.class)).setProfileOwner(admin);
            // SUCCESS only means the install was accepted. The challenge "wrong" differs from the
            // server's, so the refusal shows up later, on the group.
            assertEquals(CommandStatusType.SUCCESS, new ProfileCommandHandler(AgentProfileManager.getInstance(),
                    ProfileRepository.getInstance(), null).handle(CommandType.INSTALL_PROFILE,
                    "<wap-provisioningdoc id=\"p-scep-2\" name=\"Cert\">"
                    + "<characteristic uuid=\"g-scep-2\" type=\"com.lanrilor.android.galrezo.scep\">"
                    + "<parm name=\"Url\" value=\"" + scep.enrollmentUrl() + "\"/><parm name=\"Challenge\" value=\"wrong\"/>"
                    + "<parm name=\"SubjectName\" value=\"CN=d\"/><parm name=\"SubjectAlternateName\" value=\"\"/>"
                    + "<parm name=\"KeyUsage\" value=\"160\"/><parm name=\"KeySize\" value=\"2048\"/>"
                    + "<parm name=\"KeyType\" value=\"RSA\"/></characteristic></wap-provisioningdoc>"));

            // Reapplying the profile starts the enrollment.
            AgentProfileManager.getInstance().reapply("p-scep-2");
            ProfileGroup group = ProfileDbAdapter.getInstance().getProfile("g-scep-2");
            // Polls for up to about 10 s, re-reading the stored group each round, until an error
            // code is recorded.
            for (int i = 0; i < 100 && group.getSettingValue("ScepErrorCode") == null; i++) {
                Thread.sleep(100);
                group = ProfileDbAdapter.getInstance().getProfile("g-scep-2");
            }
            // The code is kept as a string setting on the group.
            assertEquals("-3", group.getSettingValue("ScepErrorCode"));
            assertEquals(7, group.getStatus());
            // The server issued nothing and the agent stored nothing.
            assertTrue(scep.issued.isEmpty());
            assertTrue(new CertificateDbAdapter(app).getAllCerts().isEmpty());
        } finally {
            scep.stop();
        }
    }
}
