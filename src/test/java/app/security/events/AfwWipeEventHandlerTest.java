package app.security.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanrilor.afw.lib.events.EventType;
import com.lanrilor.greenclient.storage.RegistrationState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.greenbox.storage.GarnetPrefs;
import host.StartLauncher;

/** Wipe (J23): a wipe or rooted event asks the startup screen to wipe, and only on a device that was set up. */
@RunWith(RobolectricTestRunner.class)
public class AfwWipeEventHandlerTest {

    @After
    public void tearDown() {
        // Koin is stopped so that the next test can start its own graph.
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void eventsWipeOnlyASetUpDeviceAndCarryTheirType() {
        Application app = RuntimeEnvironment.getApplication();
        StartLauncher.signPackage(app);
        EventHandlerFactory factory = new EventHandlerFactory(app);

        factory.createHandler(EventType.AFW_WIPE_EVENT).handle();
        // With no registration state stored, the handler starts no activity at all.
        assertNull("nothing to wipe before setup", shadowOf(app).getNextStartedActivity());

        // GreenboxOnly is enough for the device to count as set up.
        new GarnetPrefs(app).setRegistrationState(RegistrationState.GreenboxOnly);
        factory.createHandler(EventType.DEVICE_ROOTED_EVENT).handle();
        Intent wipe = shadowOf(app).getNextStartedActivity();
        assertTrue(wipe.getBooleanExtra("WIPE_NEEDED_FROM_SDK", false));
        // The event type travels as a serializable extra, so the startup screen can tell a rooted
        // device from a wipe command.
        assertEquals(EventType.DEVICE_ROOTED_EVENT, wipe.getSerializableExtra("WIPE_EVENT_TYPE"));
    }
}
