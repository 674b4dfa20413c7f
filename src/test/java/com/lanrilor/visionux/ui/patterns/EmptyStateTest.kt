package com.lanrilor.visionux.ui.patterns

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.InflateException
import android.view.View
import android.widget.TextView
import app.res.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** What an empty state draws: its two mandatory texts, and when the image and the action show. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EmptyStateTest {

    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun emptyState(header: String?, subHeader: String?) = EmptyState(activity).apply {
        stateHeader = header
        stateSubHeader = subHeader
    }

    @Test
    fun headerAndSubHeaderAreMandatory() {
        try {
            emptyState(null, "Nothing here yet").drawEmptyState()
            fail("no header")
        } catch (expected: InflateException) {
            assertTrue(expected.message!!.contains("state_header"))
        }
        try {
            emptyState("No apps", "").drawEmptyState()
            fail("no sub header")
        } catch (expected: InflateException) {
            assertTrue(expected.message!!.contains("state_subHeader"))
        }
    }

    @Test
    fun withoutImageOrActionTextBothStayHidden() {
        val state = emptyState("No apps", "Apps you can use will show here")
        state.drawEmptyState()

        assertEquals("No apps", state.findViewById<TextView>(ViewIds.header).text.toString())
        assertEquals("Apps you can use will show here",
            state.findViewById<TextView>(ViewIds.subheader).text.toString())
        assertEquals(View.GONE, state.findViewById<View>(ViewIds.image).visibility)
        assertEquals(View.GONE, state.findViewById<View>(ViewIds.emptyStateAction).visibility)
    }

    @Test
    fun actionTextShowsTheActionAndClicksReachIt() {
        val state = emptyState("No apps", "Apps you can use will show here").apply {
            actionText = "Refresh"
        }
        var clicked = false
        state.setOnClickListener { clicked = true }
        state.drawEmptyState()

        val action = state.findViewById<TextView>(ViewIds.emptyStateAction)
        assertEquals(View.VISIBLE, action.visibility)
        assertEquals("Refresh", action.text.toString())
        action.performClick()
        assertTrue(clicked)
    }

    @Test
    @Config(qualifiers = "port")
    fun phoneInPortraitShowsTheImage() {
        val state = emptyState("No apps", "Apps you can use will show here").apply {
            stateImage = ColorDrawable(0xFF0000FF.toInt())
        }
        state.drawEmptyState()

        assertTrue(state.shouldShowImage())
        assertEquals(View.VISIBLE, state.findViewById<View>(ViewIds.image).visibility)
    }

    @Test
    @Config(qualifiers = "land")
    fun phoneInLandscapeHidesTheImage() {
        val state = emptyState("No apps", "Apps you can use will show here").apply {
            stateImage = ColorDrawable(0xFF0000FF.toInt())
        }
        state.drawEmptyState()

        assertFalse(state.shouldShowImage())
        assertEquals(View.GONE, state.findViewById<View>(ViewIds.image).visibility)
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletShowsTheImageInLandscapeToo() {
        val state = emptyState("No apps", "Apps you can use will show here").apply {
            stateImage = ColorDrawable(0xFF0000FF.toInt())
        }
        state.drawEmptyState()

        assertTrue(state.shouldShowImage())
        assertEquals(View.VISIBLE, state.findViewById<View>(ViewIds.image).visibility)
    }
}
