/*
 * Handles the username-validation step of an enrollment chain: requests of type ValidateUserName
 * are served here, and all other requests pass to the next step. When the enrollment has no PIN, a
 * prompt is shown and its result is awaited on the returned Future. Otherwise UsernameValidator is
 * called with this object as the callback, and the calling thread blocks on a one-shot latch for
 * up to a minute. onSuccess and onFailure store either the response or an error reason in shared
 * fields and then release the latch. handleValidateUserName turns the stored response into a
 * result, or reports the error.
 */
package app.enrollment.chain;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import app.config.ConfigurationManager;
import app.enrollment.auto.AutoEnrollmentPrompt;
import app.enrollment.auto.EnrollmentCallback;
import app.enrollment.auto.UsernameValidator;
import app.enrollment.auto.ValidateUsernameAutoEnrollmentPrompt;
import app.util2.Logger2;

import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ValidateUsernameStepHandler extends EnrollmentStep implements EnrollmentCallback {
    static {
        // Creates one Companion instance when the class loads; nothing here keeps a reference to
        // it.
        new Companion(null);
    }

    private static final String TAG = "ValidateUsernameHandler";
    /**
     * Replaced by a new single-count latch on each handleValidateUserName call; if either callback
     * fires before the first call, it reaches the uninitialized-property exception instead.
     */
    public CountDownLatch countdownLatch;
    /**
     * Set by onFailure and passed to handleError when no response was stored;
     * handleValidateUserName does not reset it between calls.
     */
    public String errorReason = "";
    /**
     * Null means failure to handleValidateUserName; it is written by onSuccess, by
     * displayUserPrompt and when the latch wait is interrupted.
     */
    public BaseEnrollmentMessage validationResponse;

    public ValidateUsernameStepHandler(EnrollmentStep enrollmentStep) {
        super(enrollmentStep);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public EnrollmentResult process(Context context, AutoEnrollment autoEnrollment, EnrollmentEnums.EnrollmentRequestType enrollmentRequestType) throws InterruptedException, ExecutionException {
        Intrinsics.checkParameterIsNotNull(autoEnrollment, "autoEnrollment");
        // Only ValidateUserName requests are handled here; any other type goes down the chain, and
        // its result is returned unchanged after a null check.
        if (enrollmentRequestType == EnrollmentEnums.EnrollmentRequestType.ValidateUserName) {
            return handleValidateUserName(context, autoEnrollment);
        }
        EnrollmentResult processNext = processNext(context, autoEnrollment, enrollmentRequestType);
        Intrinsics.checkExpressionValueIsNotNull(processNext, "next(context, autoEnrollment, doStep)");
        return processNext;
    }

    public final EnrollmentResult handleValidateUserName(Context context, AutoEnrollment autoEnrollment) throws InterruptedException, ExecutionException {
        // The latch must exist before either branch runs, because performUserNameValidation waits
        // on it and the callbacks count it down, possibly from another thread.
        this.countdownLatch = new CountDownLatch(1);
        // An empty or null PIN means the username must be asked for interactively; with a PIN, the
        // server is queried directly.
        if (TextUtils.isEmpty(autoEnrollment.getEnrollmentPin())) {
            displayUserPrompt(context, autoEnrollment);
        } else {
            performUserNameValidation(autoEnrollment);
        }
        // Both branches block until they finish, so this reads the outcome: on a first call ending
        // in onFailure without a notification, validationResponse is still unset and handleError
        // receives "Empty server response".
        if (this.validationResponse == null) {
            autoEnrollment.handleError(AutoEnrollment.AutoEnrollmentError.VALIDATE_USERNAME_ERROR, this.errorReason);
            return new EnrollmentResult(false, EnrollmentEnums.EnrollmentRequestType.ValidateUserName);
        }
        return new EnrollmentResult(this.validationResponse);
    }

    public final void displayUserPrompt(Context context, AutoEnrollment autoEnrollment) throws InterruptedException, ExecutionException {
        BaseEnrollmentMessage baseEnrollmentMessage;
        Logger2.verbose(TAG, "need to prompt for enrollment username", null, 4, null);
        // The prompt is built with a five-minute limit for the user's answer.
        AutoEnrollmentPrompt validateUsernameAutoEnrollmentPrompt = new ValidateUsernameAutoEnrollmentPrompt(autoEnrollment, EnrollmentEnums.EnrollmentRequestType.ValidateUserName, 5, TimeUnit.MINUTES);
        try {
            // show returns a Future whose value is a Pair; get blocks this thread until the prompt
            // completes, and the message is taken from the pair's second element.
            baseEnrollmentMessage = (BaseEnrollmentMessage) ((Pair) validateUsernameAutoEnrollmentPrompt.show(context).get()).second;
        } catch (Exception e) {
            // Interruption or a failed prompt is logged and stored as a null response, which makes
            // handleValidateUserName report the validation error.
            if ((e instanceof InterruptedException) || (e instanceof ExecutionException)) {
                Logger2.error(TAG, "could not validate Login Credentials in autoEnrollment ", e);
                baseEnrollmentMessage = null;
            } else {
                throw e;
            }
        }
        this.validationResponse = baseEnrollmentMessage;
    }

    public final void performUserNameValidation(AutoEnrollment autoEnrollment) {
        ConfigurationManager instance = ConfigurationManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "ConfigurationManager.getInstance()");
        // This object is passed as the callback, so the result arrives through onSuccess or
        // onFailure.
        new UsernameValidator(instance).validateUsername(autoEnrollment.getFullUrl(), autoEnrollment.getServerName(), autoEnrollment.getEnrollmentPin(), autoEnrollment.getHost(), this);
        try {
            CountDownLatch countdownLatch = this.countdownLatch;
            if (countdownLatch != null) {
                // Waits at most one minute; if the minute passes without a callback, execution
                // continues with validationResponse as it stands.
                countdownLatch.await(1, TimeUnit.MINUTES);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("countdownLatch");
                throw null;
            }
        } catch (InterruptedException e) {
            Logger2.error(TAG, "timed out waiting for username validation", e);
            this.validationResponse = null;
        }
    }

    @Override
    public void onSuccess(BaseEnrollmentMessage baseEnrollmentMessage) {
        Intrinsics.checkParameterIsNotNull(baseEnrollmentMessage, "response");
        // The response is stored before the latch is released, so the waiting thread sees it when
        // await returns.
        this.validationResponse = baseEnrollmentMessage;
        CountDownLatch countdownLatch = this.countdownLatch;
        if (countdownLatch != null) {
            countdownLatch.countDown();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("countdownLatch");
            throw null;
        }
    }

    @Override
    public void onFailure(BaseEnrollmentMessage baseEnrollmentMessage) {
        String errorReason;
        // A null message and a null notification both give the fixed reason "Empty server
        // response"; otherwise the server's notification text becomes the reason.
        if ((baseEnrollmentMessage != null ? baseEnrollmentMessage.getNotification() : null) == null) {
            errorReason = "Empty server response";
        } else {
            if (baseEnrollmentMessage != null) {
                errorReason = baseEnrollmentMessage.getNotification();
            } else {
                errorReason = null;
            }
            Intrinsics.checkExpressionValueIsNotNull(errorReason, "response?.notification");
        }
        // Only the reason is stored; validationResponse is left as it was.
        this.errorReason = errorReason;
        CountDownLatch countdownLatch = this.countdownLatch;
        if (countdownLatch != null) {
            countdownLatch.countDown();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("countdownLatch");
            throw null;
        }
    }
}
