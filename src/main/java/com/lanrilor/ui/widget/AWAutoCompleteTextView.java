/*
 * Gives an auto-complete field a typeface chosen by the awsdkFontStyle attribute. It also routes
 * paste data, context-menu items and selection action modes through a ClipboardHandler taken from
 * the application context. Each constructor ends in initAttributes, which applies the font and
 * caches the handler in copyHandler; the clipboard methods later read that field. When the
 * application context is not a ClipboardProvider the field stays null, paste data is null and menu
 * items fall through to the standard handling, but action-mode callbacks are still wrapped, with a
 * null handler.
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

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import d.a.actionmode.Callback2Delegate;
import d.a.actionmode.MenuFilterActionModeCallback;
import d.a.fonts.FontLoader;
import lib.core.clipboard.ClipboardHandler;
import lib.core.clipboard.ClipboardHandlerOwner;
import lib.core.clipboard.ClipboardProvider;
import lib.core.res.StyleableIds;

/**
 * A custom UI component that is able to use system level clipboard to give signifier.
 * This autocompletetextview supports applying custom fonts along with its system defaults.
 */
public class AWAutoCompleteTextView extends AppCompatAutoCompleteTextView implements ClipboardHandlerOwner {
    /**
     * Filled by initAttributes during construction when a ClipboardProvider is found; otherwise it
     * stays null.
     */
    public ClipboardHandler copyHandler = null;

    public AWAutoCompleteTextView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public AWAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public AWAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        int style = 0;
        if (attrs != null) {
            // defStyle is passed as the default style attribute and 0 as the default style
            // resource. The array is recycled right after the single read because TypedArray
            // instances are pooled.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.AWTextView, defStyle, 0);
            // A null AttributeSet and a missing attribute both give style 0, which is handed to
            // FontLoader like any other value.
            style = a.getInt(StyleableIds.AWTextView_awsdkFontStyle, 0);
            a.recycle();
        }
        applyFontStyle(context, style);
        setFocusableInTouchMode(true);
        Context applicationContext = context.getApplicationContext();
        if(applicationContext instanceof ClipboardProvider){
            copyHandler = ((ClipboardProvider)applicationContext).getClipboardHandler();
        }
    }

    /**
     * Applies the given font style to this view.
     * @param context context used to load the typeface
     * @param style font style value
     * @return true if a typeface was applied
     */
    public boolean applyFontStyle(Context context, int style) {
        // The typeface comes from FontLoader for this style number. A null result leaves the
        // current typeface unchanged and the method reports false.
        Typeface font = FontLoader.getTypeface(context, style);
        if (font != null) {
            setTypeface(font);
            return true;
        }
        return false;
    }

    @Override
    public ClipData getPasteData() {
        if (this.copyHandler != null) {
            return copyHandler.getClipData();
        }
        return null;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The handler is asked first. Only when it reports the item handled is the standard action
        // skipped; a back key-down, with no matching key-up, is then dispatched to this view.
        if (copyHandler != null && copyHandler.handleContextMenuItem(this, id)) {
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return true;
        }
        return super.onTextContextMenuItem(id);
    }


    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The caller's callback is always wrapped together with the current copyHandler, which may
        // be null.
        return super.startActionMode(new MenuFilterActionModeCallback(copyHandler, callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        MenuFilterActionModeCallback callback2Delegate = new MenuFilterActionModeCallback(copyHandler, callback);
        // From API 23 the filtered callback is wrapped again in Callback2Delegate and the
        // requested type is kept. On older levels the type is dropped and the untyped overload is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return super.startActionMode(new Callback2Delegate(callback2Delegate), type);
        }
        return super.startActionMode(callback2Delegate);
    }
}
