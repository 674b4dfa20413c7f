/*
 * Button that swaps its label for a progress spinner while work runs. Loading state is never
 * stored separately: isLoading reads the progress bar's visibility. showLoading and hideLoading
 * toggle that visibility while clearing and restoring the label kept in buttonText. By default a
 * click just starts loading; setOnClickListener swaps in a guarded listener that ignores clicks
 * during loading and calls the caller's listener. This class never calls hideLoading itself, so
 * loading ends only when a caller calls it.
 */
package com.lanrilor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.error.AppLifecycleDelegate;
import app.core.error.CertificateSql;
import app.error.ViewIds;

public class HubLoadingButton extends FrameLayout {

    public Button button;
    public ProgressBar progressBar;
    /**
     * Label to restore after loading; filled from XML or, failing that, from the inflated button's
     * own text.
     */
    public String buttonText;

    public HubLoadingButton(@NonNull Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public HubLoadingButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public HubLoadingButton(@NonNull Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    public final void initialize(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        inflateLayout(context);
        findViews();
        readStyleAttributes(context, attrs);
        applyText();
    }

    public final void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(AppLifecycleDelegate.hub_loading_button_layout, this, true);
    }

    public final void findViews() {
        button = findViewById(ViewIds.hub_button);
        progressBar = findViewById(ViewIds.button_progress_bar);
        // Installed during construction so a bare click already shows loading before any caller
        // listener is set.
        button.setOnClickListener(new LoadingClickListener());
    }

    public final void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs,
                CertificateSql.HubLoadingButton,
                0,
                0);

        try {
            buttonText = ta.getString(CertificateSql.HubLoadingButton_buttonText);
        } finally {
            ta.recycle();
        }
    }

    public final void applyText() {
        if (buttonText != null) {
            button.setText(buttonText);
        } else {
            buttonText = button.getText().toString();
        }
    }

    public void setText(String text) {
        buttonText = text;
        // Also updates buttonText, so hideLoading restores the new label; the text is shown at
        // once even while loading.
        button.setText(buttonText);
    }

    public void showLoading() {
        button.setText("");
        progressBar.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        button.setText(buttonText);
        progressBar.setVisibility(GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // While loading, a request to disable is ignored, but enabling still passes through to the
        // button.
        if (isLoading() && !enabled) {
            return;
        }
        button.setEnabled(enabled);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        button.setOnClickListener(new GuardedClickListener(this, listener));
    }

    @Override
    public boolean isEnabled() {
        // Reports false during loading even if the inner button is enabled.
        return button.isEnabled() && !isLoading();
    }

    @Override
    public boolean performClick() {
        // Forwards to the inner button so its installed listener, not this FrameLayout's, handles
        // the click.
        return button.performClick();
    }

    public boolean isLoading() {
        return progressBar.getVisibility() == VISIBLE;
    }

    /**
     * Inner, non-static class, so creating a subclass needs an outer HubLoadingButton, which
     * GuardedClickListener supplies.
     */
    public class LoadingClickListener implements
	android.view.View.OnClickListener {
        @Override
        public void onClick(View view) {
            showLoading();
        }
    }
}
