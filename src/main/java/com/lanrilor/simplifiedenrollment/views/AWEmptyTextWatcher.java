/*
 * Watches text edits and checks a fixed set of AWInputField rows after each change. Each empty row
 * gets its password toggle turned off and, if it allows it, the biometric icon shown. Each filled
 * row gets the icon hidden and the toggle turned back on. A separate view becomes visible only
 * when every row has text; while it shows, the optional ScrollView is scrolled down and focus goes
 * back to the row that had it.
 */
package com.lanrilor.simplifiedenrollment.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Keep;

import app.util2.ArrayUtils2;

@Keep
public class AWEmptyTextWatcher implements TextWatcher {

    /**
     * View shown when every watched field has text and hidden (INVISIBLE) otherwise.
     */
    public final View hideShowView;
    public final AWInputField[] viewsToEmptyCheck;
    /**
     * Optional ScrollView; null when built with the two-argument constructor, in which case no
     * scrolling is done.
     */
    public final ScrollView scrollRoot;

    public AWEmptyTextWatcher(View hideShowView, AWInputField... viewsToEmptyCheck) {
        this.scrollRoot = null;
        this.hideShowView = hideShowView;
        this.viewsToEmptyCheck = viewsToEmptyCheck;
    }

    public AWEmptyTextWatcher(ScrollView scrollRoot, View hideShowView, AWInputField... viewsToEmptyCheck) {
        this.scrollRoot = scrollRoot;
        this.hideShowView = hideShowView;
        this.viewsToEmptyCheck = viewsToEmptyCheck;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // silent
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With no fields to watch the visible state of hideShowView is left unchanged.
        if(ArrayUtils2.isEmpty(viewsToEmptyCheck)) {
            return;
        }

        boolean existing = false;
        View focusedChild = null;
        for(AWInputField input : viewsToEmptyCheck) {
            if(input.hasFocus()) {
                // If more than one row reports focus, the last one in array order is kept.
                focusedChild = input;
            }

            if(input.isEmpty()) {
                input.setPasswordVisibilityToggleEnabled(false);
                // The icon is offered only on empty password rows whose biometric toggle is on;
                // showBiometricIcon logs a warning and does nothing otherwise.
                if(input.isPassword() && input.isToggleBiometricEnabled()) {
                    input.showBiometricIcon();
                }
                // One empty row is enough to keep hideShowView hidden; the loop still runs to the
                // end so every row's icon and toggle state is updated.
                existing = true;
            } else {
                input.hideBiometricIcon();
                input.setPasswordVisibilityToggleEnabled(true);
            }
        }

        if (!existing) {
            if(scrollRoot != null) {
                // scrollTo takes an absolute y, so this scrolls to the ScrollView's own bottom
                // coordinate so the newly shown view can come into sight.
                scrollRoot.scrollTo(0, scrollRoot.getBottom());
            }

            hideShowView.setVisibility(View.VISIBLE);
            if(focusedChild != null) {
                // Gives focus back to the row that was focused before the visibility change.
                focusedChild.requestFocus();
            }
        } else {
            // INVISIBLE rather than GONE keeps the view's layout space, so the screen does not
            // shift each time a field empties.
            hideShowView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // silent
    }
}
