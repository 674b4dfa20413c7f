/*
 * Extension helpers for activities, dialog builders and fragments. Fragment add and replace both
 * go through the private transact, which opens a transaction, runs the given block on it and
 * commits it. Dialog buttons and snackbars take their default label from the app string resources,
 * read through the app context on each call that leaves the label out. showSnackbar builds on
 * createSnackbar, which hands the work to ViewExtensionsKt.snackbar.
 */
package app.ui.helpers

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.lanrilor.afw.lib.AfwApp
import com.google.android.material.snackbar.Snackbar
import app.res.strings.StringResources

/**
 * Adding keeps whatever the container already holds, so repeated calls stack several fragments in
 * the same frame; the optional tag allows looking one up later.
 */
fun AppCompatActivity.addFragmentToActivity(fragment: Fragment, frameId: Int, tag: String? = null) {
    supportFragmentManager.transact {
        add(frameId, fragment, tag)
    }
}

/**
 * Replace removes the fragments already added to frameId before adding this one, so the frame ends
 * up showing only the new fragment.
 */
fun AppCompatActivity.replaceFragmentInActivity(fragment: Fragment, frameId: Int, tag: String? = null) {
    supportFragmentManager.transact {
        replace(frameId, fragment, tag)
    }
}

/**
 * The handler receives the dialog and the button code exactly as the platform passes them.
 */
fun AlertDialog.Builder.negativeButton(text: String = AfwApp.getAppContext().getString(StringResources.cancel),
                                       handleClick: (dialog: DialogInterface, which: Int) -> Unit
) {
    setNegativeButton(text) { dialog, which ->
        handleClick(dialog, which)
    }
}

fun AlertDialog.Builder.positiveButton(text: String = AfwApp.getAppContext().getString(StringResources.ok),
                                       handleClick: (dialog: DialogInterface, which: Int) -> Unit
) {
    setPositiveButton(text) { dialog, which ->
        handleClick(dialog, which)
    }
}

// Builds a snackbar on the given view and applies init to it
fun AppCompatActivity.createSnackbar(view: View, text: CharSequence, duration: Int = Snackbar.LENGTH_INDEFINITE, init: Snackbar.() -> Unit): Snackbar {
    return ViewExtensionsKt.snackbar(view, text, duration, init)
}

/**
 * By default the bar is indefinite, so it stays until it is dismissed; with the default onAction,
 * tapping the action only closes the bar.
 */
fun AppCompatActivity.showSnackbar(view: View,
                  msg: String,
                  duration: Int = Snackbar.LENGTH_INDEFINITE,
                  actionString: String = AfwApp.getAppContext().getString(StringResources.ok),
                  onAction: () -> Unit = {}
): Snackbar {

    return createSnackbar(view, msg, duration) {
        setAction(actionString) {
            onAction()
        }
    }
}

/**
 * Sets one visibility constant, for example View.GONE, on every view given; passing no views does
 * nothing.
 */
fun Fragment.markViewVisibility(visibility: Int, vararg view: View) {
    for(v in view) {
        v.visibility = visibility
    }
}

// Runs action inside a new fragment transaction and commits it
private inline fun FragmentManager.transact(action: FragmentTransaction.() -> Unit) {
    // commit() schedules the transaction rather than running it immediately.
    beginTransaction().apply {
        action()
    }.commit()
}
