package enrollment.ui.step.galrezo;

import androidx.lifecycle.MutableLiveData;

import app.enrollment.message.GalreZoUserPassword;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.res.strings.StringResources;
import app.util.SchedulerProvider;
import app.credential.logging.Logger;
import com.lanrilor.afw.lib.AfwApp;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\0J\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u000b\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0006\b\u0017\u0018\0 (2\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001(B\u001f\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\u0010\u0010\"\u001a\u00020#2\u0006\u0010$\u001a\u00020\u000eH\u0012J\u0018\u0010%\u001a\u00020#2\u0006\u0010&\u001a\u00020\u00132\u0006\u0010'\u001a\u00020\u0013H\u0016R\u0014\u0010\u0007\u001a\u00020\bX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u001a\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u000e0\rX\u0080\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\u0010R \u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00130\u0012X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017R \u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u00130\u0012X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0019\u0010\u0015\"\u0004\b\u001a\u0010\u0017R \u0010\u001b\u001a\b\u0012\u0004\u0012\u00020\u00130\u0012X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001c\u0010\u0015\"\u0004\b\u001d\u0010\u0017R \u0010\u001e\u001a\b\u0012\u0004\u0012\u00020\u001f0\u0012X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b \u0010\u0015\"\u0004\b!\u0010\u0017\u00a8\u0006)"}, d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/androidworkpassword/CreateGalreZoPasswordViewModel;",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel;",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/androidworkpassword/CreateGalreZoPasswordInteractor;",
        "interactorFactory",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/androidworkpassword/CreateGalreZoPasswordInteractorFactory;",
        "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;", "afwApp",
        "Lcom/lanrilor/afw/lib/AfwApp;",
        "(Lcom/lanrilor/agent/enrollmentv2/ui/steps/androidworkpassword/CreateGalreZoPasswordInteractorFactory;Lcom/lanrilor/agent/utility/DispatcherProvider;Lcom/lanrilor/afw/lib/AfwApp;)V",
        "getAfwApp", "()Lcom/lanrilor/afw/lib/AfwApp;", "callback",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;",
        "Lcom/lanrilor/agent/enrollmentv2/model/data/AndroidWorkUserPassword;", "getCallback$android_for_work_release",
        "()Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "emailAddress",
        "Landroidx/lifecycle/MutableLiveData;", "", "getEmailAddress", "()Landroidx/lifecycle/MutableLiveData;",
        "setEmailAddress", "(Landroidx/lifecycle/MutableLiveData;)V", "errorData", "getErrorData", "setErrorData",
        "passwordError", "getPasswordError", "setPasswordError", "userInputAllowed", "", "getUserInputAllowed",
        "setUserInputAllowed", "populateData", "", "data", "process", "password", "confirmPassword", "Companion",
        "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class CreateGalreZoPasswordViewModel extends BaseEnrollmentViewModel<CreateGalreZoPasswordInteractor> {
    private static final String TAG = "CreatePasswordViewModel";
    @NotNull
    public final AfwApp afwApp;
    @NotNull
    public final Callback<GalreZoUserPassword> callback;
    @NotNull
    public MutableLiveData<String> emailAddress;
    @NotNull
    public MutableLiveData<String> errorData;
    @NotNull
    public MutableLiveData<String> passwordError;
    @NotNull
    public MutableLiveData<Boolean> userInputAllowed;

    static {
        new Companion((DefaultConstructorMarker) null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public CreateGalreZoPasswordViewModel(@NotNull CreateGalreZoPasswordInteractorFactory interactorFactory, @NotNull SchedulerProvider dispatcherProvider, @NotNull AfwApp afwApp) {
        Intrinsics.checkParameterIsNotNull(interactorFactory, "interactorFactory");
        Intrinsics.checkParameterIsNotNull(dispatcherProvider, "dispatcherProvider");
        Intrinsics.checkParameterIsNotNull(afwApp, "afwApp");
        super(interactorFactory.get(), dispatcherProvider, afwApp);
        this.afwApp = afwApp;
        this.errorData = new MutableLiveData<>();
        this.userInputAllowed = new MutableLiveData<>();
        this.emailAddress = new MutableLiveData<>();
        this.passwordError = new MutableLiveData<>();
        this.callback = new Callback<GalreZoUserPassword>() {
            @Override
            public void onPendingUserInput(@NotNull GalreZoUserPassword data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                Logger.info(TAG, "input required", null, 4, null);
                CreateGalreZoPasswordViewModel.this.populateData(data);
            }

            @Override
            public void onStepFailure(@NotNull String msg, @NotNull GalreZoUserPassword data) {
                Intrinsics.checkParameterIsNotNull(msg, "msg");
                Intrinsics.checkParameterIsNotNull(data, "data");
                Logger.info(TAG, "step failure", null, 4, null);
                CreateGalreZoPasswordViewModel.this.getUserInputAllowed().setValue(true);
                CreateGalreZoPasswordViewModel.this.getErrorData().setValue(msg);
            }
        };
        ((CreateGalreZoPasswordInteractor) getInteractor()).setCallback(this.callback);
        populateData(((CreateGalreZoPasswordInteractor) getInteractor()).getData());
    }

    @NotNull
    public AfwApp getAfwApp() {
        return this.afwApp;
    }

    @NotNull
    public MutableLiveData<String> getEmailAddress() {
        return this.emailAddress;
    }

    @NotNull
    public MutableLiveData<String> getErrorData() {
        return this.errorData;
    }

    @NotNull
    public MutableLiveData<String> getPasswordError() {
        return this.passwordError;
    }

    @NotNull
    public MutableLiveData<Boolean> getUserInputAllowed() {
        return this.userInputAllowed;
    }

    public final void populateData(GalreZoUserPassword galreZoUserPassword) {
        Logger.info(TAG, "populate data", null, 4, null);
        getEmailAddress().setValue(galreZoUserPassword.getPassword());
        getUserInputAllowed().setValue(true);
    }

    public void process(@NotNull String password, @NotNull String confirmPassword) {
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(confirmPassword, "confirmPassword");
        if (password.length() >= 8) {
            if (Intrinsics.areEqual((Object) password, (Object) confirmPassword)) {
                Logger.info(TAG, "processing input", null, 4, null);
                getUserInputAllowed().setValue(false);
                ((CreateGalreZoPasswordInteractor) getInteractor()).process(confirmPassword);
                return;
            }
            getUserInputAllowed().setValue(true);
            getPasswordError().setValue(getAfwApp().getString(StringResources.toast_msg_passcode_no_match));
            return;
        }
        getPasswordError().setValue(getAfwApp().getString(StringResources.toast_msg_passcode_error_minimum_length, 8));
        getUserInputAllowed().setValue(true);
    }
}
