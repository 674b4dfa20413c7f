/*
 * Runs a looping rotation on an ImageView. The animation resource is loaded lazily and reused by
 * every later start on this instance.
 */
package app.spinner;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.resources.AnimRes;

public class SpinnerAnimator {

    public Context context;
    public Animation spinAnimation;

    public SpinnerAnimator(Context context) {
        this.context = context;
    }

    public final void ensureAnimationLoaded() {
        if (spinAnimation == null) {
            // Loaded only on the first start; later calls keep the same Animation object.
            spinAnimation = AnimationUtils.loadAnimation(context, AnimRes.spin);
        }

    }

    public void stopSpinner(ImageView spinner) {
        spinner.clearAnimation();
    }

    public void startSpinner(ImageView spinner) {
        ensureAnimationLoaded();
        LinearInterpolator interpolator = new LinearInterpolator(context, null);
        // A linear interpolator and an infinite repeat count keep the spin at constant speed until
        // stopSpinner clears it.
        spinAnimation.setInterpolator(interpolator);

        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinner.startAnimation(spinAnimation);
    }
}
