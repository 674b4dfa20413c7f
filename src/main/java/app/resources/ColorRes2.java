package app.resources;

import app.res.R;

/**
 * Colour resource ids that the app shell's screens use.
 */
public final class ColorRes2 {
    /**
     * Colour ids: resolve them with ContextCompat.getColor before setting a view's colour.
     */
    public static final int colorRed = R.color.colorRed;
    public static final int default_toolbar_bg = R.color.default_toolbar_bg;
    public static final int edittext_divider_active = R.color.edittext_divider_active;
    public static final int ws1_tab_blue = R.color.ws1_tab_blue;
    public static final int ws1_tab_gray = R.color.ws1_tab_gray;

    private ColorRes2() {
    }
}
