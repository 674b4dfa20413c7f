package app.resources;

import app.res.R;

/**
 * Dimension resource ids that the app shell's screens read.
 */
public final class DimenRes2 {
    /**
     * A dimension id; Resources.getDimensionPixelSize turns it into pixels.
     */
    public static final int logo_name_size = R.dimen.logo_name_size;

    private DimenRes2() {
    }
}
