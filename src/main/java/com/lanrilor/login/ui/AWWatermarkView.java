package com.lanrilor.login.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The data loss prevention watermark: a text overlay laid over the whole window, showing the
 * overlay text of the policy. It takes no touches, so the screen below stays usable.
 */
public class AWWatermarkView extends AppCompatTextView {

    public AWWatermarkView(Context context) {
        super(context);
    }

    /**
     * The two- and three-argument constructors let the view be inflated from an XML layout, with
     * attributes and a default style.
     */
    public AWWatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AWWatermarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
