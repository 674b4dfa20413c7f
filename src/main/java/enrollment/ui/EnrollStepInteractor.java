package enrollment.ui;

import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.util.SchedulerProvider;
import app.util2.Logger2;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

@Metadata(bv = {1, 0, 3}, d1 = "\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0017\u0018\0 \u00142\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0003\u0014\u0015\u0016B\u0017\b\u0007\u0012\u0006\u0010\u0004\u001a\u00020\u0002\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\b\u0010\b\u001a\u00020\tH\u0016J\b\u0010\n\u001a\u00020\u000bH\u0016J\u0010\u0010\f\u001a\u00020\t2\u0006\u0010\r\u001a\u00020\u0003H\u0016J\u0012\u0010\u000e\u001a\u00020\t2\b\b\u0002\u0010\u000f\u001a\u00020\u0010H\u0016J\u0010\u0010\u0011\u001a\u00020\t2\u0006\u0010\u0012\u001a\u00020\u0013H\u0016\u00a8\u0006\u0017", d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/EnrollStepInteractor;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentInteractor;", "Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;", "Lcom/lanrilor/agent/enrollmentv2/ui/EnrollStepInteractor$EnrollStepVmCallback;", "model", "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;", "(Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;Lcom/lanrilor/agent/utility/DispatcherProvider;)V", "automateStep", "", "evaluateCurrentState", "Lcom/lanrilor/agent/enrollmentv2/model/state/EnrollmentState;", "init", "callback", "notifyAbortEnrollment", "msg", "", "onResult", "result", "Lcom/lanrilor/agent/enrollmentv2/model/state/EnrollmentResult;", "Companion", "EnrollStepData", "EnrollStepVmCallback", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class EnrollStepInteractor extends BaseEnrollmentInteractor<IEnrollmentProcessor, EnrollStepVmCallback> {
    public static final String TAG = "EnrollStepInteractor";

    // The companion instance is created but not kept
    static {
        new Companion(null);
    }

    public static final class EnrollStepData {
        public int enrollmentMode;
        public String message;
        public int viewType;

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof EnrollStepData) {
                    EnrollStepData enrollStepData = (EnrollStepData) obj;
                    if (Intrinsics.areEqual((Object) this.message, (Object) enrollStepData.message)) {
                        if (this.viewType == enrollStepData.viewType) {
                            if (this.enrollmentMode == enrollStepData.enrollmentMode) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String str = this.message;
            return ((((str != null ? str.hashCode() : 0) * 31) + Integer.hashCode(this.viewType)) * 31) + Integer.hashCode(this.enrollmentMode);
        }

        @Override
        public String toString() {
            return "EnrollStepData(message=" + this.message + ", viewType=" + this.viewType + ", enrollmentMode=" + this.enrollmentMode + ")";
        }

        public final int getViewType() {
            return this.viewType;
        }
    }

    public static abstract class EnrollStepVmCallback extends BaseEnrollmentViewModel.Callback<EnrollStepData> {
    }

    public EnrollStepInteractor(IEnrollmentProcessor model, SchedulerProvider dispatcherProvider) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(dispatcherProvider, "dispatcherProvider");
        super(model, dispatcherProvider);
    }

    public void init(EnrollStepVmCallback enrollStepVmCallback) {
        Intrinsics.checkParameterIsNotNull(enrollStepVmCallback, "callback");
        super.init(enrollStepVmCallback);
        int mode = getModel().getMode();
        if (mode != 0) {
            if (mode == 1) {
                IEnrollmentProcessor model = getModel();
                String jSONObject = new JSONObject().toString();
                Intrinsics.checkExpressionValueIsNotNull(jSONObject, "JSONObject().toString()");
                model.setMessage(jSONObject);
                return;
            } else if (mode == 2) {
                Logger2.info(TAG, "init() ignoring  " + getModel().getMode(), (Throwable) null, 4, (Object) null);
            }
            return;
        }
        IEnrollmentProcessor model2 = getModel();
        String jSONObject2 = new JSONObject().toString();
        Intrinsics.checkExpressionValueIsNotNull(jSONObject2, "JSONObject().toString()");
        model2.setMessage(jSONObject2);
    }

    public void automateStep() {
        if (getModel().getMode() == 1) {
            Logger2.info(TAG, "automating step in auto mode", (Throwable) null, 4, (Object) null);
            IEnrollmentProcessor model = getModel();
            String jSONObject = new JSONObject().toString();
            Intrinsics.checkExpressionValueIsNotNull(jSONObject, "JSONObject().toString()");
            model.setMessage(jSONObject);
        }
    }

    public void notifyAbortEnrollment(String str) {
        Intrinsics.checkParameterIsNotNull(str, "msg");
        getModel().notifyStatus(1, str);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
