/*
 * Maps 505 names to distinct int values that run from 2131231524 through 2131232028, with none
 * skipped or repeated, and each field holds one more than the field declared before it. Most
 * fields get their value from a literal in the declaration. Sixteen are blank finals that the
 * static block assigns, each with the number that matches its place in that run. There are only
 * fields and that one initializer, so no call order matters: the first read of a blank final runs
 * the block, and literal-initialized fields need no initialization at all. No value changes after
 * class initialization.
 */
package app.resources;

/**
 * Being final with no methods or instance fields, the class serves only as a namespace of static
 * reads, and no subclass can add to or hide its names.
 */
public final class DrawableResources {
  /**
   * Smallest value in the class. Each later declaration adds one, so the field k places after this
   * one holds 2131231524 + k. For example, abc_btn_check_material, three places on, is 2131231527.
   * These literal-initialized fields are constant variables, so another class that uses one
   * compiles in the number itself rather than a field read. A changed value here reaches such
   * callers only after they are recompiled.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131231524;
  public static final int abc_action_bar_item_background_material = 2131231525;
  public static final int abc_btn_borderless_material = 2131231526;
  public static final int abc_btn_check_material = 2131231527;
  public static final int abc_btn_check_material_anim = 2131231528;
  public static final int abc_btn_check_to_on_mtrl_000 = 2131231529;
  public static final int abc_btn_check_to_on_mtrl_015 = 2131231530;
  public static final int abc_btn_colored_material = 2131231531;
  public static final int abc_btn_default_mtrl_shape = 2131231532;
  public static final int abc_btn_radio_material = 2131231533;
  public static final int abc_btn_radio_material_anim = 2131231534;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131231535;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131231536;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231537;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231538;
  public static final int abc_cab_background_internal_bg = 2131231539;
  public static final int abc_cab_background_top_material = 2131231540;
  public static final int abc_cab_background_top_mtrl_alpha = 2131231541;
  public static final int abc_control_background_material = 2131231542;
  public static final int abc_dialog_material_background = 2131231543;
  public static final int abc_edit_text_material = 2131231544;
  public static final int abc_ic_ab_back_material = 2131231545;
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131231546;
  public static final int abc_ic_clear_material = 2131231547;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231548;
  public static final int abc_ic_go_search_api_material = 2131231549;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231550;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131231551;
  public static final int abc_ic_menu_overflow_material = 2131231552;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231553;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231554;
  public static final int abc_ic_menu_share_mtrl_alpha = 2131231555;
  public static final int abc_ic_search_api_material = 2131231556;
  public static final int abc_ic_star_black_16dp = 2131231557;
  public static final int abc_ic_star_black_36dp = 2131231558;
  public static final int abc_ic_star_black_48dp = 2131231559;
  public static final int abc_ic_star_half_black_16dp = 2131231560;
  public static final int abc_ic_star_half_black_36dp = 2131231561;
  public static final int abc_ic_star_half_black_48dp = 2131231562;
  public static final int abc_ic_voice_search_api_material = 2131231563;
  public static final int abc_item_background_holo_dark = 2131231564;
  public static final int abc_item_background_holo_light = 2131231565;
  public static final int abc_list_divider_material = 2131231566;
  public static final int abc_list_divider_mtrl_alpha = 2131231567;
  public static final int abc_list_focused_holo = 2131231568;
  public static final int abc_list_longpressed_holo = 2131231569;
  public static final int abc_list_pressed_holo_dark = 2131231570;
  public static final int abc_list_pressed_holo_light = 2131231571;
  public static final int abc_list_selector_background_transition_holo_dark = 2131231572;
  public static final int abc_list_selector_background_transition_holo_light = 2131231573;
  public static final int abc_list_selector_disabled_holo_dark = 2131231574;
  public static final int abc_list_selector_disabled_holo_light = 2131231575;
  public static final int abc_list_selector_holo_dark = 2131231576;
  public static final int abc_list_selector_holo_light = 2131231577;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231578;
  public static final int abc_popup_background_mtrl_mult = 2131231579;
  public static final int abc_ratingbar_indicator_material = 2131231580;
  public static final int abc_ratingbar_material = 2131231581;
  public static final int abc_ratingbar_small_material = 2131231582;
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131231583;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231584;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231585;
  public static final int abc_scrubber_primary_mtrl_alpha = 2131231586;
  public static final int abc_scrubber_track_mtrl_alpha = 2131231587;
  public static final int abc_seekbar_thumb_material = 2131231588;
  public static final int abc_seekbar_tick_mark_material = 2131231589;
  public static final int abc_seekbar_track_material = 2131231590;
  public static final int abc_spinner_mtrl_am_alpha = 2131231591;
  public static final int abc_spinner_textfield_background_material = 2131231592;
  public static final int abc_switch_thumb_material = 2131231593;
  public static final int abc_switch_track_mtrl_alpha = 2131231594;
  public static final int abc_tab_indicator_material = 2131231595;
  public static final int abc_tab_indicator_mtrl_alpha = 2131231596;
  public static final int abc_text_cursor_material = 2131231597;
  public static final int abc_text_select_handle_left_mtrl_dark = 2131231598;
  public static final int abc_text_select_handle_left_mtrl_light = 2131231599;
  public static final int abc_text_select_handle_middle_mtrl_dark = 2131231600;
  public static final int abc_text_select_handle_middle_mtrl_light = 2131231601;
  public static final int abc_text_select_handle_right_mtrl_dark = 2131231602;
  public static final int abc_text_select_handle_right_mtrl_light = 2131231603;
  public static final int abc_textfield_activated_mtrl_alpha = 2131231604;
  public static final int abc_textfield_default_mtrl_alpha = 2131231605;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131231606;
  public static final int abc_textfield_search_default_mtrl_alpha = 2131231607;
  public static final int abc_textfield_search_material = 2131231608;
  public static final int abc_vector_test = 2131231609;
  public static final int afw_app_catalog_icon = 2131231610;
  public static final int afw_awmdm_disabled = 2131231611;
  /**
   * Last literal before the static block, at 2131231612. The next number, 2131231613, belongs to
   * app_selector, which is declared after the block and assigned inside it. A constant added here
   * must not reuse 2131231613 or any later number already taken, or two names would share a value.
   */
  public static final int android_enterprise_migration_rect = 2131231612;
  
  /**
   * Gives each of the 16 blank finals declared below its only value, once, when the class is
   * initialized. Java accepts these simple-name assignments ahead of the declarations because the
   * names appear only on the left of an assignment. Reading one of them by simple name here,
   * before its declaration, would not compile. Each blank final must be definitely assigned
   * exactly once by the end of class initialization, so deleting a line or assigning the same
   * field twice is a compile error.
   */
  static
  {
    // 2131231613 falls between android_enterprise_migration_rect (2131231612) and
    // avd_hide_password (2131231614), the fields declared just before and after app_selector.
    app_selector = 2131231613;
    // 2131231723 fills the slot between header_title_text_color_selector (2131231722) and
    // ic_account_setting_icon (2131231724), which surround home_selector's declaration.
    home_selector = 2131231723;
    // 2131231734 sits between ic_action_download (2131231733) and ic_action_expand (2131231735),
    // matching where ic_action_edit is declared.
    ic_action_edit = 2131231734;
    // 2131231756 is one past ic_arrow_back (2131231755) and one below ic_arrow_down_24dp
    // (2131231757).
    ic_arrow_back_black_24px = 2131231756;
    // 2131231759 lies between ic_biometric (2131231758) and ic_chevron_down (2131231760).
    ic_black_arrow_right = 2131231759;
    // 2131231810 follows ic_content_zip (2131231809). The next line takes 2131231811, and the
    // literal ic_de_background then holds 2131231812 between the two blank-final groups.
    ic_de_afw_foreground = 2131231810;
    ic_de_android_legacy_foreground = 2131231811;
    // These three take 2131231813, 2131231814 and 2131231815 in declaration order, ending one
    // below ic_education_uninstall (2131231816).
    ic_de_value_install = 2131231813;
    ic_de_value_network = 2131231814;
    ic_de_value_sso = 2131231815;
    // 2131231836 falls between ic_error_404 (2131231835) and ic_green_tick (2131231837).
    ic_error_outline_black_24dp = 2131231836;
    // 2131231842 falls between ic_indicator_done (2131231841) and ic_intro_hub_icon (2131231843).
    ic_installed = 2131231842;
    // 2131231934 sits between ic_ws1_v3_logo (2131231933) and ic_ws1_v3_name (2131231935).
    ic_ws1_v3_logo_name = 2131231934;
    // 2131231973 sits between password_box_gradient (2131231972) and
    // preference_list_divider_material (2131231974).
    people_selector = 2131231973;
    // 2131232007 sits between settings_header_divider (2131232006) and shadow_bottom (2131232008).
    settings_selector = 2131232007;
    // 2131232011 sits between snackbar_background (2131232010) and tab_color_selector
    // (2131232012), closing the 16 assignments.
    support_selector = 2131232011;
  }
  
  /**
   * A blank final, so unlike its literal neighbors it is not a constant variable. Another class
   * that reads it compiles a field access to this class, and the first such read triggers class
   * initialization, which runs the static block. The same holds for the other 15 fields assigned
   * there.
   */
  public static final int app_selector;
  /**
   * The literal run resumes one past app_selector's 2131231613. From here on, a field declared n
   * places after app_selector holds 2131231613 + n, whether a literal or the static block supplies
   * it. For example, wipe is 415 places on and holds 2131232028.
   */
  public static final int avd_hide_password = 2131231614;
  public static final int avd_show_password = 2131231615;
  public static final int aw_background = 2131231616;
  public static final int awenroll_aw_button_selector = 2131231617;
  public static final int awenroll_background_header_drawable = 2131231618;
  public static final int awenroll_bubble = 2131231619;
  public static final int awenroll_customizableprogressbar = 2131231620;
  public static final int awsdk_abc_ic_collepse_search = 2131231621;
  public static final int awsdk_abc_ic_expand_search = 2131231622;
  public static final int awsdk_all_vmware_apps = 2131231623;
  public static final int awsdk_app_suite_icons = 2131231624;
  public static final int awsdk_back_arrow_toolbar = 2131231625;
  public static final int awsdk_beta_badge = 2131231626;
  public static final int awsdk_bg_button_selector = 2131231627;
  public static final int awsdk_bg_rounded_border = 2131231628;
  public static final int awsdk_check = 2131231629;
  public static final int awsdk_clipboard_action_copy = 2131231630;
  public static final int awsdk_dialog_background = 2131231631;
  public static final int awsdk_eye_light = 2131231632;
  public static final int awsdk_gear = 2131231633;
  public static final int awsdk_ic_action_search = 2131231634;
  public static final int awsdk_ic_all_apps_color = 2131231635;
  public static final int awsdk_ic_email_inactive = 2131231636;
  public static final int awsdk_ic_phone = 2131231637;
  public static final int awsdk_info = 2131231638;
  public static final int awsdk_login_button_background = 2131231639;
  public static final int awsdk_menu_gray_bg = 2131231640;
  public static final int awsdk_password = 2131231641;
  public static final int awsdk_progress_horizontal = 2131231642;
  public static final int awsdk_progress_horizontal_white = 2131231643;
  public static final int awsdk_qr_code = 2131231644;
  public static final int awsdk_qr_code_black = 2131231645;
  public static final int awsdk_qr_code_grey = 2131231646;
  public static final int awsdk_se_edittext_text_color = 2131231647;
  public static final int awsdk_selector = 2131231648;
  public static final int awsdk_settings = 2131231649;
  public static final int awsdk_splash = 2131231650;
  public static final int awsdk_test_icon_unit_test = 2131231651;
  public static final int awsdk_token = 2131231652;
  public static final int awsdk_token_gray = 2131231653;
  public static final int awsdk_toolbar_drop_shadow = 2131231654;
  public static final int awsdk_url = 2131231655;
  public static final int awsdk_user = 2131231656;
  public static final int awsdk_usergroups = 2131231657;
  public static final int awsdk_username = 2131231658;
  public static final int awsdk_widget_background = 2131231659;
  public static final int awsdk_ws1_logo = 2131231660;
  public static final int block = 2131231661;
  public static final int btn_checkbox_checked_mtrl = 2131231662;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231663;
  public static final int btn_checkbox_unchecked_mtrl = 2131231664;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231665;
  public static final int btn_radio_off_mtrl = 2131231666;
  public static final int btn_radio_off_to_on_mtrl_animation = 2131231667;
  public static final int btn_radio_on_mtrl = 2131231668;
  public static final int btn_radio_on_to_off_mtrl_animation = 2131231669;
  public static final int button_selector = 2131231670;
  public static final int card_link_background = 2131231671;
  public static final int card_notification_alert = 2131231672;
  public static final int card_tile_background = 2131231673;
  public static final int card_tile_transparent_background = 2131231674;
  public static final int circle_progress_background = 2131231675;
  public static final int circle_progress_countdown = 2131231676;
  public static final int circle_progress_countup = 2131231677;
  public static final int com_mixpanel_android_close_new = 2131231678;
  public static final int com_mixpanel_android_logo = 2131231679;
  public static final int com_mixpanel_android_mini_inapp_rounded = 2131231680;
  public static final int common_full_open_on_phone = 2131231681;
  public static final int common_google_signin_btn_icon_dark = 2131231682;
  public static final int common_google_signin_btn_icon_dark_focused = 2131231683;
  public static final int common_google_signin_btn_icon_dark_normal = 2131231684;
  public static final int common_google_signin_btn_icon_dark_normal_background = 2131231685;
  public static final int common_google_signin_btn_icon_disabled = 2131231686;
  public static final int common_google_signin_btn_icon_light = 2131231687;
  public static final int common_google_signin_btn_icon_light_focused = 2131231688;
  public static final int common_google_signin_btn_icon_light_normal = 2131231689;
  public static final int common_google_signin_btn_icon_light_normal_background = 2131231690;
  public static final int common_google_signin_btn_text_dark = 2131231691;
  public static final int common_google_signin_btn_text_dark_focused = 2131231692;
  public static final int common_google_signin_btn_text_dark_normal = 2131231693;
  public static final int common_google_signin_btn_text_dark_normal_background = 2131231694;
  public static final int common_google_signin_btn_text_disabled = 2131231695;
  public static final int common_google_signin_btn_text_light = 2131231696;
  public static final int common_google_signin_btn_text_light_focused = 2131231697;
  public static final int common_google_signin_btn_text_light_normal = 2131231698;
  public static final int common_google_signin_btn_text_light_normal_background = 2131231699;
  public static final int connect_button_bg = 2131231700;
  public static final int connect_button_inactive_bg = 2131231701;
  public static final int data_sharing = 2131231702;
  public static final int default_splash_logo = 2131231703;
  public static final int design_bottom_navigation_item_background = 2131231704;
  public static final int design_fab_background = 2131231705;
  public static final int design_ic_visibility = 2131231706;
  public static final int design_ic_visibility_off = 2131231707;
  public static final int design_password_eye = 2131231708;
  public static final int design_snackbar_background = 2131231709;
  public static final int elevation = 2131231710;
  public static final int error_dialog_corners = 2131231711;
  public static final int error_positive_button_bg = 2131231712;
  public static final int error_screen_bg = 2131231713;
  public static final int fabar_bkgnd = 2131231714;
  public static final int fabar_shadow_40_20_4 = 2131231715;
  public static final int fingerprint_dialog_error_to_fp = 2131231716;
  public static final int fingerprint_dialog_fp_to_error = 2131231717;
  public static final int generic_notification = 2131231718;
  public static final int googleg_disabled_color_18 = 2131231719;
  public static final int googleg_standard_color_18 = 2131231720;
  public static final int header_divider = 2131231721;
  public static final int header_title_text_color_selector = 2131231722;
  public static final int home_selector;
  public static final int ic_account_setting_icon = 2131231724;
  public static final int ic_action_accept = 2131231725;
  public static final int ic_action_add = 2131231726;
  public static final int ic_action_add_circle = 2131231727;
  public static final int ic_action_bookmark = 2131231728;
  public static final int ic_action_bookmark_add = 2131231729;
  public static final int ic_action_bookmark_remove = 2131231730;
  public static final int ic_action_brightness = 2131231731;
  public static final int ic_action_collapse = 2131231732;
  public static final int ic_action_download = 2131231733;
  /**
   * Since this value is not a compile-time constant, it cannot be used as a switch case label.
   * Code that branches on it needs an if/else or a lookup, while neighbors such as
   * ic_action_download (2131231733) can appear as case labels.
   */
  public static final int ic_action_edit;
  public static final int ic_action_expand = 2131231735;
  public static final int ic_action_favorite = 2131231736;
  public static final int ic_action_filter = 2131231737;
  public static final int ic_action_like = 2131231738;
  public static final int ic_action_nightmode = 2131231739;
  public static final int ic_action_open_in = 2131231740;
  public static final int ic_action_phone_call = 2131231741;
  public static final int ic_action_print = 2131231742;
  public static final int ic_action_save = 2131231743;
  public static final int ic_action_search = 2131231744;
  public static final int ic_action_select_selected = 2131231745;
  public static final int ic_action_select_unselected = 2131231746;
  public static final int ic_action_sort = 2131231747;
  public static final int ic_action_todo = 2131231748;
  public static final int ic_action_trash = 2131231749;
  public static final int ic_action_undo = 2131231750;
  public static final int ic_action_visibility_off = 2131231751;
  public static final int ic_action_visibility_on = 2131231752;
  public static final int ic_action_wipe = 2131231753;
  public static final int ic_agent_icon = 2131231754;
  public static final int ic_arrow_back = 2131231755;
  /**
   * A read of this field from elsewhere yields whatever the static block stored, 2131231756. A
   * read of ic_arrow_back, a literal just above, is replaced at compile time by 2131231755 itself.
   */
  public static final int ic_arrow_back_black_24px;
  public static final int ic_arrow_down_24dp = 2131231757;
  public static final int ic_biometric = 2131231758;
  public static final int ic_black_arrow_right;
  public static final int ic_chevron_down = 2131231760;
  public static final int ic_chevron_up = 2131231761;
  public static final int ic_clock_black_24dp = 2131231762;
  public static final int ic_communication_bluetooth = 2131231763;
  public static final int ic_communication_compose = 2131231764;
  public static final int ic_communication_downloads = 2131231765;
  public static final int ic_communication_info = 2131231766;
  public static final int ic_communication_mail = 2131231767;
  public static final int ic_communication_message = 2131231768;
  public static final int ic_communication_network = 2131231769;
  public static final int ic_communication_notification = 2131231770;
  public static final int ic_communication_phone = 2131231771;
  public static final int ic_communication_question = 2131231772;
  public static final int ic_communication_reply = 2131231773;
  public static final int ic_communication_send = 2131231774;
  public static final int ic_communication_share = 2131231775;
  public static final int ic_communication_telecom = 2131231776;
  public static final int ic_communication_video = 2131231777;
  public static final int ic_content_box = 2131231778;
  public static final int ic_content_csv = 2131231779;
  public static final int ic_content_eml = 2131231780;
  public static final int ic_content_epub = 2131231781;
  public static final int ic_content_evernote = 2131231782;
  public static final int ic_content_excel = 2131231783;
  public static final int ic_content_folder = 2131231784;
  public static final int ic_content_general = 2131231785;
  public static final int ic_content_html = 2131231786;
  public static final int ic_content_ibooks = 2131231787;
  public static final int ic_content_ics = 2131231788;
  public static final int ic_content_idropbox = 2131231789;
  public static final int ic_content_illustrator = 2131231790;
  public static final int ic_content_image = 2131231791;
  public static final int ic_content_indesign = 2131231792;
  public static final int ic_content_keynote = 2131231793;
  public static final int ic_content_msg = 2131231794;
  public static final int ic_content_nfs_repo = 2131231795;
  public static final int ic_content_numbers = 2131231796;
  public static final int ic_content_onedrive = 2131231797;
  public static final int ic_content_pages = 2131231798;
  public static final int ic_content_pdf = 2131231799;
  public static final int ic_content_photoshop = 2131231800;
  public static final int ic_content_powerpoint = 2131231801;
  public static final int ic_content_repo = 2131231802;
  public static final int ic_content_sharepoint = 2131231803;
  public static final int ic_content_sound = 2131231804;
  public static final int ic_content_videos = 2131231805;
  public static final int ic_content_wallet = 2131231806;
  public static final int ic_content_word = 2131231807;
  public static final int ic_content_xml = 2131231808;
  public static final int ic_content_zip = 2131231809;
  /**
   * Annotation attribute values must be constant expressions, so this field and the other
   * block-assigned ones cannot be passed to annotations. The literal fields around them, such as
   * ic_content_zip, can.
   */
  public static final int ic_de_afw_foreground;
  public static final int ic_de_android_legacy_foreground;
  /**
   * This literal, 2131231812, separates two runs of block-assigned fields. The static block must
   * keep ic_de_android_legacy_foreground at 2131231811 and ic_de_value_install at 2131231813 so
   * that no two names share a value.
   */
  public static final int ic_de_background = 2131231812;
  public static final int ic_de_value_install;
  public static final int ic_de_value_network;
  public static final int ic_de_value_sso;
  public static final int ic_education_uninstall = 2131231816;
  public static final int ic_emptystate_boat = 2131231817;
  public static final int ic_emptystate_boat_dynamic = 2131231818;
  public static final int ic_emptystate_boat_static = 2131231819;
  public static final int ic_emptystate_island = 2131231820;
  public static final int ic_emptystate_island_dynamic = 2131231821;
  public static final int ic_emptystate_island_static = 2131231822;
  public static final int ic_emptystate_message_bottle = 2131231823;
  public static final int ic_emptystate_message_bottle_dynamic = 2131231824;
  public static final int ic_emptystate_message_bottle_static = 2131231825;
  public static final int ic_emptystate_plants = 2131231826;
  public static final int ic_emptystate_plants_dynamic = 2131231827;
  public static final int ic_emptystate_plants_static = 2131231828;
  public static final int ic_emptystate_space = 2131231829;
  public static final int ic_emptystate_space_dynamic = 2131231830;
  public static final int ic_emptystate_space_static = 2131231831;
  public static final int ic_emptystate_telescope = 2131231832;
  public static final int ic_emptystate_telescope_dynamic = 2131231833;
  public static final int ic_emptystate_telescope_static = 2131231834;
  public static final int ic_error_404 = 2131231835;
  /**
   * The expression ic_error_404 + 1 folds at compile time to 2131231836. This field holds the same
   * number only at run time, so an expression built on it is not folded.
   */
  public static final int ic_error_outline_black_24dp;
  public static final int ic_green_tick = 2131231837;
  public static final int ic_grey_hexagon = 2131231838;
  public static final int ic_hub_icon_migration = 2131231839;
  public static final int ic_image_placeholder = 2131231840;
  public static final int ic_indicator_done = 2131231841;
  public static final int ic_installed;
  public static final int ic_intro_hub_icon = 2131231843;
  public static final int ic_keyboard_black_24dp = 2131231844;
  public static final int ic_launcher = 2131231845;
  public static final int ic_launcher_foreground = 2131231846;
  public static final int ic_media_attach = 2131231847;
  public static final int ic_media_camera = 2131231848;
  public static final int ic_media_cloud = 2131231849;
  public static final int ic_media_desktop = 2131231850;
  public static final int ic_media_device = 2131231851;
  public static final int ic_media_file = 2131231852;
  public static final int ic_media_files = 2131231853;
  public static final int ic_media_flash_auto = 2131231854;
  public static final int ic_media_flash_off = 2131231855;
  public static final int ic_media_flash_on = 2131231856;
  public static final int ic_media_folder = 2131231857;
  public static final int ic_media_image = 2131231858;
  public static final int ic_media_link = 2131231859;
  public static final int ic_media_notebook = 2131231860;
  public static final int ic_media_notes = 2131231861;
  public static final int ic_media_qr_code = 2131231862;
  public static final int ic_media_remote = 2131231863;
  public static final int ic_media_storage = 2131231864;
  public static final int ic_media_subfolder = 2131231865;
  public static final int ic_media_sync = 2131231866;
  public static final int ic_media_tasklist = 2131231867;
  public static final int ic_media_update = 2131231868;
  public static final int ic_mtrl_checked_circle = 2131231869;
  public static final int ic_mtrl_chip_checked_black = 2131231870;
  public static final int ic_mtrl_chip_checked_circle = 2131231871;
  public static final int ic_mtrl_chip_close_circle = 2131231872;
  public static final int ic_navigation_back = 2131231873;
  public static final int ic_navigation_close = 2131231874;
  public static final int ic_navigation_forward = 2131231875;
  public static final int ic_navigation_home = 2131231876;
  public static final int ic_navigation_menu = 2131231877;
  public static final int ic_navigation_more_horizontal = 2131231878;
  public static final int ic_navigation_more_vertical = 2131231879;
  public static final int ic_navigation_settings_gear = 2131231880;
  public static final int ic_navigation_settings_nut = 2131231881;
  public static final int ic_navigation_tabs = 2131231882;
  public static final int ic_notification_grey = 2131231883;
  public static final int ic_profile_certificate_android = 2131231884;
  public static final int ic_profile_certificate_dialog = 2131231885;
  public static final int ic_red_cross = 2131231886;
  public static final int ic_security_device_lock = 2131231887;
  public static final int ic_security_diagnostics = 2131231888;
  public static final int ic_security_face_id = 2131231889;
  public static final int ic_security_finger_print = 2131231890;
  public static final int ic_security_lock = 2131231891;
  public static final int ic_security_restrict = 2131231892;
  public static final int ic_security_shield = 2131231893;
  public static final int ic_security_spam = 2131231894;
  public static final int ic_security_spam_small = 2131231895;
  public static final int ic_security_unenroll = 2131231896;
  public static final int ic_shield_checkmark = 2131231897;
  public static final int ic_social_add_contact = 2131231898;
  public static final int ic_social_contact = 2131231899;
  public static final int ic_social_contact_card = 2131231900;
  public static final int ic_social_contact_circle = 2131231901;
  public static final int ic_social_globe = 2131231902;
  public static final int ic_social_group = 2131231903;
  public static final int ic_social_home = 2131231904;
  public static final int ic_social_location = 2131231905;
  public static final int ic_social_map = 2131231906;
  public static final int ic_social_office = 2131231907;
  public static final int ic_social_open_in = 2131231908;
  public static final int ic_social_work = 2131231909;
  public static final int ic_test_components = 2131231910;
  public static final int ic_test_components_selected = 2131231911;
  public static final int ic_test_components_unselected = 2131231912;
  public static final int ic_time_calendar = 2131231913;
  public static final int ic_time_clock = 2131231914;
  public static final int ic_time_repeat = 2131231915;
  public static final int ic_title_lanrilor = 2131231916;
  public static final int ic_tunnel_ws1 = 2131231917;
  public static final int ic_tutorial_bookmark = 2131231918;
  public static final int ic_tutorial_search = 2131231919;
  public static final int ic_tutorial_setting = 2131231920;
  public static final int ic_vmware_logo = 2131231921;
  public static final int ic_ws1_icons_bottom_nav_apps_active = 2131231922;
  public static final int ic_ws1_icons_bottom_nav_apps_inactive_copy = 2131231923;
  public static final int ic_ws1_icons_bottom_nav_home_active = 2131231924;
  public static final int ic_ws1_icons_bottom_nav_home_inactive_copy = 2131231925;
  public static final int ic_ws1_icons_bottom_nav_people_active = 2131231926;
  public static final int ic_ws1_icons_bottom_nav_people_inactive_copy = 2131231927;
  public static final int ic_ws1_icons_bottom_nav_settings_active = 2131231928;
  public static final int ic_ws1_icons_bottom_nav_settings_inactive_copy = 2131231929;
  public static final int ic_ws1_icons_bottom_nav_support_active = 2131231930;
  public static final int ic_ws1_icons_bottom_nav_support_inactive_copy = 2131231931;
  public static final int ic_ws1_illustrations_empty_notifications = 2131231932;
  public static final int ic_ws1_v3_logo = 2131231933;
  /**
   * Until the static block assigns it, this field reads as 0 under Java's default for int fields.
   * The block is the only static code in the class, so nothing here can observe that early value.
   */
  public static final int ic_ws1_v3_logo_name;
  public static final int ic_ws1_v3_name = 2131231935;
  public static final int label_background = 2131231936;
  public static final int loading_progress_bar = 2131231937;
  public static final int long_card_header_background = 2131231938;
  public static final int material_cursor_drawable = 2131231939;
  public static final int material_ic_calendar_black_24dp = 2131231940;
  public static final int material_ic_clear_black_24dp = 2131231941;
  public static final int material_ic_edit_black_24dp = 2131231942;
  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231943;
  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231944;
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231945;
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231946;
  public static final int material_ic_menu_arrow_down_black_24dp = 2131231947;
  public static final int material_ic_menu_arrow_up_black_24dp = 2131231948;
  public static final int mtrl_dialog_background = 2131231949;
  public static final int mtrl_dropdown_arrow = 2131231950;
  public static final int mtrl_ic_arrow_drop_down = 2131231951;
  public static final int mtrl_ic_arrow_drop_up = 2131231952;
  public static final int mtrl_ic_cancel = 2131231953;
  public static final int mtrl_ic_error = 2131231954;
  public static final int mtrl_popupmenu_background = 2131231955;
  public static final int mtrl_popupmenu_background_dark = 2131231956;
  public static final int mtrl_tabs_default_indicator = 2131231957;
  public static final int navigation_empty_icon = 2131231958;
  public static final int notification_action_background = 2131231959;
  public static final int notification_bg = 2131231960;
  public static final int notification_bg_low = 2131231961;
  public static final int notification_bg_low_normal = 2131231962;
  public static final int notification_bg_low_pressed = 2131231963;
  public static final int notification_bg_normal = 2131231964;
  public static final int notification_bg_normal_pressed = 2131231965;
  public static final int notification_icon_background = 2131231966;
  public static final int notification_template_icon_bg = 2131231967;
  public static final int notification_template_icon_low_bg = 2131231968;
  public static final int notification_tile_bg = 2131231969;
  public static final int notify_panel_notification_icon_bg = 2131231970;
  public static final int onboarding_next_button_background = 2131231971;
  public static final int password_box_gradient = 2131231972;
  /**
   * Like the other blank finals, people_selector takes part in the unbroken numbering only through
   * the static block. Changing its assigned number without changing the surrounding literals can
   * break the one-per-value rule that the rest of the class keeps.
   */
  public static final int people_selector;
  public static final int preference_list_divider_material = 2131231974;
  public static final int preview_window = 2131231975;
  public static final int privacy = 2131231976;
  public static final int privacy_drop_shadow = 2131231977;
  public static final int privacy_ic_apps = 2131231978;
  public static final int privacy_ic_calendar = 2131231979;
  public static final int privacy_ic_camera = 2131231980;
  public static final int privacy_ic_contacts = 2131231981;
  public static final int privacy_ic_device = 2131231982;
  public static final int privacy_ic_device_lock = 2131231983;
  public static final int privacy_ic_diagnostics = 2131231984;
  public static final int privacy_ic_files = 2131231985;
  public static final int privacy_ic_fingerprint = 2131231986;
  public static final int privacy_ic_location = 2131231987;
  public static final int privacy_ic_mail = 2131231988;
  public static final int privacy_ic_message = 2131231989;
  public static final int privacy_ic_network = 2131231990;
  public static final int privacy_ic_notes = 2131231991;
  public static final int privacy_ic_notification = 2131231992;
  public static final int privacy_ic_phone = 2131231993;
  public static final int privacy_ic_photo = 2131231994;
  public static final int privacy_ic_remote = 2131231995;
  public static final int privacy_ic_storage = 2131231996;
  public static final int privacy_ic_telecom = 2131231997;
  public static final int privacy_ic_undo = 2131231998;
  public static final int privacy_ic_unenrolled = 2131231999;
  public static final int privacy_ic_user = 2131232000;
  public static final int privacy_ic_wipe = 2131232001;
  public static final int privacy_setting = 2131232002;
  public static final int rounded_corner_button = 2131232003;
  public static final int rounded_square = 2131232004;
  public static final int settings_empty = 2131232005;
  public static final int settings_header_divider = 2131232006;
  public static final int settings_selector;
  public static final int shadow_bottom = 2131232008;
  public static final int shadow_top = 2131232009;
  public static final int snackbar_background = 2131232010;
  public static final int support_selector;
  /**
   * Literal numbering carries on directly after support_selector's block-assigned 2131232011, so
   * this value is 2131232012.
   */
  public static final int tab_color_selector = 2131232012;
  public static final int test_custom_background = 2131232013;
  public static final int test_email_open = 2131232014;
  public static final int test_flag_icon = 2131232015;
  public static final int test_folder = 2131232016;
  public static final int test_gmail_icon = 2131232017;
  public static final int test_ic_emptystate_telescope = 2131232018;
  public static final int test_inbox_icon = 2131232019;
  public static final int test_outlook_icon = 2131232020;
  public static final int test_sub_folder = 2131232021;
  public static final int test_unread_icon = 2131232022;
  public static final int text_cursor_drawable = 2131232023;
  public static final int tooltip_frame_dark = 2131232024;
  public static final int tooltip_frame_light = 2131232025;
  public static final int vision_splash_logo = 2131232026;
  public static final int vmware_logo_dark = 2131232027;
  /**
   * Largest value in the class. With 2131231524 as the smallest, the 505 fields fill that span
   * exactly, one number each. Any new constant needs a number outside 2131231524 to 2131232028
   * unless existing values are shifted to make room.
   */
  public static final int wipe = 2131232028;
}
