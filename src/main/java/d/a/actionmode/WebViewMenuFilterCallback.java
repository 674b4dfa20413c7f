package d.a.actionmode;

import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * The web view's floating action mode under a restricted clipboard: the menu keeps only copy and
 * select all, so no other item (share, web search, ...) can carry the page text out of the app.
 */
public class WebViewMenuFilterCallback extends ActionMode.Callback2 {
    public final ActionMode.Callback delegate;

    public WebViewMenuFilterCallback(ActionMode.Callback delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        boolean created = delegate.onCreateActionMode(mode, menu);
        filter(menu);
        return created;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        boolean prepared = delegate.onPrepareActionMode(mode, menu);
        // Filters on every prepare as well, since the menu can be refilled; returns the delegate's
        // answer alone.
        filter(menu);
        return prepared;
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
        // Without a Callback2 delegate, the default rect is the whole view.
        if (delegate instanceof ActionMode.Callback2) {
            ((ActionMode.Callback2) delegate).onGetContentRect(mode, view, outRect);
        } else {
            super.onGetContentRect(mode, view, outRect);
        }
    }

    public void filter(Menu menu) {
        // No handler check here; cut and paste are removed too. Walks backwards so a removal does
        // not skip the next item.
        for (int i = menu.size() - 1; i >= 0; i--) {
            int id = menu.getItem(i).getItemId();
            if (id != android.R.id.copy && id != android.R.id.selectAll) {
                menu.removeItem(id);
            }
        }
    }
}
