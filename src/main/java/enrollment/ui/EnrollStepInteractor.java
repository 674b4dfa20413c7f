/*
 * Connects an enrollment processor to the view model. setCallback registers the callback first and
 * then starts the step according to the processor's mode. Modes 0 and 1 send an empty JSON object
 * ("{}") at once, mode 2 only logs, and any other mode does nothing. automateStep sends the same
 * message again, but only in mode 1. toStepData turns each EnrollmentState into EnrollStepData for
 * the screen, and notifyAbortEnrollment reports status 1 with a reason to the processor.
 */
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
import java.util.Objects;

public class EnrollStepInteractor extends BaseEnrollmentInteractor<IEnrollmentProcessor, EnrollStepInteractor.EnrollStepVmCallback> {
    public static final String TAG = "EnrollStepInteractor";

    // The companion instance is created but not kept
    static {
        new Companion(null);
    }

    /**
     * Value holder for one screen update, compared by all three fields.
     */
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
        public boolean equals(Object other) {
            // The same instance is equal at once; otherwise the other object must be an
            // EnrollStepData with an equal message (null matching null), viewType and
            // enrollmentMode.
            if (this != other) {
                if (other instanceof EnrollStepData) {
                    EnrollStepData enrollStepData = (EnrollStepData) other;
                    if (Objects.equals(this.message, enrollStepData.message)) {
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
            String message = this.message;
            // Combines the fields with multiplier 31; for example, a null message, viewType 2 and
            // mode 1 give (0 * 31 + 2) * 31 + 1 = 63.
            return ((((message != null ? message.hashCode() : 0) * 31) + Integer.hashCode(this.viewType)) * 31) + Integer.hashCode(this.enrollmentMode);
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
        // The callback is registered before any message is sent to the processor.
        super.setCallback(enrollStepVmCallback);
        int mode = getModel().getMode();
        if (mode != 0) {
            if (mode == 1) {
                IEnrollmentProcessor model = getModel();
                String message = new JSONObject().toString();
                Intrinsics.checkExpressionValueIsNotNull(message, "JSONObject().toString()");
                model.setMessage(message);
                return;
            } else if (mode == 2) {
                Logger2.info(TAG, "init() ignoring  " + getModel().getMode(), (Throwable) null, 4, (Object) null);
            }
            return;
        }
        // Mode 0 sends the same empty JSON message as mode 1, but only here; automateStep never
        // sends in mode 0.
        IEnrollmentProcessor model = getModel();
        String message = new JSONObject().toString();
        Intrinsics.checkExpressionValueIsNotNull(message, "JSONObject().toString()");
        model.setMessage(message);
    }

    public void automateStep() {
        // In mode 1 this can be called repeatedly, and each call sends one more empty JSON
        // message.
        if (getModel().getMode() == 1) {
            Logger2.info(TAG, "automating step in auto mode", (Throwable) null, 4, (Object) null);
            IEnrollmentProcessor model = getModel();
            String message = new JSONObject().toString();
            Intrinsics.checkExpressionValueIsNotNull(message, "JSONObject().toString()");
            model.setMessage(message);
        }
    }

    /**
     * Every state names the screen to show: the step's own (its type), or the progress screen
     * (type 15) while a step is sent.
     */
    @Override
    protected Object toStepData(EnrollmentState state) {
        // For example, step 3 with STATUS_IN_PROGRESS maps to view type 15, and step 3 in any
        // other status maps to 3. The mode is read from the processor at each call, not stored.
        int viewType = state.getStatus() == EnrollmentState.STATUS_IN_PROGRESS ? 15 : state.getStep();
        return new EnrollStepData(state.getMessage(), viewType, getModel().getMode());
    }

    public void notifyAbortEnrollment(String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        // Passes status 1 and the non-null reason to the processor; msg is checked first, so null
        // throws.
        getModel().notifyStatus(1, msg);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
