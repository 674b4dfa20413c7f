package com.lanrilor.agent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Messenger;

import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.enrollment.ValidateGroupIdentifierMessage;
import com.lanrilor.agent.enrollment.ValidateLoginCredentialsMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.enrollment.auto.EnrollmentStageProcessor;
import app.koin.KoinModule;
import app.res.strings.ViewIds;
import standin.ConsoleEnrollmentStandIn;
import standin.StandInServer;
import standin.console.ConsoleServer;

/**
 * The wizard's staging branch (the console's own screens): a staging user picks the mode, then names the user the device
 * is for; the group list's screen tells the user when the console's answer can't be read. Opened by a waiting
 * auto-enrollment step, the on-behalf-of screens answer it once, a refused name as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class StagingOnBehalfOfTest {

    private ConsoleServer console;

    @Before
    public void setUp() throws Exception {
        console = new ConsoleServer();
        console.enrollment.addGroup("stagegroup").staging = true;
        console.enrollment.addUser("stager", "S1").addUser("bob", "B2");
        console.start();
        KoinModule.load(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        console.stop();
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void stagingModeThenOnBehalfOfUnknownAndKnownUser() throws Exception {
        String url = console.enrollment.enrollmentUrl();
        ValidateGroupIdentifierMessage group = new ValidateGroupIdentifierMessage(url, "stagegroup", "",
                EnrollmentEnums.EnrollmentGroupIdSource.User, "en", "", false, false);
        group.send();
        ValidateLoginCredentialsMessage login = new ValidateLoginCredentialsMessage(url, group.parseResponse().getSessionId(),
                "stager", "S1".getBytes(), null, null, null);
        login.send();
        BaseEnrollmentMessage staging = login.parseResponse();
        // the staging user's sign-in is answered with the staging mode step: its screen lists the console's modes
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EnrollmentStageProcessor.startStage(host, url, staging);
        ValidateStagingModeSelector modes = (ValidateStagingModeSelector) next(ValidateStagingModeSelector.class);
        modes.stagingSpinner.setSelection(modes.stagingModeNames.indexOf("Single user"));
        idle();
        modes.submitButton.performClick();

        ValidateOnBehalfOfUser onBehalfOf = (ValidateOnBehalfOfUser) next(ValidateOnBehalfOfUser.class);
        onBehalfOf.inputField.setText("nobody");
        onBehalfOf.continueButton.performClick();
        idle();
        assertEquals("The user is not in the directory.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        onBehalfOf.inputField.setText("bob");
        onBehalfOf.continueButton.performClick();
        Intent confirm = started(ConfirmOnBehalfOfUser.class);
        assertEquals("bob", confirm.getStringExtra("Username"));
        assertEquals("bob@example.com", confirm.getStringExtra("EmailAddress"));
        assertEquals("bob", console.enrollment.sessions.get(confirm.getStringExtra("SessionId")).onBehalfOf);
    }

    @Test
    public void aGroupChoiceWhoseAnswerCannotBeReadShowsAMessage() throws Exception {
        // the console answers the group choice with a body that has no header, status or next step
        console.route(ConsoleEnrollmentStandIn.ENROLLMENT_PATH + "/validategroupidentifierselector",
                request -> new StandInServer.Response(200, "application/json", "{}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ValidateGroupIdentifierSelector.class)
                .putExtra("NativeUrl", console.enrollment.enrollmentUrl()).putExtra("SessionId", "s1")
                .putExtra("Groups", new HashMap<>(Collections.singletonMap("Sales", 7)));
        Activity groups = Robolectric.buildActivity(ValidateGroupIdentifierSelector.class, intent).setup().get();
        groups.findViewById(ViewIds.enrollment_submit_group_selector_button).performClick();
        idle();

        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aRefusedConfirmationReachesTheWaitingStepAsAFailure() throws Exception {
        console.route(ConsoleEnrollmentStandIn.ENROLLMENT_PATH + "/confirmonbehalfofusername", request -> new StandInServer.Response(200,
                "application/json", "{\"Header\":{\"SessionId\":\"s1\",\"Mode\":2},\"Status\":{\"Code\":2,\"Notification\":\"Not confirmed.\"},"
                        + "\"NextStep\":{\"Type\":6}}"));
        List<String> answers = new ArrayList<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOnBehalfOfUser.class)
                .putExtra("NativeUrl", console.enrollment.enrollmentUrl()).putExtra("SessionId", "s1").putExtra("Username", "bob")
                .putExtra("EmailUserAccount", "bob").putExtra("EmailAddress", "bob@example.com")
                .putExtra("messenger", new Messenger(new ConfirmOnBehalfOfUser.EnrollmentResponseHandler(Looper.getMainLooper()) {
                    public void onSuccess(BaseEnrollmentMessage message) { answers.add("success"); }
                    public void onFailure(BaseEnrollmentMessage message) { answers.add("failure " + message.getNotification()); }
                }));
        ConfirmOnBehalfOfUser confirm = Robolectric.buildActivity(ConfirmOnBehalfOfUser.class, intent).setup().get();
        confirm.continueButton.performClick();
        finished(confirm.validationTask);

        assertEquals(List.of("failure Not confirmed."), answers);
    }

    @Test
    public void anUnknownUserReachesTheWaitingStepAsAFailure() throws Exception {
        ValidateGroupIdentifierMessage group = new ValidateGroupIdentifierMessage(console.enrollment.enrollmentUrl(), "stagegroup", "",
                EnrollmentEnums.EnrollmentGroupIdSource.User, "en", "", false, false);
        group.send();
        List<String> answers = new ArrayList<>();
        ValidateOnBehalfOfUser onBehalfOf = Robolectric.buildActivity(ValidateOnBehalfOfUser.class,
                onBehalfOfIntent(group.parseResponse().getSessionId(), answers)).setup().get();
        onBehalfOf.inputField.setText("nobody");
        onBehalfOf.continueButton.performClick();
        finished(onBehalfOf.validationTask);

        assertEquals(List.of("failure The user is not in the directory."), answers);
    }

    @Test
    public void backWhileTheUserIsValidatedAnswersTheWaitingStepOnce() throws Exception {
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch wentBack = new CountDownLatch(1);
        console.route(ConsoleEnrollmentStandIn.ENROLLMENT_PATH + "/validateonbehalfofusername", request -> {
            asked.countDown();
            wentBack.await(10, TimeUnit.SECONDS);
            return new StandInServer.Response(200, "application/json", "{\"Header\":{\"SessionId\":\"s1\",\"Mode\":2},"
                    + "\"Status\":{\"Code\":1,\"Notification\":\"\"},\"NextStep\":{\"Type\":6,\"Username\":\"bob\"}}");
        });
        List<String> answers = new ArrayList<>();
        ActivityController<ValidateOnBehalfOfUser> screen = Robolectric.buildActivity(ValidateOnBehalfOfUser.class, onBehalfOfIntent("s1", answers)).setup();
        ValidateOnBehalfOfUser onBehalfOf = screen.get();
        onBehalfOf.inputField.setText("bob");
        onBehalfOf.continueButton.performClick();
        asked.await(10, TimeUnit.SECONDS);
        // the user goes back while the console answers: the screen closes
        onBehalfOf.onBackPressed();
        screen.pause().stop().destroy();
        wentBack.countDown();
        finished(onBehalfOf.validationTask);

        assertEquals(List.of("failure null"), answers);
    }

    /** The on-behalf-of screen as a waiting enrollment step opens it, its answers noted in the list. */
    private Intent onBehalfOfIntent(String session, List<String> answers) {
        return new Intent(RuntimeEnvironment.getApplication(), ValidateOnBehalfOfUser.class)
                .putExtra("NativeUrl", console.enrollment.enrollmentUrl()).putExtra("SessionId", session)
                .putExtra("messenger", new Messenger(new ValidateOnBehalfOfUser.OnBehalfOfResultHandler(Looper.getMainLooper()) {
                    public void onSuccess(BaseEnrollmentMessage message) { answers.add("success"); }
                    public void onFailure(BaseEnrollmentMessage message) {
                        answers.add("failure " + (message == null ? null : message.getNotification()));
                    }
                }));
    }

    /** Waits for the screen's task to be done, with the main looper's messages handled. */
    private static void finished(AsyncTask<?, ?, ?> task) throws InterruptedException {
        for (int i = 0; i < 200 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
        ShadowLooper.idleMainLooper();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Waits for the screen to be started and returns its intent. */
    private static Intent started(Class<? extends Activity> type) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    assertNotNull(type.getSimpleName() + " is in the manifest", intent.resolveActivityInfo(app.getPackageManager(), 0));
                    return intent;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    private static Activity next(Class<? extends Activity> type) throws InterruptedException {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }
}
