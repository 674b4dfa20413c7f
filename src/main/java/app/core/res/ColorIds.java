package app.core.res;

import app.res.R;

/**
 * Colour resource ids of the simplified-enrollment views and the EULA screen.
 */
public final class ColorIds {
    /**
     * Each value is read from R.color; removing or renaming the colour resource breaks the build
     * here.
     */
    public static final int aw_blue = R.color.aw_blue;
    public static final int awsdk_action_text_color = R.color.awsdk_action_text_color;
    public static final int eula_webview_background = R.color.eula_webview_background;
    public static final int progress_button_text_color = R.color.progress_button_text_color;
    public static final int textPrimary = R.color.textPrimary;

    private ColorIds() {
    }
}
