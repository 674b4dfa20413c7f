/*
 * Holds a flat table of named int constants and nothing else: there are no methods, no changing
 * state and no calls between members. Each of the 1132 fields is public static final with a
 * literal initializer, so each is a compile-time constant. The compiler copies that value into any
 * class that reads it, and a changed value here reaches such a class only after that class is
 * recompiled. Values rise strictly in declaration order from 2131820544 to 2131821895.
 * Declarations run in case-sensitive character order, so uppercase names come before lowercase
 * ones. That span covers 1352 numbers, and 220 of them belong to no field.
 */
package app.res.strings;

/**
 * Being final, the class cannot be subclassed. It only groups the constants, and callers read them
 * as StringResources.Name without creating an instance. Because values strictly rise from one
 * declaration to the next, no two fields share a number, so any of them can appear together as
 * case labels in one switch without a duplicate-label compile error.
 */
public final class StringResources {
  /**
   * Lowest value in the table. From here the next 79 declarations, through
   * abc_toolbar_collapse_description, each take the previous value plus one and end at 2131820623,
   * with no gap.
   */
  public static final int Added = 2131820544;
  
  public static final int BluetoothData = 2131820545;
  
  public static final int CallUsage = 2131820546;
  
  public static final int CarrierCountryCode = 2131820547;
  
  public static final int CellularDataUsage = 2131820548;
  
  public static final int ChangeNotificationTabDataCollection = 2131820549;
  
  public static final int ChangeNotificationTabDeviceManagement = 2131820550;
  
  public static final int ChangeNotificationTabPermissions = 2131820551;
  
  public static final int ChangeNotificationviewTitle = 2131820552;
  
  public static final int ClearPasscodeLockDeviceMessageLabelAny = 2131820553;
  
  public static final int Collected = 2131820554;
  
  public static final int DevicePhoneNumber = 2131820555;
  
  public static final int FileManagerAccess = 2131820556;
  
  public static final int FileManagerAccessMessageLabelAny = 2131820557;
  
  public static final int FullWipe = 2131820558;
  
  public static final int FullWipeMessageLabelAny = 2131820559;
  
  public static final int GPS = 2131820560;
  
  public static final int HowWeCanProtectYou = 2131820561;
  
  public static final int Location = 2131820562;
  
  public static final int LocationIsCollected = 2131820563;
  
  public static final int LockDevice = 2131820564;
  
  public static final int NotCollected = 2131820565;
  
  public static final int PersonalApplicationDescription = 2131820566;
  
  public static final int PersonalAppsCollected = 2131820567;
  
  public static final int PersonalAppsNotCollected = 2131820568;
  
  public static final int PersonalEmailPrivacyNotice = 2131820569;
  
  public static final int PersonalEmailPrivacyNoticeMessageLabel = 2131820570;
  
  public static final int PhotosPrivacyNotice = 2131820571;
  
  public static final int PhotosPrivacyNoticeMessageLabel = 2131820572;
  
  public static final int RemoteControlAccess = 2131820573;
  
  public static final int RemoteControlAccessMessageLabelAny = 2131820574;
  
  public static final int Removed = 2131820575;
  
  public static final int ResetPasswordPrivacyNotice = 2131820576;
  
  public static final int RoamingStatus = 2131820577;
  
  public static final int SMSUsage = 2131820578;
  
  public static final int SendNotificationDescriptionPrivacyNotice = 2131820579;
  
  public static final int SendNotificationsPrivacyNotice = 2131820580;
  
  public static final int SystemLogDeviceMessageLabelAny = 2131820581;
  
  public static final int SystemLogs = 2131820582;
  
  public static final int TelecomPrivacyNotice = 2131820583;
  
  public static final int TelecomPrivacyNoticeMessageLabel = 2131820584;
  
  public static final int TextMessagesPrivacyNotice = 2131820585;
  
  public static final int TextMessagesPrivacyNoticeMessageLabel = 2131820586;
  
  public static final int UnEnrollDevicePrivacyNotice = 2131820587;
  
  public static final int UnEnrollDevicePrivacyNoticeDescription = 2131820588;
  
  public static final int UsbData = 2131820589;
  
  public static final int UserDetailsPrivacyNotice = 2131820590;
  
  public static final int UserDetailsPrivacyNoticeMessageLabel = 2131820591;
  
  public static final int WeCanRemotelyResetYourPasswordInEventItIsForgotten = 2131820592;
  
  public static final int WhatWeCannotSee = 2131820593;
  
  public static final int WhatWeCollect = 2131820594;
  
  public static final int WorkAppsPrivacyNotice = 2131820595;
  
  public static final int WorkAppsPrivacyNoticeMessageLabel = 2131820596;
  
  /**
   * First lowercase name. Every name above starts with an uppercase letter, and uppercase letters
   * have lower character codes than lowercase ones. So the name order and the value order agree
   * across this boundary: WorkAppsPrivacyNoticeMessageLabel is 2131820596 and this field is
   * 2131820597.
   */
  public static final int abc_action_bar_home_description = 2131820597;
  
  public static final int abc_action_bar_up_description = 2131820598;
  
  public static final int abc_action_menu_overflow_description = 2131820599;
  
  public static final int abc_action_mode_done = 2131820600;
  
  public static final int abc_activity_chooser_view_see_all = 2131820601;
  
  /**
   * Sorts after abc_activity_chooser_view_see_all because at the first differing position '_'
   * (code 95) comes before 'c' (code 99). The values follow the same order, 2131820601 then
   * 2131820602.
   */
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
   * Skips 2131820624, the first number in the range that no field holds. A value equal to a
   * skipped number matches no name in this table.
   */
  public static final int accessibility_fingerprint_dialog_help_area = 2131820625;
  
  public static final int actions = 2131820626;
  
  public static final int activate = 2131820627;
  
  public static final int activation_failure = 2131820628;
  
  public static final int addition_information = 2131820629;
  
  /**
   * Skips 2131820630. The field above is 2131820629 and this one is 2131820631.
   */
  public static final int admin_login_button_text = 2131820631;
  
  /**
   * Skips 2131820632, so two single-number gaps sit back to back around admin_login_button_text.
   */
  public static final int ae_migr_pwd_creation_error_msg = 2131820633;
  
  public static final int afw_account_registration_data_warning = 2131820634;
  
  public static final int afw_account_registration_dialog_title = 2131820635;
  
  public static final int afw_app_password_profile_description = 2131820636;
  
  public static final int afw_app_password_profile_name = 2131820637;
  
  /**
   * Skips 2131820638 between afw_app_password_profile_name at 2131820637 and this field at
   * 2131820639.
   */
  public static final int afw_device_password_profile_description = 2131820639;
  
  public static final int afw_device_password_profile_name = 2131820640;
  
  /**
   * Skips 2131820641. afw_device_password_profile_name is 2131820640 and this field is 2131820642.
   */
  public static final int afw_enrollment_generic_error = 2131820642;
  
  public static final int afw_gms_update_message = 2131820643;
  
  public static final int afw_gms_update_store_service = 2131820644;
  
  public static final int afw_kiosk_profile_description = 2131820645;
  
  public static final int afw_kiosk_profile_name = 2131820646;
  
  public static final int afw_passcode_required_msg = 2131820647;
  
  public static final int afw_password_profile_description = 2131820648;
  
  public static final int afw_password_profile_name = 2131820649;
  
  public static final int afw_permission_profile_description = 2131820650;
  
  public static final int afw_permission_profile_name = 2131820651;
  
  /**
   * Skips 2131820652 after afw_permission_profile_name at 2131820651.
   */
  public static final int afw_profile_owner_play_store_update = 2131820653;
  
  public static final int afw_restriction_profile_description = 2131820654;
  
  public static final int afw_restriction_profile_name = 2131820655;
  
  public static final int afw_system_update_policy_profile_description = 2131820656;
  
  public static final int afw_system_update_policy_profile_name = 2131820657;
  
  public static final int afw_unenroll_msg = 2131820658;
  
  /**
   * Jumps from 2131820658 to 2131820662, leaving three numbers, 2131820659 through 2131820661,
   * without a name.
   */
  public static final int agent_settings_description = 2131820662;
  
  public static final int agent_settings_name = 2131820663;
  
  /**
   * Skips 2131820664 between agent_settings_name at 2131820663 and this field.
   */
  public static final int agree = 2131820665;
  
  /**
   * Jumps from 2131820665 to 2131820673. That leaves seven numbers, 2131820666 through 2131820672,
   * without a name, which ties for the widest gap in the first half of the table.
   */
  public static final int alert_message = 2131820673;
  
  /**
   * Skips two numbers, 2131820674 and 2131820675, after alert_message at 2131820673.
   */
  public static final int amazon_app_store = 2131820676;
  
  public static final int an_error_occurred_while_enrolling = 2131820677;
  
  public static final int an_error_occurred_while_enrolling_possibly_caused_by_enrollment_restrictions = 2131820678;
  
  public static final int android = 2131820679;
  
  public static final int android_enterprise_migration_new_hub_version_message = 2131820680;
  
  public static final int android_enterprise_migration_new_hub_version_title = 2131820681;
  
  public static final int android_enterprise_migration_uninstall_btn_text = 2131820682;
  
  public static final int android_enterprise_proxy_profile_group = 2131820683;
  
  public static final int android_enterprise_proxy_profile_group_desc = 2131820684;
  
  public static final int android_enterprise_scep_profile_group = 2131820685;
  
  public static final int android_enterprise_scep_profile_group_desc = 2131820686;
  
  public static final int android_enterprise_scep_profile_group_desc_in_progress = 2131820687;
  
  public static final int android_enterprise_scep_profile_group_status_cert_fetch_exception = 2131820688;
  
  public static final int android_enterprise_scep_profile_group_status_error_code = 2131820689;
  
  public static final int android_enterprise_scep_profile_group_status_failed = 2131820690;
  
  public static final int android_enterprise_scep_profile_group_status_invalid_scep_status = 2131820691;
  
  public static final int android_enterprise_scep_profile_group_status_keystore_error = 2131820692;
  
  public static final int android_enterprise_scep_profile_group_status_network_error = 2131820693;
  
  public static final int android_enterprise_scep_profile_group_status_scep_error = 2131820694;
  
  public static final int android_for_work = 2131820695;
  
  public static final int android_work_account = 2131820696;
  
  public static final int android_work_app_restriction_desc = 2131820697;
  
  public static final int android_work_app_restriction_name = 2131820698;
  
  public static final int android_work_create_password = 2131820699;
  
  public static final int android_work_disable_keyboard_input_desc1 = 2131820700;
  
  public static final int android_work_disable_keyboard_input_desc2 = 2131820701;
  
  public static final int android_work_disable_keyboard_input_notification_desc = 2131820702;
  
  public static final int android_work_disable_keyboard_input_title = 2131820703;
  
  public static final int android_work_email_description = 2131820704;
  
  public static final int android_work_email_title = 2131820705;
  
  public static final int android_work_password = 2131820706;
  
  public static final int android_work_permitted_accessibility_services_notification_desc1 = 2131820707;
  
  public static final int android_work_permitted_accessibility_services_notification_desc2 = 2131820708;
  
  public static final int android_work_provisioning_disabled = 2131820709;
  
  public static final int android_work_support_msg_desc = 2131820710;
  
  public static final int android_work_support_msg_name = 2131820711;
  
  /**
   * Sorts before app_access_revoked because 'S' (code 83) comes before 'a' (code 97). Sorting is
   * by raw character code, not alphabetical order that ignores case. The values follow suit:
   * 2131820712, 2131820713, then 2131820714.
   */
  public static final int app_Sample_Display_Desciption = 2131820712;
  
  public static final int app_Sample_Display_Title = 2131820713;
  
  public static final int app_access_revoked = 2131820714;
  
  /**
   * Skips 2131820715 between app_access_revoked at 2131820714 and this field at 2131820716.
   */
  public static final int app_certificate_profile_name = 2131820716;
  
  public static final int app_control_profile_description = 2131820717;
  
  public static final int app_control_profile_name = 2131820718;
  
  public static final int app_name = 2131820719;
  
  /**
   * Skips two numbers, 2131820720 and 2131820721, after app_name at 2131820719.
   */
  public static final int app_store = 2131820722;
  
  public static final int app_wrapper_authentication_profile_description = 2131820723;
  
  public static final int app_wrapper_authentication_profile_name = 2131820724;
  
  public static final int app_wrapper_brand_profile_name = 2131820725;
  
  public static final int app_wrapper_branding_profile_description = 2131820726;
  
  public static final int app_wrapper_compliance_profile_description = 2131820727;
  
  public static final int app_wrapper_compliance_profile_name = 2131820728;
  
  public static final int app_wrapper_custom_profile_description = 2131820729;
  
  public static final int app_wrapper_custom_profile_name = 2131820730;
  
  public static final int app_wrapper_logging_profile_description = 2131820731;
  
  public static final int app_wrapper_logging_profile_name = 2131820732;
  
  public static final int app_wrapper_network_profile_description = 2131820733;
  
  public static final int app_wrapper_network_profile_name = 2131820734;
  
  public static final int app_wrapper_offlineaccess_profile_description = 2131820735;
  
  public static final int app_wrapper_offlineaccess_profile_name = 2131820736;
  
  public static final int app_wrapper_proxy_profile_description = 2131820737;
  
  public static final int app_wrapper_proxy_profile_name = 2131820738;
  
  public static final int app_wrapper_restrictions_profile_description = 2131820739;
  
  public static final int app_wrapper_restrictions_profile_name = 2131820740;
  
  public static final int app_wrapper_wifi_toast_message = 2131820741;
  
  public static final int appbar_scrolling_view_behavior = 2131820742;
  
  public static final int apply_profile = 2131820743;
  
  /**
   * Jumps from apply_profile at 2131820743 to 2131820747, leaving 2131820744 through 2131820746
   * unassigned.
   */
  public static final int appwrapper_alert = 2131820747;
  
  public static final int appwrapper_passcode = 2131820748;
  
  public static final int are_you_sure_about_device_ownership = 2131820749;
  
  public static final int asset_number = 2131820750;
  
  public static final int attention = 2131820751;
  
  public static final int auth_and_secure_step_complete = 2131820752;
  
  public static final int authenticate = 2131820753;
  
  /**
   * Skips 2131820754 after authenticate at 2131820753. From here there is no gap for 337
   * declarations, up to bottom_sheet_behavior: 2131820755 plus 336 steps of one gives 2131821091.
   */
  public static final int authentication_complete = 2131820755;
  
  public static final int authentication_configured_hub = 2131820756;
  
  public static final int authentication_title = 2131820757;
  
  public static final int auto_decline_eula = 2131820758;
  
  public static final int auto_enrollment_captcha_error = 2131820759;
  
  public static final int auto_enrollment_unsupported_step_error = 2131820760;
  
  public static final int avenger_version = 2131820761;
  
  public static final int aw_tunnel_profile_name = 2131820762;
  
  public static final int awsd_app_icon_transtion_name = 2131820763;
  
  public static final int awsd_report_issue = 2131820764;
  
  public static final int awsdk_accept = 2131820765;
  
  public static final int awsdk_accept_eula_message_fail = 2131820766;
  
  public static final int awsdk_accept_eula_message_success = 2131820767;
  
  public static final int awsdk_account = 2131820768;
  
  public static final int awsdk_account_locked = 2131820769;
  
  public static final int awsdk_account_setting = 2131820770;
  
  public static final int awsdk_action_require_camera_permission = 2131820771;
  
  public static final int awsdk_action_settings = 2131820772;
  
  public static final int awsdk_admin_notification_channel_des = 2131820773;
  
  public static final int awsdk_admin_notification_channel_name = 2131820774;
  
  public static final int awsdk_alert_message = 2131820775;
  
  public static final int awsdk_app_become_sso_passcode = 2131820776;
  
  public static final int awsdk_app_catalog = 2131820777;
  
  public static final int awsdk_app_download_description = 2131820778;
  
  public static final int awsdk_app_level = 2131820779;
  
  public static final int awsdk_app_not_supported = 2131820780;
  
  public static final int awsdk_app_switch_to_sso_passcode = 2131820781;
  
  public static final int awsdk_auth_required = 2131820782;
  
  public static final int awsdk_auth_token_ssp = 2131820783;
  
  public static final int awsdk_authenticating = 2131820784;
  
  public static final int awsdk_avaliable_apps = 2131820785;
  
  public static final int awsdk_binding_error_message = 2131820786;
  
  public static final int awsdk_cancel = 2131820787;
  
  public static final int awsdk_cert_pinning_failed = 2131820788;
  
  public static final int awsdk_certificate_pinning_fail = 2131820789;
  
  public static final int awsdk_change_sso_password = 2131820790;
  
  public static final int awsdk_check_for_updates = 2131820791;
  
  public static final int awsdk_checking_for_device_compliance = 2131820792;
  
  public static final int awsdk_choose_your_dates = 2131820793;
  
  public static final int awsdk_clear_app_data_message = 2131820794;
  
  public static final int awsdk_client_cert_fetch_progress = 2131820795;
  
  public static final int awsdk_close = 2131820796;
  
  public static final int awsdk_closing = 2131820797;
  
  public static final int awsdk_common_id = 2131820798;
  
  public static final int awsdk_company = 2131820799;
  
  public static final int awsdk_compliance_results = 2131820800;
  
  public static final int awsdk_configuration_error = 2131820801;
  
  public static final int awsdk_configuring_std_proxy = 2131820802;
  
  public static final int awsdk_confirm = 2131820803;
  
  public static final int awsdk_confirm_passcode = 2131820804;
  
  public static final int awsdk_conn_to_host = 2131820805;
  
  public static final int awsdk_connection_to_mag = 2131820806;
  
  public static final int awsdk_content_erased = 2131820807;
  
  public static final int awsdk_continue = 2131820808;
  
  public static final int awsdk_copy_in_restricted = 2131820809;
  
  public static final int awsdk_create_passcode = 2131820810;
  
  public static final int awsdk_create_passcode_footer = 2131820811;
  
  public static final int awsdk_current_passcode_for_accessibility = 2131820812;
  
  public static final int awsdk_date = 2131820813;
  
  public static final int awsdk_device_not_found = 2131820814;
  
  public static final int awsdk_device_services = 2131820815;
  
  public static final int awsdk_dialog_additional_info = 2131820816;
  
  public static final int awsdk_dialog_cancel = 2131820817;
  
  public static final int awsdk_dialog_dismiss = 2131820818;
  
  public static final int awsdk_dialog_icon_contentDescription = 2131820819;
  
  public static final int awsdk_dialog_no = 2131820820;
  
  public static final int awsdk_dialog_okay = 2131820821;
  
  public static final int awsdk_dialog_yes = 2131820822;
  
  public static final int awsdk_dismiss = 2131820823;
  
  public static final int awsdk_email_detail = 2131820824;
  
  public static final int awsdk_empty_email = 2131820825;
  
  public static final int awsdk_enter_credentials_heading = 2131820826;
  
  public static final int awsdk_enter_current_passcode = 2131820827;
  
  public static final int awsdk_enter_name = 2131820828;
  
  public static final int awsdk_enter_passcode = 2131820829;
  
  public static final int awsdk_erased_data = 2131820830;
  
  public static final int awsdk_eula_decline = 2131820831;
  
  public static final int awsdk_eula_disclaimer = 2131820832;
  
  public static final int awsdk_eula_terms = 2131820833;
  
  public static final int awsdk_eula_tittle = 2131820834;
  
  public static final int awsdk_failure = 2131820835;
  
  public static final int awsdk_feedback_activity_title = 2131820836;
  
  public static final int awsdk_feedback_btn_text = 2131820837;
  
  public static final int awsdk_feedback_customer_hint = 2131820838;
  
  public static final int awsdk_feedback_desc_hint = 2131820839;
  
  public static final int awsdk_feedback_email_hint = 2131820840;
  
  public static final int awsdk_feedback_email_subject = 2131820841;
  
  public static final int awsdk_feedback_error_category = 2131820842;
  
  public static final int awsdk_feedback_error_customer = 2131820843;
  
  public static final int awsdk_feedback_error_email = 2131820844;
  
  public static final int awsdk_feedback_error_feedback = 2131820845;
  
  public static final int awsdk_feedback_error_incorrect_email = 2131820846;
  
  public static final int awsdk_feedback_error_rating = 2131820847;
  
  public static final int awsdk_feedback_msg_feedback_not_sent = 2131820848;
  
  public static final int awsdk_feedback_msg_feedback_sent = 2131820849;
  
  public static final int awsdk_feedback_rate_title = 2131820850;
  
  public static final int awsdk_feedback_screenshot_taken = 2131820851;
  
  public static final int awsdk_feedback_select_email_client = 2131820852;
  
  public static final int awsdk_feedback_spinner_item_1 = 2131820853;
  
  public static final int awsdk_feedback_spinner_item_2 = 2131820854;
  
  public static final int awsdk_feedback_spinner_item_3 = 2131820855;
  
  public static final int awsdk_feedback_spinner_item_hint = 2131820856;
  
  public static final int awsdk_feedback_taking_screenshot = 2131820857;
  
  public static final int awsdk_feedback_title = 2131820858;
  
  public static final int awsdk_feedback_type_hint = 2131820859;
  
  public static final int awsdk_fetch_eula = 2131820860;
  
  public static final int awsdk_fetching_app_settings = 2131820861;
  
  public static final int awsdk_fetching_sdk_settings = 2131820862;
  
  public static final int awsdk_field_required = 2131820863;
  
  public static final int awsdk_filter = 2131820864;
  
  public static final int awsdk_gateway_message = 2131820865;
  
  public static final int awsdk_group = 2131820866;
  
  public static final int awsdk_group_id = 2131820867;
  
  public static final int awsdk_group_id_empty = 2131820868;
  
  public static final int awsdk_helpdesk = 2131820869;
  
  public static final int awsdk_hmac_empty = 2131820870;
  
  public static final int awsdk_hmac_error_invalid_system_time_msg = 2131820871;
  
  public static final int awsdk_hmac_error_invalid_system_time_title = 2131820872;
  
  public static final int awsdk_important_msg = 2131820873;
  
  public static final int awsdk_inactive_account = 2131820874;
  
  public static final int awsdk_info_not_available = 2131820875;
  
  public static final int awsdk_init_other_app_first = 2131820876;
  
  public static final int awsdk_install = 2131820877;
  
  public static final int awsdk_install_workspace = 2131820878;
  
  public static final int awsdk_invalid_app_settings = 2131820879;
  
  public static final int awsdk_invalid_creds = 2131820880;
  
  public static final int awsdk_invalid_email = 2131820881;
  
  public static final int awsdk_invalid_qr_code = 2131820882;
  
  public static final int awsdk_invalid_server_details_from_broker_app = 2131820883;
  
  public static final int awsdk_invalid_token = 2131820884;
  
  public static final int awsdk_ip_notice_text = 2131820885;
  
  public static final int awsdk_last_update_attempt_on = 2131820886;
  
  public static final int awsdk_lgn_settings = 2131820887;
  
  public static final int awsdk_loading = 2131820888;
  
  public static final int awsdk_local_port_not_available = 2131820889;
  
  public static final int awsdk_login = 2131820890;
  
  public static final int awsdk_login_connectivity_required = 2131820891;
  
  public static final int awsdk_login_dialog_max_offline_period_done = 2131820892;
  
  public static final int awsdk_login_error = 2131820893;
  
  public static final int awsdk_login_request_camera_permission_rationale = 2131820894;
  
  public static final int awsdk_login_request_phone_permission_rationale = 2131820895;
  
  public static final int awsdk_login_request_phone_permission_rationale_full = 2131820896;
  
  public static final int awsdk_login_type_not_resolved_error = 2131820897;
  
  public static final int awsdk_logs_uploaded = 2131820898;
  
  public static final int awsdk_mag_connection_failed = 2131820899;
  
  public static final int awsdk_mag_device_time_or_certificate_fetch_issue = 2131820900;
  
  public static final int awsdk_mag_error_data_unavailable = 2131820901;
  
  public static final int awsdk_mag_error_incorrect_device_time = 2131820902;
  
  public static final int awsdk_mag_error_invalid_thumbprint = 2131820903;
  
  public static final int awsdk_mag_error_message = 2131820904;
  
  public static final int awsdk_mag_error_not_compliant = 2131820905;
  
  public static final int awsdk_mag_error_server_cert_not_trusted = 2131820906;
  
  public static final int awsdk_mag_error_unknown = 2131820907;
  
  public static final int awsdk_mag_error_untruster_issuer = 2131820908;
  
  public static final int awsdk_make_settings_selection = 2131820909;
  
  public static final int awsdk_management = 2131820910;
  
  public static final int awsdk_manual_setup = 2131820911;
  
  public static final int awsdk_match = 2131820912;
  
  public static final int awsdk_mdm = 2131820913;
  
  public static final int awsdk_message_application_settings_fetch_failed = 2131820914;
  
  public static final int awsdk_message_cannot_work_in_standalone = 2131820915;
  
  public static final int awsdk_message_client_cert_error = 2131820916;
  
  public static final int awsdk_message_compromised_device_not_allowed = 2131820917;
  
  public static final int awsdk_message_email_validation_fail = 2131820918;
  
  public static final int awsdk_message_eula_failure = 2131820919;
  
  public static final int awsdk_message_eula_not_needed = 2131820920;
  
  public static final int awsdk_message_fetch_mag_certificate_already_present = 2131820921;
  
  public static final int awsdk_message_fetch_mag_certificate_not_support = 2131820922;
  
  public static final int awsdk_message_group_id_validate_failed = 2131820923;
  
  public static final int awsdk_message_invalid_network_communication = 2131820924;
  
  public static final int awsdk_message_invalid_token_attempt = 2131820925;
  
  public static final int awsdk_message_invalid_username_password_attempt = 2131820926;
  
  public static final int awsdk_message_sdk_manager_initialization_failed = 2131820927;
  
  public static final int awsdk_message_sdk_settings_fetch_failed = 2131820928;
  
  public static final int awsdk_message_server_resolution_failed = 2131820929;
  
  public static final int awsdk_message_settings_fetch_failed_no_network = 2131820930;
  
  public static final int awsdk_message_token_validation_failed = 2131820931;
  
  public static final int awsdk_message_username_validation_failed = 2131820932;
  
  public static final int awsdk_message_validation_successful = 2131820933;
  
  public static final int awsdk_msg_default_status = 2131820934;
  
  public static final int awsdk_must_match = 2131820935;
  
  public static final int awsdk_next = 2131820936;
  
  public static final int awsdk_no_email_setting = 2131820937;
  
  public static final int awsdk_no_filter = 2131820938;
  
  public static final int awsdk_no_internet_connection = 2131820939;
  
  public static final int awsdk_no_internet_connection_message = 2131820940;
  
  public static final int awsdk_no_network_connection = 2131820941;
  
  public static final int awsdk_no_phone_detail = 2131820942;
  
  public static final int awsdk_no_selection_made = 2131820943;
  
  public static final int awsdk_non_compliance_error_msg_app_version = 2131820944;
  
  public static final int awsdk_non_compliance_error_msg_os_version = 2131820945;
  
  public static final int awsdk_non_compliance_error_msg_security_patch = 2131820946;
  
  public static final int awsdk_non_compliance_error_title = 2131820947;
  
  public static final int awsdk_not_applicable = 2131820948;
  
  public static final int awsdk_not_mdm_enrolled = 2131820949;
  
  public static final int awsdk_notification_channnel_group_name = 2131820950;
  
  public static final int awsdk_notification_message = 2131820951;
  
  public static final int awsdk_notification_title = 2131820952;
  
  public static final int awsdk_offline = 2131820953;
  
  public static final int awsdk_offline_error_title = 2131820954;
  
  public static final int awsdk_ok = 2131820955;
  
  public static final int awsdk_open = 2131820956;
  
  public static final int awsdk_open_in_dialog_title = 2131820957;
  
  public static final int awsdk_open_source_licence_activity_title = 2131820958;
  
  public static final int awsdk_passcode_alphanumeric = 2131820959;
  
  public static final int awsdk_passcode_alphanumeric_notsimple = 2131820960;
  
  public static final int awsdk_passcode_characters = 2131820961;
  
  public static final int awsdk_passcode_characters_zero_symbols = 2131820962;
  
  public static final int awsdk_passcode_empty = 2131820963;
  
  public static final int awsdk_passcode_error_alphanumeric = 2131820964;
  
  public static final int awsdk_passcode_error_complex_chars = 2131820965;
  
  public static final int awsdk_passcode_error_minimum_length = 2131820966;
  
  public static final int awsdk_passcode_error_policy_not_found = 2131820967;
  
  public static final int awsdk_passcode_error_present_in_history = 2131820968;
  
  public static final int awsdk_passcode_error_simple = 2131820969;
  
  public static final int awsdk_passcode_error_simple_tablet = 2131820970;
  
  public static final int awsdk_passcode_for_accessibility = 2131820971;
  
  public static final int awsdk_passcode_forgot_passcode = 2131820972;
  
  public static final int awsdk_passcode_heading = 2131820973;
  
  public static final int awsdk_passcode_heading_text = 2131820974;
  
  public static final int awsdk_passcode_history = 2131820975;
  
  public static final int awsdk_passcode_last_time_attempt_reminder = 2131820976;
  
  public static final int awsdk_passcode_max_allowed_length_exceeded = 2131820977;
  
  public static final int awsdk_passcode_max_attempts = 2131820978;
  
  public static final int awsdk_passcode_meets_criteria = 2131820979;
  
  public static final int awsdk_passcode_no_match = 2131820980;
  
  public static final int awsdk_passcode_numeric = 2131820981;
  
  public static final int awsdk_passcode_numeric_notsimple = 2131820982;
  
  public static final int awsdk_passcode_re_enter_no_match = 2131820983;
  
  public static final int awsdk_passcode_restrictions = 2131820984;
  
  public static final int awsdk_passcode_set_failed = 2131820985;
  
  public static final int awsdk_passcode_set_success = 2131820986;
  
  public static final int awsdk_passcode_timeout_error = 2131820987;
  
  public static final int awsdk_passcode_timeout_value_greater = 2131820988;
  
  public static final int awsdk_password = 2131820989;
  
  public static final int awsdk_password_empty = 2131820990;
  
  public static final int awsdk_permdescription_sdk_broadcast = 2131820991;
  
  public static final int awsdk_permlabel_sdk_broadcast = 2131820992;
  
  public static final int awsdk_pin_required = 2131820993;
  
  public static final int awsdk_pin_validation = 2131820994;
  
  public static final int awsdk_processing_qr_code = 2131820995;
  
  public static final int awsdk_proxy_auth_for_server_required = 2131820996;
  
  public static final int awsdk_proxy_setting_failed = 2131820997;
  
  public static final int awsdk_push_notification_msg_content = 2131820998;
  
  public static final int awsdk_push_notification_msg_content_app_unlocked = 2131820999;
  
  public static final int awsdk_push_notification_msg_for_sdk_unable_to_init = 2131821000;
  
  public static final int awsdk_push_notification_msg_title = 2131821001;
  
  public static final int awsdk_qr_code_enrollment_not_supported = 2131821002;
  
  public static final int awsdk_remember_me = 2131821003;
  
  public static final int awsdk_remove = 2131821004;
  
  public static final int awsdk_remove_account = 2131821005;
  
  public static final int awsdk_remove_account_message = 2131821006;
  
  public static final int awsdk_remove_account_progress_message = 2131821007;
  
  public static final int awsdk_remove_account_tittle = 2131821008;
  
  public static final int awsdk_request_website_reload = 2131821009;
  
  public static final int awsdk_restricted_content = 2131821010;
  
  public static final int awsdk_retry = 2131821011;
  
  public static final int awsdk_save = 2131821012;
  
  public static final int awsdk_scan_qr_code_advice = 2131821013;
  
  public static final int awsdk_search_hint = 2131821014;
  
  public static final int awsdk_searching = 2131821015;
  
  public static final int awsdk_select_only = 2131821016;
  
  public static final int awsdk_select_unread = 2131821017;
  
  public static final int awsdk_server = 2131821018;
  
  public static final int awsdk_server_details = 2131821019;
  
  public static final int awsdk_server_url = 2131821020;
  
  public static final int awsdk_server_url_empty = 2131821021;
  
  public static final int awsdk_settings = 2131821022;
  
  public static final int awsdk_share_disabled = 2131821023;
  
  public static final int awsdk_sign_in_later = 2131821024;
  
  public static final int awsdk_skip = 2131821025;
  
  public static final int awsdk_splash_content = 2131821026;
  
  public static final int awsdk_sso_notification_channel_des = 2131821027;
  
  public static final int awsdk_sso_notification_channel_name = 2131821028;
  
  public static final int awsdk_sso_passcode_change = 2131821029;
  
  public static final int awsdk_status_endpoint_wipe_notification_msg = 2131821030;
  
  public static final int awsdk_stg_gid = 2131821031;
  
  public static final int awsdk_stg_url = 2131821032;
  
  public static final int awsdk_success = 2131821033;
  
  public static final int awsdk_title_activity_about = 2131821034;
  
  public static final int awsdk_title_activity_legal = 2131821035;
  
  public static final int awsdk_title_activity_search_result = 2131821036;
  
  public static final int awsdk_title_activity_server_url = 2131821037;
  
  public static final int awsdk_title_activity_server_urlgroup_id = 2131821038;
  
  public static final int awsdk_title_feedback = 2131821039;
  
  public static final int awsdk_title_fragment_intellectual_property_notices = 2131821040;
  
  public static final int awsdk_title_fragment_open_source_license = 2131821041;
  
  public static final int awsdk_title_fragment_privacy_policy = 2131821042;
  
  public static final int awsdk_title_preference_app_version = 2131821043;
  
  public static final int awsdk_title_preference_legal = 2131821044;
  
  public static final int awsdk_to_or_from = 2131821045;
  
  public static final int awsdk_token_empty = 2131821046;
  
  public static final int awsdk_token_loading_text = 2131821047;
  
  public static final int awsdk_token_validate_failed = 2131821048;
  
  public static final int awsdk_token_validate_success = 2131821049;
  
  public static final int awsdk_trust_service = 2131821050;
  
  public static final int awsdk_tunnel_proxy_auth_required = 2131821051;
  
  public static final int awsdk_tunnel_sdk_config_fetch_error = 2131821052;
  
  public static final int awsdk_tunnel_server_start_error = 2131821053;
  
  public static final int awsdk_txt_hide = 2131821054;
  
  public static final int awsdk_txt_show = 2131821055;
  
  public static final int awsdk_txt_view_addnl_info_txt = 2131821056;
  
  public static final int awsdk_udid_upgrade_error = 2131821057;
  
  public static final int awsdk_unable_to_auth_to_local_proxy = 2131821058;
  
  public static final int awsdk_unable_to_start_local_proxy_service = 2131821059;
  
  public static final int awsdk_unexpected_lanrilor_exception = 2131821060;
  
  public static final int awsdk_unknown = 2131821061;
  
  public static final int awsdk_unknown_error = 2131821062;
  
  public static final int awsdk_update_failed = 2131821063;
  
  public static final int awsdk_update_successful = 2131821064;
  
  public static final int awsdk_upload_logs = 2131821065;
  
  public static final int awsdk_use_token = 2131821066;
  
  public static final int awsdk_use_username_and_password = 2131821067;
  
  public static final int awsdk_username = 2131821068;
  
  public static final int awsdk_username_empty = 2131821069;
  
  public static final int awsdk_valid_qr_code = 2131821070;
  
  public static final int awsdk_view_application_error_message = 2131821071;
  
  public static final int awsdk_view_common_application_error_message = 2131821072;
  
  public static final int awsdk_view_compliance_report = 2131821073;
  
  public static final int awsdk_vmworkspace = 2131821074;
  
  public static final int awsdk_wipe_notification_channel_des = 2131821075;
  
  public static final int awsdk_wipe_notification_channel_name = 2131821076;
  
  public static final int awsdk_works = 2131821077;
  
  public static final int awsdk_workspace = 2131821078;
  
  public static final int awsdk_workspace_one_account = 2131821079;
  
  public static final int base_station_id = 2131821080;
  
  public static final int biometric_description = 2131821081;
  
  public static final int biometric_enrollment_alert_message = 2131821082;
  
  public static final int biometric_enrollment_alert_title = 2131821083;
  
  public static final int biometrics_expiry_text = 2131821084;
  
  public static final int biometrics_expiry_text_passcode = 2131821085;
  
  public static final int biometrics_expiry_title = 2131821086;
  
  public static final int biometrics_new_fingerprint_text = 2131821087;
  
  public static final int biometrics_new_fingerprint_text_passcode = 2131821088;
  
  public static final int biometrics_new_fingerprint_title = 2131821089;
  
  public static final int block_legacy_enrollment_q_and_above = 2131821090;
  
  public static final int bottom_sheet_behavior = 2131821091;
  
  /**
   * Skips 2131821092 and 2131821093. bottom_sheet_behavior ends the long unbroken run at
   * 2131821091.
   */
  public static final int bullet = 2131821094;
  
  public static final int byod_workspace = 2131821095;
  
  public static final int ca_cert_install_dialog = 2131821096;
  
  public static final int ca_cert_install_dialog_instruction = 2131821097;
  
  public static final int camera_restriction_fail_no_device_admin = 2131821098;
  
  public static final int cancel = 2131821099;
  
  public static final int cancel_enrollment = 2131821100;
  
  public static final int captcha_hint = 2131821101;
  
  public static final int captcha_hint_hub = 2131821102;
  
  public static final int captcha_not_entered = 2131821103;
  
  public static final int captcha_text = 2131821104;
  
  public static final int card_priority = 2131821105;
  
  public static final int cd_vmware = 2131821106;
  
  public static final int cell_id = 2131821107;
  
  public static final int cell_information_description = 2131821108;
  
  public static final int cell_information_title = 2131821109;
  
  public static final int cell_signal_bit_error_rate = 2131821110;
  
  public static final int cell_signal_description = 2131821111;
  
  public static final int cell_signal_signal_strength = 2131821112;
  
  public static final int cell_signal_title = 2131821113;
  
  public static final int cell_tower_information_description = 2131821114;
  
  public static final int cell_tower_information_title = 2131821115;
  
  /**
   * Skips ten numbers, 2131821116 through 2131821125, after cell_tower_information_title at
   * 2131821115. This is one of the three widest gaps in the table; the others are fifteen numbers
   * and another ten.
   */
  public static final int cert_install_dialog_instruction = 2131821126;
  
  public static final int cert_installed = 2131821127;
  
  public static final int cert_pinning_alert = 2131821128;
  
  public static final int certificate_install_password_dialog = 2131821129;
  
  public static final int certificates_profile_description = 2131821130;
  
  public static final int certificates_profile_name = 2131821131;
  
  public static final int change_sso_passcode = 2131821132;
  
  public static final int change_sso_timeout = 2131821133;
  
  public static final int change_timeout_hint = 2131821134;
  
  public static final int character_counter_content_description = 2131821135;
  
  public static final int character_counter_overflowed_content_description = 2131821136;
  
  public static final int character_counter_pattern = 2131821137;
  
  public static final int checkin_failure = 2131821138;
  
  public static final int checking_compliance = 2131821139;
  
  public static final int checkout_failure = 2131821140;
  
  public static final int chip_text = 2131821141;
  
  public static final int choose_authentication_message = 2131821142;
  
  /**
   * Skips 2131821143 between choose_authentication_message at 2131821142 and this field at
   * 2131821144.
   */
  public static final int clear_text_end_icon_content_description = 2131821144;
  
  public static final int collapsed = 2131821145;
  
  public static final int com_mixpanel_android_close = 2131821146;
  
  public static final int com_mixpanel_android_done = 2131821147;
  
  public static final int com_mixpanel_android_notification_image = 2131821148;
  
  public static final int common_google_play_services_enable_button = 2131821149;
  
  public static final int common_google_play_services_enable_text = 2131821150;
  
  public static final int common_google_play_services_enable_title = 2131821151;
  
  public static final int common_google_play_services_install_button = 2131821152;
  
  public static final int common_google_play_services_install_text = 2131821153;
  
  public static final int common_google_play_services_install_title = 2131821154;
  
  public static final int common_google_play_services_notification_channel_name = 2131821155;
  
  public static final int common_google_play_services_notification_ticker = 2131821156;
  
  public static final int common_google_play_services_unknown_issue = 2131821157;
  
  public static final int common_google_play_services_unsupported_text = 2131821158;
  
  public static final int common_google_play_services_update_button = 2131821159;
  
  public static final int common_google_play_services_update_text = 2131821160;
  
  public static final int common_google_play_services_update_title = 2131821161;
  
  public static final int common_google_play_services_updating_text = 2131821162;
  
  public static final int common_google_play_services_wear_update_text = 2131821163;
  
  public static final int common_open_on_phone = 2131821164;
  
  public static final int common_signin_button_text = 2131821165;
  
  public static final int common_signin_button_text_long = 2131821166;
  
  public static final int company_name = 2131821167;
  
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
  
  /**
   * Skips 2131821181. compliance_value is 2131821180 and this field is 2131821182.
   */
  public static final int configure = 2131821182;
  
  public static final int confirm_device_credential_password = 2131821183;
  
  public static final int confirm_on_behalf_of_title = 2131821184;
  
  public static final int confirm_passcode = 2131821185;
  
  public static final int confirm_passcode_hint = 2131821186;
  
  public static final int confirming_staging_user = 2131821187;
  
  /**
   * Jumps from confirming_staging_user at 2131821187 to 2131821191, leaving 2131821188 through
   * 2131821190 unassigned.
   */
  public static final int connectivity_required = 2131821191;
  
  public static final int contact_it_admin = 2131821192;
  
  /**
   * Skips 2131821193. The next two fields also each skip one number, 2131821195, so 2131821192,
   * 2131821194 and 2131821196 are held while the numbers between them are not.
   */
  public static final int continue_text = 2131821194;
  
  public static final int copy_to_clipboard = 2131821196;
  
  public static final int copy_to_clipboard_message = 2131821197;
  
  public static final int corporate_dedicated = 2131821198;
  
  public static final int corporate_owned = 2131821199;
  
  public static final int corporate_shared = 2131821200;
  
  public static final int create = 2131821201;
  
  public static final int create_a_passcode = 2131821202;
  
  public static final int create_account_text = 2131821203;
  
  public static final int create_corporate_google_account = 2131821204;
  
  public static final int create_device_passcode_info = 2131821205;
  
  public static final int create_passcode_description = 2131821206;
  
  public static final int create_passcode_for_device_profile_msg = 2131821207;
  
  public static final int create_passcode_for_work_profile_msg = 2131821208;
  
  public static final int create_sso_password = 2131821209;
  
  public static final int credential_provider_authorities = 2131821210;
  
  public static final int current_carrier = 2131821211;
  
  public static final int current_mobile_country_code = 2131821212;
  
  public static final int current_mobile_network_code = 2131821213;
  
  public static final int custom_settings_desc = 2131821214;
  
  public static final int custom_settings_name = 2131821215;
  
  public static final int data_roaming_enabled = 2131821216;
  
  public static final int default_error_msg = 2131821217;
  
  /**
   * Jumps from default_error_msg at 2131821217 to 2131821224, leaving six numbers, 2131821218
   * through 2131821223, unassigned.
   */
  public static final int designated_user_details = 2131821224;
  
  public static final int details = 2131821225;
  
  public static final int device_admin_explanation = 2131821226;
  
  public static final int device_checked_out = 2131821227;
  
  public static final int device_config_message = 2131821228;
  
  public static final int device_credential_confirm_message = 2131821229;
  
  public static final int device_credential_confirm_title = 2131821230;
  
  public static final int device_date_time_profile_description = 2131821231;
  
  public static final int device_date_time_profile_name = 2131821232;
  
  /**
   * Jumps from device_date_time_profile_name at 2131821232 to 2131821236, leaving 2131821233
   * through 2131821235 unassigned.
   */
  public static final int device_owner_enrollment_with_non_afw_target = 2131821236;
  
  public static final int device_owner_work_account_expired = 2131821237;
  
  public static final int device_passcode = 2131821238;
  
  public static final int device_passcode_complex_1 = 2131821239;
  
  public static final int device_passcode_complex_2 = 2131821240;
  
  public static final int device_passcode_complex_3 = 2131821241;
  
  public static final int device_passcode_complex_4 = 2131821242;
  
  public static final int device_passcode_complex_5 = 2131821243;
  
  public static final int device_passcode_complex_6 = 2131821244;
  
  public static final int device_passcode_length = 2131821245;
  
  public static final int device_passcode_message = 2131821246;
  
  /**
   * Skips 2131821247 after device_passcode_message at 2131821246.
   */
  public static final int device_serial_id = 2131821248;
  
  public static final int device_type = 2131821249;
  
  public static final int direct_boot_process = 2131821251;
  
  /**
   * Skips 2131821252 and 2131821253. Together with the single skips on the fields just above and
   * below, this short stretch leaves five numbers between 2131821247 and 2131821260 unassigned.
   */
  public static final int disabled = 2131821254;
  
  public static final int domain_username_hint = 2131821256;
  
  public static final int domain_username_required_toast = 2131821257;
  
  public static final int edit = 2131821259;
  
  public static final int email_info = 2131821261;
  
  public static final int email_password_blank_msg = 2131821262;
  
  public static final int email_profile_name = 2131821263;
  
  public static final int email_setup_message = 2131821264;
  
  public static final int employee_owned = 2131821265;
  
  public static final int enable = 2131821266;
  
  public static final int enable_or_uninstall = 2131821267;
  
  public static final int enable_or_uninstall_agent = 2131821268;
  
  public static final int enroll_auto_gen_password = 2131821269;
  
  public static final int enroll_check_user = 2131821270;
  
  public static final int enroll_error_email_account_required = 2131821271;
  
  public static final int enroll_error_email_address_required = 2131821272;
  
  public static final int enroll_error_pwd_missing = 2131821273;
  
  public static final int enroll_error_pwd_no_match = 2131821274;
  
  public static final int enroll_message_type_caption = 2131821275;
  
  public static final int enroll_new_user_conf_pwd = 2131821276;
  
  public static final int enroll_security_type_caption = 2131821277;
  
  public static final int enroll_with_email = 2131821278;
  
  public static final int enroll_with_server_details = 2131821279;
  
  public static final int enrollment_apply_profile_error = 2131821280;
  
  public static final int enrollment_auth_token = 2131821281;
  
  public static final int enrollment_auth_token_hub = 2131821282;
  
  public static final int enrollment_blocked_1 = 2131821283;
  
  public static final int enrollment_blocked_2 = 2131821284;
  
  public static final int enrollment_blocked_caption = 2131821285;
  
  public static final int enrollment_email_account = 2131821286;
  
  public static final int enrollment_email_address = 2131821287;
  
  public static final int enrollment_empty_response_error = 2131821288;
  
  public static final int enrollment_enter_asset_title = 2131821289;
  
  /**
   * Skips 2131821290 and 2131821291 after enrollment_enter_asset_title at 2131821289.
   */
  public static final int enrollment_failed_error = 2131821292;
  
  public static final int enrollment_forbidden_error = 2131821294;
  
  public static final int enrollment_get_started = 2131821295;
  
  public static final int enrollment_invalid_response_error = 2131821296;
  
  public static final int enrollment_is_in_progress = 2131821297;
  
  public static final int enrollment_is_in_progress_heading = 2131821298;
  
  public static final int enrollment_not_proceeded_due_android_m_unavailable_phone_permission = 2131821299;
  
  public static final int enrollment_policy_signing_endpoint_error = 2131821300;
  
  /**
   * Skips 2131821301 and 2131821302 after enrollment_policy_signing_endpoint_error at 2131821300.
   */
  public static final int enrollment_select_group_title = 2131821303;
  
  public static final int enrollment_select_owner_title = 2131821304;
  
  public static final int enrollment_send_error = 2131821305;
  
  public static final int enrollment_staging_mode_title = 2131821306;
  
  public static final int enrollment_steps_message = 2131821307;
  
  /**
   * Jumps from enrollment_steps_message at 2131821307 to 2131821312, leaving four numbers,
   * 2131821308 through 2131821311, unassigned.
   */
  public static final int enter_corporate_email = 2131821312;
  
  public static final int enter_credentials_heading = 2131821313;
  
  public static final int enter_optional_enroll_token = 2131821315;
  
  public static final int enter_pass_for_mfa = 2131821316;
  
  public static final int enter_sso_passcode = 2131821317;
  
  public static final int enter_sso_token = 2131821318;
  
  public static final int enterprise_version_Label = 2131821319;
  
  public static final int error = 2131821321;
  
  public static final int error_SSO_UNPASS_not_supported = 2131821322;
  
  public static final int error_connecting_mdm = 2131821323;
  
  public static final int error_date_time_modified = 2131821324;
  
  public static final int error_feature_not_supported = 2131821326;
  
  public static final int error_icon_content_description = 2131821327;
  
  public static final int error_in_connecting_to_host_please_try_again = 2131821328;
  
  /**
   * Jumps from 2131821328 to 2131821335, leaving six numbers, 2131821329 through 2131821334,
   * unassigned.
   */
  public static final int eula_accept = 2131821335;
  
  public static final int eula_decline = 2131821336;
  
  public static final int eula_terms = 2131821337;
  
  public static final int eula_verified = 2131821338;
  
  public static final int exit = 2131821339;
  
  public static final int exit_wizard_message = 2131821340;
  
  /**
   * Sorts after exit_wizard_message and before exit_wizard_message_hub. A name that is a prefix of
   * another comes first, and '2' (code 50) comes before '_' (code 95). The values follow:
   * 2131821340, 2131821341, 2131821342.
   */
  public static final int exit_wizard_message2 = 2131821341;
  
  public static final int exit_wizard_message_hub = 2131821342;
  
  public static final int exit_wizard_message_more = 2131821343;
  
  public static final int exit_wizard_message_ws = 2131821344;
  
  public static final int exit_wizard_title_hub = 2131821345;
  
  public static final int expand_button_title = 2131821346;
  
  public static final int expanded = 2131821347;
  
  public static final int expired = 2131821348;
  
  public static final int exposed_dropdown_menu_content_description = 2131821349;
  
  public static final int fab_transformation_scrim_behavior = 2131821350;
  
  public static final int fab_transformation_sheet_behavior = 2131821351;
  
  public static final int fcm_fallback_notification_channel_label = 2131821352;
  
  public static final int few_seconds_ago = 2131821353;
  
  public static final int fingerprint_dialog_touch_sensor = 2131821354;
  
  public static final int fingerprint_error_hw_not_available = 2131821355;
  
  public static final int fingerprint_error_hw_not_present = 2131821356;
  
  public static final int fingerprint_error_lockout = 2131821357;
  
  public static final int fingerprint_error_no_fingerprints = 2131821358;
  
  public static final int fingerprint_error_user_canceled = 2131821359;
  
  public static final int fingerprint_not_recognized = 2131821360;
  
  /**
   * Jumps from fingerprint_not_recognized at 2131821360 to 2131821364, leaving 2131821361 through
   * 2131821363 unassigned.
   */
  public static final int forgot_password = 2131821364;
  
  public static final int forgot_pin = 2131821365;
  
  public static final int gdpr_app_information = 2131821367;
  
  public static final int gdpr_app_information_txt = 2131821368;
  
  public static final int gdpr_camera_perm_header = 2131821369;
  
  public static final int gdpr_camera_perm_text = 2131821370;
  
  public static final int gdpr_customer_policy_defined_txt = 2131821371;
  
  public static final int gdpr_customer_policy_not_defined_txt = 2131821372;
  
  public static final int gdpr_customer_privacy = 2131821373;
  
  public static final int gdpr_data_collected_by = 2131821374;
  
  public static final int gdpr_data_sharing = 2131821375;
  
  public static final int gdpr_data_sharing_txt = 2131821376;
  
  public static final int gdpr_data_sharing_txt_title = 2131821377;
  
  public static final int gdpr_datasharing_dialog_cancel = 2131821378;
  
  public static final int gdpr_datasharing_dialog_dontsend = 2131821379;
  
  public static final int gdpr_device_hardware = 2131821380;
  
  public static final int gdpr_device_hardware_txt = 2131821381;
  
  public static final int gdpr_device_management_header_body = 2131821382;
  
  public static final int gdpr_diagnostics = 2131821383;
  
  public static final int gdpr_diagnostics_txt = 2131821384;
  
  public static final int gdpr_exit = 2131821385;
  
  public static final int gdpr_exit_setup = 2131821386;
  
  public static final int gdpr_exit_setup_txt = 2131821387;
  
  public static final int gdpr_header = 2131821388;
  
  public static final int gdpr_loca_perm_header = 2131821389;
  
  public static final int gdpr_loca_perm_text = 2131821390;
  
  public static final int gdpr_main_privacy_summay = 2131821391;
  
  public static final int gdpr_main_privacy_summay_title = 2131821392;
  
  public static final int gdpr_mdm_data = 2131821393;
  
  public static final int gdpr_mdm_data_summary = 2131821394;
  
  public static final int gdpr_mdm_device_mgmt_title = 2131821395;
  
  public static final int gdpr_network_perm_header = 2131821396;
  
  public static final int gdpr_network_perm_txt = 2131821397;
  
  public static final int gdpr_not_now = 2131821398;
  
  public static final int gdpr_notifications = 2131821399;
  
  public static final int gdpr_notifications_txt = 2131821400;
  
  public static final int gdpr_off = 2131821401;
  
  public static final int gdpr_on = 2131821402;
  
  public static final int gdpr_perm_hardware_txt = 2131821403;
  
  public static final int gdpr_perm_harware = 2131821404;
  
  public static final int gdpr_permissions = 2131821405;
  
  public static final int gdpr_permissions_txt = 2131821406;
  
  public static final int gdpr_phone_perm_header = 2131821407;
  
  public static final int gdpr_phone_perm_txt = 2131821408;
  
  public static final int gdpr_policy_device_info = 2131821409;
  
  public static final int gdpr_privacy_accept = 2131821410;
  
  public static final int gdpr_privacy_details = 2131821411;
  
  /**
   * Skips 2131821412 between gdpr_privacy_details at 2131821411 and this field at 2131821413.
   */
  public static final int gdpr_privacy_summary = 2131821413;
  
  public static final int gdpr_storage_perm_header = 2131821414;
  
  public static final int gdpr_storage_perm_txt = 2131821415;
  
  public static final int gdpr_sure = 2131821416;
  
  public static final int gdpr_sure_txt = 2131821417;
  
  public static final int gdpr_sure_txt_dynamic = 2131821418;
  
  public static final int gdpr_user_information = 2131821419;
  
  public static final int gdpr_user_information_txt = 2131821420;
  
  public static final int gdpr_vmware_privacy = 2131821421;
  
  public static final int gdpr_vmware_privacy_summary = 2131821422;
  
  public static final int gdpr_yes_send_data = 2131821423;
  
  public static final int generic_error_user_canceled = 2131821424;
  
  public static final int geofencing_profile_description = 2131821425;
  
  public static final int geofencing_profile_name = 2131821426;
  
  public static final int get_accounts_due_android_m_unavailable_read_account_permission = 2131821427;
  
  public static final int go_to_settings = 2131821428;
  
  public static final int google_account_login_description = 2131821429;
  
  public static final int google_account_login_title = 2131821430;
  
  /**
   * Jumps from 2131821430 to 2131821434, leaving 2131821431 through 2131821433 unassigned.
   */
  public static final int google_play = 2131821434;
  
  public static final int google_play_disabled_unavailable = 2131821435;
  
  /**
   * Jumps from 2131821435 to 2131821440, leaving four numbers, 2131821436 through 2131821439,
   * unassigned.
   */
  public static final int group_id_verified = 2131821440;
  
  public static final int hide_bottom_view_on_scroll_behavior = 2131821441;
  
  public static final int hmac_retrieval_error = 2131821442;
  
  public static final int icon_content_description = 2131821444;
  
  public static final int inactivity_compliance_desc = 2131821445;
  
  public static final int info_app_deviceId = 2131821447;
  
  public static final int info_app_ver = 2131821448;
  
  public static final int info_hw_Id = 2131821449;
  
  public static final int info_oem = 2131821450;
  
  public static final int info_platform = 2131821451;
  
  public static final int install = 2131821452;
  
  public static final int installation_blocked = 2131821455;
  
  public static final int invalid_lanrilor_instance = 2131821456;
  
  /**
   * Jumps from invalid_lanrilor_instance at 2131821456 to 2131821460. The next field jumps again,
   * from 2131821460 to 2131821464, so six numbers in this short stretch are unassigned.
   */
  public static final int invalid_system_time_msg = 2131821460;
  
  public static final int invalid_username_or_password_msg = 2131821464;
  
  public static final int ip_address = 2131821465;
  
  public static final int is_data_roaming = 2131821466;
  
  public static final int key = 2131821468;
  
  public static final int laforge_token_error = 2131821469;
  
  /**
   * Skips 2131821470 and 2131821471 after laforge_token_error at 2131821469.
   */
  public static final int library_android_database_sqlcipher_author = 2131821472;
  
  public static final int library_android_database_sqlcipher_authorWebsite = 2131821473;
  
  public static final int library_android_database_sqlcipher_isOpenSource = 2131821474;
  
  public static final int library_android_database_sqlcipher_libraryDescription = 2131821475;
  
  public static final int library_android_database_sqlcipher_libraryName = 2131821476;
  
  public static final int library_android_database_sqlcipher_libraryVersion = 2131821477;
  
  public static final int library_android_database_sqlcipher_libraryWebsite = 2131821478;
  
  public static final int library_android_database_sqlcipher_licenseLink = 2131821479;
  
  public static final int library_android_database_sqlcipher_repositoryLink = 2131821480;
  
  public static final int links = 2131821481;
  
  public static final int loading = 2131821483;
  
  public static final int loading_progress_title = 2131821484;
  
  public static final int location_area_code = 2131821485;
  
  public static final int lock_exit_sso = 2131821486;
  
  /**
   * Skips 2131821487 and 2131821488 after lock_exit_sso at 2131821486.
   */
  public static final int login = 2131821489;
  
  public static final int login_action = 2131821490;
  
  public static final int login_dailog_anchor_app_unenrolled = 2131821491;
  
  public static final int login_dialog_max_offline_period_done = 2131821492;
  
  public static final int login_id_verified = 2131821494;
  
  public static final int long_card_expiry_desc = 2131821496;
  
  public static final int long_card_expiry_title = 2131821497;
  
  public static final int look_for_token = 2131821498;
  
  public static final int mac_address = 2131821499;
  
  public static final int mag_configuration_title = 2131821500;
  
  public static final int mag_pwd_required_msg = 2131821501;
  
  public static final int managed_Sample_Display_Description = 2131821502;
  
  public static final int managed_Sample_Display_Title = 2131821503;
  
  /**
   * Skips 2131821504 and 2131821505 after managed_Sample_Display_Title at 2131821503.
   */
  public static final int manual_enrollment_unsupported_step_error = 2131821506;
  
  /**
   * Widest gap in the table. Fifteen numbers, 2131821507 through 2131821521, lie between
   * manual_enrollment_unsupported_step_error at 2131821506 and this field at 2131821522.
   */
  public static final int mdm_agent = 2131821522;
  
  public static final int mdm_url_verified = 2131821523;
  
  public static final int mfa = 2131821524;
  
  /**
   * Jumps from mfa at 2131821524 to 2131821528, leaving 2131821525 through 2131821527 unassigned.
   */
  public static final int mtrl_badge_numberless_content_description = 2131821528;
  
  public static final int mtrl_chip_close_icon_content_description = 2131821529;
  
  public static final int mtrl_exceed_max_badge_number_suffix = 2131821531;
  
  /**
   * After the skip of 2131821530 above, the mtrl_picker names run without a gap for 34
   * declarations, from 2131821532 to network_wlan_information_title at 2131821565.
   */
  public static final int mtrl_picker_a11y_next_month = 2131821532;
  
  public static final int mtrl_picker_a11y_prev_month = 2131821533;
  
  public static final int mtrl_picker_announce_current_selection = 2131821534;
  
  public static final int mtrl_picker_cancel = 2131821535;
  
  public static final int mtrl_picker_confirm = 2131821536;
  
  public static final int mtrl_picker_date_header_selected = 2131821537;
  
  public static final int mtrl_picker_date_header_title = 2131821538;
  
  public static final int mtrl_picker_date_header_unselected = 2131821539;
  
  public static final int mtrl_picker_day_of_week_column_header = 2131821540;
  
  public static final int mtrl_picker_invalid_format = 2131821541;
  
  public static final int mtrl_picker_invalid_format_example = 2131821542;
  
  public static final int mtrl_picker_invalid_format_use = 2131821543;
  
  public static final int mtrl_picker_invalid_range = 2131821544;
  
  public static final int mtrl_picker_navigate_to_year_description = 2131821545;
  
  public static final int mtrl_picker_out_of_range = 2131821546;
  
  public static final int mtrl_picker_range_header_only_end_selected = 2131821547;
  
  public static final int mtrl_picker_range_header_only_start_selected = 2131821548;
  
  public static final int mtrl_picker_range_header_selected = 2131821549;
  
  public static final int mtrl_picker_range_header_title = 2131821550;
  
  public static final int mtrl_picker_range_header_unselected = 2131821551;
  
  public static final int mtrl_picker_save = 2131821552;
  
  public static final int mtrl_picker_text_input_date_hint = 2131821553;
  
  public static final int mtrl_picker_text_input_date_range_end_hint = 2131821554;
  
  public static final int mtrl_picker_text_input_date_range_start_hint = 2131821555;
  
  public static final int mtrl_picker_text_input_day_abbr = 2131821556;
  
  public static final int mtrl_picker_text_input_month_abbr = 2131821557;
  
  public static final int mtrl_picker_text_input_year_abbr = 2131821558;
  
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821559;
  
  public static final int mtrl_picker_toggle_to_day_selection = 2131821560;
  
  public static final int mtrl_picker_toggle_to_text_input_mode = 2131821561;
  
  public static final int mtrl_picker_toggle_to_year_selection = 2131821562;
  
  public static final int native_email_configuration_text = 2131821563;
  
  public static final int network_wlan_information_description = 2131821564;
  
  public static final int network_wlan_information_title = 2131821565;
  
  public static final int newpasscode = 2131821567;
  
  public static final int next = 2131821568;
  
  public static final int no = 2131821569;
  
  public static final int no_internet_connection = 2131821571;
  
  public static final int no_items_found = 2131821572;
  
  /**
   * Skips 2131821573 and 2131821574. The next field skips 2131821576 and 2131821577, so note and
   * nothing_found land at 2131821578 and 2131821579.
   */
  public static final int no_results_found = 2131821575;
  
  public static final int note = 2131821578;
  
  public static final int nothing_found = 2131821579;
  
  public static final int notification_text_checkin = 2131821582;
  
  public static final int notification_text_checkout = 2131821583;
  
  public static final int notification_text_enterprise_wipe = 2131821584;
  
  public static final int notification_title_checkin = 2131821585;
  
  public static final int notification_title_checkout = 2131821586;
  
  public static final int notification_title_enterprise_wipe = 2131821587;
  
  public static final int notifications = 2131821588;
  
  public static final int ok = 2131821589;
  
  public static final int oldpasscode = 2131821590;
  
  /**
   * Jumps from oldpasscode at 2131821590 to 2131821594, leaving 2131821591 through 2131821593
   * unassigned.
   */
  public static final int optional_hint = 2131821594;
  
  public static final int ownership = 2131821596;
  
  public static final int part_three_configure = 2131821597;
  
  public static final int part_two_secure = 2131821598;
  
  /**
   * Sorts before passcode_alphanumeric and the other passcode_ names because it is a prefix of
   * each. Its value, 2131821599, is below all of theirs.
   */
  public static final int passcode = 2131821599;
  
  public static final int passcode_alphanumeric = 2131821601;
  
  public static final int passcode_alphanumeric_notsimple = 2131821602;
  
  public static final int passcode_alphanumeric_suggestion = 2131821603;
  
  public static final int passcode_characters = 2131821604;
  
  public static final int passcode_characters_zero_symbols = 2131821605;
  
  public static final int passcode_heading = 2131821607;
  
  public static final int passcode_hint = 2131821608;
  
  public static final int passcode_history = 2131821609;
  
  public static final int passcode_length_suggestion = 2131821610;
  
  public static final int passcode_min_cmplx_suggestion = 2131821611;
  
  public static final int passcode_numeric = 2131821612;
  
  public static final int passcode_numeric_notsimple = 2131821613;
  
  public static final int passcode_set = 2131821614;
  
  public static final int passcode_title = 2131821615;
  
  public static final int passcode_warning = 2131821616;
  
  public static final int password_expired_msg = 2131821617;
  
  public static final int password_expired_title = 2131821618;
  
  public static final int password_hint = 2131821619;
  
  public static final int password_insufficient_msg = 2131821620;
  
  public static final int password_insufficient_title = 2131821621;
  
  public static final int password_set = 2131821622;
  
  public static final int password_toggle_content_description = 2131821623;
  
  public static final int paste_keystore_password_info = 2131821624;
  
  public static final int path_password_eye = 2131821625;
  
  public static final int path_password_eye_mask_strike_through = 2131821626;
  
  public static final int path_password_eye_mask_visible = 2131821627;
  
  public static final int path_password_strike_through = 2131821628;
  
  public static final int personal_side_cope_restriction = 2131821631;
  
  public static final int phone_number = 2131821632;
  
  /**
   * Jumps from phone_number at 2131821632 to 2131821636, leaving 2131821633 through 2131821635
   * unassigned.
   */
  public static final int pivd_activate_cred = 2131821636;
  
  public static final int pivd_activate_desc = 2131821637;
  
  public static final int pivd_activate_title = 2131821638;
  
  public static final int pivd_install_desc = 2131821639;
  
  public static final int pivd_install_playstore = 2131821640;
  
  public static final int pivd_install_title = 2131821641;
  
  public static final int pivd_not_found = 2131821642;
  
  public static final int play_oem_message = 2131821643;
  
  public static final int play_oem_title = 2131821644;
  
  public static final int play_service = 2131821645;
  
  public static final int play_store = 2131821646;
  
  /**
   * Jumps from play_store at 2131821646 to 2131821650, leaving 2131821647 through 2131821649
   * unassigned.
   */
  public static final int playstore_playservice_update = 2131821650;
  
  public static final int please_enter_username = 2131821652;
  
  public static final int please_wait = 2131821654;
  
  public static final int please_wait_for_settings = 2131821655;
  
  /**
   * Jumps from please_wait_for_settings at 2131821655 to 2131821662, leaving six numbers,
   * 2131821656 through 2131821661, unassigned.
   */
  public static final int policy_action_wipe = 2131821662;
  
  public static final int power_battery_level = 2131821663;
  
  public static final int power_information_description = 2131821664;
  
  public static final int power_information_title = 2131821665;
  
  public static final int preparing_afw_environment = 2131821666;
  
  public static final int preparing_afw_google_account_environment = 2131821667;
  
  public static final int preparing_saml_auth = 2131821668;
  
  public static final int privacy_path = 2131821669;
  
  public static final int privacy_text = 2131821671;
  
  public static final int privacy_text2 = 2131821672;
  
  public static final int privacy_text3 = 2131821673;
  
  public static final int privacy_textUDID = 2131821674;
  
  public static final int privacy_title = 2131821675;
  
  public static final int profile_group_status_failed = 2131821677;
  
  public static final int profile_owner_work_account_expired = 2131821678;
  
  public static final int profile_sdk_app_config_desc = 2131821679;
  
  public static final int profile_sdk_app_config_name = 2131821680;
  
  public static final int provision_android_work_profile_label = 2131821682;
  
  public static final int provision_device_owner = 2131821683;
  
  public static final int provisioning_failed = 2131821684;
  
  public static final int qr_enrollment = 2131821685;
  
  public static final int read_more = 2131821686;
  
  public static final int register_google_account = 2131821689;
  
  public static final int registering_afw_account = 2131821690;
  
  public static final int request_failed_title = 2131821692;
  
  /**
   * Jumps from request_failed_title at 2131821692 to 2131821700, leaving seven numbers, 2131821693
   * through 2131821699, unassigned.
   */
  public static final int required_text_hint = 2131821700;
  
  public static final int reset = 2131821701;
  
  /**
   * Jumps from reset at 2131821701 to 2131821708, leaving six numbers, 2131821702 through
   * 2131821707, unassigned.
   */
  public static final int retry = 2131821708;
  
  public static final int retry_afw_environment_prep = 2131821709;
  
  public static final int retype_password = 2131821710;
  
  public static final int review = 2131821711;
  
  public static final int roboto_medium_font_file = 2131821712;
  
  public static final int root_alert = 2131821713;
  
  public static final int rssi = 2131821716;
  
  public static final int saml_auth_failed = 2131821717;
  
  public static final int saml_verified = 2131821718;
  
  public static final int sdk_authentication_profile_description = 2131821719;
  
  public static final int sdk_restrictions_profile_description = 2131821721;
  
  public static final int search_menu_title = 2131821723;
  
  public static final int secondary_action = 2131821724;
  
  public static final int secure = 2131821725;
  
  public static final int secure_pin_sso_changed = 2131821726;
  
  public static final int securing_device_steps_message = 2131821727;
  
  public static final int security_encryption_enabled = 2131821728;
  
  public static final int security_information_description = 2131821729;
  
  public static final int security_information_title = 2131821730;
  
  public static final int security_password_compliant = 2131821731;
  
  public static final int security_password_compliant_with_profiles = 2131821732;
  
  public static final int security_password_exists = 2131821733;
  
  /**
   * Jumps from security_password_exists at 2131821733 to 2131821737, leaving 2131821734 through
   * 2131821736 unassigned.
   */
  public static final int server = 2131821737;
  
  public static final int server_migration_description = 2131821738;
  
  public static final int server_migration_name = 2131821739;
  
  public static final int server_name = 2131821740;
  
  public static final int server_response_error = 2131821741;
  
  public static final int session_data_process = 2131821742;
  
  public static final int set_passcode_after_policy_change = 2131821743;
  
  public static final int set_sso_passcode = 2131821744;
  
  public static final int set_sso_passcode_enrollment_header = 2131821745;
  
  public static final int set_timeout_title = 2131821746;
  
  public static final int setup_biometrics = 2131821748;
  
  public static final int setup_your_email = 2131821749;
  
  public static final int show_all_options = 2131821750;
  
  public static final int sign_in_with_biometric = 2131821751;
  
  /**
   * Jumps from sign_in_with_biometric at 2131821751 to 2131821755, leaving 2131821752 through
   * 2131821754 unassigned.
   */
  public static final int skip_wizard = 2131821755;
  
  public static final int snackbar_accessibility_action = 2131821756;
  
  public static final int ssid = 2131821758;
  
  public static final int ssl_connection_error = 2131821759;
  
  public static final int sso_field_required = 2131821761;
  
  public static final int sso_header_description = 2131821762;
  
  public static final int sso_header_title = 2131821763;
  
  public static final int sso_message = 2131821764;
  
  public static final int sso_session_locked = 2131821765;
  
  public static final int sso_user_authenticate = 2131821766;
  
  public static final int staging_user_confirmed = 2131821767;
  
  public static final int staging_user_not_available_directory = 2131821768;
  
  public static final int staging_user_validated = 2131821769;
  
  public static final int status_bar_notification_info_overflow = 2131821770;
  
  public static final int submit_action = 2131821771;
  
  public static final int subscriber_id = 2131821773;
  
  public static final int summary_collapsed_preference_list = 2131821774;
  
  /**
   * Sorts before system_app_brand because 'S' (code 83) comes before '_' (code 95). Its value,
   * 2131821776, is below that field's 2131821778.
   */
  public static final int systemSample_AppVersion = 2131821776;
  
  public static final int systemSample_DeviceID = 2131821777;
  
  public static final int system_app_brand = 2131821778;
  
  public static final int system_information_description = 2131821779;
  
  public static final int system_information_title = 2131821780;
  
  public static final int tap_to_update_sso_app = 2131821781;
  
  public static final int test_emptystate_header = 2131821782;
  
  public static final int test_emptystate_subheader = 2131821783;
  
  public static final int timer_expired = 2131821784;
  
  /**
   * Jumps from timer_expired at 2131821784 to 2131821788, leaving 2131821785 through 2131821787
   * unassigned.
   */
  public static final int toast_msg_invalid_credentials = 2131821788;
  
  public static final int toast_msg_invalid_credentials_alert = 2131821789;
  
  public static final int toast_msg_invalid_credentials_alert_1 = 2131821790;
  
  public static final int toast_msg_invalid_credentials_alert_unenroll = 2131821791;
  
  public static final int toast_msg_passcode_error_alphanumeric = 2131821792;
  
  public static final int toast_msg_passcode_error_complex_chars = 2131821793;
  
  public static final int toast_msg_passcode_error_minimum_length = 2131821794;
  
  public static final int toast_msg_passcode_error_policy_not_found = 2131821795;
  
  public static final int toast_msg_passcode_error_present_in_history = 2131821796;
  
  public static final int toast_msg_passcode_error_simple = 2131821797;
  
  public static final int toast_msg_passcode_meets_criteria = 2131821798;
  
  public static final int toast_msg_passcode_no_match = 2131821799;
  
  public static final int toast_msg_passcode_set_failed = 2131821800;
  
  public static final int toast_msg_passcode_set_success = 2131821801;
  
  public static final int toast_msg_passcode_timeout_error = 2131821802;
  
  public static final int toast_msg_passcode_timeout_value_greater = 2131821803;
  
  public static final int toast_register_google_account_auth_failed = 2131821804;
  
  public static final int toast_register_google_account_failed = 2131821805;
  
  public static final int token_for_google_account_failed = 2131821806;
  
  public static final int transferring_your_hub_policies = 2131821807;
  
  public static final int trust_store_key_copied = 2131821808;
  
  public static final int try_again = 2131821809;
  
  public static final int unable_to_fetch_ws1_info = 2131821811;
  
  /**
   * Skips 2131821812 and 2131821813. Together with the single skips on the fields just above and
   * below, four numbers between 2131821809 and 2131821817 are unassigned.
   */
  public static final int unennrollment_message = 2131821814;
  
  public static final int unenroll_after_reaching_max_failed_attempts = 2131821816;
  
  public static final int unenrolling_msg = 2131821817;
  
  public static final int uninstall = 2131821818;
  
  public static final int uninstall_non_badged = 2131821819;
  
  public static final int unknown = 2131821820;
  
  public static final int update_button = 2131821821;
  
  public static final int update_for_sso_title = 2131821822;
  
  public static final int use_user_creds = 2131821823;
  
  public static final int user_cert_install_dialog_instruction = 2131821824;
  
  public static final int user_cert_pwd_desc = 2131821825;
  
  public static final int username_hint = 2131821826;
  
  public static final int v7_preference_off = 2131821827;
  
  public static final int v7_preference_on = 2131821828;
  
  public static final int validate_device_details_auto_failure_alert = 2131821829;
  
  public static final int validate_eula_acceptance_auto_failure_alert = 2131821830;
  
  public static final int validate_vidm_message_failed = 2131821831;
  
  public static final int validating_device_details = 2131821832;
  
  public static final int validating_staging_user = 2131821833;
  
  public static final int validating_user_name = 2131821834;
  
  public static final int verifying_enrollment_user = 2131821835;
  
  public static final int verifying_eula = 2131821836;
  
  public static final int verifying_group_id = 2131821837;
  
  public static final int verifying_login_id = 2131821838;
  
  public static final int verifying_welcome_message = 2131821839;
  
  public static final int vidm_auth_failure = 2131821841;
  
  /**
   * Jumps from vidm_auth_failure at 2131821841 to 2131821845, leaving 2131821842 through
   * 2131821844 unassigned.
   */
  public static final int vpn_password_text = 2131821845;
  
  public static final int vpn_profile_description = 2131821846;
  
  public static final int vpn_profile_name = 2131821847;
  
  public static final int vpn_username_text = 2131821848;
  
  public static final int welcome = 2131821849;
  
  public static final int welcome_page_lanrilor_agent_description = 2131821851;
  
  public static final int welcome_page_lanrilor_intro_label = 2131821852;
  
  public static final int wifi_confirm_password_blank_msg = 2131821854;
  
  public static final int wifi_confirm_password_title = 2131821855;
  
  public static final int wifi_migration_error = 2131821856;
  
  /**
   * Has a doubled underscore in its name. It sorts before wifi_password_match_msg because '_'
   * (code 95) comes before 'm' (code 109), and its value, 2131821857, is below that field's
   * 2131821858.
   */
  public static final int wifi_password__minimum_eight_characters_msg = 2131821857;
  
  public static final int wifi_password_match_msg = 2131821858;
  
  public static final int wifi_password_no_match_msg = 2131821859;
  
  public static final int wifi_password_title = 2131821860;
  
  public static final int wifi_peap_pwd_required_desc = 2131821861;
  
  public static final int wifi_peap_pwd_required_error_msg = 2131821862;
  
  public static final int wifi_peap_pwd_required_msg = 2131821863;
  
  public static final int wifi_peap_pwd_required_title = 2131821864;
  
  public static final int wifi_profile_description = 2131821865;
  
  public static final int wifi_profile_name = 2131821866;
  
  public static final int wifi_pwd_required_dialog = 2131821867;
  
  public static final int wifi_pwd_required_msg = 2131821868;
  
  public static final int wifi_pwd_required_title = 2131821869;
  
  public static final int wipe = 2131821870;
  
  public static final int wipe_corporate_data = 2131821872;
  
  /**
   * Jumps from wipe_corporate_data at 2131821872 to 2131821883. That leaves ten numbers,
   * 2131821873 through 2131821882, unassigned, which ties for the second-widest gap.
   */
  public static final int work_accounts_expired = 2131821883;
  
  public static final int work_app_passocode_message = 2131821884;
  
  public static final int work_app_password_expired_msg = 2131821885;
  
  public static final int work_app_password_expired_title = 2131821886;
  
  public static final int work_app_password_insufficient_msg = 2131821887;
  
  public static final int work_app_password_insufficient_title = 2131821888;
  
  public static final int workspace_is_enrolled_message = 2131821889;
  
  public static final int workspace_services = 2131821891;
  
  public static final int workspace_services_incomplete = 2131821892;
  
  public static final int wrong_pin_try_again = 2131821894;
  
  /**
   * Highest value, and the last field, since values rise with declaration order. It is 1351 above
   * the lowest value, 2131820544, so the range covers 1352 numbers; 1132 fields hold one each,
   * leaving the 220 unassigned. It is also below Integer.MAX_VALUE (2147483647), so every constant
   * here is a positive int.
   */
  public static final int yes = 2131821895;
}
