package app.sdk.init;

import app.res.R;

/**
 * Theme attribute ids that the SDK dialogs name.
 */
public final class ComplianceParser {
    /**
     * This holds the same id as R.attr.awsdkApplicationColorPrimary, read when the class loads.
     */
    public static final int awsdkApplicationColorPrimary = R.attr.awsdkApplicationColorPrimary;

    private ComplianceParser() {
    }
}
