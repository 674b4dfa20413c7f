package lib.core.res;

import app.res.R;

/**
 * Styleable attribute set of the UI kit's text views and the index of its font style.
 */
public final class StyleableIds {
    /**
     * The index below is only valid in attribute arrays obtained with this set.
     */
    public static final int[] AWTextView = R.styleable.AWTextView;
    public static final int AWTextView_awsdkFontStyle = R.styleable.AWTextView_awsdkFontStyle;

    private StyleableIds() {
    }
}
