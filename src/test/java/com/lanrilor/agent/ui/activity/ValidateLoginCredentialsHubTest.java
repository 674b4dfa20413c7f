package com.lanrilor.agent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wizard's credentials screen: a missing password is refused on the device with its message. */
@RunWith(RobolectricTestRunner.class)
public class ValidateLoginCredentialsHubTest {

    @Test
    public void goWithoutPasswordShowsTheMessageAndSendsNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ValidateLoginCredentialsHub.class)
                .putExtra("NativeUrl", "https://127.0.0.1:1/deviceservices/enrollment/examplecoenroll.aws").putExtra("SessionId", "s1");
        ValidateLoginCredentialsHub screen = Robolectric.buildActivity(ValidateLoginCredentialsHub.class, intent).setup().get();
        screen.userNameEdit.setText("alice");

        assertTrue(screen.editorActionListener.onEditorAction(null, EditorInfo.IME_ACTION_GO, null));

        assertEquals("The username or password is not correct.", screen.errorTextView.getText().toString());
        assertTrue(screen.submitButton.isEnabled());
        assertEquals(null, screen.loginTask);
    }
}
