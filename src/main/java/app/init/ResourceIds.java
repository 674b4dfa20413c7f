package app.init;

/**
 * Resource IDs
 *
 */

public final class ResourceIds {

    /**
     * generated resource id
     */
    public static final int cd_vmware = 2131821106;

    /**
     * generated resource id
     */
    public static final int test_emptystate_header = 2131821782;

    /**
     * generated resource id
     */
    public static final int test_emptystate_subheader = 2131821783;

    /**
     * generated resource id
     */
    public static final int activation_failure = 2131820628;

    /**
     * generated resource id
     */
    public static final int pivd_install_playstore = 2131821640;

    /**
     * generated resource id
     */
    public static final int pivd_activate_cred = 2131821636;

    /**
     * generated resource id
     */
    public static final int compliance_action_taken = 2131821168;

    /**
     * generated resource id
     */
    public static final int compliance_policy_violated = 2131821175;

    /**
     * generated resource id
     */
    public static final int compliance_status = 2131821179;

    /**
     * generated resource id
     */
    public static final int compliance_app_wipe = 2131821171;

    /**
     * generated resource id
     */
    public static final int compliance_app_acess_denied = 2131821169;

    /**
     * generated resource id
     */
    public static final int policy_action_wipe = 2131821662;

    /**
     * generated resource id
     */
    public static final int compliance_payload = 2131821173;

    /**
     * generated resource id
     */
    public static final int compliance_reason = 2131821176;

    /**
     * generated resource id
     */
    public static final int compliance_policy_name = 2131821174;

    /**
     * generated resource id
     */
    public static final int compliance_security_patch_msg = 2131821177;

    /**
     * generated resource id
     */
    public static final int compliance_os_version_msg = 2131821172;

    /**
     * generated resource id
     */
    public static final int compliance_standard_violation = 2131821178;

    /**
     * generated resource id
     */
    public static final int compliance_value = 2131821180;

    /**
     * generated resource id
     */
    public static final int compliance_app_version_msg = 2131821170;

    /**
     * generated resource id
     */
    public static final int app_access_revoked = 2131820714;

    /**
     * generated resource id
     */
    public static final int device_type = 2131821249;

    /**
     * generated resource id
     */
    public static final int notification_text_checkin = 2131821582;

    /**
     * generated resource id
     */
    public static final int notification_text_checkout = 2131821583;

    /**
     * generated resource id
     */
    public static final int notification_title_checkin = 2131821585;

    /**
     * generated resource id
     */
    public static final int notification_title_checkout = 2131821586;

    /**
     * generated resource id
     */
    public static final int notification_text_enterprise_wipe = 2131821584;

    /**
     * generated resource id
     */
    public static final int notification_title_enterprise_wipe = 2131821587;

    /**
     * generated resource id
     */
    public static final int fingerprint_not_recognized = 2131821360;

    /**
     * generated resource id
     */
    public static final int fingerprint_error_user_canceled = 2131821359;

    /**
     * generated resource id
     */
    public static final int fingerprint_error_no_fingerprints = 2131821358;

    /**
     * generated resource id
     */
    public static final int cancel = 2131821099;

    /**
     * generated resource id
     */
    public static final int confirm_device_credential_password = 2131821183;

    /**
     * generated resource id
     */
    public static final int fingerprint_error_lockout = 2131821357;

    /**
     * generated resource id
     */
    public static final int fingerprint_error_hw_not_present = 2131821356;

    /**
     * generated resource id
     */
    public static final int fingerprint_error_hw_not_available = 2131821355;

    /**
     * generated resource id
     */
    public static final int fingerprint_dialog_touch_sensor = 2131821354;

    /**
     * generated resource id
     */
    public static final int v7_preference_on = 2131821828;

    /**
     * generated resource id
     */
    public static final int v7_preference_off = 2131821827;

    /**
     * generated resource id
     */
    public static final int summary_collapsed_preference_list = 2131821774;

    /**
     * generated resource id
     */
    public static final int generic_error_user_canceled = 2131821424;

    /**
     * generated resource id
     */
    public static final int install = 2131821452;

    /**
     * generated resource id
     */
    public static final int status_bar_notification_info_overflow = 2131821770;

    /**
     * generated resource id
     */
    public static final int edit = 2131821259;

    /**
     * generated resource id
     */
    public static final int default_error_msg = 2131821217;

    /**
     * generated resource id
     */
    public static final int inactivity_compliance_desc = 2131821445;

    /**
     * generated resource id
     */
    public static final int biometric_description = 2131821081;

    /**
     * generated resource id
     */
    public static final int biometric_enrollment_alert_title = 2131821083;

    /**
     * generated resource id
     */
    public static final int biometric_enrollment_alert_message = 2131821082;

    /**
     * generated resource id
     */
    public static final int sign_in_with_biometric = 2131821751;

    /**
     * generated resource id
     */
    public static final int abc_action_bar_home_description = 2131820597;

    /**
     * generated resource id
     */
    public static final int abc_action_bar_up_description = 2131820598;

    /**
     * generated resource id
     */
    public static final int abc_action_menu_overflow_description = 2131820599;

    /**
     * generated resource id
     */
    public static final int abc_action_mode_done = 2131820600;

    /**
     * generated resource id
     */
    public static final int abc_activity_chooser_view_see_all = 2131820601;

    /**
     * generated resource id
     */
    public static final int abc_activitychooserview_choose_application = 2131820602;

    /**
     * generated resource id
     */
    public static final int abc_capital_off = 2131820603;

    /**
     * generated resource id
     */
    public static final int abc_capital_on = 2131820604;

    /**
     * generated resource id
     */
    public static final int abc_menu_alt_shortcut_label = 2131820605;

    /**
     * generated resource id
     */
    public static final int abc_menu_ctrl_shortcut_label = 2131820606;

    /**
     * generated resource id
     */
    public static final int abc_menu_delete_shortcut_label = 2131820607;

    /**
     * generated resource id
     */
    public static final int abc_menu_enter_shortcut_label = 2131820608;

    /**
     * generated resource id
     */
    public static final int abc_menu_function_shortcut_label = 2131820609;

    /**
     * generated resource id
     */
    public static final int abc_menu_meta_shortcut_label = 2131820610;

    /**
     * generated resource id
     */
    public static final int abc_menu_shift_shortcut_label = 2131820611;

    /**
     * generated resource id
     */
    public static final int abc_menu_space_shortcut_label = 2131820612;

    /**
     * generated resource id
     */
    public static final int abc_menu_sym_shortcut_label = 2131820613;

    /**
     * generated resource id
     */
    public static final int abc_prepend_shortcut_label = 2131820614;

    /**
     * generated resource id
     */
    public static final int abc_search_hint = 2131820615;

    /**
     * generated resource id
     */
    public static final int abc_searchview_description_clear = 2131820616;

    /**
     * generated resource id
     */
    public static final int abc_searchview_description_query = 2131820617;

    /**
     * generated resource id
     */
    public static final int abc_searchview_description_search = 2131820618;

    /**
     * generated resource id
     */
    public static final int abc_searchview_description_submit = 2131820619;

    /**
     * generated resource id
     */
    public static final int abc_searchview_description_voice = 2131820620;

    /**
     * generated resource id
     */
    public static final int abc_shareactionprovider_share_with = 2131820621;

    /**
     * generated resource id
     */
    public static final int abc_shareactionprovider_share_with_application = 2131820622;

    /**
     * generated resource id
     */
    public static final int abc_toolbar_collapse_description = 2131820623;

    /**
     * generated resource id
     */
    public static final int appbar_scrolling_view_behavior = 2131820742;

    /**
     * generated resource id
     */
    public static final int bottom_sheet_behavior = 2131821091;

    /**
     * generated resource id
     */
    public static final int character_counter_content_description = 2131821135;

    /**
     * generated resource id
     */
    public static final int character_counter_overflowed_content_description = 2131821136;

    /**
     * generated resource id
     */
    public static final int character_counter_pattern = 2131821137;

    /**
     * generated resource id
     */
    public static final int chip_text = 2131821141;

    /**
     * generated resource id
     */
    public static final int clear_text_end_icon_content_description = 2131821144;

    /**
     * generated resource id
     */
    public static final int collapsed = 2131821145;

    /**
     * generated resource id
     */
    public static final int common_google_play_services_enable_button = 2131821149;

    /**
     * generated resource id
     */
    public static final int common_google_play_services_enable_text = 2131821150;

    /**
     * generated resource id
     */
    public static final int common_google_play_services_enable_title = 2131821151;

    /**
     * generated resource id
     */
    public static final int common_google_play_services_install_button = 2131821152;

    /**
     * generated resource id
     */
    public static final int common_google_play_services_install_text = 2131821153;

    /**
     * generated resource id
     */
    public static final int common_google_play_services_install_title = 2131821154;

    /**
     * generated resource id
     */
    public static final int common_google_play_services_notification_channel_name = 2131821155;

    /**
     * generated resource id
     */
    public static final int common_google_play_services_notification_ticker = 2131821156;

    /**
     * generated resource id
     */
    public static final int common_google_play_services_unknown_issue = 2131821157;

    /**
     * generated resource id
     */
    public static final int common_google_play_services_unsupported_text = 2131821158;

    /**
     * generated resource id
     */
    public static final int common_google_play_services_update_button = 2131821159;

    /**
     * generated resource id
     */
    public static final int common_google_play_services_update_text = 2131821160;

    /**
     * generated resource id
     */
    public static final int common_google_play_services_update_title = 2131821161;

    /**
     * generated resource id
     */
    public static final int common_google_play_services_updating_text = 2131821162;

    /**
     * generated resource id
     */
    public static final int common_google_play_services_wear_update_text = 2131821163;

    /**
     * generated resource id
     */
    public static final int common_open_on_phone = 2131821164;

    /**
     * generated resource id
     */
    public static final int common_signin_button_text = 2131821165;

    /**
     * generated resource id
     */
    public static final int common_signin_button_text_long = 2131821166;

    /**
     * generated resource id
     */
    public static final int credential_provider_authorities = 2131821210;

    /**
     * generated resource id
     */
    public static final int exposed_dropdown_menu_content_description = 2131821349;

    /**
     * generated resource id
     */
    public static final int fab_transformation_scrim_behavior = 2131821350;

    /**
     * generated resource id
     */
    public static final int fab_transformation_sheet_behavior = 2131821351;

    /**
     * generated resource id
     */
    public static final int expand_button_title = 2131821346;

    /**
     * generated resource id
     */
    public static final int expanded = 2131821347;

    /**
     * generated resource id
     */
    public static final int hide_bottom_view_on_scroll_behavior = 2131821441;

    /**
     * generated resource id
     */
    public static final int icon_content_description = 2131821444;

    /**
     * generated resource id
     */
    public static final int mtrl_badge_numberless_content_description = 2131821528;

    /**
     * generated resource id
     */
    public static final int mtrl_chip_close_icon_content_description = 2131821529;

    /**
     * generated resource id
     */
    public static final int mtrl_exceed_max_badge_number_suffix = 2131821531;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_a11y_next_month = 2131821532;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_a11y_prev_month = 2131821533;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_announce_current_selection = 2131821534;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_cancel = 2131821535;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_confirm = 2131821536;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_date_header_selected = 2131821537;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_date_header_title = 2131821538;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_date_header_unselected = 2131821539;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_day_of_week_column_header = 2131821540;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_invalid_format = 2131821541;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_invalid_format_example = 2131821542;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_invalid_format_use = 2131821543;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_invalid_range = 2131821544;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_navigate_to_year_description = 2131821545;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_out_of_range = 2131821546;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_range_header_only_end_selected = 2131821547;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_range_header_only_start_selected = 2131821548;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_range_header_selected = 2131821549;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_range_header_title = 2131821550;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_range_header_unselected = 2131821551;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_save = 2131821552;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_text_input_date_hint = 2131821553;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131821554;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131821555;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_text_input_day_abbr = 2131821556;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_text_input_month_abbr = 2131821557;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_text_input_year_abbr = 2131821558;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821559;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_toggle_to_day_selection = 2131821560;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131821561;

    /**
     * generated resource id
     */
    public static final int mtrl_picker_toggle_to_year_selection = 2131821562;

    /**
     * generated resource id
     */
    public static final int password_toggle_content_description = 2131821623;

    /**
     * generated resource id
     */
    public static final int path_password_eye = 2131821625;

    /**
     * generated resource id
     */
    public static final int path_password_eye_mask_strike_through = 2131821626;

    /**
     * generated resource id
     */
    public static final int path_password_eye_mask_visible = 2131821627;

    /**
     * generated resource id
     */
    public static final int path_password_strike_through = 2131821628;

    /**
     * generated resource id
     */
    public static final int roboto_medium_font_file = 2131821712;

    /**
     * generated resource id
     */
    public static final int search_menu_title = 2131821723;

    /**
     * generated resource id
     */
    public static final int secondary_action = 2131821724;

    /**
     * generated resource id
     */
    public static final int snackbar_accessibility_action = 2131821756;

    /**
     * generated resource id
     */
    public static final int show_all_options = 2131821750;

    /**
     * generated resource id
     */
    public static final int error_icon_content_description = 2131821327;

    /**
     * generated resource id
     */
    public static final int app_name = 2131820719;

    /**
     * generated resource id
     */
    public static final int accessibility_fingerprint_dialog_help_area = 2131820625;

    /**
     * generated resource id
     */
    public static final int activate = 2131820627;

    /**
     * generated resource id
     */
    public static final int library_android_database_sqlcipher_author = 2131821472;

    /**
     * generated resource id
     */
    public static final int library_android_database_sqlcipher_authorWebsite = 2131821473;

    /**
     * generated resource id
     */
    public static final int library_android_database_sqlcipher_isOpenSource = 2131821474;

    /**
     * generated resource id
     */
    public static final int library_android_database_sqlcipher_libraryDescription = 2131821475;

    /**
     * generated resource id
     */
    public static final int library_android_database_sqlcipher_libraryName = 2131821476;

    /**
     * generated resource id
     */
    public static final int library_android_database_sqlcipher_libraryVersion = 2131821477;

    /**
     * generated resource id
     */
    public static final int library_android_database_sqlcipher_libraryWebsite = 2131821478;

    /**
     * generated resource id
     */
    public static final int library_android_database_sqlcipher_licenseLink = 2131821479;

    /**
     * generated resource id
     */
    public static final int library_android_database_sqlcipher_repositoryLink = 2131821480;

    /**
     * generated resource id
     */
    public static final int no_items_found = 2131821572;

    /**
     * generated resource id
     */
    public static final int no_results_found = 2131821575;

    /**
     * generated resource id
     */
    public static final int pivd_not_found = 2131821642;

    /**
     * generated resource id
     */
    public static final int awsd_app_icon_transtion_name = 2131820763;

    /**
     * generated resource id
     */
    public static final int awsd_report_issue = 2131820764;

    /**
     * generated resource id
     */
    public static final int awsdk_action_require_camera_permission = 2131820771;

    /**
     * generated resource id
     */
    public static final int awsdk_check_for_updates = 2131820791;

    /**
     * generated resource id
     */
    public static final int awsdk_choose_your_dates = 2131820793;

    /**
     * generated resource id
     */
    public static final int awsdk_client_cert_fetch_progress = 2131820795;

    /**
     * generated resource id
     */
    public static final int awsdk_close = 2131820796;

    /**
     * generated resource id
     */
    public static final int awsdk_compliance_results = 2131820800;

    /**
     * generated resource id
     */
    public static final int awsdk_connection_to_mag = 2131820806;

    /**
     * generated resource id
     */
    public static final int awsdk_conn_to_host = 2131820805;

    /**
     * generated resource id
     */
    public static final int awsdk_content_erased = 2131820807;

    /**
     * generated resource id
     */
    public static final int awsdk_continue = 2131820808;

    /**
     * generated resource id
     */
    public static final int awsdk_create_passcode_footer = 2131820811;

    /**
     * generated resource id
     */
    public static final int awsdk_date = 2131820813;

    /**
     * generated resource id
     */
    public static final int awsdk_dialog_additional_info = 2131820816;

    /**
     * generated resource id
     */
    public static final int awsdk_dialog_icon_contentDescription = 2131820819;

    /**
     * generated resource id
     */
    public static final int awsdk_dialog_no = 2131820820;

    /**
     * generated resource id
     */
    public static final int awsdk_dialog_okay = 2131820821;

    /**
     * generated resource id
     */
    public static final int awsdk_dialog_yes = 2131820822;

    /**
     * generated resource id
     */
    public static final int awsdk_enter_name = 2131820828;

    /**
     * generated resource id
     */
    public static final int awsdk_erased_data = 2131820830;

    /**
     * generated resource id
     */
    public static final int awsdk_eula_disclaimer = 2131820832;

    /**
     * generated resource id
     */
    public static final int awsdk_eula_terms = 2131820833;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_activity_title = 2131820836;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_btn_text = 2131820837;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_customer_hint = 2131820838;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_desc_hint = 2131820839;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_email_hint = 2131820840;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_msg_feedback_not_sent = 2131820848;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_msg_feedback_sent = 2131820849;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_rate_title = 2131820850;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_screenshot_taken = 2131820851;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_spinner_item_1 = 2131820853;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_spinner_item_2 = 2131820854;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_spinner_item_3 = 2131820855;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_spinner_item_hint = 2131820856;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_title = 2131820858;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_type_hint = 2131820859;

    /**
     * generated resource id
     */
    public static final int awsdk_fetch_eula = 2131820860;

    /**
     * generated resource id
     */
    public static final int awsdk_fetching_app_settings = 2131820861;

    /**
     * generated resource id
     */
    public static final int awsdk_fetching_sdk_settings = 2131820862;

    /**
     * generated resource id
     */
    public static final int awsdk_field_required = 2131820863;

    /**
     * generated resource id
     */
    public static final int awsdk_filter = 2131820864;

    /**
     * generated resource id
     */
    public static final int awsdk_important_msg = 2131820873;

    /**
     * generated resource id
     */
    public static final int awsdk_install = 2131820877;

    /**
     * generated resource id
     */
    public static final int awsdk_install_workspace = 2131820878;

    /**
     * generated resource id
     */
    public static final int awsdk_invalid_app_settings = 2131820879;

    /**
     * generated resource id
     */
    public static final int awsdk_invalid_server_details_from_broker_app = 2131820883;

    /**
     * generated resource id
     */
    public static final int awsdk_ip_notice_text = 2131820885;

    /**
     * generated resource id
     */
    public static final int awsdk_lgn_settings = 2131820887;

    /**
     * generated resource id
     */
    public static final int awsdk_local_port_not_available = 2131820889;

    /**
     * generated resource id
     */
    public static final int awsdk_login = 2131820890;

    /**
     * generated resource id
     */
    public static final int awsdk_login_connectivity_required = 2131820891;

    /**
     * generated resource id
     */
    public static final int awsdk_login_dialog_max_offline_period_done = 2131820892;

    /**
     * generated resource id
     */
    public static final int awsdk_mag_connection_failed = 2131820899;

    /**
     * generated resource id
     */
    public static final int awsdk_mag_device_time_or_certificate_fetch_issue = 2131820900;

    /**
     * generated resource id
     */
    public static final int awsdk_mag_error_data_unavailable = 2131820901;

    /**
     * generated resource id
     */
    public static final int awsdk_mag_error_incorrect_device_time = 2131820902;

    /**
     * generated resource id
     */
    public static final int awsdk_mag_error_invalid_thumbprint = 2131820903;

    /**
     * generated resource id
     */
    public static final int awsdk_mag_error_message = 2131820904;

    /**
     * generated resource id
     */
    public static final int awsdk_mag_error_not_compliant = 2131820905;

    /**
     * generated resource id
     */
    public static final int awsdk_mag_error_server_cert_not_trusted = 2131820906;

    /**
     * generated resource id
     */
    public static final int awsdk_mag_error_unknown = 2131820907;

    /**
     * generated resource id
     */
    public static final int awsdk_mag_error_untruster_issuer = 2131820908;

    /**
     * generated resource id
     */
    public static final int awsdk_make_settings_selection = 2131820909;

    /**
     * generated resource id
     */
    public static final int awsdk_manual_setup = 2131820911;

    /**
     * generated resource id
     */
    public static final int awsdk_message_client_cert_error = 2131820916;

    /**
     * generated resource id
     */
    public static final int awsdk_message_compromised_device_not_allowed = 2131820917;

    /**
     * generated resource id
     */
    public static final int awsdk_message_fetch_mag_certificate_already_present = 2131820921;

    /**
     * generated resource id
     */
    public static final int awsdk_message_fetch_mag_certificate_not_support = 2131820922;

    /**
     * generated resource id
     */
    public static final int awsdk_message_validation_successful = 2131820933;

    /**
     * generated resource id
     */
    public static final int awsdk_no_filter = 2131820938;

    /**
     * generated resource id
     */
    public static final int awsdk_no_network_connection = 2131820941;

    /**
     * generated resource id
     */
    public static final int awsdk_no_selection_made = 2131820943;

    /**
     * generated resource id
     */
    public static final int awsdk_non_compliance_error_msg_app_version = 2131820944;

    /**
     * generated resource id
     */
    public static final int awsdk_non_compliance_error_msg_os_version = 2131820945;

    /**
     * generated resource id
     */
    public static final int awsdk_non_compliance_error_msg_security_patch = 2131820946;

    /**
     * generated resource id
     */
    public static final int awsdk_non_compliance_error_title = 2131820947;

    /**
     * generated resource id
     */
    public static final int awsdk_notification_channnel_group_name = 2131820950;

    /**
     * generated resource id
     */
    public static final int awsdk_offline_error_title = 2131820954;

    /**
     * generated resource id
     */
    public static final int awsdk_open_in_dialog_title = 2131820957;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_alphanumeric = 2131820959;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_alphanumeric_notsimple = 2131820960;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_characters = 2131820961;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_characters_zero_symbols = 2131820962;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_error_policy_not_found = 2131820967;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_forgot_passcode = 2131820972;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_heading = 2131820973;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_heading_text = 2131820974;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_history = 2131820975;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_max_attempts = 2131820978;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_meets_criteria = 2131820979;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_numeric = 2131820981;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_numeric_notsimple = 2131820982;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_re_enter_no_match = 2131820983;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_restrictions = 2131820984;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_set_failed = 2131820985;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_set_success = 2131820986;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_timeout_error = 2131820987;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_timeout_value_greater = 2131820988;

    /**
     * generated resource id
     */
    public static final int awsdk_password_empty = 2131820990;

    /**
     * generated resource id
     */
    public static final int awsdk_permdescription_sdk_broadcast = 2131820991;

    /**
     * generated resource id
     */
    public static final int awsdk_permlabel_sdk_broadcast = 2131820992;

    /**
     * generated resource id
     */
    public static final int awsdk_pin_required = 2131820993;

    /**
     * generated resource id
     */
    public static final int awsdk_pin_validation = 2131820994;

    /**
     * generated resource id
     */
    public static final int awsdk_processing_qr_code = 2131820995;

    /**
     * generated resource id
     */
    public static final int awsdk_proxy_auth_for_server_required = 2131820996;

    /**
     * generated resource id
     */
    public static final int awsdk_proxy_setting_failed = 2131820997;

    /**
     * generated resource id
     */
    public static final int awsdk_qr_code_enrollment_not_supported = 2131821002;

    /**
     * generated resource id
     */
    public static final int awsdk_remember_me = 2131821003;

    /**
     * generated resource id
     */
    public static final int awsdk_remove_account = 2131821005;

    /**
     * generated resource id
     */
    public static final int awsdk_request_website_reload = 2131821009;

    /**
     * generated resource id
     */
    public static final int awsdk_save = 2131821012;

    /**
     * generated resource id
     */
    public static final int awsdk_scan_qr_code_advice = 2131821013;

    /**
     * generated resource id
     */
    public static final int awsdk_search_hint = 2131821014;

    /**
     * generated resource id
     */
    public static final int awsdk_searching = 2131821015;

    /**
     * generated resource id
     */
    public static final int awsdk_select_only = 2131821016;

    /**
     * generated resource id
     */
    public static final int awsdk_select_unread = 2131821017;

    /**
     * generated resource id
     */
    public static final int awsdk_server_details = 2131821019;

    /**
     * generated resource id
     */
    public static final int awsdk_sign_in_later = 2131821024;

    /**
     * generated resource id
     */
    public static final int awsdk_splash_content = 2131821026;

    /**
     * generated resource id
     */
    public static final int awsdk_status_endpoint_wipe_notification_msg = 2131821030;

    /**
     * generated resource id
     */
    public static final int awsdk_stg_gid = 2131821031;

    /**
     * generated resource id
     */
    public static final int awsdk_stg_url = 2131821032;

    /**
     * generated resource id
     */
    public static final int awsdk_title_activity_search_result = 2131821036;

    /**
     * generated resource id
     */
    public static final int awsdk_title_activity_server_url = 2131821037;

    /**
     * generated resource id
     */
    public static final int awsdk_title_activity_server_urlgroup_id = 2131821038;

    /**
     * generated resource id
     */
    public static final int awsdk_title_feedback = 2131821039;

    /**
     * generated resource id
     */
    public static final int awsdk_title_preference_app_version = 2131821043;

    /**
     * generated resource id
     */
    public static final int awsdk_title_preference_legal = 2131821044;

    /**
     * generated resource id
     */
    public static final int awsdk_to_or_from = 2131821045;

    /**
     * generated resource id
     */
    public static final int awsdk_token_loading_text = 2131821047;

    /**
     * generated resource id
     */
    public static final int awsdk_token_validate_failed = 2131821048;

    /**
     * generated resource id
     */
    public static final int awsdk_token_validate_success = 2131821049;

    /**
     * generated resource id
     */
    public static final int awsdk_tunnel_proxy_auth_required = 2131821051;

    /**
     * generated resource id
     */
    public static final int awsdk_tunnel_server_start_error = 2131821053;

    /**
     * generated resource id
     */
    public static final int awsdk_txt_hide = 2131821054;

    /**
     * generated resource id
     */
    public static final int awsdk_txt_show = 2131821055;

    /**
     * generated resource id
     */
    public static final int awsdk_txt_view_addnl_info_txt = 2131821056;

    /**
     * generated resource id
     */
    public static final int awsdk_unable_to_auth_to_local_proxy = 2131821058;

    /**
     * generated resource id
     */
    public static final int awsdk_unable_to_start_local_proxy_service = 2131821059;

    /**
     * generated resource id
     */
    public static final int awsdk_upload_logs = 2131821065;

    /**
     * generated resource id
     */
    public static final int awsdk_use_token = 2131821066;

    /**
     * generated resource id
     */
    public static final int awsdk_use_username_and_password = 2131821067;

    /**
     * generated resource id
     */
    public static final int awsdk_username_empty = 2131821069;

    /**
     * generated resource id
     */
    public static final int awsdk_valid_qr_code = 2131821070;

    /**
     * generated resource id
     */
    public static final int awsdk_view_application_error_message = 2131821071;

    /**
     * generated resource id
     */
    public static final int awsdk_view_common_application_error_message = 2131821072;

    /**
     * generated resource id
     */
    public static final int awsdk_view_compliance_report = 2131821073;

    /**
     * generated resource id
     */
    public static final int awsdk_wipe_notification_channel_des = 2131821075;

    /**
     * generated resource id
     */
    public static final int awsdk_wipe_notification_channel_name = 2131821076;

    /**
     * generated resource id
     */
    public static final int awsdk_accept = 2131820765;

    /**
     * generated resource id
     */
    public static final int awsdk_accept_eula_message_fail = 2131820766;

    /**
     * generated resource id
     */
    public static final int awsdk_accept_eula_message_success = 2131820767;

    /**
     * generated resource id
     */
    public static final int awsdk_account = 2131820768;

    /**
     * generated resource id
     */
    public static final int awsdk_account_locked = 2131820769;

    /**
     * generated resource id
     */
    public static final int awsdk_account_setting = 2131820770;

    /**
     * generated resource id
     */
    public static final int awsdk_action_settings = 2131820772;

    /**
     * generated resource id
     */
    public static final int awsdk_admin_notification_channel_des = 2131820773;

    /**
     * generated resource id
     */
    public static final int awsdk_admin_notification_channel_name = 2131820774;

    /**
     * generated resource id
     */
    public static final int awsdk_alert_message = 2131820775;

    /**
     * generated resource id
     */
    public static final int awsdk_app_become_sso_passcode = 2131820776;

    /**
     * generated resource id
     */
    public static final int awsdk_app_catalog = 2131820777;

    /**
     * generated resource id
     */
    public static final int awsdk_app_level = 2131820779;

    /**
     * generated resource id
     */
    public static final int awsdk_app_not_supported = 2131820780;

    /**
     * generated resource id
     */
    public static final int awsdk_app_switch_to_sso_passcode = 2131820781;

    /**
     * generated resource id
     */
    public static final int awsdk_auth_required = 2131820782;

    /**
     * generated resource id
     */
    public static final int awsdk_auth_token_ssp = 2131820783;

    /**
     * generated resource id
     */
    public static final int awsdk_authenticating = 2131820784;

    /**
     * generated resource id
     */
    public static final int awsdk_avaliable_apps = 2131820785;

    /**
     * generated resource id
     */
    public static final int awsdk_binding_error_message = 2131820786;

    /**
     * generated resource id
     */
    public static final int awsdk_cancel = 2131820787;

    /**
     * generated resource id
     */
    public static final int awsdk_cert_pinning_failed = 2131820788;

    /**
     * generated resource id
     */
    public static final int awsdk_certificate_pinning_fail = 2131820789;

    /**
     * generated resource id
     */
    public static final int awsdk_change_sso_password = 2131820790;

    /**
     * generated resource id
     */
    public static final int awsdk_clear_app_data_message = 2131820794;

    /**
     * generated resource id
     */
    public static final int awsdk_closing = 2131820797;

    /**
     * generated resource id
     */
    public static final int awsdk_common_id = 2131820798;

    /**
     * generated resource id
     */
    public static final int awsdk_company = 2131820799;

    /**
     * generated resource id
     */
    public static final int awsdk_configuring_std_proxy = 2131820802;

    /**
     * generated resource id
     */
    public static final int awsdk_checking_for_device_compliance = 2131820792;

    /**
     * generated resource id
     */
    public static final int awsdk_configuration_error = 2131820801;

    /**
     * generated resource id
     */
    public static final int awsdk_confirm = 2131820803;

    /**
     * generated resource id
     */
    public static final int awsdk_confirm_passcode = 2131820804;

    /**
     * generated resource id
     */
    public static final int awsdk_copy_in_restricted = 2131820809;

    /**
     * generated resource id
     */
    public static final int awsdk_create_passcode = 2131820810;

    /**
     * generated resource id
     */
    public static final int awsdk_current_passcode_for_accessibility = 2131820812;

    /**
     * generated resource id
     */
    public static final int awsdk_device_services = 2131820815;

    /**
     * generated resource id
     */
    public static final int awsdk_device_not_found = 2131820814;

    /**
     * generated resource id
     */
    public static final int awsdk_dialog_cancel = 2131820817;

    /**
     * generated resource id
     */
    public static final int awsdk_dialog_dismiss = 2131820818;

    /**
     * generated resource id
     */
    public static final int awsdk_dismiss = 2131820823;

    /**
     * generated resource id
     */
    public static final int awsdk_email_detail = 2131820824;

    /**
     * generated resource id
     */
    public static final int awsdk_empty_email = 2131820825;

    /**
     * generated resource id
     */
    public static final int awsdk_enter_credentials_heading = 2131820826;

    /**
     * generated resource id
     */
    public static final int awsdk_enter_current_passcode = 2131820827;

    /**
     * generated resource id
     */
    public static final int awsdk_enter_passcode = 2131820829;

    /**
     * generated resource id
     */
    public static final int awsdk_eula_decline = 2131820831;

    /**
     * generated resource id
     */
    public static final int awsdk_eula_tittle = 2131820834;

    /**
     * generated resource id
     */
    public static final int awsdk_failure = 2131820835;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_email_subject = 2131820841;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_error_category = 2131820842;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_error_customer = 2131820843;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_error_email = 2131820844;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_error_feedback = 2131820845;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_error_incorrect_email = 2131820846;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_error_rating = 2131820847;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_select_email_client = 2131820852;

    /**
     * generated resource id
     */
    public static final int awsdk_feedback_taking_screenshot = 2131820857;

    /**
     * generated resource id
     */
    public static final int awsdk_gateway_message = 2131820865;

    /**
     * generated resource id
     */
    public static final int awsdk_group = 2131820866;

    /**
     * generated resource id
     */
    public static final int awsdk_group_id = 2131820867;

    /**
     * generated resource id
     */
    public static final int awsdk_group_id_empty = 2131820868;

    /**
     * generated resource id
     */
    public static final int awsdk_helpdesk = 2131820869;

    /**
     * generated resource id
     */
    public static final int awsdk_hmac_empty = 2131820870;

    /**
     * generated resource id
     */
    public static final int awsdk_hmac_error_invalid_system_time_msg = 2131820871;

    /**
     * generated resource id
     */
    public static final int awsdk_hmac_error_invalid_system_time_title = 2131820872;

    /**
     * generated resource id
     */
    public static final int awsdk_inactive_account = 2131820874;

    /**
     * generated resource id
     */
    public static final int awsdk_info_not_available = 2131820875;

    /**
     * generated resource id
     */
    public static final int awsdk_init_other_app_first = 2131820876;

    /**
     * generated resource id
     */
    public static final int awsdk_invalid_creds = 2131820880;

    /**
     * generated resource id
     */
    public static final int awsdk_invalid_email = 2131820881;

    /**
     * generated resource id
     */
    public static final int awsdk_invalid_qr_code = 2131820882;

    /**
     * generated resource id
     */
    public static final int awsdk_invalid_token = 2131820884;

    /**
     * generated resource id
     */
    public static final int awsdk_last_update_attempt_on = 2131820886;

    /**
     * generated resource id
     */
    public static final int awsdk_loading = 2131820888;

    /**
     * generated resource id
     */
    public static final int awsdk_login_error = 2131820893;

    /**
     * generated resource id
     */
    public static final int awsdk_login_request_camera_permission_rationale = 2131820894;

    /**
     * generated resource id
     */
    public static final int awsdk_login_request_phone_permission_rationale = 2131820895;

    /**
     * generated resource id
     */
    public static final int awsdk_login_request_phone_permission_rationale_full = 2131820896;

    /**
     * generated resource id
     */
    public static final int awsdk_login_type_not_resolved_error = 2131820897;

    /**
     * generated resource id
     */
    public static final int awsdk_logs_uploaded = 2131820898;

    /**
     * generated resource id
     */
    public static final int awsdk_management = 2131820910;

    /**
     * generated resource id
     */
    public static final int awsdk_match = 2131820912;

    /**
     * generated resource id
     */
    public static final int awsdk_mdm = 2131820913;

    /**
     * generated resource id
     */
    public static final int awsdk_message_application_settings_fetch_failed = 2131820914;

    /**
     * generated resource id
     */
    public static final int awsdk_message_cannot_work_in_standalone = 2131820915;

    /**
     * generated resource id
     */
    public static final int awsdk_message_email_validation_fail = 2131820918;

    /**
     * generated resource id
     */
    public static final int awsdk_message_eula_failure = 2131820919;

    /**
     * generated resource id
     */
    public static final int awsdk_message_eula_not_needed = 2131820920;

    /**
     * generated resource id
     */
    public static final int awsdk_message_group_id_validate_failed = 2131820923;

    /**
     * generated resource id
     */
    public static final int awsdk_message_invalid_network_communication = 2131820924;

    /**
     * generated resource id
     */
    public static final int awsdk_message_invalid_token_attempt = 2131820925;

    /**
     * generated resource id
     */
    public static final int awsdk_message_invalid_username_password_attempt = 2131820926;

    /**
     * generated resource id
     */
    public static final int awsdk_message_sdk_manager_initialization_failed = 2131820927;

    /**
     * generated resource id
     */
    public static final int awsdk_message_sdk_settings_fetch_failed = 2131820928;

    /**
     * generated resource id
     */
    public static final int awsdk_message_server_resolution_failed = 2131820929;

    /**
     * generated resource id
     */
    public static final int awsdk_message_settings_fetch_failed_no_network = 2131820930;

    /**
     * generated resource id
     */
    public static final int awsdk_message_token_validation_failed = 2131820931;

    /**
     * generated resource id
     */
    public static final int awsdk_message_username_validation_failed = 2131820932;

    /**
     * generated resource id
     */
    public static final int awsdk_msg_default_status = 2131820934;

    /**
     * generated resource id
     */
    public static final int awsdk_must_match = 2131820935;

    /**
     * generated resource id
     */
    public static final int awsdk_next = 2131820936;

    /**
     * generated resource id
     */
    public static final int awsdk_no_email_setting = 2131820937;

    /**
     * generated resource id
     */
    public static final int awsdk_no_internet_connection = 2131820939;

    /**
     * generated resource id
     */
    public static final int awsdk_no_internet_connection_message = 2131820940;

    /**
     * generated resource id
     */
    public static final int awsdk_no_phone_detail = 2131820942;

    /**
     * generated resource id
     */
    public static final int awsdk_not_applicable = 2131820948;

    /**
     * generated resource id
     */
    public static final int awsdk_not_mdm_enrolled = 2131820949;

    /**
     * generated resource id
     */
    public static final int awsdk_notification_message = 2131820951;

    /**
     * generated resource id
     */
    public static final int awsdk_notification_title = 2131820952;

    /**
     * generated resource id
     */
    public static final int awsdk_offline = 2131820953;

    /**
     * generated resource id
     */
    public static final int awsdk_ok = 2131820955;

    /**
     * generated resource id
     */
    public static final int awsdk_open = 2131820956;

    /**
     * generated resource id
     */
    public static final int awsdk_open_source_licence_activity_title = 2131820958;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_empty = 2131820963;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_error_alphanumeric = 2131820964;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_error_complex_chars = 2131820965;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_error_minimum_length = 2131820966;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_error_present_in_history = 2131820968;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_error_simple = 2131820969;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_error_simple_tablet = 2131820970;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_for_accessibility = 2131820971;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_last_time_attempt_reminder = 2131820976;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_max_allowed_length_exceeded = 2131820977;

    /**
     * generated resource id
     */
    public static final int awsdk_passcode_no_match = 2131820980;

    /**
     * generated resource id
     */
    public static final int awsdk_password = 2131820989;

    /**
     * generated resource id
     */
    public static final int awsdk_push_notification_msg_content = 2131820998;

    /**
     * generated resource id
     */
    public static final int awsdk_push_notification_msg_content_app_unlocked = 2131820999;

    /**
     * generated resource id
     */
    public static final int awsdk_push_notification_msg_for_sdk_unable_to_init = 2131821000;

    /**
     * generated resource id
     */
    public static final int awsdk_push_notification_msg_title = 2131821001;

    /**
     * generated resource id
     */
    public static final int awsdk_remove = 2131821004;

    /**
     * generated resource id
     */
    public static final int awsdk_remove_account_message = 2131821006;

    /**
     * generated resource id
     */
    public static final int awsdk_remove_account_progress_message = 2131821007;

    /**
     * generated resource id
     */
    public static final int awsdk_remove_account_tittle = 2131821008;

    /**
     * generated resource id
     */
    public static final int awsdk_restricted_content = 2131821010;

    /**
     * generated resource id
     */
    public static final int awsdk_retry = 2131821011;

    /**
     * generated resource id
     */
    public static final int awsdk_server = 2131821018;

    /**
     * generated resource id
     */
    public static final int awsdk_server_url = 2131821020;

    /**
     * generated resource id
     */
    public static final int awsdk_server_url_empty = 2131821021;

    /**
     * generated resource id
     */
    public static final int awsdk_settings = 2131821022;

    /**
     * generated resource id
     */
    public static final int awsdk_share_disabled = 2131821023;

    /**
     * generated resource id
     */
    public static final int awsdk_skip = 2131821025;

    /**
     * generated resource id
     */
    public static final int awsdk_sso_notification_channel_des = 2131821027;

    /**
     * generated resource id
     */
    public static final int awsdk_sso_notification_channel_name = 2131821028;

    /**
     * generated resource id
     */
    public static final int awsdk_sso_passcode_change = 2131821029;

    /**
     * generated resource id
     */
    public static final int awsdk_success = 2131821033;

    /**
     * generated resource id
     */
    public static final int awsdk_title_activity_about = 2131821034;

    /**
     * generated resource id
     */
    public static final int awsdk_title_activity_legal = 2131821035;

    /**
     * generated resource id
     */
    public static final int awsdk_title_fragment_intellectual_property_notices = 2131821040;

    /**
     * generated resource id
     */
    public static final int awsdk_title_fragment_open_source_license = 2131821041;

    /**
     * generated resource id
     */
    public static final int awsdk_title_fragment_privacy_policy = 2131821042;

    /**
     * generated resource id
     */
    public static final int awsdk_token_empty = 2131821046;

    /**
     * generated resource id
     */
    public static final int awsdk_trust_service = 2131821050;

    /**
     * generated resource id
     */
    public static final int awsdk_tunnel_sdk_config_fetch_error = 2131821052;

    /**
     * generated resource id
     */
    public static final int awsdk_udid_upgrade_error = 2131821057;

    /**
     * generated resource id
     */
    public static final int awsdk_unexpected_lanrilor_exception = 2131821060;

    /**
     * generated resource id
     */
    public static final int awsdk_unknown = 2131821061;

    /**
     * generated resource id
     */
    public static final int awsdk_unknown_error = 2131821062;

    /**
     * generated resource id
     */
    public static final int awsdk_update_failed = 2131821063;

    /**
     * generated resource id
     */
    public static final int awsdk_update_successful = 2131821064;

    /**
     * generated resource id
     */
    public static final int awsdk_username = 2131821068;

    /**
     * generated resource id
     */
    public static final int awsdk_vmworkspace = 2131821074;

    /**
     * generated resource id
     */
    public static final int awsdk_workspace = 2131821078;

    /**
     * generated resource id
     */
    public static final int awsdk_works = 2131821077;

    /**
     * generated resource id
     */
    public static final int awsdk_workspace_one_account = 2131821079;

    /**
     * generated resource id
     */
    public static final int session_data_process = 2131821742;

    /**
     * generated resource id
     */
    public static final int setup_biometrics = 2131821748;

    /**
     * generated resource id
     */
    public static final int personal_side_cope_restriction = 2131821631;

    /**
     * generated resource id
     */
    public static final int disabled = 2131821254;

    /**
     * generated resource id
     */
    public static final int biometrics_expiry_text = 2131821084;

    /**
     * generated resource id
     */
    public static final int biometrics_expiry_text_passcode = 2131821085;

    /**
     * generated resource id
     */
    public static final int biometrics_expiry_title = 2131821086;

    /**
     * generated resource id
     */
    public static final int biometrics_new_fingerprint_text = 2131821087;

    /**
     * generated resource id
     */
    public static final int biometrics_new_fingerprint_text_passcode = 2131821088;

    /**
     * generated resource id
     */
    public static final int biometrics_new_fingerprint_title = 2131821089;
}
