package com.lanrilor.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The sign-in screens' action button: one tap starts the work, taps while it loads are ignored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HubLoadingButtonTest {

    @Test
    public void secondTapWhileLoadingIsIgnoredUntilLoadingEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HubLoadingButton button = new HubLoadingButton(activity);
        button.setText("Next");
        List<View> clicks = new ArrayList<>();
        button.setOnClickListener(clicks::add);

        // The first tap starts loading and blanks the label. The listener receives the wrapper
        // itself, not the inner button.
        button.performClick();
        assertTrue(button.isLoading());
        assertEquals("", button.button.getText().toString());
        assertEquals(1, clicks.size());
        assertSame(button, clicks.get(0));

        // A tap during loading never reaches the listener.
        button.performClick();
        assertEquals(1, clicks.size());
        // disabling is refused while loading; the button reports itself disabled meanwhile
        button.setEnabled(false);
        assertTrue(button.button.isEnabled());
        assertFalse(button.isEnabled());

        // Ending the load restores the text set before loading ("Next"), and taps reach the
        // listener again.
        button.hideLoading();
        assertEquals("Next", button.button.getText().toString());
        button.performClick();
        assertEquals(2, clicks.size());
    }
}
