package com.lanrilor.workspace.ui.wipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.res.R;

/** The wipe screen: it shows the reason, and only a cancelled wipe (ENABLE_DISMISS) lets the user leave it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CleaningActivityTest {

    /**
     * The extra is added only when dismissible. Without it the wipe screen cannot be left.
     */
    private CleaningActivity open(boolean dismissible) {
        Intent intent = CleaningActivity.createIntent(RuntimeEnvironment.getApplication(), "Device no longer compliant");
        if (dismissible) {
            intent.putExtra(CleaningActivity.ENABLE_DISMISS, true);
        }
        return Robolectric.buildActivity(CleaningActivity.class, intent).setup().get();
    }

    @Test
    public void wipeScreenShowsTheReasonAndCannotBeLeft() {
        CleaningActivity activity = open(false);

        assertEquals("Device no longer compliant",
                ((TextView) activity.findViewById(R.id.cleaning_message)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.cleaning_dismiss).getVisibility());
        // Back is swallowed, so the screen stays.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelledWipeCanBeDismissed() {
        CleaningActivity activity = open(true);

        View dismiss = activity.findViewById(R.id.cleaning_dismiss);
        assertEquals(View.VISIBLE, dismiss.getVisibility());
        // Dismiss is the only way out, and it finishes the screen.
        dismiss.performClick();
        assertTrue(activity.isFinishing());
    }
}
