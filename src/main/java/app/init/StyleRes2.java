package app.init;

import app.res.R;

/**
 * Style resource ids of the SDK login screens and dialogs.
 */
public final class StyleRes2 {
    /**
     * Each id is read from R once, when the class loads.
     */
    public static final int SDKBaseTheme = R.style.SDKBaseTheme;
    public static final int SDKSplashTheme = R.style.SDKSplashTheme;
    public static final int SimplifiedEnrollmentDialogTheme = R.style.SimplifiedEnrollmentDialogTheme;
    public static final int SimplifiedEnrollmentLoginTheme = R.style.SimplifiedEnrollmentLoginTheme;
    public static final int SimplifiedEnrollmentLoginTheme_EULA = R.style.SimplifiedEnrollmentLoginTheme_EULA;

    private StyleRes2() {
    }
}
