/*
 * Provides a button-like frame that shows either a text label or an indeterminate spinner. Text
 * and colours are read from XML attributes in the constructor, defaulting to two app colours, and
 * stored in fields. onFinishInflate then binds the child views, applies those values and hides the
 * spinner. setProgressing swaps between the label and the spinner. The context-only constructor
 * reads no attributes, so text stays null and both colours stay 0.
 */
package com.lanrilor.simplifiedenrollment.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.lanrilor.res.strings.ColorIds;
import app.init.ViewIds;
import app.res.strings.LayoutIds;
import app.core.res.StyleableIds;

public class AWPreferenceProgressButton  extends FrameLayout {

    /**
     * Bound in onFinishInflate; the setters act on these views and need it to have run.
     */
    public TextView textView;
    public ProgressBar progressBar;
    /**
     * Colour values read by loadAttributes; they stay 0 when no attributes were loaded.
     */
    public int progressColor;
    public int textColor;
    /**
     * Label from the text attribute; null when the attribute is absent.
     */
    public String text;

    public AWPreferenceProgressButton(Context context) {
        super(context);
        createView(context);
    }

    public AWPreferenceProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before inflating so the fields hold their values when
        // onFinishInflate applies them.
        loadAttributes(context, attrs);
        createView(context);
    }

    public AWPreferenceProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
        createView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AWPreferenceProgressButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs);
        createView(context);
    }

    public void createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.awsdk_preference_button, this);
    }

    public void loadAttributes(Context context, AttributeSet attrs) {
        // Read through the theme with no default style attribute or resource, so only the
        // AttributeSet and theme supply values.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.AWPreferenceProgressButton, 0, 0);
        try {
            text = a.getString(StyleableIds.AWPreferenceProgressButton_text);
            // Falls back to the aw_blue colour when progressColor is not set.
            progressColor = a.getColor(StyleableIds.AWPreferenceProgressButton_progressColor, ContextCompat.getColor(getContext(), ColorIds.aw_blue));
            textColor = a.getColor(StyleableIds.AWPreferenceProgressButton_textColor, ContextCompat.getColor(getContext(), ColorIds.progress_button_text_color));

        } finally {
            // The TypedArray is recycled in finally so it is released even if reading a value
            // throws.
            a.recycle();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        textView = (TextView) findViewById(ViewIds.awsdk_text);
        setText(text);
        setTextColor(textColor);

        progressBar = (ProgressBar) findViewById(ViewIds.awsdk_progress);
        setProgressColor(progressColor);
        // The spinner starts GONE; after the first setProgressing call it switches to VISIBLE or
        // INVISIBLE instead.
        progressBar.setVisibility(View.GONE);
    }

    public void setProgressColor(@ColorInt int color) {
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setProgressing(boolean progressing) {
        // INVISIBLE keeps the label's space while the spinner shows, so the button does not change
        // size.
        textView.setVisibility(progressing ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(progressing ? View.VISIBLE : View.INVISIBLE);
    }

    public void setText(String text) {
        // A null text clears the label.
        textView.setText(text);
    }

    /**
     * Set text color
     *
     * @param color color to add to the textView
     */
    public void setTextColor(@ColorInt int color) {
        textView.setTextColor(color);
    }
}
