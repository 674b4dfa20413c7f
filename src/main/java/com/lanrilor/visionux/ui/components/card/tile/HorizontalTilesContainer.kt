/*
 * Shows data as a horizontally scrolling grid of fixed-width tiles, with an optional header and an
 * expand button. The constructors read the XML flags and title first, then inflate the layout and
 * compute the tile width once and cache it. Each attach to a window builds a fresh
 * HorizontalTilesAdapter from data and a horizontal GridLayoutManager with rowCount rows that
 * sizes every tile to the cached width. It then hides the header and expand button according to
 * the title, the item count and the flags. Callers hook the expand button through
 * setExpandClickListener.
 */
package com.lanrilor.visionux.ui.components.card.tile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanrilor.visionux.R
import app.ui.decor.SpacingItemDecoration
import com.lanrilor.visionux.util.getDeviceWidth
import com.lanrilor.visionux.util.isTablet
import kotlinx.android.synthetic.main.component_horizontal_tiles_container.view.*

class HorizontalTilesContainer : BaseTilesContainer {
    // When read from XML, this also sets rowCount to 1; setting it later in code leaves rowCount
    // as it is.
    var isSingleRow = false
    var shouldShowTitleRow = true
    var shouldShowExpandButton = true
    var rowCount = 2
    // Pixel width of one tile; -1 means getTileWidth has not computed it yet.
    internal var tileWidth = -1

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Attributes are read before inflation, so the flags and tilesHeader are set before
        // onAttachedToWindow uses them.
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
            context.obtainStyledAttributes(attrs, R.styleable.HorizontalTilesContainer).run {
                isSingleRow = getBoolean(R.styleable.HorizontalTilesContainer_singleRow, false)
                // rowCount is derived from singleRow here, not read from its own attribute.
                rowCount = if (isSingleRow) 1 else 2
                shouldShowTitleRow = getBoolean(R.styleable.HorizontalTilesContainer_showTitleRow, true)
                shouldShowExpandButton = getBoolean(R.styleable.HorizontalTilesContainer_showExpandButton, true)
                recycle()
            }
            context.obtainStyledAttributes(attrs, R.styleable.BaseTilesContainer).run {
                tilesHeader = getString(R.styleable.BaseTilesContainer_title) ?: ""
                recycle()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new adapter and layout manager are built on every attach from whatever data holds at
        // that moment.
        adapter = HorizontalTilesAdapter(data)

        // With horizontal orientation the span count is the number of rows, so items fill down the
        // rows and then scroll sideways.
        tiles.layoutManager = object : GridLayoutManager(context, rowCount, RecyclerView.HORIZONTAL, false) {
            // Forces every tile to the computed tile width
            override fun checkLayoutParams(layoutParams: RecyclerView.LayoutParams?): Boolean {
                layoutParams?.width = tileWidth
                return true
            }
        }
        // Attach can happen more than once, and adding the decoration on every attach would stack
        // the spacing.
        if ((0 until tiles.itemDecorationCount).none { tiles.getItemDecorationAt(it) is SpacingItemDecoration }) {
            tiles.addItemDecoration(SpacingItemDecoration(context, R.dimen.tile_margin))
        }
        tiles.adapter = adapter

        if (tilesHeader.isNotEmpty()) {
            header.text = tilesHeader
        } else {
            header.visibility = View.GONE
        }

        expand.text = context.getString(R.string.show_all_options, data.size)
        // On a phone, 4 items keep the button and 3 items hide it, unless a flag below hides it
        // anyway.
        val maxVisible = if (context.isTablet()) 6 else 3
        if (data.size <= maxVisible) {
            expand.visibility = View.GONE
        }
        // These checks only hide views, and none of them makes a view visible again.
        if (!shouldShowExpandButton) {
            expand.visibility = View.GONE
        }
        if (!shouldShowTitleRow) {
            header.visibility = View.GONE
            expand.visibility = View.GONE
            val padding = resources.getDimension(R.dimen.tiles_container_margin).toInt()
            tiles.setPadding(padding, padding, padding, padding)
        }
    }

    fun getAdapter(): HorizontalTilesAdapter? {
        // Null while no adapter is set; otherwise the adapter is cast to HorizontalTilesAdapter.
        return if (adapter != null) adapter as HorizontalTilesAdapter else null
    }

    fun setExpandClickListener(listener: OnClickListener) {
        expand.setOnClickListener(listener)
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.component_horizontal_tiles_container, this, true)
        // The width comes from the device width, not from this view's measured size.
        tileWidth = getTileWidth(context)
    }

    @VisibleForTesting
    fun getTileWidth(context: Context): Int {
        if (tileWidth == -1) {
            val deviceWidth = context.getDeviceWidth()
            val padding = 2 * context.resources.getDimension(R.dimen.default_margin)
            val visibleColumns =
                if (context.isTablet()) VerticalTilesContainer.COUNT_TABLE else VerticalTilesContainer.COUNT_PHONE
            val margin =
                ((visibleColumns - 1) * context.resources.getDimension(R.dimen.tile_margin) * 2).toInt()

            tileWidth = ((deviceWidth - (padding + margin)) / visibleColumns).toInt()
        }
        return tileWidth;
    }
}
