package app.ui.stickyheader;

import android.widget.BaseExpandableListAdapter;

import com.lanrilor.visionux.ui.stickyheader.DetailView;

/**
 * The adapter that a StickyListView takes: an expandable list adapter that also tells the list
 * whether a group is still empty (being refreshed) and which detail row is preselected.
 */
public abstract class StickyExpandableAdapter extends BaseExpandableListAdapter {

    /** True while a group has no rows yet; the list then consumes child clicks. */
    public boolean hasEmptyGroup;

    /** The detail row selected before the user clicks one, if any. */
    public DetailView selectedDetailView;

    public boolean hasGroups() {
        return getGroupCount() > 0;
    }
}
