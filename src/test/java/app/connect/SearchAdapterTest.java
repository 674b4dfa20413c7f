package app.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The suggestion list under a search field: what stays visible as the user types and deletes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchAdapterTest {

    /**
     * A mutable list in a fixed order, which the results keep. Three entries start with s or S.
     */
    private final SearchAdapter<String> adapter = new SearchAdapter<>(RuntimeEnvironment.getApplication(),
            new ArrayList<>(Arrays.asList("Sales", "sandbox", "Support", "Engineering")), null, null, null);

    /** Filters as the search field does: off the main thread, the result published on it. */
    private List<String> type(String text) throws InterruptedException {
        boolean[] published = {false};
        // filter runs on a worker thread and posts its result to the main looper. Robolectric runs
        // that only when idled, so this polls up to 1000 times at 5 ms.
        adapter.getFilter().filter(text, count -> published[0] = true);
        for (int i = 0; i < 1000 && !published[0]; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if no result was published within about 5 seconds.
        assertTrue(published[0]);
        List<String> visible = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            visible.add(adapter.getItem(i));
        }
        return visible;
    }

    @Test
    public void typingNarrowsByPrefixIgnoringCaseAndDeletingWidensAgain() throws InterruptedException {
        // Matches by prefix in any case: "s" keeps three entries, and Engineering does not start
        // with s.
        assertEquals(Arrays.asList("Sales", "sandbox", "Support"), type("s"));
        assertEquals(Arrays.asList("Sales", "sandbox"), type("SA"));
        assertEquals(Arrays.asList("sandbox"), type("san"));
        // deleting a character matches again against the whole list, not the narrowed one
        assertEquals(Arrays.asList("Sales", "sandbox"), type("sa"));
        assertEquals(Arrays.asList("Engineering"), type("e"));
        // Empty text shows the whole list again, in its first order.
        assertEquals(Arrays.asList("Sales", "sandbox", "Support", "Engineering"), type(""));
    }
}
