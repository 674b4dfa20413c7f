package d.a.actionmode;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import lib.core.clipboard.ClipboardHandler;

/**
 * Wraps a text view's action mode callback. While the clipboard handler restricts copy and paste,
 * the menu keeps only the items that the handler performs (cut, copy, paste, select all), so no
 * other item (share, web search, ...) can carry the text out of the app.
 */
public class MenuFilterActionModeCallback implements ActionMode.Callback {
    public final ClipboardHandler handler;
    public final ActionMode.Callback delegate;

    public MenuFilterActionModeCallback(ClipboardHandler handler, ActionMode.Callback delegate) {
        this.handler = handler;
        this.delegate = delegate;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The wrapped callback fills the menu first; filtering afterwards removes what it added.
        boolean created = delegate.onCreateActionMode(mode, menu);
        filter(menu);
        return created;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        boolean prepared = delegate.onPrepareActionMode(mode, menu);
        // filter runs before the ||, so it runs even when the delegate prepared nothing, and a
        // removal alone makes the mode refresh its menu.
        return filter(menu) || prepared;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return delegate.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        delegate.onDestroyActionMode(mode);
    }

    /**
     * Removes the items that the handler does not perform; returns true when the menu changed.
     */
    public boolean filter(Menu menu) {
        // With no handler, or an unrestricted one, the menu stays as the delegate built it.
        if (handler == null || handler.isUnrestricted()) {
            return false;
        }
        boolean changed = false;
        // Walks from the end so that removals do not shift the items still to be visited.
        for (int i = menu.size() - 1; i >= 0; i--) {
            int id = menu.getItem(i).getItemId();
            if (id != android.R.id.cut && id != android.R.id.copy && id != android.R.id.paste
                    && id != android.R.id.selectAll) {
                menu.removeItem(id);
                changed = true;
            }
        }
        return changed;
    }
}
