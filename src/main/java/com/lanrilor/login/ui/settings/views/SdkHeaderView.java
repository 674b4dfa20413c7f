package com.lanrilor.login.ui.settings.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.login.ui.settings.model.CustomHeader;

import app.init.ResourceIds;

/**
 * <b>Description: </b>A header row that displays the icon, the title and the summary of a {@link CustomHeader}.
 *
 * @see CustomHeader
 * @see CustomSwitchHeader
 * @see SdkHeaderSwitchView
 * @see TextView
 * @see ImageView
 */
public class SdkHeaderView extends LinearLayout
{
    /**
     * These fields are null until bind calls bindViews.
     */
    public TextView titleView;
    public TextView summaryView;
    public ImageView iconView;
    public CustomHeader header;

    public SdkHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SdkHeaderView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Bind views from XML
     */
    public final void bindViews()
    {
        titleView = findViewById(android.R.id.title);
        summaryView = findViewById(android.R.id.summary);
        iconView = findViewById(android.R.id.icon);
    }

    /**
     * Empty or null text hides the view entirely. When disabled, the text is dimmed and the
     * screen-reader description has the disabled label appended. An enabled call does not reset
     * the alpha.
     */
    public final void setTextOrHide(@NonNull TextView textView, @Nullable CharSequence text, boolean disabled)
    {
        if (TextUtils.isEmpty(text))
        {
            textView.setVisibility(GONE);
        }
        else
        {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
            textView.setContentDescription(text);
            if (disabled)
            {
                textView.setContentDescription(
                        text + " " + getResources().getString(ResourceIds.disabled));
                textView.setAlpha(0.45f);
            }
        }
    }

    /**
     * Bind all elements to a CustomHeader item
     *
     * @param item item to bind
     *
     * @see CustomHeader
     */
    public void bind(@NonNull CustomHeader item)
    {
        // Views must be looked up and the header stored before the bindX calls, which read both.
        bindViews();

        this.header = item;

        bindTitle();
        bindSummary();
        bindIcon();
    }

    /**
     * Bind icon with a CustomHeader item
     *
     * @see CustomHeader
     */
    public final void bindIcon()
    {
        // A resource id of 0 means no icon, and the view is hidden. A tint of 0 below also means
        // no tint.
        if (header.iconResId == 0)
        {
            iconView.setVisibility(GONE);
        }
        else
        {
            iconView.setVisibility(VISIBLE);
            int resID = header.iconResId;
            iconView.setImageResource(resID);
            int iconTint = header.iconTint;
            if (iconTint != 0)
            {
                iconView.setColorFilter(iconTint);
            }
            if (header.disabled)
            {
                iconView.setAlpha(0.45f);
            }
        }
    }

    /**
     * Bind summary with a CustomHeader item
     *
     * @see CustomHeader
     */
    public void bindSummary()
    {
        CharSequence summary = header.getSummary(getResources());
        setTextOrHide(summaryView, summary, header.disabled);
    }

    /**
     * Bind title with a CustomHeader item
     *
     * @see CustomHeader
     */
    public final void bindTitle()
    {
        CharSequence title = header.getTitle(getResources());
        setTextOrHide(titleView, title, header.disabled);
    }
}
