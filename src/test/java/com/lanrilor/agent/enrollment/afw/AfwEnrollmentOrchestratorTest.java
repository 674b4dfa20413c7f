package com.lanrilor.agent.enrollment.afw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.afw.data.ManifestItem;
import com.lanrilor.agent.ui.activity.afw.PlayStoreUpdateActivity;
import com.lanrilor.agent.ui.activity.afw.ProvisionGalreZoActivity;
import com.lanrilor.agent.ui.enroll.wizard.RegisterGalreZoAccountWizard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.config.ConfigurationManager;
import app.settings2.TaskQueueManager;

/**
 * The Android Enterprise manifest (J5 after enrollment, J19's AeProvision): steps with a screen start it and wait
 * for its report, the others finish at once, the library activation waits for the activation flow, and the end
 * reaches the client's listeners, which the activation's OrchestrationHandler waits on.
 */
@RunWith(RobolectricTestRunner.class)
public class AfwEnrollmentOrchestratorTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void theManifestOfTheModeSetRunsItsStepsInTurnAndItsEndReachesTheClient() {
        AfwApp app = AfwApp.getAppContext();
        AfwEnrollmentOrchestrator orchestrator = AfwEnrollmentOrchestrator.getInstance();
        orchestrator.getManifest().reset();
        List<Boolean> results = new ArrayList<>();
        app.getClient().addListener((success, code) -> results.add(success));

        // a migration to a work profile sets its mode and hands the device over
        ConfigurationManager.getInstance().setAfwProvisioningMode(101);
        orchestrator.startProvisioning();
        assertEquals(101, orchestrator.getManifest().getMode());
        assertStarted(app, PlayStoreUpdateActivity.class);
        orchestrator.processItem(4);
        assertEquals(0, orchestrator.getManifestItem().getId());
        orchestrator.processItem(0);
        assertStarted(app, ProvisionGalreZoActivity.class);
        orchestrator.processItem(1);
        assertEquals(9, orchestrator.getManifestItem().getType());
        orchestrator.continueOrchestration(ManifestItem.STATUS_IN_PROGRESS);
        assertStarted(app, RegisterGalreZoAccountWizard.class);
        assertTrue(results.isEmpty());
        orchestrator.completeItem(4);

        assertNull(orchestrator.getManifestItem());
        assertEquals(Collections.singletonList(true), results);
    }

    @Test
    public void theAccountStepWithNoAccountToRegisterHidesItsProgressOnTheShownScreen() throws Exception {
        AfwApp app = AfwApp.getAppContext();
        AfwEnrollmentOrchestrator orchestrator = AfwEnrollmentOrchestrator.getInstance();
        orchestrator.getManifest().reset();
        ConfigurationManager.getInstance().setAfwProvisioningMode(101);
        orchestrator.startProvisioning();
        orchestrator.processItem(4);
        orchestrator.processItem(0);
        orchestrator.processItem(1);
        orchestrator.continueOrchestration(ManifestItem.STATUS_IN_PROGRESS);
        shadowOf(app).getNextStartedActivity();

        // no delegate for the mode and no Google account on the host: the step's worker, reached once the screen is
        // shown, only hides its progress, and the screen lays out again without it
        CountDownLatch shown = new CountDownLatch(1);
        TaskQueueManager.getInstance().post("AgentActivityWorker", () -> {
            try {
                shown.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        RegisterGalreZoAccountWizard wizard = Robolectric.setupActivity(RegisterGalreZoAccountWizard.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shown.countDown();
        CountDownLatch queueRan = new CountDownLatch(1);
        TaskQueueManager.getInstance().post("AgentActivityWorker", queueRan::countDown);
        assertTrue(queueRan.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, wizard.progressBar.getVisibility());
        assertFalse(wizard.getWindow().getDecorView().isLayoutRequested());
    }

    private static void assertStarted(AfwApp app, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
