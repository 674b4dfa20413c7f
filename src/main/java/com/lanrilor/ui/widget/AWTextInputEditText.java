/*
 * Extends a material text input field so that its typeface follows awsdkFontStyle. Paste data,
 * context-menu items and selection action modes are routed through a ClipboardHandler from the
 * application context. initAttributes, called last in each constructor, applies the font, enables
 * touch focus and caches the handler in copyHandler, the field every clipboard method reads. With
 * no ClipboardProvider the field stays null: paste data is null, menu items use the standard
 * handling and action modes are still wrapped.
 */
package com.lanrilor.ui.widget;

import android.content.ClipData;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;

import com.google.android.material.textfield.TextInputEditText;

import d.a.actionmode.Callback2Delegate;
import d.a.actionmode.MenuFilterActionModeCallback;
import d.a.fonts.FontLoader;
import lib.core.clipboard.ClipboardHandler;
import lib.core.clipboard.ClipboardHandlerOwner;
import lib.core.clipboard.ClipboardProvider;
import lib.core.res.StyleableIds;

/**
 * A custom UI component that extends TextInputEditText which can interact with system level clipboard to give signifiers.
 * This edit text also support applying custom fonts along with its system defaults.
 */
public class AWTextInputEditText extends TextInputEditText implements ClipboardHandlerOwner {
    /**
     * Null until initAttributes finds a ClipboardProvider application context.
     */
    public ClipboardHandler copyHandler = null;

    public AWTextInputEditText(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public AWTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public AWTextInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);

    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        int style = 0;
        if (attrs != null) {
            // Reads awsdkFontStyle with defStyle as the default style attribute; the pooled
            // TypedArray is recycled immediately afterwards.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.AWTextView, defStyle, 0);
            // 0 is used when the attribute is missing, as it is when no AttributeSet is given.
            style = a.getInt(StyleableIds.AWTextView_awsdkFontStyle, 0);
            a.recycle();
        }
        applyFontStyle(context, style);
        // Enabled after the font so the field can gain focus from a touch.
        setFocusableInTouchMode(true);
        Context applicationContext = context.getApplicationContext();
        if(applicationContext instanceof ClipboardProvider){
            // The handler is cached here once, for the life of the view.
            copyHandler = ((ClipboardProvider)applicationContext).getClipboardHandler();
        }
    }

    public boolean applyFontStyle(Context context, int style) {
        // A null typeface from the loader leaves the view unchanged and returns false.
        Typeface font = FontLoader.getTypeface(context, style);
        if (font != null) {
            setTypeface(font);
            return true;
        }
        return false;
    }

    @Override
    public ClipData getPasteData() {
        // Paste content comes only from the handler; with none, null is returned.
        if (this.copyHandler != null) {
            return copyHandler.getClipData();
        }
        return null;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // When the handler consumes the item, a back key-down is dispatched and the superclass
        // action is skipped.
        if (copyHandler != null && copyHandler.handleContextMenuItem(this, id)) {
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return true;
        }
        return super.onTextContextMenuItem(id);
    }


    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The caller's callback is always filtered through MenuFilterActionModeCallback with the
        // cached handler.
        return super.startActionMode(new MenuFilterActionModeCallback(copyHandler, callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        MenuFilterActionModeCallback callback2Delegate = new MenuFilterActionModeCallback(copyHandler, callback);
        // From API 23 the filtered callback is wrapped in Callback2Delegate and the type is kept;
        // before that, the untyped overload is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return super.startActionMode(new Callback2Delegate(callback2Delegate), type);
        }
        return super.startActionMode(callback2Delegate);
    }
}
