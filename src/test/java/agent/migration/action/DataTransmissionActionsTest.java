package agent.migration.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.beacon.BeaconManager;
import app.config.ConfigurationManager;

/** J19: the migration's data-transmission actions hold the beacon back and let it go again. */
@RunWith(RobolectricTestRunner.class)
public class DataTransmissionActionsTest {

    @Test
    public void disableDefersTheBeaconAndReportsSuccessEnableResumesIt() {
        ConfigurationManager config = ConfigurationManager.getInstance();
        List<Integer> results = new ArrayList<>();
        MigrationActionListener listener = new MigrationActionListener() {
            @Override
            public void onComplete(int action, String actionDescription, int result, String description) {
                results.add(result);
            }

            @Override
            public void onPostpone(int action, String actionDescription, long postponeDuration, String description) {
            }
        };
        // The beacon starts undeferred, so the deferral checked below comes from the disable
        // action.
        assertFalse(BeaconManager.getSharedInstance().isDeferred(config));

        new DataTransmissionDisable(listener, config).process();
        assertTrue(BeaconManager.getSharedInstance().isDeferred(config));
        assertEquals(1, results.size());
        // The disable action completes once, with result 0.
        assertEquals(0, (int) results.get(0));

        // Enable takes no listener; only the beacon state is checked.
        new DataTransmissionEnable(config).process();
        assertFalse(BeaconManager.getSharedInstance().isDeferred(config));
    }
}
