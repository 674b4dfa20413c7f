package app.init;

import app.res.R;

/**
 * Colour resource ids that the code names.
 */
public final class ColorIds {
    public static final int awsdk_colorPrimary = R.color.awsdk_colorPrimary;
    public static final int awsdk_green500 = R.color.awsdk_green500;
    public static final int awsdk_red500 = R.color.awsdk_red500;
    public static final int textSecondary = R.color.textSecondary;

    /**
     * Holds constants only; the private constructor keeps it from being created.
     */
    private ColorIds() {
    }
}
