package enrollment.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.mvvm.interactor.BaseViewModel;
import app.util2.Logger2;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollmentv2.ui.base.ConnectivityLiveData;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = {"\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0010\u0002\n\u0002\b\u0006\b\u0017\u0018\0 \"2\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\"B\u0017\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0002\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0012\u0010\u001c\u001a\u00020\u001d2\b\b\u0002\u0010\u001e\u001a\u00020\tH\u0016J\b\u0010\u001f\u001a\u00020\u001dH\u0016J\u0010\u0010 \u001a\u00020\u001d2\u0006\u0010!\u001a\u00020\u0016H\u0012R\u001a\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\bX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u0011\u0010\f\u001a\u00020\r\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000fR\u001a\u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\u00120\u0011X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0013\u0010\u0014R\u001a\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00160\bX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0017\u0010\u000bR\u001a\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u00120\bX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0019\u0010\u000bR\u001a\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\t0\bX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001b\u0010\u000b\u00a8\u0006#"}, d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/EnrollStepViewModel;", "Lcom/lanrilor/mvvm/interactor/BaseViewModel;", "Lcom/lanrilor/agent/enrollmentv2/ui/EnrollStepInteractor;", "interactor", "appContext", "Lcom/lanrilor/afw/lib/AfwApp;", "(Lcom/lanrilor/agent/enrollmentv2/ui/EnrollStepInteractor;Lcom/lanrilor/afw/lib/AfwApp;)V", "alertError", "Landroidx/lifecycle/MutableLiveData;", "", "getAlertError", "()Landroidx/lifecycle/MutableLiveData;", "callback", "Lcom/lanrilor/agent/enrollmentv2/ui/EnrollStepInteractor$EnrollStepVmCallback;", "getCallback", "()Lcom/lanrilor/agent/enrollmentv2/ui/EnrollStepInteractor$EnrollStepVmCallback;", "connectivity", "Landroidx/lifecycle/LiveData;", "", "getConnectivity", "()Landroidx/lifecycle/LiveData;", "currentFragmentViewType", "", "getCurrentFragmentViewType", "finishListener", "getFinishListener", "snackMessage", "getSnackMessage", "notifyAbortEnrollment", "", "msg", "processStep", "updateFragment", "viewType", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class EnrollStepViewModel extends BaseViewModel<EnrollStepInteractor> {
    static {
        new Companion(null);
    }

    public final MutableLiveData<String> alertError = new MutableLiveData<>();
    public final EnrollStepInteractor.EnrollStepVmCallback callback = new EnrollStepInteractor.EnrollStepVmCallback() {
        @Override
        public void onStepFailure(String msg, EnrollStepInteractor.StepData data) {
            Logger2.info("EnrollStepViewModel", "on step failure " + msg + " - " + data, null, 4, null);
            Integer value = getCurrentFragmentViewType().getValue();
            // Only leave the progress view when the failed step has its own view
            if (value != null && value.intValue() == 15 && data.getViewType() != 15) {
                Logger2.info("EnrollStepViewModel", "got step failure. Changing to corresponding fragment for user entry", null, 4, null);
                updateFragment(data.getViewType());
                getSnackMessage().postValue(msg);
            }
        }

        @Override
        public void onStepUpdate(EnrollStepInteractor.StepData data) {
            int viewType = data.getViewType();
            updateFragment(viewType);
        }
    };
    public final MutableLiveData<Integer> currentFragmentViewType = new MutableLiveData<>();
    public final LiveData<Boolean> connectivity = new ConnectivityLiveData(null, 1, null);
    public final MutableLiveData<Boolean> finishListener = new MutableLiveData<>();
    public final MutableLiveData<String> snackMessage = new MutableLiveData<>();

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public EnrollStepViewModel(EnrollStepInteractor enrollStepInteractor, AfwApp afwApp) {
        super(enrollStepInteractor, afwApp);
        enrollStepInteractor.init2(this.callback);
        updateFragment(15);
    }

    public MutableLiveData<String> getAlertError() {
        return this.alertError;
    }

    public MutableLiveData<Integer> getCurrentFragmentViewType() {
        return this.currentFragmentViewType;
    }

    public LiveData<Boolean> getConnectivity() {
        return this.connectivity;
    }

    public MutableLiveData<Boolean> getFinishListener() {
        return this.finishListener;
    }

    public MutableLiveData<String> getSnackMessage() {
        return this.snackMessage;
    }

    public void processStep() {
        Logger2.info("EnrollStepViewModel", "process step", null, 4, null);
        getInteractor().automateStep();
    }

    public final void updateFragment(int i) {
        Integer value = getCurrentFragmentViewType().getValue();
        if (value == null || value.intValue() != i) {
            Logger2.info("EnrollStepViewModel", "updateFragment() " + getCurrentFragmentViewType().getValue() + " with " + i, null, 4, null);
            getCurrentFragmentViewType().setValue(Integer.valueOf(i));
        }
    }

    public void notifyAbortEnrollment(String str) {
        Logger2.verbose("EnrollStepViewModel", "notifyAbortEnrollment() " + str, null, 4, null);
        getInteractor().notifyAbortEnrollment(str);
        getFinishListener().setValue(true);
    }
}
