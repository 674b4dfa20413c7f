/*
 * Lets selected web page text be copied through the app's ClipboardHandler, by a route that
 * depends on the API level. Below API 23 the handler is registered as the JavaScript object
 * AWJSInterface. When that handler is restricted, startActionMode shows a copy-only menu whose
 * copy item runs a script that reads the page selection and passes it to that object. From API 23
 * no interface is registered. Instead the typed startActionMode looks up the handler on each call
 * and, when it is restricted, wraps the caller's callback in WebViewMenuFilterCallback. An
 * unrestricted or absent handler leaves action modes unchanged.
 */
package com.lanrilor.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import d.a.actionmode.WebViewMenuFilterCallback;
import lib.core.clipboard.ClipboardHandler;
import lib.core.clipboard.ClipboardProvider;
import app.init.MenuIds;
import app.init.ViewIds;
import app.sdk.context.SdkContextHolder;

/**
 * A WebView whose selected text can be copied through the app's clipboard handler.
 */
public class CopyEnabledWebView extends WebView {

	/**
	 * Set when the copy-only action mode is created; it is cleared on destroy only below API 19.
	 */
	public ActionMode actionMode;
	/**
	 * Kept so the typed startActionMode can reach the application context.
	 */
	public final Context context;

	public ActionMode.Callback actionModeCallback;

	public ClipboardHandler copyHandler;
	/**
	 * When non-null, it sees every touch before WebView handles it.
	 */
	public GestureDetector gestureDetector;

	public CopyEnabledWebView() {
		// Takes its context from SdkContextHolder, then follows the one-argument path.
		this(SdkContextHolder.getContext().getContext());
	}

	public CopyEnabledWebView(Context context) {
		super(context);
		this.context = context;
		initClipboardBridge(context);
	}

	public CopyEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initClipboardBridge(context);
	}

	public CopyEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initClipboardBridge(context);
	}

	public final void copySelection() {
		// The script tries window.getSelection, then document.getSelection, then the older
		// document.selection range. If none exists, txt stays undefined and is still passed to
		// copyWebViewSelectedTextToClipboard.
		String url = "javascript:" +
				"(function getSelectedText() {" +
				"var txt;" +
				"if (window.getSelection) {" +
				"txt = window.getSelection().toString();" +
				"} else if (window.document.getSelection) {" +
				"txt = window.document.getSelection().toString();" +
				"} else if (window.document.selection) {" +
				"txt = window.document.selection.createRange().text;" +
				"}" +
				"AWJSInterface.copyWebViewSelectedTextToClipboard(txt);" +
				"})()";
		// evaluateJavascript is given a null callback, so the script's result is ignored; before
		// API 19 the javascript: URL is loaded instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			evaluateJavascript(url, null);
		} else {
			loadUrl(url);
		}
	}

	public void initClipboardBridge(Context context) {
		// On API 23 and above nothing is registered and copyHandler stays null. copySelection is
		// reached only from the copy-only mode, which needs a non-null copyHandler below API 23,
		// so the interface is registered whenever that script runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return;
		}
		Context applicationContext = context.getApplicationContext();
		if (applicationContext instanceof ClipboardProvider) {
			copyHandler = ((ClipboardProvider) applicationContext).getClipboardHandler();
			// The name must match the object that the copySelection script calls.
			addJavascriptInterface(copyHandler, "AWJSInterface");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result is ignored; the return value always comes from WebView.
		if (null != gestureDetector)
			gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	/**
	 * Below API 23, uses a copy-only action mode when the clipboard handler is restricted.
	 *
	 * @param callback {@inheritDoc}
	 * @return {@code null} when the view has no parent for the copy-only action mode.
	 */
	@Override
	public ActionMode startActionMode(ActionMode.Callback callback) {
		// Copy-only mode needs all three conditions: API below 23, a registered handler and
		// isUnrestricted returning false. In that case the caller's callback is dropped in favour
		// of ActionModeCallback.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (copyHandler != null && !copyHandler.isUnrestricted())) {
			ViewParent parent = getParent();
			// A detached view has no parent to host the mode, so null is returned.
			return null == parent ? null : parent.startActionModeForChild(this, new ActionModeCallback());
		} else {
			return super.startActionMode(callback);
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public ActionMode startActionMode(ActionMode.Callback callback, int type) {
		// The handler is looked up afresh because initClipboardBridge leaves the field null from
		// API 23; this local shadows that field.
		Context applicationContext = context.getApplicationContext();
		ClipboardHandler copyHandler = null;
		if (applicationContext instanceof ClipboardProvider) {
			copyHandler = ((ClipboardProvider) applicationContext).getClipboardHandler();
		}
		if ((copyHandler != null && !copyHandler.isUnrestricted())) {
			// The caller's callback is wrapped in WebViewMenuFilterCallback and the requested type
			// is kept.
			return super.startActionMode(new WebViewMenuFilterCallback(callback), type);
		} else {
			return super.startActionMode(callback, type);
		}
	}

	/**
	 * Copy-only action mode that copies the page selection through the JavaScript interface.
	 */
	public class ActionModeCallback implements ActionMode.Callback {
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// The copy item runs the selection script and then ends the mode. Any other item also
			// ends the mode but reports itself unhandled.
			if (item.getItemId() == ViewIds.awsdk_clipboard_copy) {
				copySelection();
				mode.finish();
				return true;
			} else {
				mode.finish();
				return false;
			}
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Stored on the outer view. Returning true lets the mode start with the inflated
			// clipboard menu.
			actionMode = mode;
			mode.getMenuInflater().inflate(MenuIds.awsdk_clipboard_context_menu, menu);
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// From API 19, destroying the mode only clears focus and leaves actionMode set. Below
			// that, the optional actionModeCallback is notified and actionMode is cleared.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				clearFocus();
			} else {
				if (actionModeCallback != null) {
					actionModeCallback.onDestroyActionMode(mode);
				}
				actionMode = null;
			}
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// False tells the framework that the menu was not changed.
			return false;
		}
	}
}
