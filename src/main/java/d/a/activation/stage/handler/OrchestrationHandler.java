/*
 * Drives the orchestrator as a chain step and blocks until the client reports back through
 * onResult, which stores the success flag and releases the latch. If isGalreZoTarget is false, the
 * handler passes straight to the next one. After orchestrating, it returns its own result instead
 * of calling proceed.
 */
package d.a.activation.stage.handler;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.afw.AfwEnrollmentOrchestrator;
import com.lanrilor.agent.enrollment.afw.data.ManifestItem;
import com.lanrilor.sdk.context.SDKContext;

import app.res.strings.StringResources;
import app.sdk.context.SdkContextHolder;
import app.util.AfwUtils;
import app.util2.Logger2;
import d.a.activation.ActivationFlow;
import d.a.activation.manager.ActivationManager;
import d.a.activation.stage.StageHandler;
import d.a.activation.stage.StageResult;

public class OrchestrationHandler extends StageHandler implements ActivationManager.Callback {

    public boolean orchestrated = false;
    @VisibleForTesting
    public AfwEnrollmentOrchestrator orchestrator;
    @VisibleForTesting
    public SDKContext sdkContext;

    public OrchestrationHandler(StageHandler next) {
        super(next);
        this.orchestrator = AfwEnrollmentOrchestrator.getInstance();
        this.sdkContext = SdkContextHolder.getContext();
    }

    @Override
    public StageResult handle(ActivationFlow flow) {
        Logger2.verbose("Orchestrating work profile process");
        if (!AfwUtils.isGalreZoTarget()) {
            return proceed(flow);
        }

        // The listener is added before orchestration starts or continues, so a result reported
        // during that call still reaches onResult.
        AfwApp.getAppContext().getClient().addListener(this::onResult);
        ManifestItem manifestItem = orchestrator.getManifestItem();

        // Only a manifest item of type 9 leads to continuing; a null item or any other type starts
        // orchestration afresh.
        if (manifestItem == null
                || manifestItem.getType() != 9) {
            orchestrator.startOrchestration();
        } else {
            // An IDLE SDK context makes the orchestrator continue with a generic error, and the
            // handler returns failure at once without waiting.
            if (sdkContext.getState() == SDKContext.State.IDLE) {
                orchestrator.continueOrchestration(StringResources.afw_enrollment_generic_error);
                return new StageResult(false, "Pin not entered before library activation request");
            } else {
                orchestrator.continueOrchestration(manifestItem.getStatus());
            }
        }

        // wait until the orchestration callback reports a result
        await();

        // If the wait ended without a callback, orchestrated is still false and this reports
        // failure.
        return new StageResult(orchestrated, orchestrated ? "Orchestration Complete" : "Orchestration Failed");
    }

    @Override
    public void onResult(final boolean success, final int result) {
        this.orchestrated = success;
        release();
    }
}
