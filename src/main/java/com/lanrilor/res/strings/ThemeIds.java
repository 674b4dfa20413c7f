package com.lanrilor.res.strings;

import app.res.R;

/**
 * Theme resource ids of the enrollment screens.
 */
public final class ThemeIds {
    /**
     * Holds R.style.Theme_AppCompatHubOnboarding's value under a name in this package.
     */
    public static final int Theme_AppCompatHubOnboarding = R.style.Theme_AppCompatHubOnboarding;

    /**
     * Holds constants only; the private constructor keeps it from being instantiated.
     */
    private ThemeIds() {
    }
}
