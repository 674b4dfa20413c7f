/*
 * Base RelativeLayout for rows of the sticky-header list. It holds the ListItemState that the
 * list's header code reads through getProperties to tell group rows and expanded rows apart. The
 * state is whatever the last setProperties call stored; the constructors set none.
 */
package com.lanrilor.visionux.ui.stickyheader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.ui.stickyheader.ListItemState;

public class RowView extends RelativeLayout {
    public ListItemState properties;

    public RowView(Context context) {
        super(context);
    }

    public RowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    public ListItemState getProperties() {
        return properties;
    }

    public void setProperties(@NonNull ListItemState properties) {
        this.properties = properties;
    }
}
