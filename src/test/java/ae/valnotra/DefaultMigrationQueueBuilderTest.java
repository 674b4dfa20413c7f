package ae.valnotra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The order of the Android Enterprise migration's actions per flow, and what runs after a failure (J19). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DefaultMigrationQueueBuilderTest {

    private final DefaultMigrationQueueBuilder builder = new DefaultMigrationQueueBuilder();

    @Test
    public void eachFlowQueuesItsActionsInOrder() {
        // DA to PO: transmission off, endpoint, G Suite, data prep, PBE, Knox, provisioning, data.
        assertEquals(list(0, 1, 11, 2, 3, 12, 4, 5), new ArrayList<>(builder.buildQueue(0)));
        // Flows 2 and 3 also begin with action 0, each followed by its own actions.
        assertEquals(list(0, 13, 1, 14, 16, 17), new ArrayList<>(builder.buildQueue(2)));
        assertEquals(list(0, 21, 22), new ArrayList<>(builder.buildQueue(3)));
        // Flow 7 gets an empty queue but a null first step, not an empty one.
        assertTrue(builder.buildQueue(7).isEmpty());
        // Flow 0's first step (4) sits inside its queue rather than at its head, so getFirstStep
        // is not the queue's first element.
        assertEquals(Integer.valueOf(4), builder.getFirstStep(0));
        assertEquals(Integer.valueOf(22), builder.getFirstStep(3));
        assertNull(builder.getFirstStep(7));
        // Flow 0's fallback is 11, the third action in its queue. Flow 2 has none.
        assertEquals(Integer.valueOf(11), builder.getFallbackStep(0));
        assertNull(builder.getFallbackStep(2));
    }

    @Test
    public void stepsAfterAFailureDependOnHowFarTheMigrationGot() {
        // With no state reached, only 6 runs. Each later state adds to that list: 3 adds 20, and 4
        // adds 10 after it.
        assertArrayEquals(new Integer[]{6}, builder.getStepsAfterState(0, null));
        assertArrayEquals(new Integer[]{6, 20}, builder.getStepsAfterState(0, 3));
        assertArrayEquals(new Integer[]{6, 20, 10}, builder.getStepsAfterState(0, 4));
        assertArrayEquals(new Integer[]{6, 15}, builder.getStepsAfterState(2, 14));
        // In flow 2, state 14 adds 15, while state 15 adds nothing.
        assertArrayEquals(new Integer[]{6}, builder.getStepsAfterState(2, 15));
        // Flow 3 runs 24 before 6, and state 22 appends 20 to state 21's list.
        assertArrayEquals(new Integer[]{24, 6, 23}, builder.getStepsAfterState(3, 21));
        assertArrayEquals(new Integer[]{24, 6, 23, 20}, builder.getStepsAfterState(3, 22));
        // An unknown flow gives null here, not an empty array.
        assertNull(builder.getStepsAfterState(5, 1));
    }

    @Test
    public void completionStepsDependOnTheReportAndTheFlow() {
        // With a true report, flow 0 runs only 8; a false report puts 9 before it.
        assertArrayEquals(new Integer[]{8}, builder.getStepsForFlow(0, true));
        assertArrayEquals(new Integer[]{9, 8}, builder.getStepsForFlow(0, false));
        assertArrayEquals(new Integer[]{28, 26, 27}, builder.getStepsForFlow(3, true));
        assertArrayEquals(new Integer[]{6, 7}, builder.getMigrationSteps(2));
        // Flow 1 has no completion steps: the answer is null.
        assertNull(builder.getStepsForFlow(1, true));
    }

    private static ArrayList<Integer> list(Integer... steps) {
        ArrayList<Integer> result = new ArrayList<>();
        for (Integer step : steps) {
            result.add(step);
        }
        return result;
    }
}
