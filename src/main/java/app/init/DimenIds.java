package app.init;

import app.res.R;

/**
 * Dimension resource ids that the code names.
 */
public final class DimenIds {
    /**
     * Both ids are read from R once, when the class loads.
     */
    public static final int header_image_view_max_width = R.dimen.header_image_view_max_width;
    public static final int header_image_view_max_height = R.dimen.header_image_view_max_height;

    private DimenIds() {
    }
}
