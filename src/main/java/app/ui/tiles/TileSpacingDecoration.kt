package app.ui.tiles

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

import app.ui.decor.isTablet

/**
 * Spacing [RecyclerView.ItemDecoration] for bounding boxes tiles such that there's a
 * static space between each tile and the other.
 */

class TileSpacingDecoration(context: Context, @DimenRes dimenRes: Int) : RecyclerView.ItemDecoration() {
    private var spacing = context.resources.getDimensionPixelSize(dimenRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        //Number of items in a centered line
        val maxInLine = if (parent.context!!.isTablet()) 6 else 3
        // Layout positions are adapter positions here, so with a header at 0 the first row of
        // tiles is 1..maxInLine.
        val hasHeader = if (parent.adapter is VerticalTilesAdapter) (parent.adapter as VerticalTilesAdapter).shouldShowHeader() else false

        if (hasHeader) {
            when {
                //Top header view
                parent.getChildLayoutPosition(view) == 0 -> {
                    outRect.set(spacing, 0, spacing, 0)
                }
                //First line of views below the header
                parent.getChildLayoutPosition(view) <= maxInLine -> {
                    // No top inset on the first row so it sits flush under the header, which
                    // itself has no vertical inset.
                    outRect.set(spacing, 0, spacing, spacing)
                }
                //Bottom line of views
                parent.getChildLayoutPosition(view) >= (parent.adapter as VerticalTilesAdapter).itemCount - maxInLine -> {
                    outRect.set(spacing, spacing, spacing, 0)
                }
                //Views between the first and the last line
                else -> {
                    outRect.set(spacing, spacing, spacing, spacing)
                }
            }

        } else {
            // Without a header every tile gets the same inset on all four sides.
            outRect.set(spacing, spacing, spacing, spacing)
        }
    }
}
