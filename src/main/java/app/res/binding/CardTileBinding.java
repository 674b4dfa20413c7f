/*
 * Declares the data-binding type for the card tile layout: an icon view, plus a TileViewModel
 * setter that a generated subclass implements. inflate delegates to inflateWithComponent with the
 * default component. That call inflates LayoutIds.card_tile without attaching it to a parent and
 * casts the result.
 */
package app.res.binding;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.strings.LayoutIds;
import app.ui.tiles.TileViewModel;

/**
 * Binding for the card tile layout.
 */
public abstract class CardTileBinding extends ViewDataBinding {
    @NonNull
    public AppCompatImageView icon;

    @NonNull
    public static CardTileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CardTileBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // A null parent with attach false returns a binding whose root is in no view hierarchy
        // yet. The cast throws if the layout's binding is of another type.
        return (CardTileBinding) DataBindingUtil.inflate(inflater, LayoutIds.card_tile, null, false, component);
    }

    public abstract void setModel(@Nullable TileViewModel model);

    protected CardTileBinding() {
        // Passes no component, no root view and a local field count of 0 to ViewDataBinding.
        super(null, null, 0);
    }
}
