/*
 * Extends a multi-value auto-complete field so that its typeface follows the awsdkFontStyle
 * attribute. Its paste data, context-menu items and selection action modes go through a
 * ClipboardHandler. initAttributes, called by every constructor, applies the font, enables touch
 * focus and caches the handler from a ClipboardProvider application context in copyHandler. Every
 * later clipboard method reads that cached field. A null handler gives null paste data and
 * standard menu handling, while action modes are still wrapped.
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

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import d.a.actionmode.Callback2Delegate;
import d.a.actionmode.MenuFilterActionModeCallback;
import d.a.fonts.FontLoader;
import lib.core.clipboard.ClipboardHandler;
import lib.core.clipboard.ClipboardHandlerOwner;
import lib.core.clipboard.ClipboardProvider;
import lib.core.res.StyleableIds;

/**
 * A custom UI component that is able to use system level clipboard to give signifiers.
 * This autocompletetextview supports applying custom fonts along with its system defaults.
 */

public class AWMultiAutoCompleteTextView extends AppCompatMultiAutoCompleteTextView implements ClipboardHandlerOwner {

    /**
     * Stays null unless the application context is a ClipboardProvider at construction time.
     */
    public ClipboardHandler copyHandler = null;

    public AWMultiAutoCompleteTextView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public AWMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public AWMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        int style = 0;
        if (attrs != null) {
            // The style attribute comes from the AWTextView styleable with defStyle as the default
            // attribute; the pooled array is recycled after the read.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.AWTextView, defStyle, 0);
            // Falls back to 0 when the attribute is absent, and 0 is also used when there is no
            // AttributeSet at all.
            style = a.getInt(StyleableIds.AWTextView_awsdkFontStyle, 0);
            a.recycle();
        }
        applyFontStyle(context, style);
        setFocusableInTouchMode(true);
        Context applicationContext = context.getApplicationContext();
        // The handler is read once here. A later change in the provider is not seen unless
        // copyHandler is reassigned.
        if(applicationContext instanceof ClipboardProvider){
            copyHandler = ((ClipboardProvider)applicationContext).getClipboardHandler();
        }
    }

    public boolean applyFontStyle(Context context, int style) {
        // A null typeface from FontLoader keeps the current one and returns false.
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
        // When the handler consumes the item, a back key-down is sent to this view and the
        // superclass action is skipped. Otherwise the stock menu handling runs.
        if (copyHandler != null && copyHandler.handleContextMenuItem(this, id)) {
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return true;
        }
        return super.onTextContextMenuItem(id);
    }


    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Every action mode starts with the caller's callback filtered through
        // MenuFilterActionModeCallback.
        return super.startActionMode(new MenuFilterActionModeCallback(copyHandler, callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        MenuFilterActionModeCallback callback2Delegate = new MenuFilterActionModeCallback(copyHandler, callback);
        // The extra Callback2Delegate layer and the typed overload are used only from API 23;
        // earlier levels use the untyped call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return super.startActionMode(new Callback2Delegate(callback2Delegate), type);
        }
        return super.startActionMode(callback2Delegate);
    }
}
