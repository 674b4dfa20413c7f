package com.lanrilor.visionux.ui.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The UI kit's button, as the kit's patterns (EmptyState) inflate and look it up.
 */
public class Button extends AppCompatButton {

    public Button(Context context) {
        super(context);
    }

    /**
     * LayoutInflater calls this two-argument constructor, so without it the button cannot be
     * inflated from XML.
     */
    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
