/*
 * Adds the same padding on all four sides of every RecyclerView item, using a pixel size read once
 * from a dimension resource when the decoration is created.
 */
package app.ui.decor;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration
{
    public int spacing;

    //----------------------------------------
    // Constructor
    //----------------------------------------

    public SpacingItemDecoration(@NonNull Context context, @DimenRes int dimenRes)
    {
        super();

        Intrinsics.checkNotNullParameter(context, "context");
        // The pixel size is read once here and not updated afterwards. Reassigning spacing changes
        // the offsets used on later layout passes.
        this.spacing = context.getResources().getDimensionPixelSize(dimenRes);
    }

    //----------------------------------------
    // RecyclerView.ItemDecoration Overrides
    //----------------------------------------

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");

        super.getItemOffsets(outRect, view, parent, state);
        // Overwrites whatever the superclass set. Because each item gets spacing on every side,
        // neighbouring items end up twice the spacing apart: 8px spacing gives a 16px gap between
        // items but only 8px at the list's outer edges.
        outRect.set(spacing, spacing, spacing, spacing);
    }

}
