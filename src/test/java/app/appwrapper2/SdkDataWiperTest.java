package app.appwrapper2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.vmworkspace.LanriLorSDKIntentService;
import com.lanrilor.workspace.ui.wipe.CleaningActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.launch2.ActivityLauncher;
import app.wipe.WipeReasonMessages;
import host.StartLauncher;

/** Wipe (J23): the SDK wipe request reaches the app's SDK intent service, which wipes and shows the cleaning screen with the reason. */
@RunWith(RobolectricTestRunner.class)
public class SdkDataWiperTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void wipeRequestReachesTheServiceAndShowsTheCleaningScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartLauncher.signPackage(app);

        new SdkDataWiper(app).clearAppData(ClearReasonCode.APP_STATUS_ENDPOINT);

        // clearAppData only starts the service; the wipe runs when the test calls onHandleWork.
        Intent request = shadowOf(app).getNextStartedService();
        assertNotNull(request);
        assertEquals(LanriLorSDKIntentService.class.getName(), request.getComponent().getClassName());
        // Robolectric does not run started services, so the test builds the service and drives it
        // with the same intent.
        Robolectric.buildService(LanriLorSDKIntentService.class, request).create().get().onHandleWork(request);

        Intent shown = shadowOf(app).getNextStartedActivity();
        assertNotNull(shown);
        assertEquals(CleaningActivity.class.getName(), shown.getComponent().getClassName());
        // The message extra is the wipe message for the same reason code.
        assertEquals(WipeReasonMessages.getWipeMessage(app, ClearReasonCode.APP_STATUS_ENDPOINT),
                shown.getStringExtra(ActivityLauncher.EXTRA_MESSAGE));
    }
}
