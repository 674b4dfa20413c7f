/*
 * Declares the data-binding type for the short card layout around a @Bindable ShortCardViewModel.
 * inflate passes the default component to inflateWithComponent, which inflates
 * LayoutIds.component_short_card without a parent. A generated subclass implements setModel.
 */
package app.res.binding;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.strings.LayoutIds;
import app.model.card.ShortCardViewModel;

/**
 * Binding for the short card layout.
 */
public abstract class ShortCardBinding extends ViewDataBinding {
    @NonNull
    public static ShortCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Bindable
    public ShortCardViewModel model;

    @Nullable
    public ShortCardViewModel getModel() {
        // Reads the field directly, giving null before any model is stored.
        return model;
    }

    public abstract void setModel(@Nullable ShortCardViewModel model);

    @NonNull
    public static ShortCardBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // The cast throws if the layout's binding is not a ShortCardBinding.
        return (ShortCardBinding) DataBindingUtil.inflate(inflater, LayoutIds.component_short_card, null, false, component);
    }

    protected ShortCardBinding() {
        super(null, null, 0);
    }
}
