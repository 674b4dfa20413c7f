package d.a.actionmode;

import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Gives a floating (typed) action mode the filtered callback; the content rect comes from the
 * wrapped caller's callback when that is a Callback2.
 */
public class Callback2Delegate extends ActionMode.Callback2 {
    /**
     * Extending Callback2 makes the mode floating; menu events still pass through the filter.
     */
    public final MenuFilterActionModeCallback delegate;

    public Callback2Delegate(MenuFilterActionModeCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return delegate.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return delegate.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return delegate.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        delegate.onDestroyActionMode(mode);
    }

    @Override
    public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
        // delegate.delegate is the caller's own callback, the one that knows where the selection
        // is. Without a Callback2, the default rect covers the whole view.
        if (delegate.delegate instanceof ActionMode.Callback2) {
            ((ActionMode.Callback2) delegate.delegate).onGetContentRect(mode, view, outRect);
        } else {
            super.onGetContentRect(mode, view, outRect);
        }
    }
}
