/*
 * Holds one named int for each drawable name, so other code can refer to a drawable through a
 * field instead of a bare number. Every value is written out as a literal, and the values rise
 * strictly in declaration order from 2131231524 to 2131232026, so no two fields share a number.
 * All fields but two are constant variables in the Java sense, so their values are fixed into any
 * class that reads them when that class is compiled. card_tile_background and elevation are blank
 * finals filled in by the static block at the end, so each read of them goes through this class at
 * run time and requires it to be initialized first.
 */
package app.res;

/**
 * There are only static fields and no per-instance state, so callers use the class through its
 * field names alone. Because almost every field is a constant variable, changing one of these
 * numbers reaches another class only after that class is compiled again against the new value;
 * until then it keeps the old number.
 */
public final class DrawableIds {
  /**
   * Opens a run of 86 fields, ending at abc_vector_test, whose values rise by exactly one per
   * field. For example, abc_btn_check_material is 2131231527, three above this field's 2131231524,
   * because it is the fourth field declared.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131231524;

  public static final int abc_action_bar_item_background_material = 2131231525;

  public static final int abc_btn_borderless_material = 2131231526;

  public static final int abc_btn_check_material = 2131231527;

  public static final int abc_btn_check_material_anim = 2131231528;

  /**
   * The _000 and _015 suffixes play no part in the numbering: this pair simply takes the next two
   * values, 2131231529 and 2131231530.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131231529;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131231530;

  public static final int abc_btn_colored_material = 2131231531;

  public static final int abc_btn_default_mtrl_shape = 2131231532;

  public static final int abc_btn_radio_material = 2131231533;

  public static final int abc_btn_radio_material_anim = 2131231534;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131231535;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131231536;

  /**
   * The numeric suffixes here also have no bearing on the values, which keep stepping by one:
   * _00001 is 2131231537 and _00012 is 2131231538.
   */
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

  /**
   * The dark and light variants take adjacent values, 2131231564 and 2131231565, and the same
   * pairing recurs in the list-selector and text-select-handle fields below.
   */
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

  /**
   * Last field of the first consecutive run, at 2131231609. No field in this class holds any value
   * from 2131231610 to 2131231613, so the next field jumps by five to 2131231614.
   */
  public static final int abc_vector_test = 2131231609;

  public static final int avd_hide_password = 2131231614;

  public static final int avd_show_password = 2131231615;

  /**
   * Starts eight fields with consecutive values from 2131231662 to 2131231669. No field here uses
   * any value from 2131231616 to 2131231661.
   */
  public static final int btn_checkbox_checked_mtrl = 2131231662;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231663;

  public static final int btn_checkbox_unchecked_mtrl = 2131231664;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231665;

  public static final int btn_radio_off_mtrl = 2131231666;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131231667;

  public static final int btn_radio_on_mtrl = 2131231668;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131231669;

  /**
   * The card and circle_progress fields fill 2131231671 to 2131231677 without a break, counting
   * card_tile_background, which is set in the static block. No field here takes 2131231670.
   */
  public static final int card_link_background = 2131231671;

  public static final int card_notification_alert = 2131231672;

  /**
   * Has no initializer, so this is a blank static final and not a constant variable, and the
   * static block must assign it exactly once or the class does not compile. Its value there,
   * 2131231673, falls between 2131231672 above and 2131231674 below, keeping the ascending order.
   * Because it is not a constant expression, it cannot serve as a case label in a switch, and
   * every read fetches the field at run time.
   */
  public static final int card_tile_background;

  public static final int card_tile_transparent_background = 2131231674;

  public static final int circle_progress_background = 2131231675;

  public static final int circle_progress_countdown = 2131231676;

  public static final int circle_progress_countup = 2131231677;

  /**
   * The values jump from 2131231677 to 2131231703 here. The design_ fields that follow run
   * consecutively from 2131231704 to 2131231709.
   */
  public static final int default_splash_logo = 2131231703;

  public static final int design_bottom_navigation_item_background = 2131231704;

  public static final int design_fab_background = 2131231705;

  public static final int design_ic_visibility = 2131231706;

  public static final int design_ic_visibility_off = 2131231707;

  public static final int design_password_eye = 2131231708;

  public static final int design_snackbar_background = 2131231709;

  /**
   * A second blank final, assigned 2131231710 in the static block. That number continues from
   * design_snackbar_background at 2131231709, and fabar_bkgnd then skips to 2131231714. Code that
   * reads only constant fields of this class does not cause the static block to run, but a read of
   * this field does.
   */
  public static final int elevation;

  public static final int fabar_bkgnd = 2131231714;

  public static final int fabar_shadow_40_20_4 = 2131231715;

  /**
   * The ic_action_ fields run from 2131231725 to 2131231753 with one break. After
   * ic_action_open_in at 2131231740 comes ic_action_print at 2131231742, so 2131231741 is unused
   * in this class.
   */
  public static final int ic_action_accept = 2131231725;

  public static final int ic_action_add = 2131231726;

  public static final int ic_action_add_circle = 2131231727;

  public static final int ic_action_bookmark = 2131231728;

  public static final int ic_action_bookmark_add = 2131231729;

  public static final int ic_action_bookmark_remove = 2131231730;

  public static final int ic_action_brightness = 2131231731;

  public static final int ic_action_collapse = 2131231732;

  public static final int ic_action_download = 2131231733;

  public static final int ic_action_edit = 2131231734;

  public static final int ic_action_expand = 2131231735;

  public static final int ic_action_favorite = 2131231736;

  public static final int ic_action_filter = 2131231737;

  public static final int ic_action_like = 2131231738;

  public static final int ic_action_nightmode = 2131231739;

  public static final int ic_action_open_in = 2131231740;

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

  /**
   * The two chevron fields take 2131231760 and 2131231761, and ic_communication_ begins at
   * 2131231763, leaving 2131231762 unused here.
   */
  public static final int ic_chevron_down = 2131231760;

  public static final int ic_chevron_up = 2131231761;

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

  /**
   * Starts 32 ic_content_ fields with consecutive values from 2131231778 to 2131231809. A field's
   * offset from this one equals its position in the run, so ic_content_zip, the 32nd, is 31 above.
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
   * Six empty-state names each come as a triple of base, _dynamic and _static on consecutive
   * values. These 18 fields cover 2131231817 to 2131231834 exactly; for example, the island triple
   * is 2131231820, 2131231821 and 2131231822.
   */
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

  /**
   * Stands alone at 2131231840, with gaps on both sides. ic_media_ resumes at 2131231847.
   */
  public static final int ic_image_placeholder = 2131231840;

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

  /**
   * The ic_mtrl_ fields continue directly from ic_media_update at 2131231868, and the
   * ic_navigation_ fields continue after them up to 2131231882.
   */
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

  /**
   * ic_security_ spans 2131231887 to 2131231896. ic_social_ then starts at 2131231898, so
   * 2131231897 is unused here.
   */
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

  /**
   * This component triple and the three ic_time_ fields form one consecutive stretch, 2131231910
   * to 2131231915.
   */
  public static final int ic_test_components = 2131231910;

  public static final int ic_test_components_selected = 2131231911;

  public static final int ic_test_components_unselected = 2131231912;

  public static final int ic_time_calendar = 2131231913;

  public static final int ic_time_clock = 2131231914;

  public static final int ic_time_repeat = 2131231915;

  /**
   * Sits at 2131231921 with no neighbour on either side. label_background and
   * long_card_header_background follow at 2131231936 and 2131231938.
   */
  public static final int ic_vmware_logo = 2131231921;

  public static final int label_background = 2131231936;

  public static final int long_card_header_background = 2131231938;

  /**
   * Starts 22 fields, the mtrl_ entries and then the notification and notify entries, with
   * consecutive values from 2131231949 to 2131231970.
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
   * Jumps by 34 from notify_panel_notification_icon_bg at 2131231970 to 2131232004.
   * snackbar_background follows at 2131232010.
   */
  public static final int rounded_square = 2131232004;

  public static final int snackbar_background = 2131232010;

  /**
   * Starts the final consecutive run of 14 fields, 2131232013 to 2131232026. Ten test_ fields come
   * first, followed by text_cursor_drawable, the two tooltip frames and vision_splash_logo.
   */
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

  /**
   * The largest value in the class, 502 above the first field's 2131231524.
   */
  public static final int vision_splash_logo = 2131232026;

  // Assigned at class init, so these two are not compile-time constants.
  static {
    // Runs once, during class initialization, before any read of card_tile_background can return.
    // Leaving this assignment out, or assigning the field anywhere else, is a compile error for a
    // blank static final.
    card_tile_background = 2131231673;
    // Follows the same rule as the line above. Neither assignment reads the other field, so their
    // order here changes neither value.
    elevation = 2131231710;
  }
}
