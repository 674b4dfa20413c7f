/*
 * Base for interactors that hold a non-null model and a callback set after construction.
 * getCallback throws if read before setCallback has run, so the callback must be set first.
 */
package app.mvvm.interactor;

import androidx.annotation.CallSuper;

import app.viewmodel.ViewModelMarker;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseInteractor<T extends ViewModelMarker, S extends BaseViewModel.ViewModelCallback> {
    public final T model;
    public S callback;

    public BaseInteractor(T model) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        this.model = model;
    }

    public final T getModel() {
        return model;
    }

    public final S getCallback() {
        S s = this.callback;
        if (s != null) return s;
        Intrinsics.throwUninitializedPropertyAccessException("callback");
        // Not reached: the call above always throws, and this throw lets the method compile
        // without a return.
        throw null;
    }

    @CallSuper
    public void setCallback(S callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.callback = callback;
    }

    public abstract void release();
}
