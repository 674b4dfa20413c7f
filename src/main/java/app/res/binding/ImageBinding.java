/*
 * Declares the data-binding type for an image item: an icon view plus a CacheSettings setter
 * implemented by a generated subclass. It offers no inflate helper.
 */
package app.res.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import app.cache.model.CacheSettings;

/**
 * Binding for an image item.
 */
public abstract class ImageBinding extends ViewDataBinding {
    @NonNull
    public AppCompatImageView icon;

    public abstract void setModel(@Nullable CacheSettings model);

    protected ImageBinding() {
        super(null, null, 0);
    }
}
