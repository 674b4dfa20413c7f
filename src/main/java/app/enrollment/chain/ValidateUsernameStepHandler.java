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

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\u0000 \"2\u00020\u00012\u00020\u0002:\u0001\"B\u000f\u0012\b\u0010\u0003\u001a\u0004\u0018\u00010\u0001\u00a2\u0006\u0002\u0010\u0004J\u001a\u0010\u0013\u001a\u00020\u00142\b\u0010\u0015\u001a\u0004\u0018\u00010\u00162\u0006\u0010\u0017\u001a\u00020\u0018H\u0002J$\u0010\u0019\u001a\u00020\u001a2\b\u0010\u0015\u001a\u0004\u0018\u00010\u00162\u0006\u0010\u0017\u001a\u00020\u00182\b\u0010\u001b\u001a\u0004\u0018\u00010\u001cH\u0016J\u001a\u0010\u001d\u001a\u00020\u001a2\b\u0010\u0015\u001a\u0004\u0018\u00010\u00162\u0006\u0010\u0017\u001a\u00020\u0018H\u0002J\u0012\u0010\u001e\u001a\u00020\u00142\b\u0010\u001f\u001a\u0004\u0018\u00010\u000eH\u0016J\u0010\u0010 \u001a\u00020\u00142\u0006\u0010\u001f\u001a\u00020\u000eH\u0016J\u0010\u0010!\u001a\u00020\u00142\u0006\u0010\u0017\u001a\u00020\u0018H\u0002R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\u0000R\u001a\u0010\u0007\u001a\u00020\bX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\fR\u001c\u0010\r\u001a\u0004\u0018\u00010\u000eX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012\u00a8\u0006#"}, d2 = {"Lcom/lanrilor/agent/enrollment/chain/ValidateUsernameStepHandler;", "Lcom/lanrilor/agent/enrollment/chain/AutoEnrollStepHandler;", "Lcom/lanrilor/agent/enrollment/UsernameValidationCallback;", "next", "(Lcom/lanrilor/agent/enrollment/chain/AutoEnrollStepHandler;)V", "countdownLatch", "Ljava/util/concurrent/CountDownLatch;", "errorReason", "", "getErrorReason", "()Ljava/lang/String;", "setErrorReason", "(Ljava/lang/String;)V", "validationResponse", "Lcom/lanrilor/agent/enrollment/BaseEnrollmentMessage;", "getValidationResponse", "()Lcom/lanrilor/agent/enrollment/BaseEnrollmentMessage;", "setValidationResponse", "(Lcom/lanrilor/agent/enrollment/BaseEnrollmentMessage;)V", "displayUserPrompt", "", "context", "Landroid/content/Context;", "autoEnrollment", "Lcom/lanrilor/agent/enrollment/AutoEnrollment;", "execute", "Lcom/lanrilor/agent/enrollment/chain/AutoEnrollStep;", "doStep", "Lcom/lanrilor/agent/enrollment/EnrollmentEnums$EnrollmentRequestType;", "handleValidateUserName", "onError", "response", "onSuccessfulResponse", "performUserNameValidation", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public final class ValidateUsernameStepHandler extends EnrollmentStep implements EnrollmentCallback {
    static {
        new Companion(null);
    }

    private static final String TAG = "ValidateUsernameHandler";
    public CountDownLatch countdownLatch;
    public String errorReason = "";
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
        if (enrollmentRequestType == EnrollmentEnums.EnrollmentRequestType.ValidateUserName) {
            return handleValidateUserName(context, autoEnrollment);
        }
        EnrollmentResult processNext = processNext(context, autoEnrollment, enrollmentRequestType);
        Intrinsics.checkExpressionValueIsNotNull((Object) processNext, "next(context, autoEnrollment, doStep)");
        return processNext;
    }

    public final EnrollmentResult handleValidateUserName(Context context, AutoEnrollment autoEnrollment) throws InterruptedException, ExecutionException {
        this.countdownLatch = new CountDownLatch(1);
        if (TextUtils.isEmpty(autoEnrollment.getEnrollmentPin())) {
            displayUserPrompt(context, autoEnrollment);
        } else {
            performUserNameValidation(autoEnrollment);
        }
        if (this.validationResponse == null) {
            autoEnrollment.handleError(AutoEnrollment.AutoEnrollmentError.VALIDATE_USERNAME_ERROR, this.errorReason);
            return new EnrollmentResult(false, EnrollmentEnums.EnrollmentRequestType.ValidateUserName);
        }
        return new EnrollmentResult(this.validationResponse);
    }

    public final void displayUserPrompt(Context context, AutoEnrollment autoEnrollment) throws InterruptedException, ExecutionException {
        BaseEnrollmentMessage baseEnrollmentMessage;
        Logger2.verbose(TAG, "need to prompt for enrollment username", null, 4, null);
        AutoEnrollmentPrompt validateUsernameAutoEnrollmentPrompt = new ValidateUsernameAutoEnrollmentPrompt(autoEnrollment, EnrollmentEnums.EnrollmentRequestType.ValidateUserName, 5, TimeUnit.MINUTES);
        try {
            baseEnrollmentMessage = (BaseEnrollmentMessage) ((Pair) validateUsernameAutoEnrollmentPrompt.show2(context).get()).second;
        } catch (Exception e) {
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
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "ConfigurationManager.getInstance()");
        new UsernameValidator(instance).validateUsername(autoEnrollment.getFullUrl(), autoEnrollment.getServerName(), autoEnrollment.getEnrollmentPin(), autoEnrollment.getHost(), this);
        try {
            CountDownLatch countDownLatch2 = this.countdownLatch;
            if (countDownLatch2 != null) {
                countDownLatch2.await(1, TimeUnit.MINUTES);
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
        this.validationResponse = baseEnrollmentMessage;
        CountDownLatch countDownLatch2 = this.countdownLatch;
        if (countDownLatch2 != null) {
            countDownLatch2.countDown();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("countdownLatch");
            throw null;
        }
    }

    @Override
    public void onFailure(BaseEnrollmentMessage baseEnrollmentMessage) {
        String str;
        if ((baseEnrollmentMessage != null ? baseEnrollmentMessage.getNotification() : null) == null) {
            str = "Empty server response";
        } else {
            if (baseEnrollmentMessage != null) {
                str = baseEnrollmentMessage.getNotification();
            } else {
                str = null;
            }
            Intrinsics.checkExpressionValueIsNotNull((Object) str, "response?.notification");
        }
        this.errorReason = str;
        CountDownLatch countDownLatch2 = this.countdownLatch;
        if (countDownLatch2 != null) {
            countDownLatch2.countDown();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("countdownLatch");
            throw null;
        }
    }
}
