/*
 * Customises the text box inside a SearchView so that its typeface follows awsdkFontStyle. Its
 * paste data, context-menu items and selection action modes go through a ClipboardHandler from the
 * application context. initAttributes, run by each constructor, applies the font and caches the
 * handler in copyHandler. Unlike the other text widgets, it does not change touch focusability.
 * When no ClipboardProvider is present, paste data is null and menu items use the superclass
 * handling.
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

import androidx.appcompat.widget.SearchView;

import d.a.actionmode.Callback2Delegate;
import d.a.actionmode.MenuFilterActionModeCallback;
import d.a.fonts.FontLoader;
import lib.core.clipboard.ClipboardHandler;
import lib.core.clipboard.ClipboardHandlerOwner;
import lib.core.clipboard.ClipboardProvider;
import lib.core.res.StyleableIds;

/**
 * A custom UI component that extends SearchView.SearchAutoComplete which can interact with system level clipboard to give signifiers.
 * This autocompletetextview supports applying custom fonts along with its system defaults.
 */
public class AWSearchAutoComplete extends SearchView.SearchAutoComplete implements ClipboardHandlerOwner {

    /**
     * Has no initializer, so it starts null like any object field and is assigned only when
     * initAttributes finds a ClipboardProvider.
     */
    public ClipboardHandler copyHandler;

    public AWSearchAutoComplete(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public AWSearchAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public AWSearchAutoComplete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        int style = 0;
        if (attrs != null) {
            // defStyle is the default style attribute, with no default style resource; the array
            // is recycled once the single value is read.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.AWTextView, defStyle, 0);
            // A missing attribute or a null AttributeSet yields style 0.
            style = a.getInt(StyleableIds.AWTextView_awsdkFontStyle, 0);
            a.recycle();
        }
        applyFontStyle(context, style);
        Context applicationContext = context.getApplicationContext();
        if(applicationContext instanceof ClipboardProvider){
            // Only an application context implementing ClipboardProvider supplies the handler.
            copyHandler = ((ClipboardProvider)applicationContext).getClipboardHandler();
        }
    }

    public boolean applyFontStyle(Context context, int style) {
        // The font lookup may yield null, in which case the typeface is left alone and false is
        // returned.
        Typeface font = FontLoader.getTypeface(context, style);
        if (font != null) {
            setTypeface(font);
            return true;
        }
        return false;
    }

    @Override
    public ClipData getPasteData() {
        // Without a handler no paste data is offered.
        if (this.copyHandler != null) {
            return copyHandler.getClipData();
        }
        return null;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The handler may claim the item. If it does, a back key-down is dispatched and the
        // superclass is not called.
        if (copyHandler != null && copyHandler.handleContextMenuItem(this, id)) {
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return true;
        }
        return super.onTextContextMenuItem(id);
    }


    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The caller's callback is wrapped with copyHandler, null or not.
        return super.startActionMode(new MenuFilterActionModeCallback(copyHandler, callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        MenuFilterActionModeCallback callback2Delegate = new MenuFilterActionModeCallback(copyHandler, callback);
        // On API 23 and later the filtered callback gets a Callback2Delegate wrapper and the type
        // is passed on; earlier levels drop the type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return super.startActionMode(new Callback2Delegate(callback2Delegate), type);
        }
        return super.startActionMode(callback2Delegate);
    }
}
