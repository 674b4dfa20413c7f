package enrollment.stagingmode;

import androidx.lifecycle.MutableLiveData;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.StagingModeSelection;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.util.SchedulerProvider;
import app.util2.Reporter;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.Set;

/**
 * ViewModel for StagingMode Selector Step. Fetch the staging mode and get list from
 * Interactor and sends selected value back to Interactor.
 */
@Metadata(bv = {1, 0, 3}, d1 = {"\0N\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010 \n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0005\b\u0017\u0018\0 \"2\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\"B\u001f\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0002\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u0010\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020\u000bH\u0012J\u0012\u0010 \u001a\u00020\u001e2\b\u0010!\u001a\u0004\u0018\u00010\u0010H\u0016R\u001a\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\nX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR \u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R&\u0010\u0015\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00100\u00160\u000fX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\u0012\"\u0004\b\u0018\u0010\u0014R \u0010\u0019\u001a\b\u0012\u0004\u0012\u00020\u001a0\u000fX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u0012\"\u0004\b\u001c\u0010\u0014\u00a8\u0006#"}, d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/validatestagingmodeselector/StagingModeSelectorViewModel;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/validatestagingmodeselector/StagingModeSelectorInteractor;", "interactor", "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;", "afwApp", "Lcom/lanrilor/afw/lib/AfwApp;", "(Lcom/lanrilor/agent/enrollmentv2/ui/steps/validatestagingmodeselector/StagingModeSelectorInteractor;Lcom/lanrilor/agent/utility/DispatcherProvider;Lcom/lanrilor/afw/lib/AfwApp;)V", "callback", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "Lcom/lanrilor/agent/enrollmentv2/model/data/StagingModeSelection;", "getCallback", "()Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "errorData", "Landroidx/lifecycle/MutableLiveData;", "", "getErrorData", "()Landroidx/lifecycle/MutableLiveData;", "setErrorData", "(Landroidx/lifecycle/MutableLiveData;)V", "stageList", "", "getStageList", "setStageList", "userInputAllowed", "", "getUserInputAllowed", "setUserInputAllowed", "populateStagingList", "", "data", "process", "stagingMode", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class StagingModeSelectorViewModel extends BaseEnrollmentViewModel<StagingModeSelectorInteractor> {
    public MutableLiveData<List<String>> stageList = new MutableLiveData<>();
    public MutableLiveData<String> errorData = new MutableLiveData<>();
    public MutableLiveData<Boolean> userInputAllowed = new MutableLiveData<>();
    public final Callback<StagingModeSelection> callback = new Callback<StagingModeSelection>() {
        @Override
        public void onSuccess(StagingModeSelection data) {
            StagingModeSelectorViewModel.this.populateStagingList(data);
        }

        @Override
        public void onFailure(String msg, StagingModeSelection data) {
            StagingModeSelectorViewModel.this.getUserInputAllowed().setValue(true);
            StagingModeSelectorViewModel.this.getErrorData().setValue(msg);
        }
    };
    private static final String TAG = "StagingModeSelectorViewModel";

    static {
        new Companion(null);
    }

    public StagingModeSelectorViewModel(StagingModeSelectorInteractor interactor, SchedulerProvider dispatcherProvider, AfwApp afwApp) {
        super(interactor, dispatcherProvider, afwApp);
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
        liveData.setValue(CollectionsKt.toList(keys));
    }

    public void process(String stagingMode) {
        Reporter.log(TAG, "process with stagingMode " + stagingMode, null, 4, null);
        if (stagingMode == null || stagingMode.length() == 0) {
            Reporter.log(TAG, "cannot process with empty value", null, 4, null);
            return;
        }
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
