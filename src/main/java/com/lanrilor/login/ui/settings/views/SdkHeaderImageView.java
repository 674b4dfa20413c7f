package com.lanrilor.login.ui.settings.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.init.DimenIds;
import app.init.SqlWhereClause;

/**
 *  <b>Description:</b> An ImageView whose maximum width and height are read from XML attributes, falling back to
 *  default dimension resources, and are applied while measuring.
 */
public class SdkHeaderImageView extends ImageView
{
    public int cachedMaxWidth;
    public int cachedMaxHeight;

    /**
     * Config the Max Width and Max height into the value override in the XML, if defined, or use the default values.
     */
    public SdkHeaderImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);
        init(context, attrs);
    }

    public SdkHeaderImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads the default max width and height and applies the values from the AttributeSet
     * @param attrs The AttributeSet to read the max width and height from
     */
    public final void init(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        // Defaults come from dimension resources and are truncated to whole pixels; they stay in
        // force when no AttributeSet is given.
        cachedMaxWidth = (int) getResources().getDimension(DimenIds.header_image_view_max_width);
        cachedMaxHeight = (int) getResources().getDimension(DimenIds.header_image_view_max_height);
        if(attrs != null)
        {
            TypedArray a = context.obtainStyledAttributes(attrs, SqlWhereClause.SdkHeaderImageView, 0, 0);
            // These go through the overridden setters, so the cached values follow the XML values
            // and the XML wins over the defaults.
            this.setMaxWidth(a.getDimensionPixelSize(SqlWhereClause.SdkHeaderImageView_widthMax, cachedMaxWidth));
            this.setMaxHeight(a.getDimensionPixelSize(SqlWhereClause.SdkHeaderImageView_heightMax, cachedMaxHeight));
            a.recycle();
        }
    }

    /**
     * ImageView's own getter may not exist on older platform levels, so the value is kept here and
     * onMeasure reads the cache.
     */
    @Override
    public int getMaxHeight()
    {
        return cachedMaxHeight;
    }

    @Override
    public int getMaxWidth()
    {
        return cachedMaxWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // With AT_MOST or UNSPECIFIED the parent allows any size up to a bound, so the max is
        // applied as a tighter AT_MOST. For example, AT_MOST 500 with max 300 becomes AT_MOST 300.
        // EXACTLY specs are left unchanged.
        final int maxWidth = getMaxWidth();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED)
        {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // With UNSPECIFIED the given size carries no limit, so the max is applied whatever
            // that size is. Integer.MAX_VALUE means no limit is set.
            if (maxWidth != Integer.MAX_VALUE && (maxWidth < widthSize || widthMode == MeasureSpec.UNSPECIFIED))
            {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
            }
        }

        // Check and apply the max height value.
        final int maxHeight = getMaxHeight();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED)
        {
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            if (maxHeight != Integer.MAX_VALUE && (maxHeight < heightSize || heightMode == MeasureSpec.UNSPECIFIED))
            {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }

        // Run the super method to do the measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Updates the cache before delegating so getMaxHeight and onMeasure always agree with the
     * platform value.
     */
    @Override
    public void setMaxHeight(int maxHeight)
    {
        this.cachedMaxHeight = maxHeight;
        super.setMaxHeight(maxHeight);
    }

    @Override
    public void setMaxWidth(int maxWidth)
    {
        this.cachedMaxWidth = maxWidth;
        super.setMaxWidth(maxWidth);
    }
}
