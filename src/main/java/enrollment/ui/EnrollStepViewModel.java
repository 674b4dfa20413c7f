/*
 * Holds the UI state of an enrollment step screen as LiveData and links it to an
 * EnrollStepInteractor. The constructor registers a callback on the interactor and selects view
 * type 15. Later the interactor reports failures or pending input through that callback, which
 * switches the fragment view type and may post a snack message. processStep and
 * notifyAbortEnrollment pass user actions back to the interactor.
 */
package enrollment.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.mvvm.interactor.BaseViewModel;
import app.util2.Logger2;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollmentv2.ui.base.ConnectivityLiveData;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class EnrollStepViewModel extends BaseViewModel<EnrollStepInteractor> {
    static {
        new Companion(null);
    }

    public final MutableLiveData<String> alertError = new MutableLiveData<>();
    /**
     * Field initializers run after super() but before the constructor body, so this callback is
     * already non-null when the constructor registers it.
     */
    public final EnrollStepInteractor.EnrollStepVmCallback callback = new EnrollStepInteractor.EnrollStepVmCallback() {
        @Override
        public void onStepFailure(String msg, EnrollStepInteractor.EnrollStepData data) {
            Logger2.info("EnrollStepViewModel", "on step failure " + msg + " - " + data, null, 4, null);
            Integer value = getCurrentFragmentViewType().getValue();
            // Only leave the progress view when the failed step has its own view
            if (value != null && value.intValue() == 15 && data.getViewType() != 15) {
                Logger2.info("EnrollStepViewModel", "got step failure. Changing to corresponding fragment for user entry", null, 4, null);
                // Example: while showing 15, a failure with view type 7 switches to 7 and posts
                // msg; if the screen is already on 7, nothing changes and msg is never shown.
                // getViewType is only read when the current type is 15.
                updateFragment(data.getViewType());
                // postValue, unlike the setValue in updateFragment, may be called from any thread
                // and reaches observers later on the main thread.
                getSnackMessage().postValue(msg);
            }
        }

        @Override
        public void onPendingUserInput(EnrollStepInteractor.EnrollStepData data) {
            int viewType = data.getViewType();
            updateFragment(viewType);
        }
    };
    public final MutableLiveData<Integer> currentFragmentViewType = new MutableLiveData<>();
    public final LiveData<Boolean> connectivity;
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
        this.connectivity = new ConnectivityLiveData(afwApp);
        enrollStepInteractor.setCallback(this.callback);
        // Runs after setCallback, so the current type starts at 15 until a callback or a caller
        // changes it.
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

    /**
     * Writes only when the type differs, so observers are not notified again for the same view;
     * setValue must run on the main thread.
     */
    public final void updateFragment(int i) {
        Integer value = getCurrentFragmentViewType().getValue();
        if (value == null || value.intValue() != i) {
            Logger2.info("EnrollStepViewModel", "updateFragment() " + getCurrentFragmentViewType().getValue() + " with " + i, null, 4, null);
            getCurrentFragmentViewType().setValue(Integer.valueOf(i));
        }
    }

    public void notifyAbortEnrollment(String msg) {
        Logger2.verbose("EnrollStepViewModel", "notifyAbortEnrollment() " + msg, null, 4, null);
        getInteractor().notifyAbortEnrollment(msg);
        // A true value tells observers to finish; because it uses setValue, this method must also
        // be called on the main thread.
        getFinishListener().setValue(true);
    }
}
