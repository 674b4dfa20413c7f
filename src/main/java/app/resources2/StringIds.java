/*
 * Holds fixed int ids for string resources as compile-time constants, which the compiler copies
 * into each class that reads them; unlike the drawable ids, they are declared in ascending numeric
 * order throughout.
 */
package app.resources2;

public final class StringIds {

    /**
     * The abc_ strings form one gap-free run of 27 ids, 2131820597 through 2131820623.
     */
    public static final int abc_action_bar_home_description = 2131820597;
    public static final int abc_action_bar_up_description = 2131820598;
    public static final int abc_action_menu_overflow_description = 2131820599;
    public static final int abc_action_mode_done = 2131820600;
    public static final int abc_activity_chooser_view_see_all = 2131820601;
    public static final int abc_activitychooserview_choose_application = 2131820602;
    public static final int abc_capital_off = 2131820603;
    public static final int abc_capital_on = 2131820604;
    public static final int abc_menu_alt_shortcut_label = 2131820605;
    public static final int abc_menu_ctrl_shortcut_label = 2131820606;
    public static final int abc_menu_delete_shortcut_label = 2131820607;
    public static final int abc_menu_enter_shortcut_label = 2131820608;
    public static final int abc_menu_function_shortcut_label = 2131820609;
    public static final int abc_menu_meta_shortcut_label = 2131820610;
    public static final int abc_menu_shift_shortcut_label = 2131820611;
    public static final int abc_menu_space_shortcut_label = 2131820612;
    public static final int abc_menu_sym_shortcut_label = 2131820613;
    public static final int abc_prepend_shortcut_label = 2131820614;
    public static final int abc_search_hint = 2131820615;
    public static final int abc_searchview_description_clear = 2131820616;
    public static final int abc_searchview_description_query = 2131820617;
    public static final int abc_searchview_description_search = 2131820618;
    public static final int abc_searchview_description_submit = 2131820619;
    public static final int abc_searchview_description_voice = 2131820620;
    public static final int abc_shareactionprovider_share_with = 2131820621;
    public static final int abc_shareactionprovider_share_with_application = 2131820622;
    public static final int abc_toolbar_collapse_description = 2131820623;

    /**
     * The awsdk_ ids are not consecutive: only the sso pair and the wipe pair sit next to each
     * other, at 2131821027 and 2131821028 and at 2131821075 and 2131821076, with the group name
     * well below both.
     */
    public static final int awsdk_notification_channnel_group_name = 2131820950;
    public static final int awsdk_sso_notification_channel_des = 2131821027;
    public static final int awsdk_sso_notification_channel_name = 2131821028;
    public static final int awsdk_wipe_notification_channel_des = 2131821075;
    public static final int awsdk_wipe_notification_channel_name = 2131821076;

    /**
     * Check-in, check-out and enterprise-wipe messages share one run of six ids, with all three
     * text entries before the three title entries.
     */
    public static final int notification_text_checkin = 2131821582;
    public static final int notification_text_checkout = 2131821583;
    public static final int notification_text_enterprise_wipe = 2131821584;
    public static final int notification_title_checkin = 2131821585;
    public static final int notification_title_checkout = 2131821586;
    public static final int notification_title_enterprise_wipe = 2131821587;
    /**
     * The last two ids stand apart, 2131821723 and 2131821770, with no neighbours declared.
     */
    public static final int search_menu_title = 2131821723;
    public static final int status_bar_notification_info_overflow = 2131821770;
}
