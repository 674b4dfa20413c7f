/*
 * Declares the data-binding type for a text item: a TextView plus an ItemStyle setter that a
 * generated subclass implements.
 */
package app.res.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.cache.model.ItemStyle;

/**
 * Binding for a text item.
 */
public abstract class TextBinding extends ViewDataBinding {
    @NonNull
    public TextView text;

    public abstract void setModel(@Nullable ItemStyle model);

    protected TextBinding() {
        super(null, null, 0);
    }
}
