package com.lanrilor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The feedback screen (J16): a complete form becomes an e-mail to send; an incomplete one stays with its errors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedbackActivityTest {

    private FeedbackActivity open() {
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        return controller.get();
    }

    @Test
    public void completeFormIsSentAsAnEmailAndTheScreenCloses() {
        FeedbackActivity activity = open();
        activity.ratingBar.setRating(4f);
        activity.emailField.setText("pat@example.com");
        activity.customerField.setText("Acme");
        activity.feedbackField.setText("The catalog loads slowly");

        activity.sendButton.performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("RATE:4.0\nMAIL:pat@example.com\nCUST:Acme\nTYPE:null\nFEEDBACK:The catalog loads slowly",
                sent.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badEmailOrEmptyFieldsKeepTheFormOpenWithAnErrorOnEach() {
        FeedbackActivity activity = open();
        activity.emailField.setText("not-an-address");

        activity.sendButton.performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertNotNull(activity.emailField.getError());
        assertNotNull(activity.customerField.getError());
        assertNotNull(activity.feedbackField.getError());
    }
}
