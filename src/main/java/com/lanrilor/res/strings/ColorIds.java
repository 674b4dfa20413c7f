package com.lanrilor.res.strings;

import app.res.R;

/**
 * Colour resource ids of the enrollment screens, by the names the code uses.
 */
public final class ColorIds {
    public static final int backgroundSurface = R.color.backgroundSurface;
    public static final int hubColor = R.color.hubColor;
    public static final int statusBarColor = R.color.statusBarColor;
    public static final int textPrimary = R.color.textPrimary;
    public static final int white = R.color.white;

    private ColorIds() {
    }
}
