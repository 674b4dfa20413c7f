/*
 * Shows a placeholder for screens with no data. It inflates a fixed layout into itself and reads
 * the header, sub-header, image, action text and action color from XML attributes. It fills the
 * inflated children each time it is attached or its configuration changes. A draw needs a
 * non-empty header and sub-header. After each draw, and whenever the view is made visible, it
 * sends an accessibility announcement and then either starts the vector animation or sets a static
 * image state.
 */
package com.lanrilor.visionux.ui.patterns

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import app.res.AttrResources
import app.res.ColorResources
import app.res.DimenResources
import app.res.strings.LayoutIds
import app.res.StringRes2
import app.res.StyleableRes
import app.res.ViewIds

import app.ui.decor.MeasureUtil
import app.ui.decor.getAccessibilityManager
import app.ui.decor.isTablet
import app.ui.decor.startVectorAnimation

import com.lanrilor.visionux.ui.components.Button

/**
 * A view that will be emitted when there is no data to show to the user
 * for eg: an empty inbox
 */
class EmptyState @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    companion object {
        /**
         * Passed as the default to getResourceId, so a missing image attribute comes back as -1
         * and leaves stateImage null.
         */
        private const val NO_RESOURCE = -1
    }

    internal var stateHeader: String? = null

    internal var stateSubHeader: String? = null

    internal var stateImage: Drawable? = null

    internal var actionText: String? = null

    /**
     * Holds a color resource id, not a color value; drawEmptyState turns it into a tint color
     * state list for the action button.
     */
    @ColorRes
    internal var actionColor: Int = ColorResources.default_blue

    private val logTag = "Vision/EmptyState"

    /**
     * Attributes are read before the layout is inflated, but the children are filled only in
     * drawEmptyState, so fields changed after construction still apply at attach time.
     */
    init {
        resolveAttributes(attrs)
        initView()
    }

    @VisibleForTesting
    internal fun resolveAttributes(attrs: AttributeSet?) {
        // With null attrs every field keeps its default, so the header and sub-header stay null
        // and the first drawEmptyState call throws unless they are set first.
        attrs?.also {
            val typedArray =
                context.obtainStyledAttributes(it, StyleableRes.EmptyState)
            stateHeader = typedArray.getString(StyleableRes.EmptyState_header)
            stateSubHeader = typedArray.getString(StyleableRes.EmptyState_subHeader)
            val resId = typedArray.getResourceId(
                StyleableRes.EmptyState_image, NO_RESOURCE
            )
            stateImage = if (resId == NO_RESOURCE)
                null
            else ContextCompat.getDrawable(
                context,
                resId
            )
            actionColor = typedArray.getResourceId(
                StyleableRes.EmptyState_actionColor, ColorResources.default_blue
            )
            actionText = typedArray.getString(StyleableRes.EmptyState_actionText)
            // recycle hands the TypedArray back for reuse, so it has to come after the last read.
            typedArray.recycle()
        }
    }

    private fun announceAccessibility() {
        val accessibilityManager = getAccessibilityManager()
        // setVisibility calls this after super.setVisibility, so the visibility checked here is
        // already the new value.
        if (accessibilityManager.isEnabled && visibility == VISIBLE) {
            val accessibilityEvent = AccessibilityEvent.obtain(
                AccessibilityEvent.TYPE_ANNOUNCEMENT
            )
            // Fills in the event's source details before the "no items found" text is added.
            onInitializeAccessibilityEvent(accessibilityEvent)
            accessibilityEvent.text.add(
                context.getString(StringRes2.no_items_found)
            )
            accessibilityManager.sendAccessibilityEvent(accessibilityEvent)
            this.findViewById<TextView>(ViewIds.header)
                .announceForAccessibility(stateHeader)
            this.findViewById<TextView>(ViewIds.subheader)
                .announceForAccessibility(stateSubHeader)
        }
    }

    @VisibleForTesting
    internal fun drawEmptyState() {
        // Empty strings count as missing too, and both checks run before any child view is
        // touched.
        if (stateHeader.isNullOrEmpty()) {
            throw InflateException("Mandatory attribute `state_header` missing")
        }
        if (stateSubHeader.isNullOrEmpty()) {
            throw InflateException("Mandatory attribute `state_subHeader` missing")
        }
        findViewById<TextView>(ViewIds.header).apply {
            text = stateHeader
            (layoutParams as LayoutParams).apply {
                setMargins(
                    0,
                    this@EmptyState.resources.getDimension(DimenResources.emptystate_header_margin_top).toInt(),
                    0,
                    0
                )
            }
        }
        findViewById<TextView>(ViewIds.subheader).text = stateSubHeader
        // A null drawable simply clears the image; whether it is shown is decided just below.
        findViewById<AppCompatImageView>(ViewIds.image).setImageDrawable(stateImage)

        // For example, a phone in landscape hides even a supplied image, while a tablet shows it
        // in either orientation.
        if (stateImage == null || !shouldShowImage()) {
            findViewById<AppCompatImageView>(ViewIds.image).visibility = View.GONE
        } else {
            findViewById<AppCompatImageView>(ViewIds.image).visibility = View.VISIBLE
        }

        if (actionText.isNullOrEmpty()) {
            findViewById<Button>(ViewIds.emptyStateAction).visibility = View.GONE
        } else {
            ViewCompat.setBackgroundTintList(
                findViewById<Button>(ViewIds.emptyStateAction),
                ContextCompat.getColorStateList(context, actionColor)
            )
            findViewById<Button>(ViewIds.emptyStateAction)
                .setTextColor(ContextCompat.getColor(context, ColorResources.white))
            findViewById<Button>(ViewIds.emptyStateAction).text = actionText
        }
        // Runs on every redraw, including after a configuration change, so the announcement and
        // animation repeat each time.
        announceAccessibility()
        animateEmptyState()
    }

    private fun initView() {
        LayoutInflater.from(context)
            .inflate(LayoutIds.pattern_empty_state, this, true)
    }

    /**
     * Should show image will be true
     * If the form factor is a tablet
     * If the form factor is a phone, only if the orientation is portrait
     *
     * @return Boolean indicating if the image should be shown
     */
    @VisibleForTesting
    fun shouldShowImage() =
        context.isTablet() || context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    @VisibleForTesting
    internal fun getAccessibilityManager(): AccessibilityManager =
        context.getAccessibilityManager()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Drawing happens here, so a missing header or sub-header fails when the view is attached,
        // not when it is constructed.
        drawEmptyState()
    }

    /**
     * Redraws so that image visibility follows the new orientation; the log reports "portrait" for
     * any non-landscape value, including a null config.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        Log.d(
            logTag,
            "Orientation changed to ${if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait"}"
        )
        super.onConfigurationChanged(newConfig)
        drawEmptyState()
    }

    /**
     * The listener goes only to the action button, so clicks elsewhere on the view do not reach
     * it.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        findViewById<Button>(ViewIds.emptyStateAction).setOnClickListener(onClickListener)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // INVISIBLE and GONE both take the else branch.
        if (visibility == View.VISIBLE) {
            announceAccessibility()
            animateEmptyState()
        } else {
            // Stopping the animation
            findViewById<AppCompatImageView>(ViewIds.image).setImageState(
                intArrayOf(-AttrResources.state_static, -AttrResources.state_dynamic),
                false
            )
        }
    }

    private fun animateEmptyState() {
        // With merge set to false, setImageState replaces any earlier image state rather than
        // adding to it.
        if (MeasureUtil.getFlag()) {
            findViewById<AppCompatImageView>(ViewIds.image).run {
                startVectorAnimation()
            }
        } else {
            // show the static image
            findViewById<AppCompatImageView>(ViewIds.image).setImageState(
                intArrayOf(AttrResources.state_static),
                false
            )
        }
    }
}
