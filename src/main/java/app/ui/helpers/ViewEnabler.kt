package app.ui.helpers

import android.app.AlertDialog
import android.view.View
import androidx.fragment.app.Fragment
import app.res.strings.StringResources

/**
 * Turns a step's views on and off together, and shows a step's error until the user dismisses it.
 */
object ViewEnabler {

    /** Sets every given view (null ones skipped) enabled or disabled, while the fragment has a view. */
    @JvmStatic
    fun setViewsEnabled(fragment: Fragment, enabled: Boolean, vararg views: View?) {
        // With no view (before onCreateView or after onDestroyView) the call does nothing.
        if (fragment.view == null) {
            return
        }
        for (view in views) {
            view?.isEnabled = enabled
        }
    }

    /** Shows the message in a dialog; onDismiss runs once it is closed by OK. */
    @JvmStatic
    fun show(fragment: Fragment, message: String, onDismiss: () -> Unit) {
        // A fragment that is not attached has no context; then no dialog is shown and onDismiss
        // never runs.
        val context = fragment.context ?: return
        // The dialog is not cancelable, so back or an outside tap cannot close it without running
        // onDismiss.
        AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(context.getString(StringResources.ok)) { dialog, _ ->
                dialog.dismiss()
                onDismiss()
            }
            .show()
    }
}
