package com.lanrilor.visionux.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.init.ViewIds;

/** Which form a banner takes, and the rule that a secondary action needs a primary one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BannerTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Banner banner(String message, String primary, String secondary, int type) {
        Banner banner = new Banner(activity);
        banner.setMessage$core_release(message);
        banner.setPrimaryActionText$core_release(primary);
        banner.setSecondaryActionText$core_release(secondary);
        banner.setType$core_release(type);
        return banner;
    }

    @Test
    public void messageOnlyBannerIsAnInformationBanner() {
        Banner banner = banner("Maintenance tonight", null, null, 0);
        assertTrue(banner.shouldBeInformationBanner$core_release());

        activity.setContentView(banner);

        assertEquals(1, banner.getType$core_release());
        View information = banner.findViewById(ViewIds.information);
        assertEquals(View.VISIBLE, information.getVisibility());
        assertEquals("Maintenance tonight",
                ((TextView) information.findViewById(ViewIds.message)).getText().toString());
        assertEquals(View.GONE, banner.findViewById(ViewIds.singleLine).getVisibility());
        assertEquals(View.GONE, banner.findViewById(ViewIds.doubleLine).getVisibility());
    }

    @Test
    public void secondaryActionWithoutPrimaryIsRefused() {
        Banner banner = banner("Update ready", null, "Later", 2);
        assertFalse(banner.shouldBeInformationBanner$core_release());
        try {
            activity.setContentView(banner);
            fail("a banner with only a secondary action must not be shown");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("primaryAction"));
        }
    }

    @Test
    public void singleLineBannerShowsOnlyTheActionsItHas() {
        Banner banner = banner("Update ready", "Install", null, 2);

        activity.setContentView(banner);

        View singleLine = banner.findViewById(ViewIds.singleLine);
        assertEquals(View.VISIBLE, singleLine.getVisibility());
        Button primary = singleLine.findViewById(ViewIds.primaryAction);
        assertEquals("Install", primary.getText().toString());
        assertEquals(View.VISIBLE, primary.getVisibility());
        assertEquals(View.GONE, singleLine.findViewById(ViewIds.secondaryAction).getVisibility());
        // no icon given: the icon is hidden
        assertEquals(View.GONE, singleLine.findViewById(ViewIds.icon).getVisibility());
    }

    @Test
    public void listenerGivenBeforeTheFormIsChosenReachesTheChosenForm() {
        Banner banner = banner("Update ready", "Install", null, 0);
        View.OnClickListener listener = v -> { };
        banner.setPrimaryActionClickListener(listener);

        activity.setContentView(banner);
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int type = banner.getType$core_release();
        assertTrue(type == 2 || type == 3);
        View form = banner.findViewById(type == 2 ? ViewIds.singleLine : ViewIds.doubleLine);
        Button primary = form.findViewById(ViewIds.primaryAction);
        assertTrue(primary.hasOnClickListeners());
        assertSame(listener, banner.primaryActionClickListener);
    }
}
