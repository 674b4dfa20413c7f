/*
 * Publishes the staging-mode labels, an error message and an input-allowed flag as LiveData for
 * the UI, and forwards the user's choice to the interactor. The constructor registers the callback
 * on the interactor, then fills the label list from the interactor's current data, so labels exist
 * before any step result arrives. A non-empty choice disables input and calls the interactor. A
 * failure re-enables input and posts the message, while a pending-input result refreshes the
 * labels.
 */
package enrollment.stagingmode;

import androidx.lifecycle.MutableLiveData;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.StagingModeSelection;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;
import app.util2.Reporter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.Set;

/**
 * ViewModel for StagingMode Selector Step. Fetch the staging mode and get list from
 * Interactor and sends selected value back to Interactor.
 */
public class StagingModeSelectorViewModel extends BaseEnrollmentViewModel<StagingModeSelectorInteractor> {
    public MutableLiveData<List<String>> stageList = new MutableLiveData<>();
    public MutableLiveData<String> errorData = new MutableLiveData<>();
    public MutableLiveData<Boolean> userInputAllowed = new MutableLiveData<>();
    /**
     * Receives step results from the interactor; only these two callback methods are overridden.
     */
    public final Callback<StagingModeSelection> callback = new Callback<StagingModeSelection>() {
        @Override
        public void onPendingUserInput(StagingModeSelection data) {
            StagingModeSelectorViewModel.this.populateStagingList(data);
        }

        @Override
        public void onStepFailure(String msg, StagingModeSelection data) {
            // Undoes the false set in process, so the user can pick again after a failure.
            StagingModeSelectorViewModel.this.getUserInputAllowed().setValue(true);
            StagingModeSelectorViewModel.this.getErrorData().setValue(msg);
        }
    };
    private static final String TAG = "StagingModeSelectorViewModel";

    static {
        new Companion(null);
    }

    public StagingModeSelectorViewModel(StagingModeSelectorInteractor interactor, DispatcherProvider dispatcherProvider, AfwApp afwApp) {
        super(interactor, dispatcherProvider, afwApp);
        // The callback is set before the first populate, so results from later processing reach
        // this view model.
        interactor.setCallback(getCallback());
        populateStagingList(StagingModeSelectorInteractor.getDataDefault(interactor, null, 1, null));
    }

    public Callback<StagingModeSelection> getCallback() {
        return callback;
    }

    public MutableLiveData<String> getErrorData() {
        return errorData;
    }

    public MutableLiveData<List<String>> getStageList() {
        return stageList;
    }

    public MutableLiveData<Boolean> getUserInputAllowed() {
        return userInputAllowed;
    }

    public final void populateStagingList(StagingModeSelection data) {
        MutableLiveData<List<String>> liveData = getStageList();
        Set<String> keys = data.getStagingMap().keySet();
        // Only the map's keys are shown, in the key set's iteration order; the integer modes stay
        // with the interactor, which maps the chosen label back.
        liveData.setValue(CollectionsKt.toList(keys));
    }

    public void process(String stagingMode) {
        Reporter.log(TAG, "process with stagingMode " + stagingMode, null, 4, null);
        // A null or empty label is logged and dropped, leaving userInputAllowed and errorData
        // unchanged.
        if (stagingMode == null || stagingMode.length() == 0) {
            Reporter.log(TAG, "cannot process with empty value", null, 4, null);
            return;
        }
        // Input is blocked before processing starts, so a second choice cannot be sent until a
        // failure re-enables it.
        getUserInputAllowed().setValue(false);
        getInteractor().process(stagingMode);
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
