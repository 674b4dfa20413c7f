/*
 * Gives a check box one of four bundled Roboto typefaces, picked by the awsdkFontStyle attribute
 * and loaded through FontLoader during construction.
 */
package com.lanrilor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import d.a.fonts.FontLoader;
import app.util2.Logger2;
import lib.core.res.StyleableIds;

/**
 * A custom UI component that extends AppCompatCheckBox and support applying roboto font typeface.
 */
public class AWCheckBox extends AppCompatCheckBox {

    public AWCheckBox(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public AWCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public AWCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Style 4 (regular) is the default, both with no AttributeSet and when the attribute is
        // absent.
        int style = 4;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.AWTextView, defStyle, 0);
            style = a.getInt(StyleableIds.AWTextView_awsdkFontStyle, 4);
            a.recycle();
        }
        applyFontStyle(context, style);
    }

    /**
     * Returns true only after the chosen font file has loaded and been set on the view.
     */
    public boolean applyFontStyle(Context context, int style) {
        String robotoFont;
        Typeface font;
        // Maps 1 to bold, 2 to light and 3 to medium. 4 and any other value, for example 0 or 7,
        // fall through to regular.
        switch (style) {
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
        // If loading throws, the message is logged, false is returned and setTypeface is skipped,
        // so the view keeps its current typeface.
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
