package app.init;

import app.res.R;

/**
 * Theme attribute ids that the code names.
 */
public final class ComplianceParser {
    /**
     * Same id as AttrIds.awsdkApplicationColorPrimary, since both read the one R field.
     */
    public static final int awsdkApplicationColorPrimary = R.attr.awsdkApplicationColorPrimary;

    private ComplianceParser() {
    }
}
