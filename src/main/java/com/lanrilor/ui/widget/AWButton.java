package com.lanrilor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import d.a.fonts.FontLoader;
import app.util2.Logger2;
import lib.core.res.StyleableIds;

/**
 * A custom UI component that extends AppCompatButton and support applying roboto font typeface.
 */
public class AWButton extends AppCompatButton {

    public AWButton(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public AWButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public AWButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Buttons default to style 4 (Roboto-Regular) and load the asset directly. The text fields
     * default to 0 and go through FontLoader.getTypeface instead.
     */
    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        int style = 4;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.AWTextView, defStyle, 0);
            style = a.getInt(StyleableIds.AWTextView_awsdkFontStyle, 4);
            a.recycle();
        }
        applyFontStyle(context, style);
    }

    /**
     * This is an entry point for apply the Roboto type font styles 
     * @param context context used to load the typeface
     * @param style font style value
     * @return true if the typeface was applied
     */
    public boolean applyFontStyle(Context context, int style) {
        String robotoFont;
        Typeface font;
        // 1 is bold, 2 light and 3 medium. A value of 4, or any other value including negatives,
        // falls through to regular.
        switch (style){
            case 1:
                robotoFont = "Roboto-Bold.ttf";
                break;
            case 2:
                robotoFont = "Roboto-Light.ttf";
                break;
            case 3:
                robotoFont = "Roboto-Medium.ttf";
                break;
            case 4:
            default:
                robotoFont = "Roboto-Regular.ttf";
        }
        try {
            font = FontLoader.loadTypeface(context, robotoFont);
        } catch (Exception e) {
            Logger2.error("Could not get typeface: " + e.getMessage());
            return false;
        }
        
        setTypeface(font);

        return true;
    }
}
