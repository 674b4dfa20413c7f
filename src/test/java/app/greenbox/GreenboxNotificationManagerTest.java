package app.greenbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanrilor.greenclient.storage.RegistrationState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.greenbox.storage.GarnetPrefs;

/** Which portal messages become a notification count (J14). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GreenboxNotificationManagerTest {

    /**
     * The arguments alternate key and value, so there must be an even number of them.
     */
    private static Map<String, String> message(String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    @Test
    public void aCountReachesTheListenerOnlyWhenRegisteredEnabledLoudAndPositive() {
        Context context = RuntimeEnvironment.getApplication();
        GarnetPrefs prefs = new GarnetPrefs(context);
        GreenboxNotificationManager manager = new GreenboxNotificationManager(context);
        List<Integer> counts = new ArrayList<>();
        manager.setListener((count, id) -> counts.add(count));
        Map<String, String> two = message("notification_type", "ws1notifications", "unread_count", "2");

        // Each condition is switched on one at a time. An Unknown registration, and then the
        // feature turned off, each stop the count.
        prefs.setRegistrationState(RegistrationState.Unknown);
        prefs.setGreenboxNotificationFeatureAvailable(true);
        assertFalse(manager.handleNotification(two));
        prefs.setRegistrationState(RegistrationState.GreenboxOnly);
        prefs.setGreenboxNotificationFeatureAvailable(false);
        assertFalse(manager.handleNotification(two));
        prefs.setGreenboxNotificationFeatureAvailable(true);
        // The count reaches the listener only with GreenboxOnly registration and the feature on.
        assertTrue(manager.handleNotification(two));
        // A silent flag given as TRUE suppresses even a positive count.
        assertFalse(manager.handleNotification(message("unread_count", "5", "silent", "TRUE")));
        // A zero count is not passed on, and neither is a message with no count.
        assertFalse(manager.handleNotification(message("unread_count", "0")));
        assertFalse(manager.handleNotification(message("message", "hello")));
        // Only the single accepted message reached the listener.
        assertEquals(List.of(2), counts);
    }

    @Test
    public void portalMessagesAreKnownByTheirTypeOrAMessage() {
        // The type matches in a different case from ws1notifications. A message key alone also
        // counts, but a command does not.
        assertTrue(GreenboxNotificationManager.isGreenboxMessage(message("notification_type", "WS1Notifications")));
        assertTrue(GreenboxNotificationManager.isGreenboxMessage(message("message", "hi")));
        assertFalse(GreenboxNotificationManager.isGreenboxMessage(message("command", "Sync")));
    }
}
