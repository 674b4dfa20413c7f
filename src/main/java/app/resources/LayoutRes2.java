package app.resources;

import app.res.R;

/**
 * Layout resource ids that the app shell's screens inflate; each is the layout that aapt builds
 * from src/main/res.
 */
public final class LayoutRes2 {
    public static final int activity_login = R.layout.activity_login;
    public static final int activity_startup = R.layout.activity_startup;
    public static final int activity_workspace = R.layout.activity_workspace;
    public static final int error_dialog = R.layout.error_dialog;
    public static final int fragment_connect = R.layout.fragment_connect;
    public static final int fragment_gettingstarted = R.layout.fragment_gettingstarted;
    public static final int fragment_group_selection = R.layout.fragment_group_selection;
    public static final int fragment_splash = R.layout.fragment_splash;
    public static final int fragment_talvilin = R.layout.fragment_talvilin;
    public static final int groupname_listitem = R.layout.groupname_listitem;
    public static final int listview_layout = R.layout.listview_layout;
    public static final int reauth_dialog = R.layout.reauth_dialog;

    private LayoutRes2() {
    }
}
