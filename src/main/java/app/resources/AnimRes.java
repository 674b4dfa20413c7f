package app.resources;

import app.res.R;

/**
 * View animation resource ids that the app shell's screens load.
 */
public final class AnimRes {
    public static final int fade_in = R.anim.fade_in;
    public static final int fade_out = R.anim.fade_out;
    public static final int slide_in_from_right = R.anim.slide_in_from_right;
    public static final int slide_out_to_left = R.anim.slide_out_to_left;
    /**
     * Load these with AnimationUtils.loadAnimation; they are ids, not Animation objects.
     */
    public static final int spin = R.anim.spin;

    private AnimRes() {
    }
}
