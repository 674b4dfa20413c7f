package com.lanrilor.workspace.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Puts a drawable beside a text field's text, on the side that is asked for, keeping the
 * drawables that the other sides hold. AppCompat loads it, so vector drawables work on every
 * platform.
 */
public class GarnetCompatDrawables {

    /**
     * Order must stay LEFT, TOP, RIGHT, BOTTOM: ordinal() indexes the array from
     * getCompoundDrawables, which uses that order.
     */
    public enum CompoundDrawableLocation {
        LEFT, TOP, RIGHT, BOTTOM
    }

    public void setCompoundDrawable(Context context, TextView view, int drawableResId,
                                    CompoundDrawableLocation location) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableResId);
        Drawable[] drawables = view.getCompoundDrawables();
        drawables[location.ordinal()] = drawable;
        // Every drawable's bounds are set to its intrinsic size.
        view.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
