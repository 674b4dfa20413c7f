package app.init;

import app.res.R;

/**
 * Style resource ids that the code names.
 */
public final class StyleRes {
    /**
     * Same id as StyleRes2.SimplifiedEnrollmentDialogTheme; both read the one R field.
     */
    public static final int SimplifiedEnrollmentDialogTheme = R.style.SimplifiedEnrollmentDialogTheme;

    private StyleRes() {
    }
}
