package enrollment.ui;

import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;
import app.util2.Logger2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import enrollment.step.EnrollmentState;

public class EnrollStepInteractor extends BaseEnrollmentInteractor<IEnrollmentProcessor, EnrollStepInteractor.EnrollStepVmCallback> {
    public static final String TAG = "EnrollStepInteractor";

    // The companion instance is created but not kept
    static {
        new Companion(null);
    }

    public static final class EnrollStepData {
        public int enrollmentMode;
        public String message;
        public int viewType;

        public EnrollStepData(String message, int viewType, int enrollmentMode) {
            this.message = message;
            this.viewType = viewType;
            this.enrollmentMode = enrollmentMode;
        }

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

    public interface EnrollStepVmCallback extends BaseEnrollmentViewModel.Callback<EnrollStepData> {
    }

    public EnrollStepInteractor(IEnrollmentProcessor model, DispatcherProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(dispatcherProvider, "dispatcherProvider");
    }

    public void setCallback(EnrollStepVmCallback enrollStepVmCallback) {
        Intrinsics.checkParameterIsNotNull(enrollStepVmCallback, "callback");
        super.setCallback(enrollStepVmCallback);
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

    /**
     * Every state names the screen to show: the step's own (its type), or the progress screen
     * (type 15) while a step is sent.
     */
    @Override
    protected Object toStepData(EnrollmentState state) {
        int viewType = state.getStatus() == EnrollmentState.STATUS_IN_PROGRESS ? 15 : state.getStep();
        return new EnrollStepData(state.getMessage(), viewType, getModel().getMode());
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
