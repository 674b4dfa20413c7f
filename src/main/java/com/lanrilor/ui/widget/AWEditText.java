/*
 * Gives an edit text a typeface chosen by awsdkFontStyle and routes paste data, context-menu items
 * and selection action modes through a ClipboardHandler from the application context. It also
 * reports every text change to a hosting context that implements TextChangeListener.
 * initAttributes runs from each constructor, applies the font and caches the handler in
 * copyHandler, which the clipboard methods then read. Text-change reports go to the view's own
 * context, not the application context. They can be silenced for all instances at once through the
 * static suppressTextChanged flag.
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

import androidx.appcompat.widget.AppCompatEditText;

import d.a.actionmode.Callback2Delegate;
import d.a.actionmode.MenuFilterActionModeCallback;
import d.a.fonts.FontLoader;
import lib.core.clipboard.ClipboardHandler;
import lib.core.clipboard.ClipboardHandlerOwner;
import lib.core.clipboard.ClipboardProvider;
import lib.core.res.StyleableIds;
import app.ui.TextChangeListener;

/**
 * A custom UI component that extends AppCompatEditText which can interact with system level clipboard to give signifier.
 * This edit text also support applying custom fonts along with its system defaults.
 */
public class AWEditText extends AppCompatEditText implements ClipboardHandlerOwner {
    public ClipboardHandler copyHandler = null;
    /**
     * Static, so one flag covers every AWEditText in the process. While it is true, onTextChanged
     * still updates the text but sends no onViewClick.
     */
    public static boolean suppressTextChanged = false;

    public AWEditText(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public AWEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public AWEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        int style = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.AWTextView, defStyle, 0);
            // No AttributeSet, or no attribute in it, gives style 0.
            style = a.getInt(StyleableIds.AWTextView_awsdkFontStyle, 0);
            a.recycle();
        }
        applyFontStyle(context, style);
        // Touch focus is enabled after the font is applied, so the field can take focus when
        // tapped.
        setFocusableInTouchMode(true);
        Context applicationContext = context.getApplicationContext();
        // Only an application context that implements ClipboardProvider supplies a handler.
        // Otherwise copyHandler stays null and paste and menu handling fall back to the stock
        // behaviour.
        if(applicationContext instanceof ClipboardProvider){
            copyHandler = ((ClipboardProvider)applicationContext).getClipboardHandler();
        }
    }

    public boolean applyFontStyle(Context context, int style) {
        Typeface font = FontLoader.getTypeface(context, style);
        if (font != null) {
            setTypeface(font);
            return true;
        }
        return false;
    }

    @Override
    public ClipData getPasteData() {
        // Without a handler there is no paste data to offer, so null is returned.
        if (this.copyHandler != null) {
            return copyHandler.getClipData();
        }
        return null;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The superclass handling runs before the listener is notified.
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Context context = getContext();
        // Each change, including text set from code, is reported as onViewClick with this view as
        // the argument.
        if (context instanceof TextChangeListener && !suppressTextChanged) {
            ((TextChangeListener) context).onViewClick(this);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The handler gets the item first. When it consumes the item, a back key-down is
        // dispatched and the default action is skipped.
        if (copyHandler != null && copyHandler.handleContextMenuItem(this, id)) {
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return true;
        }
        return super.onTextContextMenuItem(id);
    }


    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Wraps the caller's callback with copyHandler, which may be null.
        return super.startActionMode(new MenuFilterActionModeCallback(copyHandler, callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        MenuFilterActionModeCallback callback2Delegate = new MenuFilterActionModeCallback(copyHandler, callback);
        // API 23 and above add the Callback2Delegate wrapper and keep the requested type; below
        // that the type is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return super.startActionMode(new Callback2Delegate(callback2Delegate), type);
        }
        return super.startActionMode(callback2Delegate);
    }
}
