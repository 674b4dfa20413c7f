/*
 * Makes a read-only text view use a typeface chosen by awsdkFontStyle and send its selection
 * action modes and context-menu items through the app's ClipboardHandler. A touch that starts
 * while text is selected clears that selection. initAttributes applies the font and caches the
 * handler in copyHandler, but only the action-mode overloads read that field. The context-menu
 * path looks the handler up again on every call. Paste data is never offered, and touch
 * focusability is left at its default.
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
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import d.a.actionmode.Callback2Delegate;
import d.a.actionmode.MenuFilterActionModeCallback;
import d.a.fonts.FontLoader;
import lib.core.clipboard.ClipboardHandler;
import lib.core.clipboard.ClipboardHandlerOwner;
import lib.core.clipboard.ClipboardProvider;
import lib.core.res.StyleableIds;

/**
 * A custom UI component that extends AppCompatTextView and can interact with system level clipboard to give selectable text.
 * This textview also support applying custom fonts along with its system defaults.
 */
public class AWTextView extends AppCompatTextView implements ClipboardHandlerOwner {
    /**
     * Read only by the two startActionMode overloads; onTextContextMenuItem fetches the handler
     * itself.
     */
    public ClipboardHandler copyHandler = null;

    public AWTextView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public AWTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public AWTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        int style = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.AWTextView, defStyle, 0);
            // No AttributeSet or no attribute yields style 0.
            style = a.getInt(StyleableIds.AWTextView_awsdkFontStyle, 0);
            a.recycle();
        }
        applyFontStyle(context, style);
        Context applicationContext = context.getApplicationContext();
        // Only a ClipboardProvider application context supplies a handler.
        if (applicationContext instanceof ClipboardProvider) {
            copyHandler = ((ClipboardProvider) applicationContext).getClipboardHandler();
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
        // Always null, whether or not copyHandler is set.
        return null;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        Context applicationContext = getContext().getApplicationContext();
        // When the application context is a provider and its handler consumes the item, a back
        // key-down is dispatched and true is returned. A non-provider context goes straight to the
        // standard handling.
        if (applicationContext instanceof ClipboardProvider && ((ClipboardProvider) applicationContext).getClipboardHandler().handleContextMenuItem(this, id)) {
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return true;
        }
        return super.onTextContextMenuItem(id);
    }


    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The caller's callback is wrapped with the cached copyHandler, which may be null.
        return super.startActionMode(new MenuFilterActionModeCallback(copyHandler, callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        MenuFilterActionModeCallback callback2Delegate = new MenuFilterActionModeCallback(copyHandler, callback);
        // API 23 and above add the Callback2Delegate layer and keep the type; earlier levels
        // ignore the type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return super.startActionMode(new Callback2Delegate(callback2Delegate), type);
        }
        return super.startActionMode(callback2Delegate);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A new touch clears an existing selection by resetting the text.
        if (getSelectionStart() != getSelectionEnd() && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The text is captured before clearing so the same content is restored. A caret, or no
            // selection at all (both ends -1), has equal ends and skips the reset, as does any
            // action other than ACTION_DOWN.
            CharSequence text = getText();
            setText(null);
            setText(text);
        }
        // The event is passed on whether or not a reset happened, so the result always comes from
        // the superclass.
        return super.dispatchTouchEvent(event);
    }
}
