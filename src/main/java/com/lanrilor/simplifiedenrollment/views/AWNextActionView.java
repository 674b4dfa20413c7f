/*
 * Provides a bottom bar with a primary button, an optional secondary button, a message line and a
 * progress spinner that takes the buttons' place while work runs. Children are bound in
 * onFinishInflate, which also applies the default "next" title and hides the secondary button.
 * setVisibility is overridden to slide the bar in or out over 200 ms, keeping the target in
 * pendingVisibility until the slide ends. A registered listener is told when each slide finishes.
 */
package com.lanrilor.simplifiedenrollment.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.lanrilor.res.strings.ColorIds;
import app.init.ViewIds;
import app.res.strings.LayoutIds;
import app.init.ResourceIds;

/**
 * View representing the bottom "next" action view
 *
 */

@Keep
public class AWNextActionView extends RelativeLayout {

    /**
     * Inner container; setBackgroundColor colours this instead of the outer view.
     */
    public RelativeLayout container;
    public Button action;
    public Button secondaryAction;
    public TextView message;
    public ProgressBar progressBar;
    /**
     * Optional listener called at the end of every show/hide slide.
     */
    public Animator.AnimatorListener animatorListener;
    /**
     * Visibility a running slide will apply when it ends; null when no slide is pending.
     */
    private Integer pendingVisibility;

    public AWNextActionView(Context context) {
        super(context);
        createView(context);
    }

    public AWNextActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context);
    }

    public AWNextActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AWNextActionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        createView(context);
    }

    private void createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only inflates; children are looked up in onFinishInflate, so the setters need that to
        // have run.
        inflater.inflate(LayoutIds.awsdk_next_action_view, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        container = (RelativeLayout) findViewById(ViewIds.awsdk_container);
        action = (Button) findViewById(ViewIds.awsdk_action_text);
        secondaryAction = (Button) findViewById(ViewIds.awsdk_action_secondary_text);
        message = (TextView) findViewById(ViewIds.awsdk_message);
        progressBar = (ProgressBar) findViewById(ViewIds.awsdk_progress_bar);
        // Tints the spinner's indeterminate drawable with the action text colour.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat
                .getColor(getContext(), ColorIds.awsdk_action_text_color), PorterDuff.Mode.SRC_IN);


        // set default theme
        setDefaultTheme();
        // The secondary button starts hidden; setSecondaryAction shows it.
        secondaryAction.setVisibility(GONE);
    }

    public void setAction(final CharSequence title) {
        action.setText(title);
        // Leaves progress mode, which also shows the secondary button again if it has text.
        showProgress(false);
    }

    public void setActionColor(int color) {
        action.setTextColor(color);
        // The secondary button and message take the same colour as the primary action.
        secondaryAction.setTextColor(color);
        message.setTextColor(color);
    }

    public void setAnimationListener(Animator.AnimatorListener listener) {
        animatorListener = listener;
    }

    @Override
    public void setBackgroundColor(int color) {
        container.setBackgroundColor(color);
    }

    public void setDefaultTheme() {
        setAction(getResources().getString(ResourceIds.awsdk_next));
    }

    public void setMessage(final CharSequence message) {
        this.message.setText(message);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only the primary button gets the listener; clicks on the rest of the bar are not routed
        // to it.
        action.setOnClickListener(l);
    }

    public void setOnClickListenerSecondaryAction(OnClickListener l) {
        secondaryAction.setOnClickListener(l);
    }

    public void setSecondaryAction(final CharSequence title) {
        // Shown at once and kept visible after progress ends, because showProgress(false) re-shows
        // it whenever its text is non-empty.
        secondaryAction.setVisibility(VISIBLE);
        secondaryAction.setText(title);
        showProgress(false);
    }

    @Override
    public void setVisibility(final int visibility) {
        // Asking for the current or pending visibility does nothing: no animation runs and the
        // listener is not called.
        int current = pendingVisibility != null ? pendingVisibility : this.getVisibility();
        if (current != visibility) {
            pendingVisibility = visibility;
            // force to visible, hide happens on animation end
            super.setVisibility(View.VISIBLE);
            ViewPropertyAnimator animator;
            if (visibility == VISIBLE) {
                // Starts one height below and slides up by that height: with height 120 the view
                // moves from translationY 120 to 0.
                this.setTranslationY(this.getHeight());
                animator = this.animate().translationYBy(-this.getHeight());
            } else {
                // Slides down to translationY equal to the height, moving the bar off its own
                // bounds.
                animator = this.animate().translationY(this.getHeight());
            }
            animator.setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Applies the target only if no later call replaced it; a slide that was
                    // overtaken leaves the newer pending value in place.
                    if (pendingVisibility != null && pendingVisibility == visibility) {
                        pendingVisibility = null;
                        AWNextActionView.super.setVisibility(visibility);
                    }
                    if (animatorListener != null) {
                        // The listener is called at the end of every slide, including one whose
                        // target was overtaken.
                        animatorListener.onAnimationEnd(animation);
                    }
                }
            }).start();
        }

    }


    /**
     * Progress mode hides both buttons. Leaving it always shows the primary button, but the
     * secondary one only when it has text.
     */
    public void showProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(VISIBLE);
            action.setVisibility(GONE);
            secondaryAction.setVisibility(GONE);
        } else {
            progressBar.setVisibility(GONE);
            action.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(secondaryAction.getText())) {
                secondaryAction.setVisibility(VISIBLE);
            }
        }
    }
}
