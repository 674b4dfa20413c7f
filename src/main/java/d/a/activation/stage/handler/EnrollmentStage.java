/*
 * Builds the enrollment chain: auto-enrollment first, with orchestration as the last step.
 */
package d.a.activation.stage.handler;

import d.a.activation.stage.DelegatingStage;

public class EnrollmentStage extends DelegatingStage {
    public EnrollmentStage() {
        super(new AutoEnrollHandler(new OrchestrationHandler(null)));
    }
}
