@file:JvmName("ContextExtensionsKt")

package app.ui.decor

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.AnimatedStateListDrawable
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Build
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.accessibility.AccessibilityManager

import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import app.res.AttrResources
import app.res.ResourceIds
import app.res.StringIds
import app.res.StringRes2

import java.text.SimpleDateFormat
import java.util.Locale

/**
 *
 * Calculate the value of device pixel based on the initial dp value
 * */
fun Context.convertDpToPixel(dp: Float): Float {
    val resources = resources
    val metrics = resources.displayMetrics
    // densityDpi over DENSITY_DEFAULT (160) is the scale; e.g. 8dp at 480dpi gives 8 * 3 = 24px.
    return dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}

fun Context.getDeviceWidth(): Int {
    val resources = resources
    return resources.displayMetrics.widthPixels
}

/**
 *
 * Resolve the colorPrimary attribute for the current theme. If the attribute
 * can't be resolved, return white for a color value.
 * */
fun Context.getPrimaryColor(): Int {
    val typedValue = TypedValue()
    val theme = theme
    // resolveRefs is true so a colour given as a reference resolves to its final value in data.
    val found = theme.resolveAttribute(AttrResources.colorPrimary, typedValue, true)

    return if (found) {
        typedValue.data
    } else {
        Color.WHITE
    }
}

/**
 *
 * Checks if night mode is on.
 *
 * */
fun Context?.isNightModeOn() = this?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) ==
        Configuration.UI_MODE_NIGHT_YES

/**
 *
 * Returns if the current device using is a tablet.
 *
 * */
fun Context.isTablet() = resources?.getBoolean(ResourceIds.isTablet) ?: false

/**
 *
 * Returns the instance of AccessibilityManager for this context.
 *
 * */
fun Context.getAccessibilityManager() = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

/**
 *
 * Returns a friendly time string indicating how much time has passed from when the status was posted.
 *
 * */
fun Context.getElapsedTime(
    timeStampInMillis: Long
): String {
    //Get the current time in milliseconds
    val systemTime = System.currentTimeMillis()
    //Get the elapsed time from the current system time by invoking the timestamp
    val mTimeElapse = ((systemTime - timeStampInMillis) / 1000).toInt()

    // Branch order matters: each check only sees values that failed the earlier ones, e.g. 90000
    // seconds is 1500 minutes, skips the minute branch and lands on 1 hour.
    return when {
        //If the current system time is behind the timestamp, clearly something went wrong. Instead, return a date of when the timestamp is set.
        mTimeElapse < 0 -> {
            // A future timestamp gives a negative difference and falls back to a month-and-day
            // date.
            SimpleDateFormat("MMMM dd", Locale.getDefault()).format(timeStampInMillis)
        }

        //Less than a minute
        mTimeElapse / 60 < 1 -> {
            getString(StringRes2.few_seconds_ago)
        }

        //SecondsInMinutes
        mTimeElapse / 60 in 1..59 -> {
            val minutes = mTimeElapse / 60
            // The count is passed twice: once to pick the plural form and once as the format
            // argument.
            resources.getQuantityString(StringIds.minutes_ago, minutes, minutes)
        }

        //SecondsInHours
        mTimeElapse / (60 * 60) in 1..23 -> {
            val hours = mTimeElapse / (60 * 60)
            resources.getQuantityString(StringIds.hours_ago, hours, hours)
        }

        //SecondsInDays
        mTimeElapse / (60 * 60 * 24) in 1..6 -> {
            val days = mTimeElapse / (60 * 60 * 24)
            resources.getQuantityString(StringIds.days_ago, days, days)
        }

        //SecondsInWeeks
        mTimeElapse / (60 * 60 * 24) == 7 -> {
            // Exactly seven whole days reads as one week rather than seven days.
            resources.getQuantityString(StringIds.weeks_ago, 1, 1)
        }

        //Less than 2 weeks, ie. a week and some days. Return days instead of the weeks
        mTimeElapse / (60 * 60 * 24) in 7..13 -> {
            // Days 8 to 13 reach here because 7 was taken by the branch above.
            val days = mTimeElapse / (60 * 60 * 24)
            resources.getQuantityString(StringIds.days_ago, days, days)
        }

        //SecondsInWeeks
        mTimeElapse / (60 * 60 * 24) == 14 -> {
            resources.getQuantityString(StringIds.weeks_ago, 2, 2)
        }

        //More than 2 weeks,
        else -> {
            // From day 15 onward, a date is shown instead of a relative time.
            SimpleDateFormat("MMMM dd", Locale.getDefault()).format(timeStampInMillis)
        }
    }
}

/**
 *
 * Starts the animated vector of the image. For a state-list drawable, the state is
 * set programmatically so as to reach the AnimatedVectorDrawable it references.
 *
 * */
fun AppCompatImageView.startVectorAnimation() {
    // Below API 21 nothing is started and nothing is logged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        when {
            drawable is AnimatedVectorDrawableCompat -> {
                (drawable as AnimatedVectorDrawableCompat).start()
            }
            drawable is AnimatedVectorDrawable -> {
                (drawable as AnimatedVectorDrawable).start()
            }
            drawable is AnimatedStateListDrawable -> {
                //The state list must have a reference to a vector. Else, nothing gets animated.
                Handler().post {
                    val states = intArrayOf(AttrResources.state_dynamic)
                    // Passing false replaces the drawable state instead of merging it with the
                    // view's own states.
                    this.setImageState(states, false)
                }
            }
            else -> {
                Log.e("Extensions", "AppCompatImageView does not have an animated vector to start animation.")
            }
        }
    }
}
