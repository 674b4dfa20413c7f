/*
 * Android ViewModel base that pairs an interactor with the application object. The app goes to
 * AndroidViewModel, and when the framework clears this model the interactor's release runs, so the
 * interactor's resources end with the ViewModel's lifecycle.
 */
package app.mvvm.interactor;

import androidx.annotation.CallSuper;
import androidx.lifecycle.AndroidViewModel;

import app.viewmodel.ViewModelMarker;

import com.lanrilor.afw.lib.AfwApp;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseViewModel<T extends BaseInteractor<? extends ViewModelMarker, ?>> extends AndroidViewModel {
    public final AfwApp appContext;
    public final T interactor;

    public interface ViewModelCallback {
    }

    public BaseViewModel(T interactor, AfwApp appContext) {
        super(appContext);
        Intrinsics.checkParameterIsNotNull(interactor, "interactor");
        Intrinsics.checkParameterIsNotNull(appContext, "appContext");
        this.interactor = interactor;
        this.appContext = appContext;
    }

    public final T getInteractor() {
        return this.interactor;
    }

    public final AfwApp getAppContext() {
        return this.appContext;
    }

    @Override
    @CallSuper
    public void onCleared() {
        super.onCleared();
        // Runs after super.onCleared; an override that skips the super call, which CallSuper
        // flags, leaves the interactor unreleased.
        this.interactor.release();
    }
}
