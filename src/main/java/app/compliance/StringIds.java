/*
 * Named int id constants, sorted by name in character-code order, with values that rise along the
 * list but skip numbers between groups. Every field has a literal initializer, so each is a
 * compile-time constant that javac copies into any class reading it; a changed value reaches those
 * classes only when they are recompiled.
 */
package app.compliance;

public final class StringIds {
    /**
     * The 27 names from here through abc_toolbar_collapse_description hold consecutive values,
     * 2131820597 to 2131820623, one step per line in list order.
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
     * The run breaks here: this value is 91 above abc_toolbar_collapse_description. A value
     * therefore cannot be found by adding a line offset to the first field; each must be read by
     * name.
     */
    public static final int app_access_revoked = 2131820714;
    public static final int appbar_scrolling_view_behavior = 2131820742;
    public static final int awsdk_compliance_results = 2131820800;
    public static final int awsdk_continue = 2131820808;
    public static final int awsdk_important_msg = 2131820873;
    public static final int awsdk_login_connectivity_required = 2131820891;
    public static final int awsdk_login_dialog_max_offline_period_done = 2131820892;
    /**
     * The four awsdk_non_compliance_error fields are consecutive, 2131820944 to 2131820947, while
     * the awsdk fields around them sit far apart.
     */
    public static final int awsdk_non_compliance_error_msg_app_version = 2131820944;
    public static final int awsdk_non_compliance_error_msg_os_version = 2131820945;
    public static final int awsdk_non_compliance_error_msg_security_patch = 2131820946;
    public static final int awsdk_non_compliance_error_title = 2131820947;
    public static final int awsdk_push_notification_msg_content_app_unlocked = 2131820999;
    public static final int awsdk_view_compliance_report = 2131821073;
    public static final int bottom_sheet_behavior = 2131821091;
    public static final int character_counter_content_description = 2131821135;
    /**
     * This value is two above character_counter_content_description, one of the small gaps between
     * names that are next to each other in the list.
     */
    public static final int character_counter_pattern = 2131821137;
    /**
     * The 13 compliance_ fields from here through compliance_value are consecutive, 2131821168 to
     * 2131821180, with no gaps inside the group.
     */
    public static final int compliance_action_taken = 2131821168;
    public static final int compliance_app_acess_denied = 2131821169;
    public static final int compliance_app_version_msg = 2131821170;
    public static final int compliance_app_wipe = 2131821171;
    public static final int compliance_os_version_msg = 2131821172;
    public static final int compliance_payload = 2131821173;
    public static final int compliance_policy_name = 2131821174;
    public static final int compliance_policy_violated = 2131821175;
    public static final int compliance_reason = 2131821176;
    public static final int compliance_security_patch_msg = 2131821177;
    public static final int compliance_standard_violation = 2131821178;
    public static final int compliance_status = 2131821179;
    public static final int compliance_value = 2131821180;
    public static final int fab_transformation_scrim_behavior = 2131821350;
    public static final int fab_transformation_sheet_behavior = 2131821351;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821441;
    public static final int inactivity_compliance_desc = 2131821445;
    public static final int mtrl_chip_close_icon_content_description = 2131821529;
    public static final int password_toggle_content_description = 2131821623;
    /**
     * The four path_password fields are consecutive, 2131821625 to 2131821628.
     */
    public static final int path_password_eye = 2131821625;
    public static final int path_password_eye_mask_strike_through = 2131821626;
    public static final int path_password_eye_mask_visible = 2131821627;
    public static final int path_password_strike_through = 2131821628;
    public static final int policy_action_wipe = 2131821662;
    public static final int search_menu_title = 2131821723;
    /**
     * The last field holds the highest value in the list.
     */
    public static final int status_bar_notification_info_overflow = 2131821770;
}
