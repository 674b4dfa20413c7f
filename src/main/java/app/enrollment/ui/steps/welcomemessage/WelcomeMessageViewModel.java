package app.enrollment.ui.steps.welcomemessage;

import android.text.Spanned;

import androidx.lifecycle.MutableLiveData;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.WelcomeMessage;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.playstore.util.HtmlFormatter;
import app.util.SchedulerProvider;
import app.util2.Logger2;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\0N\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0004\b\u0017\u0018\0 !2\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001!B\u001f\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0002\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u0010\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020\u000bH\u0012J\b\u0010 \u001a\u00020\u001eH\u0016R\u0017\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\n\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u001a\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u0012R\u001a\u0010\u0013\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0012R\u001a\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00160\u000fX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0017\u0010\u0012R \u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u00190\u000fX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001a\u0010\u0012\"\u0004\b\u001b\u0010\u001c\u00a8\u0006\"", d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/welcomemessage/WelcomeMessageViewModel;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/welcomemessage/WelcomeMessageInteractor;", "interactor", "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;", "afwApp", "Lcom/lanrilor/afw/lib/AfwApp;", "(Lcom/lanrilor/agent/enrollmentv2/ui/steps/welcomemessage/WelcomeMessageInteractor;Lcom/lanrilor/agent/utility/DispatcherProvider;Lcom/lanrilor/afw/lib/AfwApp;)V", "callback", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "Lcom/lanrilor/agent/enrollmentv2/model/data/WelcomeMessage;", "getCallback", "()Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "error", "Landroidx/lifecycle/MutableLiveData;", "", "getError", "()Landroidx/lifecycle/MutableLiveData;", "header", "getHeader", "message", "Landroid/text/Spanned;", "getMessage", "userInputAllowed", "", "getUserInputAllowed", "setUserInputAllowed", "(Landroidx/lifecycle/MutableLiveData;)V", "initialiseData", "", "dataModel", "processWelcomeMessage", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class WelcomeMessageViewModel extends BaseEnrollmentViewModel<WelcomeMessageInteractor> {
    public final MutableLiveData<Spanned> message = new MutableLiveData<>();
    public final MutableLiveData<String> header = new MutableLiveData<>();
    public MutableLiveData<Boolean> userInputAllowed = new MutableLiveData<>();
    public final MutableLiveData<String> error = new MutableLiveData<>();
    public final Callback<WelcomeMessage> callback = new Callback<WelcomeMessage>() {
        @Override
        public void onStepFailure(String msg, WelcomeMessage data) {
            WelcomeMessageViewModel.this.getError().setValue(msg);
            WelcomeMessageViewModel.this.getUserInputAllowed().setValue(true);
        }

        @Override
        public void onPendingUserInput(WelcomeMessage data) {
            WelcomeMessageViewModel.this.initialiseData(data);
        }
    };

    static {
        new Companion(null);
    }

    public WelcomeMessageViewModel(WelcomeMessageInteractor interactor, SchedulerProvider dispatcherProvider, AfwApp afwApp) {
        super(interactor, dispatcherProvider, afwApp);
        interactor.setCallback(callback);
        Logger2.info("WelcomeMessageViewModel", "init called", null, 4, null);
        initialiseData(WelcomeMessageInteractor.getData$default(interactor, null, 1, null));
    }

    public MutableLiveData<Spanned> getMessage() {
        return this.message;
    }

    public MutableLiveData<String> getHeader() {
        return this.header;
    }

    public MutableLiveData<Boolean> getUserInputAllowed() {
        return this.userInputAllowed;
    }

        public MutableLiveData<String> getError() {
            return this.error;
        }

        public void onContinueClicked() {
            getInteractor().processWelcomeMessage();
            getUserInputAllowed().setValue(false);
        }

        public final void initialiseData(WelcomeMessage dataModel) {
            Logger2.info("WelcomeMessageViewModel", "initialiseData() called", null, 4, null);
            getMessage().setValue(HtmlFormatter.formatHtml(dataModel.getMessage()));
            getHeader().setValue(dataModel.getHeader());
        }


    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
