/*
 * Builds the error panel shown inside a web tab when its page cannot be loaded. onCreateView
 * inflates the embedded error layout, fills the header and description with fixed not-found
 * strings, and labels the positive button with the refresh string, wiring it to the listener given
 * to newInstance or the constructor.
 */
package app.catalog.tabs;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanrilor.ui.widget.AWButton;
import com.lanrilor.ui.widget.AWTextView;

import app.resources.LayoutRes2;
import app.resources.StringIds;
import app.resources.ViewIds;

public class ErrorDialogFragment extends DialogFragment {
    public View.OnClickListener retryListener;

    public ErrorDialogFragment() {
    }

    /**
     * The listener is held only in a field, not in the arguments Bundle, so the lint check on
     * non-default fragment constructors is suppressed.
     */
    @SuppressLint("ValidFragment")
    public ErrorDialogFragment(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public static ErrorDialogFragment newInstance(View.OnClickListener retryListener) {
        return new ErrorDialogFragment(retryListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View error = inflater.inflate(LayoutRes2.error_embedded_dialog, null);
        TextView errorHeader = (AWTextView) error.findViewById(ViewIds.error_header);
        TextView errorDescription = (AWTextView) error.findViewById(ViewIds.error_description);
        Button refreshButton = (AWButton) error.findViewById(ViewIds.positive_button);
        refreshButton.setText(StringIds.refresh);
        // With the no-argument constructor retryListener stays null, so the button gets no click
        // handler.
        refreshButton.setOnClickListener(retryListener);
        errorHeader.setText(getString(StringIds.resource_not_found_title));
        errorDescription.setText(getString(StringIds.resource_not_found_description));
        return error;
    }
}
