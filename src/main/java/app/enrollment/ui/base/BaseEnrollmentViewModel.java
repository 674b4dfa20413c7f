/*
 * Base view model for enrollment steps. It owns one job and a coroutine scope built on it, so work
 * started in uiScope is cancelled together when the view model is cleared. Callback is how a step
 * reports, with a typed payload, that it needs user input or that it failed.
 */
package app.enrollment.ui.base;

import app.mvvm.interactor.BaseViewModel;
import app.core.agent.utility.DispatcherProvider;

import com.lanrilor.afw.lib.AfwApp;

import enrollment.processor.IEnrollmentProcessor;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.JobKt;

import org.jetbrains.annotations.NotNull;

public abstract class BaseEnrollmentViewModel<T extends BaseEnrollmentInteractor<? extends IEnrollmentProcessor, ?>> extends BaseViewModel<T> {
    @NotNull
    public final CoroutineScope uiScope;
    public final CompletableJob viewModelJob = JobKt.Job(null);

    public interface Callback<S> extends BaseViewModel.ViewModelCallback {
        void onPendingUserInput(@NotNull S data);

        void onStepFailure(@NotNull String msg, @NotNull S data);
    }

    public BaseEnrollmentViewModel(@NotNull T interactor, @NotNull DispatcherProvider dispatcherProvider, @NotNull AfwApp appContext) {
        super(interactor, appContext);
        Intrinsics.checkParameterIsNotNull(interactor, "interactor");
        Intrinsics.checkParameterIsNotNull(dispatcherProvider, "dispatcherProvider");
        Intrinsics.checkParameterIsNotNull(appContext, "appContext");
        // The scope's context is the background scheduler combined with viewModelJob, so
        // cancelling that job in onCleared stops coroutines launched here.
        this.uiScope = CoroutineScopeKt.CoroutineScope(dispatcherProvider.getBackgroundScheduler().plus(this.viewModelJob));
    }

    @NotNull
    public final CoroutineScope getUiScope() {
        return this.uiScope;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Runs after super.onCleared(), so any coroutine still active in uiScope is stopped once
        // the view model is cleared.
        this.viewModelJob.cancel(null);
    }
}
