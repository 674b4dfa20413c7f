package com.lanrilor.login.ui.settings.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.lanrilor.login.ui.settings.model.CustomHeader;

import app.init.SqlWhereClause;
import app.init.ViewIds;
import app.res.strings.LayoutIds;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>Description: </b>UI widget to hold the {@link CustomHeader} items
 * </p><p>
 * <b>Note: </b>the component should be wrapped inside a scrollable container (ie: ScrollView or FragmentList) in case
 * when there are too many {@link CustomHeader}s
 * @see CustomHeader
 * @see SdkHeaderView
 * @see TextView
 * @see LinearLayout
 */

public class SdkHeaderCategoryView extends FrameLayout
{
    /**
     * Views are looked up once in init from the inflated layout; every setter assumes init has
     * run, so none of them re-check for null.
     */
    public TextView titleView;
    public LinearLayout headerListView;
    public LayoutInflater inflater;
    public View topShadow, bottomShadow;
    public List<CustomHeader> customHeaderList;

    public SdkHeaderCategoryView(Context context)
    {
        super(context, null);
        init(context, null);
    }

    public SdkHeaderCategoryView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public SdkHeaderCategoryView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflates the category layout into this view itself, then applies the optional XML title and
     * shadow flags. Both shadows stay visible unless the XML turns them off.
     */
    public final void init(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view with attachToRoot true must come before the findViewById calls,
        // or they would return null.
        inflater.inflate(LayoutIds.awsdk_header_category_layout, this, true);

        titleView = findViewById(ViewIds.category_header);
        headerListView = findViewById(ViewIds.listview);
        topShadow = findViewById(ViewIds.top_shadow);
        bottomShadow = findViewById(ViewIds.bottom_shadow);
        // Starts empty so getCustomHeaderList never returns null before any headers are set.
        customHeaderList = new ArrayList<>();

        if(attrs != null)
        {
            // The TypedArray must be recycled once the values are read, which is done at the end
            // of this block.
            TypedArray attributes = context.obtainStyledAttributes(attrs, SqlWhereClause.SdkHeaderCategoryView, 0, 0);

            String title = attributes.getString(SqlWhereClause.SdkHeaderCategoryView_categoryTitle);
            // An unset title attribute reads as null; leaving the title untouched keeps whatever
            // text the layout holds.
            if(title != null)
            {
                setTitle(title);
            }

            boolean topShadowVisibility = attributes.getBoolean(SqlWhereClause.SdkHeaderCategoryView_topShadowVisibility, true);
            topShadow.setVisibility(topShadowVisibility ? VISIBLE : GONE);

            boolean bottomShadowVisibility = attributes.getBoolean(SqlWhereClause.SdkHeaderCategoryView_bottomShadowVisibility, true);
            bottomShadow.setVisibility(bottomShadowVisibility ? VISIBLE : GONE);

            attributes.recycle();
        }
    }

    /**
     * Returns the list that was passed in, not a copy, so changes made by the caller show through
     * here.
     */
    public List<CustomHeader> getCustomHeaderList()
    {
        return customHeaderList;
    }

    /**
     * Shows or hides the bottom shadow
     *
     * @param bShowBottomShadow boolean value to make visible/invisible the bottom shadow
     *
     */
    public void setBottomShadowVisibility(boolean bShowBottomShadow) {
        bottomShadow.setVisibility(bShowBottomShadow ? VISIBLE : GONE);
    }

    /**
     * Sets the inner list with the passed {@link CustomHeader}s items
     *
     * @param customHeaders List of {@link CustomHeader}s items to inflate the inner elements
     *
     * @see CustomHeader
     */
    public void setCustomHeadersList(@NonNull List<CustomHeader> customHeaders)
    {
        // Clearing first means that calling this again replaces the rows instead of adding to
        // them. An empty list leaves no rows.
        headerListView.removeAllViews();
        for (CustomHeader item : customHeaders) {
            headerListView.addView(item.inflateView(inflater, headerListView));
        }

        // Keeps a reference to the caller's list; the rows were built from its contents at this
        // moment and are not rebuilt if it changes later.
        this.customHeaderList = customHeaders;
    }

    /**
     * Sets layout title from the passed title ID
     *
     * @param titleId Resource ID to get the String from
     * @see CustomHeader
     */
    public void setTitle(@StringRes int titleId)
    {
        titleView.setText(titleId);
    }

    /**
     * Sets layout title from the passed title
     *
     * @param title Title to be set to layout
     * @see CustomHeader
     */
    public void setTitle(@NonNull String title)
    {
        titleView.setText(title);
    }

    /**
     * Shows or hides the top shadow
     *
     * @param bShowTopShadow boolean value to make visible/invisible the top shadow
     *
     */
    public void setTopShadowVisibility(boolean bShowTopShadow) {
        topShadow.setVisibility(bShowTopShadow ? VISIBLE : GONE);
    }
}
