/*
 * Carries one activation request and launches stage tasks against it. startWith runs a new
 * EnrollmentStage inside an ActivationStage, and start runs a new WipeStage inside an ErrorStage.
 * Both pass the stored callback to the stage so it can report back, and each stage receives this
 * flow as its parameter so handlers can read the request through getRequest.
 */
package d.a.activation;

import app.client.api.CertificateSyncCallback;
import app.util.AfwUtils;
import d.a.activation.stage.ActivationStage;
import d.a.activation.stage.ErrorStage;
import d.a.activation.stage.ForwardingStage;
import d.a.activation.stage.RequestStage;
import d.a.activation.stage.StageResult;
import d.a.activation.stage.handler.EnrollmentStage;
import d.a.activation.stage.handler.WipeStage;

import java.util.concurrent.Future;

public class ActivationFlow {
    public CertificateSyncCallback stageHandler;
    public ActivationInfo request;

    public ActivationFlow(CertificateSyncCallback stageHandler) {
        this.stageHandler = stageHandler;
    }

    public void startWith(final ActivationInfo request) {
        final EnrollmentStage enroll = new EnrollmentStage();
        this.runWith(request, new ActivationStage(stageHandler, enroll));
    }

    public ActivationInfo getRequest() {
        return request;
    }

    public boolean isFeatureEnabled() {
        return AfwUtils.isGalreZoFullyEnrolled();
    }

    public Future<StageResult> runWith(ActivationInfo request, RequestStage stage) {
        // The request is stored before the stage runs because handlers read it back through
        // getRequest; start never sets it.
        this.request = request;
        return stage.executeWithParams(this);
    }

    public void start() {
        this.runStage(new ErrorStage(stageHandler, new WipeStage()));
    }

    public Future<StageResult> runStage(ForwardingStage stage) {
        return stage.executeWithParams(this);
    }
}
