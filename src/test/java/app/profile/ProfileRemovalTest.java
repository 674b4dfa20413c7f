package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;

import host.StartLauncher;
import sdk.command.handler.ProfileCommandHandler;

/** A console profile's removal (J6): the remove-profile command drops the stored profile; an unknown one fails. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRemovalTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void aRemoveDropsTheStoredProfileAndAnUnknownOneFails() throws Exception {
        StartLauncher.launch();
        ProfileCommandHandler handler = new ProfileCommandHandler(AgentProfileManager.getInstance(),
                ProfileRepository.getInstance(), null);
        assertEquals(CommandStatusType.SUCCESS, handler.handle(CommandType.INSTALL_PROFILE,
                "<wap-provisioningdoc id=\"p3\" name=\"Vpn\"><characteristic uuid=\"g3\" "
                        + "type=\"com.lanrilor.android.galrezo.tunnel\"/></wap-provisioningdoc>"));
        assertEquals("p3", AgentProfileManager.getInstance().getProfileById("p3").getIdentifier());

        assertEquals(CommandStatusType.SUCCESS, handler.handle(CommandType.REMOVE_PROFILE, "<profileUid value=\"p3\"/>"));
        assertNull(AgentProfileManager.getInstance().getProfileById("p3"));
        assertEquals(CommandStatusType.FAILURE, handler.handle(CommandType.REMOVE_PROFILE, "<profileUid value=\"p3\"/>"));
    }
}
