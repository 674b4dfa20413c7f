package app.res;

/**
 * Colour resource ids that the UI kit names.
 */
public final class ColorResources {
    /**
     * R here is app.res.R in the same package, so no import is needed.
     */
    public static final int backgroundSideNav = R.color.backgroundSideNav;
    public static final int default_blue = R.color.default_blue;
    public static final int default_progress_bar_color = R.color.default_progress_bar_color;
    public static final int white = R.color.white;

    private ColorResources() {
    }
}
