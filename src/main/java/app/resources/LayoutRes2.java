package app.resources;

import app.res.R;

/**
 * Layout resource ids that the app shell's screens inflate; each is the layout that aapt builds
 * from src/main/res.
 */
public final class LayoutRes2 {
    /**
     * These are ids, not views, for an inflater or setContentView.
     */
    public static final int activity_about = R.layout.activity_about;
    public static final int activity_cert_profile = R.layout.activity_cert_profile;
    public static final int activity_greenbox_notification_settings = R.layout.activity_greenbox_notification_settings;
    public static final int activity_login = R.layout.activity_login;
    public static final int activity_migration_completed = R.layout.activity_migration_completed;
    public static final int activity_open_source_license = R.layout.activity_open_source_license;
    public static final int activity_startup = R.layout.activity_startup;
    public static final int activity_workspace = R.layout.activity_workspace;
    public static final int cert_dialog_layout = R.layout.cert_dialog_layout;
    public static final int custom_tab = R.layout.custom_tab;
    /**
     * Same id as LayoutIds.error_dialog, since both read app.res.R.
     */
    public static final int error_dialog = R.layout.error_dialog;
    public static final int error_embedded_dialog = R.layout.error_embedded_dialog;
    public static final int fragment_connect = R.layout.fragment_connect;
    /**
     * Same id as LayoutIds.fragment_gettingstarted.
     */
    public static final int fragment_gettingstarted = R.layout.fragment_gettingstarted;
    public static final int fragment_group_selection = R.layout.fragment_group_selection;
    public static final int fragment_migration_completed = R.layout.fragment_migration_completed;
    public static final int fragment_splash = R.layout.fragment_splash;
    public static final int fragment_talvilin = R.layout.fragment_talvilin;
    public static final int fragment_tunnelpermissionlauncher = R.layout.fragment_tunnelpermissionlauncher;
    public static final int groupname_listitem = R.layout.groupname_listitem;
    public static final int listview_layout = R.layout.listview_layout;
    public static final int listview_wifiprofiles = R.layout.listview_wifiprofiles;
    public static final int passcode_authenticate_layout = R.layout.passcode_authenticate_layout;
    public static final int passcode_create_layout = R.layout.passcode_create_layout;
    public static final int reauth_dialog = R.layout.reauth_dialog;
    public static final int tab_fragment_control = R.layout.tab_fragment_control;
    public static final int tab_fragment_settings = R.layout.tab_fragment_settings;
    public static final int tab_fragment_support = R.layout.tab_fragment_support;

    private LayoutRes2() {
    }
}
