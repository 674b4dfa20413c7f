package app.res;

/**
 * Styleable attribute set of the empty-state view and the indexes of its attributes.
 */
public final class StyleableRes {
    public static final int[] EmptyState = R.styleable.EmptyState;
    /**
     * These are indexes into the array that obtainStyledAttributes returns for EmptyState, not
     * attribute ids.
     */
    public static final int EmptyState_actionColor = R.styleable.EmptyState_actionColor;
    public static final int EmptyState_actionText = R.styleable.EmptyState_actionText;
    public static final int EmptyState_header = R.styleable.EmptyState_header;
    public static final int EmptyState_image = R.styleable.EmptyState_image;
    public static final int EmptyState_subHeader = R.styleable.EmptyState_subHeader;

    private StyleableRes() {
    }
}
