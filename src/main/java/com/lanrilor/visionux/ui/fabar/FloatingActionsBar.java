package com.lanrilor.visionux.ui.fabar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

/**
 * Horizontal bar of action buttons that is shown and hidden with a fade animation.
 */
public class FloatingActionsBar extends LinearLayout {
    /**
     * Listener for clicks on items in the FloatingActionsBar.
     */
    public interface OnItemClickListener {
        /**
         * On item clicked callback on an item in the bar.
         * @param position index of the clicked child view in the bar.
         */
        void onItemClick(int position);
    }

    @VisibleForTesting
    public OnItemClickListener itemClickListener;

    @VisibleForTesting
    public Animation fadeInAnimation, fadeOutAnimation;

    @VisibleForTesting
    public int animationDuration;

    public FloatingActionsBar(Context context) {
        super(context);
        initialize();
    }

    public FloatingActionsBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public FloatingActionsBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }


    /**
     * Runs from every constructor, so the animations and their listeners always exist before any
     * setter is called.
     */
    public final void initialize() {
        // Reads the platform short animation time, so the fades match the system timing until
        // setAnimationDuration overrides it.
        animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        setOrientation(LinearLayout.HORIZONTAL);
        setAnimations(
                AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in),
                AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out)
        );
    }

    /**
     * Applies the current duration and attaches the visibility listeners. Call it again whenever
     * the animation objects are replaced.
     */
    public final void setupAnimationListeners() {
        fadeInAnimation.setDuration(animationDuration);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Makes the bar visible when the animation starts.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fadeOutAnimation.setDuration(animationDuration);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the bar when the animation ends.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the listeners that were dropped when the view was last detached.
        setupAnimationListeners();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the listeners so finished animations no longer change this detached view. A later
        // reattach restores them.
        fadeInAnimation.setAnimationListener(null);
        fadeOutAnimation.setAnimationListener(null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Attach a click listener to all buttons so the listener does not need to be re-defined
        // in the caller class.
        for (int i=0; i<getChildCount(); i++) {
            // The tag holds the child index that is reported to the listener. Children added after
            // inflation get no tag or click listener.
            getChildAt(i).setTag(i);
            getChildAt(i).setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // The listener is looked up at click time, so it can be set or replaced after
                    // inflation.
                    itemClickListener.onItemClick((Integer) v.getTag());
                }
            });
        }
    }

    public void setAnimationDuration(int duration) {
        this.animationDuration = duration;
        fadeOutAnimation.setDuration(animationDuration);
        fadeInAnimation.setDuration(animationDuration);
    }

    /**
     * Replaces both animations and reattaches the listeners with the current duration.
     */
    public void setAnimations(@NonNull Animation fadeIn, @NonNull Animation fadeOut) {
        this.fadeInAnimation = fadeIn;
        this.fadeOutAnimation = fadeOut;
        setupAnimationListeners();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
