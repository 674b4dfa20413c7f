package app.profile;

import static org.junit.Assert.assertEquals;

import com.lanrilor.bizlib.AWApp;
import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;

import app.profile2.Profile;
import app.profile2.ProfileXmlHandler;
import sdk.command.handler.ProfileCommandHandler;

/** How a console profile (J6) is read: its groups by type, their settings, and what makes an install fail. */
@RunWith(RobolectricTestRunner.class)
public class ProfileXmlRulesTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void groupsOfKnownTypesAreKeptWithTheirSettingsAndThePackageIdNamesTheProfilesPackage() throws Exception {
        ProfileXmlHandler handler = new ProfileXmlHandler("<wap-provisioningdoc id=\"p1\" name=\"Mixed\">"
                + "<characteristic uuid=\"g1\" type=\"com.example.unknown\"><parm name=\"x\" value=\"1\"/></characteristic>"
                + "<characteristic uuid=\"g2\" type=\"com.lanrilor.android.galrezo.wifi\">"
                + "<parm name=\" SSID_STR \" value=\"corp\"/><parm name=\"packageid\" value=\"com.example.mail\"/>"
                + "</characteristic></wap-provisioningdoc>",
                ProfileRepository.getInstance(), AWApp.getBizLibClientInfo().getProfileRegistry());
        handler.parse();
        Profile profile = handler.getProfile();

        assertEquals("p1", profile.getIdentifier());
        assertEquals("com.example.mail", profile.getPackageName());
        assertEquals(1, profile.getPayloads().size());
        assertEquals("g2", profile.getPayloads().get(0).getGroupUuid());
        assertEquals("corp", profile.getPayloads().get(0).getSettingValue("SSID_STR"));
    }

    @Test
    public void aParmWithAnEmptyValueTakesItsNestedBundleFromItsBody() throws Exception {
        ProfileXmlHandler handler = new ProfileXmlHandler("<wap-provisioningdoc id=\"p3\" name=\"AppConfig\">"
                + "<characteristic uuid=\"g3\" type=\"com.lanrilor.android.galrezo.app:com.example.mail\">"
                + "<parm name=\"Account\" value=\"\" type=\"bundle\">"
                + "<bundle><parm name=\"User\" value=\"jdoe\" type=\"string\"/></bundle></parm>"
                + "</characteristic></wap-provisioningdoc>",
                ProfileRepository.getInstance(), AWApp.getBizLibClientInfo().getProfileRegistry());
        handler.parse();

        assertEquals("<bundle><parm name=\"User\" value=\"jdoe\" type=\"string\"></parm></bundle>",
                handler.getProfile().getPayloads().get(0).getSettingValue("Account"));
    }

    @Test
    public void anInstallWithAnInvalidCustomPayloadOrNoProfileFails() {
        ProfileCommandHandler handler = new ProfileCommandHandler(AgentProfileManager.getInstance(),
                ProfileRepository.getInstance(), null);

        assertEquals(CommandStatusType.FAILURE, handler.handle(CommandType.INSTALL_PROFILE,
                "<wap-provisioningdoc id=\"p2\" name=\"Bad\"><InvalidCustomPayload/></wap-provisioningdoc>"));
        assertEquals(CommandStatusType.FAILURE, handler.handle(CommandType.INSTALL_PROFILE, "<cmd><id>1</id></cmd>"));
    }
}
