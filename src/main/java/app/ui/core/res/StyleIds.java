package app.ui.core.res;

import app.res.R;

/**
 * Style resource ids of the UI kit.
 */
public final class StyleIds {
    public static final int VisionTheme_Splash_Default = R.style.VisionTheme_Splash_Default;

    private StyleIds() {
    }
}
