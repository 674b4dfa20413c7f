/*
 * Declares the data-binding type for the timer progress layout, whose model is a
 * BaseObservableModel set through a setter a generated subclass implements. inflate passes the
 * default component to inflateWithComponent.
 */
package app.res.binding;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.strings.LayoutIds;
import app.ui.databinding.BaseObservableModel;

/**
 * Binding for the timer progress layout.
 */
public abstract class TimerProgressBinding extends ViewDataBinding {
    @NonNull
    public static TimerProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setModel(@Nullable BaseObservableModel model);

    @NonNull
    public static TimerProgressBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates LayoutIds.component_timer_progress detached from any parent, then casts the
        // binding. A layout bound to another type makes the cast throw.
        return (TimerProgressBinding) DataBindingUtil.inflate(inflater, LayoutIds.component_timer_progress, null, false, component);
    }

    protected TimerProgressBinding() {
        super(null, null, 0);
    }
}
