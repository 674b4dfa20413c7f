package app.enrollment.eula;

import androidx.lifecycle.MutableLiveData;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.EnrollmentStore;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.util.SchedulerProvider;
import app.util2.Logger2;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = {"\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0004\b\u0017\u0018\0 \u001e2\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\u001eB\u001f\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0002\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u0010\u0010\u001a\u001a\u00020\u001b2\u0006\u0010\u001c\u001a\u00020\u0010H\u0012J\b\u0010\u001d\u001a\u00020\u001bH\u0016R\u001a\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\nX\u0080\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u001a\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u0012R\u001a\u0010\u0013\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0012R \u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00160\u000fX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\u0012\"\u0004\b\u0018\u0010\u0019\u00a8\u0006\u001f"}, d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/eula/EulaAcceptanceViewModel;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/eula/EulaAcceptanceInteractor;", "interactor", "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;", "afwApp", "Lcom/lanrilor/afw/lib/AfwApp;", "(Lcom/lanrilor/agent/enrollmentv2/ui/steps/eula/EulaAcceptanceInteractor;Lcom/lanrilor/agent/utility/DispatcherProvider;Lcom/lanrilor/afw/lib/AfwApp;)V", "callback", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "Lcom/lanrilor/agent/enrollmentv2/model/data/EulaEnrollment;", "getCallback$android_for_work_release", "()Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "error", "Landroidx/lifecycle/MutableLiveData;", "", "getError", "()Landroidx/lifecycle/MutableLiveData;", "eulaContent", "getEulaContent", "userInputAllowed", "", "getUserInputAllowed", "setUserInputAllowed", "(Landroidx/lifecycle/MutableLiveData;)V", "initialiseData", "", "loginCredentialsData", "processAcceptance", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class EulaAcceptanceViewModel extends BaseEnrollmentViewModel<EulaAcceptanceInteractor> {

    static {
        new EulaAcceptanceViewModel.Companion((DefaultConstructorMarker) null);
    }
    public final MutableLiveData<String> error = new MutableLiveData<>();
    public final MutableLiveData<String> eulaContent = new MutableLiveData<>();
    public MutableLiveData<Boolean> userInputAllowed = new MutableLiveData<>();
    public final Callback<EnrollmentStore> callback;

    public static final void access$initialiseData(EulaAcceptanceViewModel viewModel, String eulaContent) {
        viewModel.initialiseData(eulaContent);
    }

    public MutableLiveData<String> getError() {
        return this.error;
    }

    public MutableLiveData<String> getEulaContent() {
        return this.eulaContent;
    }

    public MutableLiveData<Boolean> getUserInputAllowed() {
        return this.userInputAllowed;
    }

    public void processAcceptance() {
        this.getInteractor().validateEula();
        this.getUserInputAllowed().setValue(false);
    }

    public final void initialiseData(String eulaContent) {
        Logger2.info("EulaAcceptanceViewModel", "initialiseData() called", (Throwable) null, 4, (Object) null);
        this.getEulaContent().setValue(eulaContent);
    }

    public EulaAcceptanceViewModel(EulaAcceptanceInteractor interactor, SchedulerProvider dispatcherProvider, AfwApp afwApp) {
        super(interactor, dispatcherProvider, afwApp);
        this.callback = new Callback<EnrollmentStore>() {
            @Override
            public void onStepFailure(String msg, EnrollmentStore data) {
                EulaAcceptanceViewModel.this.getError().setValue(msg);
                EulaAcceptanceViewModel.this.getUserInputAllowed().setValue(true);
            }

            @Override
            public void onPendingUserInput(EnrollmentStore data) {
                EulaAcceptanceViewModel.this.initialiseData(data.getContent());
            }
        };
        interactor.setCallback(this.callback);
        Logger2.info("EulaAcceptanceViewModel", "init called", (Throwable) null, 4, (Object) null);
        EnrollmentStore eulaEnrollment = EulaAcceptanceInteractor.getEulaEnrollment$default(interactor, (String) null, 1, (Object) null);
        this.getEulaContent().setValue(eulaEnrollment.getContent());
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
