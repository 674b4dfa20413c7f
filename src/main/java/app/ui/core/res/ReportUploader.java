package app.ui.core.res;

import app.res.R;

/**
 * Styleable attribute ids of the UI kit (app branding, banner), as aapt builds them from
 * src/main/res/values.
 */
public final class ReportUploader {
    public static final int[] AppBranding = R.styleable.AppBranding;
    /**
     * Each index constant is a position in its styleable's array, used to read a TypedArray; for
     * example, Banner_bannerIcon indexes into Banner.
     */
    public static final int AppBranding_appColor = R.styleable.AppBranding_appColor;
    public static final int[] Banner = R.styleable.Banner;
    public static final int Banner_bannerIcon = R.styleable.Banner_bannerIcon;
    public static final int Banner_bannerMessage = R.styleable.Banner_bannerMessage;
    public static final int Banner_bannerType = R.styleable.Banner_bannerType;
    public static final int Banner_primaryActionColor = R.styleable.Banner_primaryActionColor;
    public static final int Banner_primaryActionText = R.styleable.Banner_primaryActionText;
    public static final int Banner_secondaryActionColor = R.styleable.Banner_secondaryActionColor;
    public static final int Banner_secondaryActionText = R.styleable.Banner_secondaryActionText;

    private ReportUploader() {
    }
}
