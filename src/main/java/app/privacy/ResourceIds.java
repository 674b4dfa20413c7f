/*
 * Holds named int values as public static final fields, grouped by name prefix, with no methods
 * acting on them. Two kinds of initialization coexist. Fields given a value at their declaration
 * are compile-time constants that the compiler copies into every class reading them. Blank finals
 * get their only value from the static initializer when the class is first initialized, and are
 * read from this class at run time. No two fields share a number, but nothing checks this, so a
 * new field must take a value not already used here.
 */
package app.privacy;

public final class ResourceIds
{
    /**
     * Initialized at its declaration, so it is a compile-time constant: readers get 2131820552
     * copied into their own bytecode, and changing it here reaches them only once they are
     * recompiled. It fills the slot between ChangeNotificationTabPermissions (2131820551) and
     * ClearPasscodeLockDeviceMessageLabelAny (2131820553).
     */
    public static final int ChangeNotificationviewTitle = 2131820552;
    /**
     * Except for PersonalAppsNotCollected, the fields from here through
     * WorkAppsPrivacyNoticeMessageLabel are blank finals. The static block must assign each
     * exactly once, so adding one without an assignment, or assigning one twice, fails to compile.
     * Because they are not constant variables, they cannot be switch case labels or annotation
     * values, and reading one from another class first triggers this class's initialization.
     */
    public static final int Location;
    public static final int GPS;
    public static final int Added;
    public static final int Removed;
    public static final int CallUsage;
    public static final int SMSUsage;
    public static final int CellularDataUsage;
    public static final int BluetoothData;
    public static final int UsbData;
    public static final int CarrierCountryCode;
    public static final int RoamingStatus;
    public static final int DevicePhoneNumber;
    
    /**
     * Values in this group are not consecutive (Collected 2131820554, NotCollected 2131820565,
     * LocationIsCollected 2131820563), because numbering follows the sorted names, not declaration
     * order.
     */
    public static final int Collected;
    public static final int NotCollected;
    public static final int LocationIsCollected;
    public static final int SendNotificationsPrivacyNotice;
    public static final int SendNotificationDescriptionPrivacyNotice;
    public static final int TelecomPrivacyNotice;
    public static final int TelecomPrivacyNoticeMessageLabel;
    public static final int WhatWeCollect;
    public static final int WhatWeCannotSee;
    public static final int HowWeCanProtectYou;
    
    /**
     * These three take 2131820549 to 2131820551, adjacent because their names sort together;
     * 2131820552 above them is the inline ChangeNotificationviewTitle, whose lowercase v sorts
     * after uppercase T.
     */
    public static final int ChangeNotificationTabDataCollection;
    public static final int ChangeNotificationTabDeviceManagement;
    public static final int ChangeNotificationTabPermissions;
    
    public static final int PersonalApplicationDescription;
    public static final int PersonalAppsCollected;
    /**
     * The one declaration-initialized field among the blank finals, so unlike its neighbours it is
     * inlined into readers at compile time. Its 2131820568 sits between PersonalAppsCollected
     * (2131820567) and PersonalEmailPrivacyNotice (2131820569).
     */
    public static final int PersonalAppsNotCollected = 2131820568;
    
    /**
     * Each notice here pairs with a message label one higher, e.g. PersonalEmailPrivacyNotice
     * 2131820569 and its label 2131820570; the shared prefix keeps each pair adjacent in sorted
     * order.
     */
    public static final int PersonalEmailPrivacyNotice;
    public static final int PersonalEmailPrivacyNoticeMessageLabel;
    public static final int TextMessagesPrivacyNotice;
    public static final int TextMessagesPrivacyNoticeMessageLabel;
    public static final int UserDetailsPrivacyNotice;
    public static final int UserDetailsPrivacyNoticeMessageLabel;
    public static final int WorkAppsPrivacyNotice;
    public static final int WorkAppsPrivacyNoticeMessageLabel;
    
    public static final int PhotosPrivacyNotice;
    public static final int PhotosPrivacyNoticeMessageLabel;
    
    /**
     * UnEnrollDevicePrivacyNotice and its description are 2131820587 and 2131820588, but
     * ResetPasswordPrivacyNotice (2131820576) and the field after it (2131820592) are far apart,
     * because their names do not sort together.
     */
    public static final int UnEnrollDevicePrivacyNotice;
    public static final int UnEnrollDevicePrivacyNoticeDescription;
    public static final int ResetPasswordPrivacyNotice;
    public static final int WeCanRemotelyResetYourPasswordInEventItIsForgotten;
    
    public static final int LockDevice;
    public static final int FullWipe;
    public static final int ClearPasscodeLockDeviceMessageLabelAny;
    public static final int FullWipeMessageLabelAny;
    
    /**
     * SystemLogs gets 2131820582, one above SystemLogDeviceMessageLabelAny (2131820581), since
     * uppercase D sorts before lowercase s.
     */
    public static final int SystemLogs;
    public static final int RemoteControlAccess;
    public static final int FileManagerAccess;
    
    public static final int SystemLogDeviceMessageLabelAny;
    public static final int RemoteControlAccessMessageLabelAny;
    public static final int FileManagerAccessMessageLabelAny;
    
    /**
     * From here every field is declaration-initialized, so each is a compile-time constant. The
     * abc_ group runs consecutively from 2131820597 to 2131820623, directly after
     * WorkAppsPrivacyNoticeMessageLabel at 2131820596.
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
     * The numbers jump here (2131820623, then 2131820742, then 2131821091); values in these gaps
     * belong to no field in this class.
     */
    public static final int appbar_scrolling_view_behavior = 2131820742;
    public static final int bottom_sheet_behavior = 2131821091;
    public static final int cd_vmware = 2131821106;
    public static final int character_counter_content_description = 2131821135;
    public static final int character_counter_overflowed_content_description = 2131821136;
    public static final int character_counter_pattern = 2131821137;
    public static final int chip_text = 2131821141;
    public static final int clear_text_end_icon_content_description = 2131821144;
    public static final int collapsed = 2131821145;
    public static final int edit = 2131821259;
    public static final int error_icon_content_description = 2131821327;
    public static final int expanded = 2131821347;
    public static final int exposed_dropdown_menu_content_description = 2131821349;
    public static final int fab_transformation_scrim_behavior = 2131821350;
    public static final int fab_transformation_sheet_behavior = 2131821351;
    /**
     * gdpr_ fields mix both styles: those with no initializer, such as this one, are assigned in
     * the static block (2131821367 here), while others carry their value at the declaration. A
     * declaration-initialized one needs its readers recompiled after a change; a block-assigned
     * one is read at run time.
     */
    public static final int gdpr_app_information;
    public static final int gdpr_app_information_txt;
    /**
     * 2131821371 and 2131821372 follow gdpr_app_information_txt (2131821368); 2131821369 and
     * 2131821370 belong to no field.
     */
    public static final int gdpr_customer_policy_defined_txt = 2131821371;
    public static final int gdpr_customer_policy_not_defined_txt = 2131821372;
    public static final int gdpr_customer_privacy;
    public static final int gdpr_data_collected_by;
    public static final int gdpr_data_sharing;
    /**
     * These two inline constants (2131821376, 2131821377) sit between block-assigned
     * gdpr_data_sharing (2131821375) and gdpr_datasharing_dialog_cancel (2131821378); the
     * underscore sorts before the letter s, so data_sharing precedes datasharing.
     */
    public static final int gdpr_data_sharing_txt = 2131821376;
    public static final int gdpr_data_sharing_txt_title = 2131821377;
    public static final int gdpr_datasharing_dialog_cancel;
    public static final int gdpr_datasharing_dialog_dontsend;
    public static final int gdpr_device_hardware;
    public static final int gdpr_device_hardware_txt;
    public static final int gdpr_device_management_header_body;
    public static final int gdpr_diagnostics;
    public static final int gdpr_diagnostics_txt;
    public static final int gdpr_exit;
    public static final int gdpr_exit_setup;
    public static final int gdpr_exit_setup_txt;
    public static final int gdpr_header;
    public static final int gdpr_main_privacy_summay;
    public static final int gdpr_main_privacy_summay_title;
    public static final int gdpr_mdm_data;
    public static final int gdpr_mdm_data_summary;
    /**
     * 2131821395 is followed by gdpr_not_now at 2131821398, leaving 2131821396 and 2131821397
     * unused.
     */
    public static final int gdpr_mdm_device_mgmt_title = 2131821395;
    public static final int gdpr_not_now = 2131821398;
    public static final int gdpr_notifications = 2131821399;
    public static final int gdpr_notifications_txt = 2131821400;
    public static final int gdpr_off;
    public static final int gdpr_on;
    public static final int gdpr_permissions;
    public static final int gdpr_permissions_txt;
    /**
     * 2131821410 lies between gdpr_permissions_txt (2131821406) and gdpr_privacy_details
     * (2131821411); 2131821407 to 2131821409 are unused.
     */
    public static final int gdpr_privacy_accept = 2131821410;
    public static final int gdpr_privacy_details;
    public static final int gdpr_privacy_summary;
    /**
     * gdpr_sure, gdpr_sure_txt and gdpr_sure_txt_dynamic get 2131821416, 2131821417 and
     * 2131821418, each name extending the one before it.
     */
    public static final int gdpr_sure;
    public static final int gdpr_sure_txt;
    public static final int gdpr_sure_txt_dynamic;
    public static final int gdpr_user_information;
    public static final int gdpr_user_information_txt;
    public static final int gdpr_vmware_privacy;
    public static final int gdpr_vmware_privacy_summary = 2131821422;
    /**
     * The highest gdpr_ value, 2131821423; the gdpr_ fields span 2131821367 to here.
     */
    public static final int gdpr_yes_send_data = 2131821423;
    /**
     * The remaining fields rise in listed order but not contiguously, from 2131821441 to
     * 2131821783.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 2131821441;
    public static final int icon_content_description = 2131821444;
    /**
     * 2131821530 between these and mtrl_exceed_max_badge_number_suffix (2131821531) belongs to no
     * field.
     */
    public static final int mtrl_badge_numberless_content_description = 2131821528;
    public static final int mtrl_chip_close_icon_content_description = 2131821529;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131821531;
    /**
     * The 31 mtrl_picker_ fields take the consecutive values 2131821532 to 2131821562.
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
    public static final int no_items_found = 2131821572;
    public static final int no_results_found = 2131821575;
    /**
     * 2131821623 is followed by the path_password_ fields at 2131821625 to 2131821628, skipping
     * 2131821624.
     */
    public static final int password_toggle_content_description = 2131821623;
    public static final int path_password_eye = 2131821625;
    public static final int path_password_eye_mask_strike_through = 2131821626;
    public static final int path_password_eye_mask_visible = 2131821627;
    public static final int path_password_strike_through = 2131821628;
    public static final int roboto_medium_font_file = 2131821712;
    public static final int search_menu_title = 2131821723;
    public static final int snackbar_accessibility_action = 2131821756;
    public static final int status_bar_notification_info_overflow = 2131821770;
    public static final int test_emptystate_header = 2131821782;
    public static final int test_emptystate_subheader = 2131821783;
    
    /**
     * Runs once, at first initialization of the class, giving each blank final its only value. The
     * assignments need not follow declaration order, as the reordered gdpr_ list shows.
     */
    static
    {
        // This group is numbered upward from 2131820544 in ASCII name order, one value per name;
        // the inline constants at 2131820552 and 2131820568 fill their names' places, so
        // 2131820544 to 2131820596 has no holes.
        Added = 2131820544;
        BluetoothData = 2131820545;
        CallUsage = 2131820546;
        CarrierCountryCode = 2131820547;
        CellularDataUsage = 2131820548;
        ChangeNotificationTabDataCollection = 2131820549;
        ChangeNotificationTabDeviceManagement  = 2131820550; 
        ChangeNotificationTabPermissions = 2131820551; 
        // Jumps from 2131820551 to 2131820553 because 2131820552 belongs to the inline
        // ChangeNotificationviewTitle.
        ClearPasscodeLockDeviceMessageLabelAny = 2131820553; 
        Collected = 2131820554;   
        DevicePhoneNumber = 2131820555;
        FileManagerAccess = 2131820556; 
        FileManagerAccessMessageLabelAny = 2131820557;
        FullWipe = 2131820558; 
        FullWipeMessageLabelAny = 2131820559; 
        GPS = 2131820560;
        HowWeCanProtectYou = 2131820561;
        Location = 2131820562; 
        LocationIsCollected = 2131820563; 
        LockDevice = 2131820564;
        NotCollected = 2131820565;
        PersonalApplicationDescription = 2131820566;
        // The next assignment skips to 2131820569; 2131820568 is the inline
        // PersonalAppsNotCollected.
        PersonalAppsCollected = 2131820567; 
        PersonalEmailPrivacyNotice = 2131820569; 
        PersonalEmailPrivacyNoticeMessageLabel = 2131820570;
        PhotosPrivacyNotice = 2131820571;
        PhotosPrivacyNoticeMessageLabel = 2131820572;
        RemoteControlAccess = 2131820573; 
        RemoteControlAccessMessageLabelAny = 2131820574;
        // Removed (2131820575) follows the RemoteControlAccess pair because t sorts before v at
        // the fifth letter.
        Removed = 2131820575;
        ResetPasswordPrivacyNotice = 2131820576;
        RoamingStatus = 2131820577; 
        // SMSUsage (2131820578) precedes SendNotificationDescriptionPrivacyNotice because
        // uppercase M sorts before lowercase e.
        SMSUsage = 2131820578;
        SendNotificationDescriptionPrivacyNotice = 2131820579;
        SendNotificationsPrivacyNotice = 2131820580; 
        SystemLogDeviceMessageLabelAny = 2131820581; 
        SystemLogs = 2131820582;
        TelecomPrivacyNotice = 2131820583; 
        TelecomPrivacyNoticeMessageLabel = 2131820584; 
        TextMessagesPrivacyNotice = 2131820585; 
        TextMessagesPrivacyNoticeMessageLabel = 2131820586;
        UnEnrollDevicePrivacyNotice = 2131820587;
        UnEnrollDevicePrivacyNoticeDescription = 2131820588;
        // UsbData (2131820589) comes after UnEnroll (n before s) and before UserDetails (b before
        // e).
        UsbData = 2131820589;
        UserDetailsPrivacyNotice = 2131820590; 
        UserDetailsPrivacyNoticeMessageLabel = 2131820591;
        WeCanRemotelyResetYourPasswordInEventItIsForgotten = 2131820592;
        WhatWeCannotSee = 2131820593;
        WhatWeCollect = 2131820594;
        WorkAppsPrivacyNotice = 2131820595;
        WorkAppsPrivacyNoticeMessageLabel = 2131820596;
        
        // The gdpr_ assignments follow neither name nor value order; only a single assignment per
        // blank final matters here.
        gdpr_sure_txt_dynamic = 2131821418;
        gdpr_privacy_details = 2131821411;
        gdpr_privacy_summary = 2131821413;
        gdpr_mdm_data_summary = 2131821394;
        gdpr_mdm_data = 2131821393;
        gdpr_device_management_header_body = 2131821382;
        gdpr_data_sharing = 2131821375;
        gdpr_exit_setup = 2131821386;
        gdpr_exit = 2131821385;
        gdpr_off = 2131821401;
        gdpr_on = 2131821402;
        gdpr_permissions_txt = 2131821406;
        gdpr_sure = 2131821416;
        gdpr_user_information_txt = 2131821420;
        gdpr_user_information = 2131821419;
        gdpr_permissions = 2131821405;
        gdpr_diagnostics_txt = 2131821384;
        gdpr_device_hardware_txt = 2131821381;
        gdpr_device_hardware = 2131821380;
        gdpr_data_collected_by = 2131821374;
        gdpr_diagnostics = 2131821383;
        gdpr_customer_privacy = 2131821373;
        gdpr_vmware_privacy = 2131821421;
        gdpr_exit_setup_txt = 2131821387;
        gdpr_header = 2131821388;
        // dontsend (2131821379) is assigned before cancel (2131821378); the lower value goes to
        // cancel because c sorts before d.
        gdpr_datasharing_dialog_dontsend = 2131821379;
        gdpr_datasharing_dialog_cancel = 2131821378;
        gdpr_sure_txt = 2131821417;
        gdpr_app_information_txt = 2131821368;
        gdpr_main_privacy_summay = 2131821391;
        gdpr_main_privacy_summay_title = 2131821392;
        // Last assignment in the block; any new blank final needs its own assignment in this
        // block, or compilation fails.
        gdpr_app_information = 2131821367;
      
    }

	
}
