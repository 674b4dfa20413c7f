package app.res.strings;

import app.res.R;

/**
 * Layout resource ids that the code refers to by name; each is the layout that aapt builds from src/main/res.
 */
public final class LayoutIds {
    public static final int afw_passcode_required_dialog = R.layout.afw_passcode_required_dialog;
    public static final int awsdk_compliance_result_item = R.layout.awsdk_compliance_result_item;

    private LayoutIds() {
    }
}
