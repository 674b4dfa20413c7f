package app.ui.stickyheader;

/**
 * What a row of the sticky-header list is: a group header or a child row, and whether its group
 * is expanded. The sticky header reads it to decide when to change or push the header.
 */
public class ListItemState {

    /**
     * Both fields are fixed at construction, so a row whose state changes needs a new instance.
     */
    private final boolean group;
    private final boolean expanded;

    public ListItemState(boolean group, boolean expanded) {
        this.group = group;
        this.expanded = expanded;
    }

    public boolean getGroup() {
        return group;
    }

    public boolean getExpanded() {
        return expanded;
    }
}
