/*
 * Declares the data-binding type for the long card layout, holding a @Bindable CardTimes model.
 * inflate uses the default component. inflateWithComponent inflates LayoutIds.component_long_card
 * without a parent and casts the result to this type.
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
import app.model.time.CardTimes;

/**
 * Binding for the long card layout.
 */
public abstract class LongCardBinding extends ViewDataBinding {
    @Bindable
    public CardTimes model;
    @NonNull
    public static LongCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public CardTimes getModel() {
        // Returns the model field as stored, which is null until something assigns it.
        return model;
    }

    @NonNull
    public static LongCardBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return (LongCardBinding) DataBindingUtil.inflate(inflater, LayoutIds.component_long_card, null, false, component);
    }

    protected LongCardBinding() {
        super(null, null, 0);
    }
}
