package com.lanrilor.workspace.ui.connect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The button that clears the server field. When an animation of this view ends, it shows the
 * connect button that it was handed.
 */
public class ClearTextImageView extends AppCompatImageView {

    /**
     * Null until set; then nothing is shown when an animation ends.
     */
    private View connectButton;

    public ClearTextImageView(Context context) {
        super(context);
    }

    public ClearTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearTextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setConnectButtonToMakeVisibleOnceAnimationFinished(View button) {
        connectButton = button;
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        // The button must be set before the animation starts, or it stays hidden; it is shown
        // again at every animation end, not only the first.
        if (connectButton != null) {
            connectButton.setVisibility(VISIBLE);
        }
    }
}
