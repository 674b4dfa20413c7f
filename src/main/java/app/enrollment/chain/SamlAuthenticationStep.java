/*
 * Handles the DoSamlAuthentication request by copying values from the callback's enrollment
 * message onto the callback, then showing a SAML prompt and blocking for its outcome. The result
 * starts as a failure tagged DoSamlAuthentication. It is replaced only when the prompt returns a
 * non-null pair, so interruption or prompt failure returns that default. Other types are forwarded
 * down the chain.
 */
package app.enrollment.chain;

import android.content.Context;
import android.util.Pair;

import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

import app.enrollment.auto.AutoEnrollmentPrompt;
import app.enrollment.auto.SamlEnrollmentStep;
import app.util2.Logger2;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Loading the page for SAML authentication
 */

public class SamlAuthenticationStep extends EnrollmentStep {

    public SamlAuthenticationStep(EnrollmentStep nextStep) {
        super(nextStep);
    }

    @Override
    public EnrollmentResult process(Context context, AutoEnrollment callback, EnrollmentEnums.EnrollmentRequestType requestType) throws InterruptedException, ExecutionException {
        EnrollmentResult result;
        if (EnrollmentEnums.EnrollmentRequestType.DoSamlAuthentication == requestType) {
            result = processSaml(context, callback, requestType);
        } else {
            result = processNext(context, callback, requestType);
        }
        return result;
    }

    public BaseEnrollmentMessage extractMessage(Pair<Boolean, BaseEnrollmentMessage> processSamlResult) {
        return processSamlResult.second;
    }

    public EnrollmentResult processSaml(Context context, final AutoEnrollment callback, EnrollmentEnums.EnrollmentRequestType requestType) {
        // This default is what the method returns if the prompt yields null or throws.
        EnrollmentResult result = new EnrollmentResult(false, EnrollmentEnums.EnrollmentRequestType.DoSamlAuthentication);

        Logger2.info("Enrollment", "Fetching the next step after SAML");

        // Without an enrollment message the setters are skipped and the callback keeps whatever
        // values it already held.
        if (callback.getEnrollmentMessage() != null) {
            Logger2.verbose("Enrollment", "Using SAML for authentication in android auto enrollment");
            // The values are set on the callback before the prompt is constructed from that
            // callback.
            callback.setAccountName(callback.getEnrollmentMessage().getInitiateSamlUrl());
            callback.setErrorMessage(callback.getEnrollmentMessage().getServiceUrl());
        }

        AutoEnrollmentPrompt prompt = new SamlEnrollmentStep(callback, requestType, 5, TimeUnit.MINUTES);

        try {
            Pair<Boolean, BaseEnrollmentMessage> samlResponse = prompt.show(context).get();
            // This step checks for a null pair, whereas the other prompt steps call the pair's
            // fields directly.
            if(samlResponse != null) {
                result = new EnrollmentResult(extractSuccess(samlResponse), extractMessage(samlResponse));
            }
        } catch (InterruptedException | ExecutionException e) {
            // The exception is only logged, so the default failure result is returned.
            Logger2.error("Enrollment", "Could not display SAML Authentication", e);
        } finally {
            prompt.release();
        }
        return result;
    }

    public Boolean extractSuccess(Pair<Boolean, BaseEnrollmentMessage> pair) {
        return pair.first;
    }
}
