package com.lanrilor.agent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.enrollment.ValidateGroupIdentifierMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.koin.core.context.ContextFunctionsKt;

import app.koin.KoinModule;
import standin.console.ConsoleServer;

/** The wizard's credentials screen: a missing password is refused on the device with its message; a wrong one gets the console's. */
@RunWith(RobolectricTestRunner.class)
public class ValidateLoginCredentialsHubTest {

    @Test
    public void goWithoutPasswordShowsTheMessageAndSendsNothing() {
        // No console is started here. The test asserts that no login task is created, so this URL
        // is never requested.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ValidateLoginCredentialsHub.class)
                .putExtra("NativeUrl", "https://127.0.0.1:1/deviceservices/enrollment/examplecoenroll.aws").putExtra("SessionId", "s1");
        ValidateLoginCredentialsHub screen = Robolectric.buildActivity(ValidateLoginCredentialsHub.class, intent).setup().get();
        screen.userNameEdit.setText("alice");

        // The keyboard's Go action takes the same path as the submit button. Returning true marks
        // the action as handled.
        assertTrue(screen.editorActionListener.onEditorAction(null, EditorInfo.IME_ACTION_GO, null));

        // The missing password is caught on the device, with the device's own message.
        assertEquals("The username or password is not correct.", screen.errorTextView.getText().toString());
        // The button stays enabled so the user can try again.
        assertTrue(screen.submitButton.isEnabled());
        assertEquals(null, screen.loginTask);
    }

    @Test
    public void aWrongPasswordShowsTheConsolesMessage() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.enrollment.addGroup("ws1group");
        console.enrollment.addUser("alice", "Secret1");
        console.start();
        KoinModule.load(RuntimeEnvironment.getApplication());
        try {
            String url = console.enrollment.enrollmentUrl();
            ValidateGroupIdentifierMessage group = new ValidateGroupIdentifierMessage(url, "ws1group", "",
                    EnrollmentEnums.EnrollmentGroupIdSource.User, "en", "", false, false);
            group.send();
            String sessionId = group.parseResponse().getSessionId();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ValidateLoginCredentialsHub.class)
                    .putExtra("NativeUrl", url).putExtra("SessionId", sessionId);
            ValidateLoginCredentialsHub screen = Robolectric.buildActivity(ValidateLoginCredentialsHub.class, intent).setup().get();
            screen.userNameEdit.setText("alice");
            screen.passwordEdit.setText("wrong");
            screen.submitButton.performClick();
            // Polls up to 100 × 50 ms and stops as soon as the console's message appears.
            for (int i = 0; i < 100 && screen.errorTextView.getText().length() == 0; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }

            assertEquals("Invalid username or password.", screen.errorTextView.getText().toString());
            // Exactly one failed login is counted, so the wrong password was sent once.
            assertEquals(1, console.enrollment.sessions.get(sessionId).failedLogins);
            // After the console's refusal the button is enabled again for a retry.
            assertTrue(screen.submitButton.isEnabled());
        } finally {
            console.stop();
            ContextFunctionsKt.stopKoin();
        }
    }
}
