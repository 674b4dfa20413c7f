package app.init;

import app.res.R;

/**
 * Styleable attribute sets of the settings header views and the indexes of their attributes.
 */
public final class SqlWhereClause {
    /**
     * The index constants below are positions in this array, for reading a TypedArray from
     * obtainStyledAttributes. An index is only valid with the array of its own view.
     */
    public static final int[] SdkHeaderImageView = R.styleable.SdkHeaderImageView;
    public static final int SdkHeaderImageView_widthMax = R.styleable.SdkHeaderImageView_widthMax;
    public static final int SdkHeaderImageView_heightMax = R.styleable.SdkHeaderImageView_heightMax;
    /**
     * The indexes that follow belong to this array, not to SdkHeaderImageView.
     */
    public static final int[] SdkHeaderCategoryView = R.styleable.SdkHeaderCategoryView;
    public static final int SdkHeaderCategoryView_categoryTitle = R.styleable.SdkHeaderCategoryView_categoryTitle;
    public static final int SdkHeaderCategoryView_topShadowVisibility = R.styleable.SdkHeaderCategoryView_topShadowVisibility;
    public static final int SdkHeaderCategoryView_bottomShadowVisibility = R.styleable.SdkHeaderCategoryView_bottomShadowVisibility;

    private SqlWhereClause() {
    }
}
