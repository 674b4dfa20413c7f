package app.pbe;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;
import app.util2.ComplianceManager;

/**
 * Handler notified when there is a datamodel configuration update.
 */
public final class DataModelUpdateListener extends HandlerChain {

    @Override
    public void process(SDKDataModel model) {
        // Compliance listeners are unregistered and compliance is rechecked. The chain completes
        // only when the device is still compliant; otherwise it stops here.
        begin(model);
        final boolean isNonCompliant;
        /*Unregistering the conditional policies and rechecking compliance*/
        ComplianceManager.unregisterComplianceListener();
        isNonCompliant = ComplianceManager.performComplianceWipeActionIfNonCompliant();
        if (!isNonCompliant) {
            complete(model);
        }
    }
}
