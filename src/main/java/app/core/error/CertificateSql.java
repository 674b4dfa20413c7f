/*
 * Mirrors R's styleable arrays and index constants as static fields so callers can read them from
 * this class; it holds nothing else.
 */
package app.core.error;

import app.res.R;

/**
 * Styleable attribute ids of the hub widgets (HubInputField, HubLoadingButton), as aapt builds
 * them from src/main/res/values.
 */
public final class CertificateSql {
    /**
     * Array fields share R's array objects rather than copies, so writing into one changes R's
     * too.
     */
    public static final int[] HubInputField = R.styleable.HubInputField;
    /**
     * Each index is a position within the array field above it.
     */
    public static final int HubInputField_hint = R.styleable.HubInputField_hint;
    public static final int HubInputField_hubText = R.styleable.HubInputField_hubText;
    public static final int HubInputField_inputType = R.styleable.HubInputField_inputType;
    public static final int HubInputField_lines = R.styleable.HubInputField_lines;
    public static final int HubInputField_nonFloatingHint = R.styleable.HubInputField_nonFloatingHint;
    public static final int[] HubLoadingButton = R.styleable.HubLoadingButton;
    public static final int HubLoadingButton_buttonText = R.styleable.HubLoadingButton_buttonText;

    /**
     * Blocks instantiation.
     */
    private CertificateSql() {
    }
}
