package app.res;

/**
 * Dimension resource ids that the UI kit names.
 */
public final class DimenResources {
    /**
     * Each value is a resource id, not a size; resolve it through Resources to get pixels.
     */
    public static final int actionbar_shadow_height = R.dimen.actionbar_shadow_height;
    public static final int emptystate_header_margin_top = R.dimen.emptystate_header_margin_top;
    public static final int row_indentation = R.dimen.row_indentation;
    public static final int section_minheight = R.dimen.section_minheight;

    private DimenResources() {
    }
}
