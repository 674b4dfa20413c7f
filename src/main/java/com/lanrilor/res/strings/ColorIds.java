package com.lanrilor.res.strings;

import app.res.R;

/**
 * Colour resource ids of the enrollment screens, by the names the code uses.
 */
public final class ColorIds {
    public static final int aw_blue = R.color.aw_blue;
    public static final int awsdk_action_text_color = R.color.awsdk_action_text_color;
    public static final int backgroundSurface = R.color.backgroundSurface;
    public static final int hubColor = R.color.hubColor;
    public static final int progress_button_text_color = R.color.progress_button_text_color;
    public static final int statusBarColor = R.color.statusBarColor;
    public static final int textPrimary = R.color.textPrimary;
    public static final int white = R.color.white;

    /**
     * Holds constants only; the private constructor keeps it from being instantiated.
     */
    private ColorIds() {
    }
}
