/*
 * Shows data as a vertical grid with 6 columns on tablets and 3 on phones, where items of one view
 * type fill a whole row. The constructors read the optional title and inflate the layout. Each
 * attach builds a VerticalTilesAdapter from data and a GridLayoutManager whose span lookup asks
 * that adapter for each item's view type. It then passes the title to the adapter, pads the list
 * when there is no title, sets the adapter and replaces the spacing decoration.
 */
package com.lanrilor.visionux.ui.components.card.tile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.GridLayoutManager
import com.lanrilor.visionux.R
import com.lanrilor.visionux.util.isTablet
import kotlinx.android.synthetic.main.component_vertical_tiles_container.view.*

class VerticalTilesContainer : BaseTilesContainer {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        resolveAttributes(attrs)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        resolveAttributes(attrs)
        initView()
    }

    @VisibleForTesting
    internal fun resolveAttributes(attrs: AttributeSet?) {
        attrs?.let {
            context.obtainStyledAttributes(attrs, R.styleable.BaseTilesContainer).run {
                // A missing title becomes an empty string, which onAttachedToWindow treats as
                // having no title and pads the list instead.
                tilesHeader = getString(R.styleable.BaseTilesContainer_title) ?: ""
                recycle()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val columns = if (context.isTablet()) COUNT_TABLE else COUNT_PHONE
        val layoutManager = GridLayoutManager(context, columns)

        // The adapter is assigned before the span lookup runs, because getSpanSize reads it
        // through getAdapter().
        adapter = VerticalTilesAdapter(data)

        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // View type 0 spans all columns, view type 1 takes a single column
            override fun getSpanSize(position: Int): Int {
                // On a phone, type 0 takes all 3 spans and type 1 takes one span, so three tiles
                // share a row.
                when (getAdapter()?.getItemViewType(position)) {
                    0 -> {
                        return if (context.isTablet()) COUNT_TABLE else COUNT_PHONE
                    }

                    1 -> {
                        return COUNT_SINGLE
                    }
                }
                return -1
            }

        }

        tiles.layoutManager = layoutManager
        // The title is handed to the adapter here, not to a view of this container.
        getAdapter()?.setHeader(tilesHeader)

        if (tilesHeader.isEmpty()) {
            val padding = resources.getDimension(R.dimen.tiles_container_margin).toInt()
            tiles.setPadding(padding, padding, padding, padding)
        }

        // The layout manager with its span lookup is in place before the adapter is set.
        tiles.adapter = adapter
        // Runs on each attach, so any earlier spacing decoration is removed before one is added.
        for (i in tiles.itemDecorationCount - 1 downTo 0) {
            if (tiles.getItemDecorationAt(i) is TileSpacingDecoration) tiles.removeItemDecorationAt(i)
        }
        tiles.addItemDecoration(TileSpacingDecoration(context, R.dimen.tile_margin))
    }

    fun getAdapter(): VerticalTilesAdapter? {
        // Null while no adapter is set; otherwise the adapter is cast to VerticalTilesAdapter.
        return if (adapter != null) adapter as VerticalTilesAdapter else null
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.component_vertical_tiles_container, this, true)
    }

    // HorizontalTilesContainer also reads COUNT_TABLE and COUNT_PHONE to work out its tile width.
    companion object {
        const val COUNT_TABLE = 6
        const val COUNT_PHONE = 3
        const val COUNT_SINGLE = 1
    }
}
