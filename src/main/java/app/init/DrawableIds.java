/*
 * Maps names to fixed int values through public static final fields and nothing else, so there are
 * no methods, no mutable state and no call order to respect. Every field is a constant variable
 * set from a literal, so the Java compiler copies its value into each class that reads it. An
 * edited value reaches those classes only when they are recompiled. Values run from 2131231524 to
 * 2131232028, mostly rising in declaration order but with gaps, and five entries at the end fill
 * some of those gaps; no two fields share a value. Because they are constants, the fields can also
 * serve as switch case labels.
 */
package app.init;

/**
 * Declared final, so it cannot be subclassed; no constructor is written, so Java supplies a public
 * no-argument one, but an instance holds nothing because every member is static.
 */
public final class DrawableIds {

    /**
     * Starts a run of 86 values, 2131231524 through 2131231609, rising by one per line with no
     * gaps and ending at abc_vector_test.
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
    /**
     * The values jump from 2131231609 to 2131231614, so 2131231610 through 2131231613 have no
     * constant in this class. An entry added here must still not reuse a value declared further
     * down.
     */
    public static final int avd_hide_password = 2131231614;
    public static final int avd_show_password = 2131231615;

    /**
     * Another gap, 2131231616 through 2131231620, comes before the awsdk_ entries, which begin at
     * 2131231621.
     */
    public static final int awsdk_abc_ic_collepse_search = 2131231621;
    public static final int awsdk_abc_ic_expand_search = 2131231622;
    public static final int awsdk_all_vmware_apps = 2131231623;
    public static final int awsdk_app_suite_icons = 2131231624;
    /**
     * 2131231625 is skipped here because awsdk_back_arrow_toolbar, declared last in the class,
     * holds it, so the neighbouring lines alone make that value look free.
     */
    public static final int awsdk_beta_badge = 2131231626;
    public static final int awsdk_bg_button_selector = 2131231627;
    public static final int awsdk_bg_rounded_border = 2131231628;
    public static final int awsdk_check = 2131231629;
    public static final int awsdk_clipboard_action_copy = 2131231630;
    public static final int awsdk_dialog_background = 2131231631;
    public static final int awsdk_eye_light = 2131231632;
    public static final int awsdk_gear = 2131231633;
    public static final int awsdk_ic_action_search = 2131231634;
    /**
     * The step from 2131231634 to 2131231638 is not a free gap: awsdk_ic_all_apps_color,
     * awsdk_ic_email_inactive and awsdk_ic_phone near the end of the class take 2131231635 through
     * 2131231637.
     */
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
    /**
     * The value between awsdk_usergroups and this entry, 2131231658, belongs to awsdk_username,
     * declared near the end.
     */
    public static final int awsdk_widget_background = 2131231659;
    public static final int awsdk_ws1_logo = 2131231660;
    /**
     * The awsdk_ prefix ends here, but the values continue without a break up to 2131231669.
     */
    public static final int block = 2131231661;
    public static final int btn_checkbox_checked_mtrl = 2131231662;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231663;
    public static final int btn_checkbox_unchecked_mtrl = 2131231664;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231665;
    public static final int btn_radio_off_mtrl = 2131231666;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231667;
    public static final int btn_radio_on_mtrl = 2131231668;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231669;
    /**
     * Values 2131231670 through 2131231672 are unused before this entry, and 2131231675 through
     * 2131231680 are skipped after this pair.
     */
    public static final int card_tile_background = 2131231673;
    public static final int card_tile_transparent_background = 2131231674;
    /**
     * Starts 19 consecutive values, 2131231681 through 2131231699, one for each common_ name.
     */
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
    /**
     * Resumes at 2131231703 after a gap of three values and runs consecutively to 2131231710 at
     * elevation.
     */
    public static final int default_splash_logo = 2131231703;
    public static final int design_bottom_navigation_item_background = 2131231704;
    public static final int design_fab_background = 2131231705;
    public static final int design_ic_visibility = 2131231706;
    public static final int design_ic_visibility_off = 2131231707;
    public static final int design_password_eye = 2131231708;
    public static final int design_snackbar_background = 2131231709;
    public static final int elevation = 2131231710;
    /**
     * 2131231711 through 2131231713 are skipped, then the values run consecutively again through
     * header_title_text_color_selector at 2131231722.
     */
    public static final int fabar_bkgnd = 2131231714;
    public static final int fabar_shadow_40_20_4 = 2131231715;
    public static final int fingerprint_dialog_error_to_fp = 2131231716;
    public static final int fingerprint_dialog_fp_to_error = 2131231717;
    public static final int generic_notification = 2131231718;
    public static final int googleg_disabled_color_18 = 2131231719;
    public static final int googleg_standard_color_18 = 2131231720;
    public static final int header_divider = 2131231721;
    public static final int header_title_text_color_selector = 2131231722;
    /**
     * This is the widest gap in the class: the 34 values 2131231723 through 2131231756 lie between
     * the previous entry and this one.
     */
    public static final int ic_arrow_down_24dp = 2131231757;
    public static final int ic_biometric = 2131231758;
    /**
     * 2131231759 has no constant between ic_biometric and this entry.
     */
    public static final int ic_chevron_down = 2131231760;
    public static final int ic_chevron_up = 2131231761;
    /**
     * Starts 32 consecutive values, 2131231778 through 2131231809, one for each ic_content_ name
     * in the order listed.
     */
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
     * The next eleven entries are sparse: 2131231840, 2131231846, then 2131231869 through
     * 2131231872, then 2131231910 through 2131231912, 2131231916 and 2131231921.
     */
    public static final int ic_image_placeholder = 2131231840;
    public static final int ic_launcher_foreground = 2131231846;
    public static final int ic_mtrl_checked_circle = 2131231869;
    public static final int ic_mtrl_chip_checked_black = 2131231870;
    public static final int ic_mtrl_chip_checked_circle = 2131231871;
    public static final int ic_mtrl_chip_close_circle = 2131231872;
    public static final int ic_test_components = 2131231910;
    public static final int ic_test_components_selected = 2131231911;
    public static final int ic_test_components_unselected = 2131231912;

    public static final int ic_title_lanrilor = 2131231916;
    public static final int ic_vmware_logo = 2131231921;
    /**
     * Starts 22 consecutive values, 2131231949 through 2131231970, running from the mtrl_ names
     * through notify_panel_notification_icon_bg.
     */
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
    /**
     * This entry sits alone at 2131231974; the next value, at rounded_square, is 2131232004, 30
     * further on.
     */
    public static final int preference_list_divider_material = 2131231974;
    public static final int rounded_square = 2131232004;
    public static final int settings_empty = 2131232005;
    public static final int settings_header_divider = 2131232006;
    /**
     * 2131232007 is unused; shadow_bottom and shadow_top take 2131232008 and 2131232009.
     */
    public static final int shadow_bottom = 2131232008;
    public static final int shadow_top = 2131232009;
    public static final int snackbar_background = 2131232010;
    /**
     * 2131232011 and 2131232012 are skipped before this entry, and among the test_ entries below,
     * 2131232014 and 2131232018 have no constant.
     */
    public static final int test_custom_background = 2131232013;
    public static final int test_flag_icon = 2131232015;
    public static final int test_folder = 2131232016;
    public static final int test_gmail_icon = 2131232017;
    public static final int test_inbox_icon = 2131232019;
    public static final int test_outlook_icon = 2131232020;
    public static final int test_sub_folder = 2131232021;
    public static final int test_unread_icon = 2131232022;
    /**
     * From here the values rise by one per line to wipe at 2131232028, the largest value in the
     * class.
     */
    public static final int text_cursor_drawable = 2131232023;
    public static final int tooltip_frame_dark = 2131232024;
    public static final int tooltip_frame_light = 2131232025;

    public static final int vision_splash_logo = 2131232026;
    public static final int vmware_logo_dark = 2131232027;
    public static final int wipe = 2131232028;
    /**
     * The last five entries break the ascending order. Each one fills a value skipped earlier
     * among the awsdk_ entries: 2131231635 through 2131231637 here, then 2131231658 and
     * 2131231625. So declaration order is not value order, and the last field is not the highest.
     */
    public static final int awsdk_ic_all_apps_color = 2131231635;
    public static final int awsdk_ic_email_inactive = 2131231636;
    public static final int awsdk_ic_phone = 2131231637;
    public static final int awsdk_username = 2131231658;
    /**
     * 2131231625 is the lowest of the five trailing values and falls numerically between
     * awsdk_app_suite_icons and awsdk_beta_badge.
     */
    public static final int awsdk_back_arrow_toolbar = 2131231625;

}
