package app.core.res;

import app.res.R;

/**
 * Styleable attribute sets of the simplified-enrollment views and the indexes of their attributes.
 */
public final class StyleableIds {
    /**
     * Each int[] holds a set's attribute ids. Each AWInputField_ or AWPreferenceProgressButton_
     * int is an index into the TypedArray obtained with that set, not a resource id.
     */
    public static final int[] AWInputField = R.styleable.AWInputField;
    public static final int AWInputField_disableClipboardCopyOut = R.styleable.AWInputField_disableClipboardCopyOut;
    public static final int[] AWPreferenceProgressButton = R.styleable.AWPreferenceProgressButton;
    public static final int AWPreferenceProgressButton_progressColor = R.styleable.AWPreferenceProgressButton_progressColor;
    public static final int AWPreferenceProgressButton_text = R.styleable.AWPreferenceProgressButton_text;
    public static final int AWPreferenceProgressButton_textColor = R.styleable.AWPreferenceProgressButton_textColor;

    private StyleableIds() {
    }
}
