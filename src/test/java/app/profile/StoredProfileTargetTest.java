package app.profile;

import static org.junit.Assert.assertEquals;

import com.lanrilor.bizlib.AWApp;
import com.lanrilor.bizlib.model.profiletarget.ProfileTarget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;

import app.db2.ProfileDbAdapter;
import app.profile2.ProfileXmlHandler;
import host.StartLauncher;

/** Console profiles (J6): a stored group read back by its uuid keeps its target. Its own class, as each start runs in its own process. */
@RunWith(RobolectricTestRunner.class)
public class StoredProfileTargetTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void aStoredGroupReadByItsUuidKeepsTheTargetOfItsCharacteristic() throws Exception {
        StartLauncher.launch();
        ProfileXmlHandler handler = new ProfileXmlHandler("<wap-provisioningdoc id=\"p4\" name=\"Wi-Fi\">"
                + "<characteristic uuid=\"g4\" type=\"com.lanrilor.android.galrezo.wifi\" target=\"1\">"
                + "<parm name=\"SSID_STR\" value=\"corp\"/></characteristic></wap-provisioningdoc>",
                ProfileRepository.getInstance(), AWApp.getBizLibClientInfo().getProfileRegistry());
        handler.parse();
        ProfileDbAdapter.getInstance().saveProfile(handler.getProfile());

        assertEquals(ProfileTarget.DO, ProfileDbAdapter.getInstance().getProfile("g4").getPayloadTarget());
    }
}
