/*
 * Shows text in one light font loaded from the app assets, kept in a static field so every
 * instance in the process shares it.
 */
package com.lanrilor.workspace.ui.styles;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class WorkspaceTextView extends TextView {

    /**
     * Loaded from assets on first use and reused by every later instance.
     */
    public static Typeface typeface;

    public WorkspaceTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public WorkspaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public WorkspaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    /**
     * All three constructors call this, so every instance gets the shared font.
     */
    public final void applyTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "ProximaNova-Light.otf");
        }
        setTypeface(typeface);
    }

}
