package com.lanrilor.agent.enrollment.afw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.afw.data.ManifestItem;
import com.lanrilor.agent.ui.activity.afw.PlayStoreUpdateActivity;
import com.lanrilor.agent.ui.activity.afw.ProvisionGalreZoActivity;
import com.lanrilor.agent.ui.enroll.wizard.RegisterGalreZoAccountWizard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.ConfigurationManager;

/**
 * The Android Enterprise manifest (J5 after enrollment, J19's AeProvision): steps with a screen start it and wait
 * for its report, the others finish at once, the library activation waits for the activation flow, and the end
 * reaches the client's listeners, which the activation's OrchestrationHandler waits on.
 */
@RunWith(RobolectricTestRunner.class)
public class AfwEnrollmentOrchestratorTest {

    @After
    public void tearDown() {
        // Koin's global context outlives the test; stopping it lets the next test start one.
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void theManifestOfTheModeSetRunsItsStepsInTurnAndItsEndReachesTheClient() {
        AfwApp app = AfwApp.getAppContext();
        AfwEnrollmentOrchestrator orchestrator = AfwEnrollmentOrchestrator.getInstance();
        // The orchestrator is a singleton; reset drops manifest state left over from earlier use.
        orchestrator.getManifest().reset();
        List<Boolean> results = new ArrayList<>();
        // Records each end reported to the client's listeners.
        app.getClient().addListener((success, code) -> results.add(success));

        // a migration to a work profile sets its mode and hands the device over
        ConfigurationManager.getInstance().setAfwProvisioningMode(101);
        // startProvisioning picks up the mode set just before it.
        orchestrator.startProvisioning();
        assertEquals(101, orchestrator.getManifest().getMode());
        // The first step has a screen, so the screen is started and the step waits for its report.
        assertStarted(app, PlayStoreUpdateActivity.class);
        // Reporting item 4 moves the manifest on to item 0.
        orchestrator.processItem(4);
        assertEquals(0, orchestrator.getManifestItem().getId());
        orchestrator.processItem(0);
        assertStarted(app, ProvisionGalreZoActivity.class);
        orchestrator.processItem(1);
        assertEquals(9, orchestrator.getManifestItem().getType());
        // Continuing with STATUS_IN_PROGRESS starts the wizard, and the listeners stay silent
        // until the step completes.
        orchestrator.continueOrchestration(ManifestItem.STATUS_IN_PROGRESS);
        assertStarted(app, RegisterGalreZoAccountWizard.class);
        assertTrue(results.isEmpty());
        // Completing item 4 ends the manifest: no item is current, and a single successful end is
        // reported.
        orchestrator.completeItem(4);

        assertNull(orchestrator.getManifestItem());
        assertEquals(Collections.singletonList(true), results);
    }

    private static void assertStarted(AfwApp app, Class<?> screen) {
        // Consumes the started screen and requires nothing else queued, so the step started
        // exactly one screen.
        assertEquals(screen.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
