package app.enrollment.ui.base;

import app.mvvm.interactor.BaseViewModel;
import app.util.SchedulerProvider;

import com.lanrilor.afw.lib.AfwApp;

import enrollment.processor.IEnrollmentProcessor;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.JobKt;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\0:\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\b&\u0018\0*\u0014\b\0\u0010\u0001 \u0001*\f\u0012\u0004\u0012\u00020\u0003\u0012\u0002\b\u00030\u00022\b\u0012\u0004\u0012\u0002H\u00010\u0004:\u0001\u0013B\u001f\u0012\u0006\u0010\u0005\u001a\u00028\0\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\b\b\u0002\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\b\u0010\u0011\u001a\u00020\u0012H\u0014R\u0011\u0010\u000b\u001a\u00020\f\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000eR\u000e\u0010\u000f\u001a\u00020\u0010X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014"}, d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel;",
        "T", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentInteractor;",
        "Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;",
        "Lcom/lanrilor/mvvm/interactor/BaseViewModel;", "interactor", "dispatcherProvider",
        "Lcom/lanrilor/agent/utility/DispatcherProvider;", "appContext", "Lcom/lanrilor/afw/lib/AfwApp;",
        "(Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentInteractor;Lcom/lanrilor/agent/utility/DispatcherProvider;Lcom/lanrilor/afw/lib/AfwApp;)V",
        "uiScope", "Lkotlinx/coroutines/CoroutineScope;", "getUiScope", "()Lkotlinx/coroutines/CoroutineScope;",
        "viewModelJob", "Lkotlinx/coroutines/CompletableJob;", "onCleared", "", "Callback", "android-for-work_release"}, k = 1, mv = {1,
        1, 16})
public abstract class BaseEnrollmentViewModel<T extends BaseEnrollmentInteractor<? extends IEnrollmentProcessor, ?>> extends BaseViewModel<T> {
    @NotNull
    public final CoroutineScope uiScope;
    public final CompletableJob viewModelJob = JobKt.a(null, 1, null);

    public static abstract class Callback<S> implements BaseViewModel.ViewModelCallback {
        public abstract void onPendingUserInput(@NotNull S data);

        public abstract void onStepFailure(@NotNull String msg, @NotNull S data);
    }

    public BaseEnrollmentViewModel(@NotNull T interactor, @NotNull SchedulerProvider dispatcherProvider, @NotNull AfwApp appContext) {
        Intrinsics.checkParameterIsNotNull(interactor, "interactor");
        Intrinsics.checkParameterIsNotNull(dispatcherProvider, "dispatcherProvider");
        Intrinsics.checkParameterIsNotNull(appContext, "appContext");
        super(interactor, appContext);
        this.uiScope = CoroutineScopeKt.a(dispatcherProvider.getBackgroundScheduler().plus(this.viewModelJob));
    }

    @NotNull
    public final CoroutineScope getUiScope() {
        return this.uiScope;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        JobKt.a(this.viewModelJob, null, 1, null);
    }
}
