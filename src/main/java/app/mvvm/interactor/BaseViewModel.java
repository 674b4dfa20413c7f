package app.mvvm.interactor;

import androidx.annotation.CallSuper;
import androidx.lifecycle.AndroidViewModel;

import app.viewmodel.ViewModelMarker;

import com.lanrilor.afw.lib.AfwApp;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0&\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u0002\n\u0002\b\u0002\b&\u0018\0*\u0014\b\0\u0010\u0001 \u0001*\f\u0012\u0004\u0012\u00020\u0003\u0012\u0002\b\u00030\u00022\u00020\u0004:\u0001\u0010B\u0017\u0012\u0006\u0010\u0005\u001a\u00028\0\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\b\u0010\u000e\u001a\u00020\u000fH\u0015R\u0011\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\nR\u0013\u0010\u0005\u001a\u00028\0\u00a2\u0006\n\n\u0002\u0010\r\u001a\u0004\b\u000b\u0010\f\u00a8\u0006\u0011", d2 = {"Lcom/lanrilor/mvvm/interactor/BaseViewModel;",
        "T", "Lcom/lanrilor/mvvm/interactor/BaseInteractor;", "Lcom/lanrilor/mvvm/BaseModel;",
        "Landroidx/lifecycle/AndroidViewModel;", "interactor", "appContext", "Lcom/lanrilor/afw/lib/AfwApp;",
        "(Lcom/lanrilor/mvvm/interactor/BaseInteractor;Lcom/lanrilor/afw/lib/AfwApp;)V", "getAppContext",
        "()Lcom/lanrilor/afw/lib/AfwApp;", "getInteractor", "()Lcom/lanrilor/mvvm/interactor/BaseInteractor;",
        "Lcom/lanrilor/mvvm/interactor/BaseInteractor;", "onCleared", "", "ViewModelCallback",
        "android-for-work_release"}, k = 1, mv = {1, 1, 16})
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
        this.interactor.release();
    }
}
