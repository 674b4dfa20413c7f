/*
 * Maps drawable names to integer resource ids through public static final int fields, each marked
 * @DrawableRes so Android lint can check that callers pass them only where a drawable id is
 * expected. Most fields get a literal value and are compile-time constants, so javac copies each
 * number into every class that reads it. A run of twenty-four privacy_ic_ fields is left blank in
 * its declaration and filled by the static initializer at the end, so reads of those go through
 * this class at run time and start its initialization. There are no methods: other code reads the
 * fields and passes them to resource-loading APIs, which resolve each id against the app's
 * packaged resource table. Values rise with the alphabetical order of the names, with gaps between
 * some neighbours.
 */
package app.privacy;

import androidx.annotation.DrawableRes;

/**
 * Final, so it cannot be subclassed; with no explicit constructor Java supplies a public
 * no-argument one, but an instance would hold nothing because every field is static.
 */
public final class DrawableIds {
    /**
     * A literal initializer makes this a constant expression: javac inlines the number into each
     * caller, so after a value changes every class that reads it must be recompiled or it keeps
     * the old number; such fields may also serve as switch case labels.
     */
    @DrawableRes public static final int abc_ab_share_pack_mtrl_alpha = 2131231524;
    @DrawableRes public static final int abc_action_bar_item_background_material = 2131231525;
    @DrawableRes public static final int abc_btn_borderless_material = 2131231526;
    @DrawableRes public static final int abc_btn_check_material = 2131231527;
    @DrawableRes public static final int abc_btn_check_material_anim = 2131231528;
    /**
     * Within this run each value is the one above plus one, e.g. 2131231529 here follows
     * 2131231528; keeping that ascending order lets a mistyped digit show up as a break in the
     * sequence.
     */
    @DrawableRes public static final int abc_btn_check_to_on_mtrl_000 = 2131231529;
    @DrawableRes public static final int abc_btn_check_to_on_mtrl_015 = 2131231530;
    @DrawableRes public static final int abc_btn_colored_material = 2131231531;
    @DrawableRes public static final int abc_btn_default_mtrl_shape = 2131231532;
    @DrawableRes public static final int abc_btn_radio_material = 2131231533;
    @DrawableRes public static final int abc_btn_radio_material_anim = 2131231534;
    @DrawableRes public static final int abc_btn_radio_to_on_mtrl_000 = 2131231535;
    @DrawableRes public static final int abc_btn_radio_to_on_mtrl_015 = 2131231536;
    @DrawableRes public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231537;
    @DrawableRes public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231538;
    @DrawableRes public static final int abc_cab_background_internal_bg = 2131231539;
    @DrawableRes public static final int abc_cab_background_top_material = 2131231540;
    @DrawableRes public static final int abc_cab_background_top_mtrl_alpha = 2131231541;
    @DrawableRes public static final int abc_control_background_material = 2131231542;
    @DrawableRes public static final int abc_dialog_material_background = 2131231543;
    @DrawableRes public static final int abc_edit_text_material = 2131231544;
    @DrawableRes public static final int abc_ic_ab_back_material = 2131231545;
    @DrawableRes public static final int abc_ic_arrow_drop_right_black_24dp = 2131231546;
    @DrawableRes public static final int abc_ic_clear_material = 2131231547;
    @DrawableRes public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231548;
    @DrawableRes public static final int abc_ic_go_search_api_material = 2131231549;
    @DrawableRes public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231550;
    @DrawableRes public static final int abc_ic_menu_cut_mtrl_alpha = 2131231551;
    @DrawableRes public static final int abc_ic_menu_overflow_material = 2131231552;
    @DrawableRes public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231553;
    @DrawableRes public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231554;
    @DrawableRes public static final int abc_ic_menu_share_mtrl_alpha = 2131231555;
    @DrawableRes public static final int abc_ic_search_api_material = 2131231556;
    @DrawableRes public static final int abc_ic_star_black_16dp = 2131231557;
    @DrawableRes public static final int abc_ic_star_black_36dp = 2131231558;
    @DrawableRes public static final int abc_ic_star_black_48dp = 2131231559;
    @DrawableRes public static final int abc_ic_star_half_black_16dp = 2131231560;
    @DrawableRes public static final int abc_ic_star_half_black_36dp = 2131231561;
    @DrawableRes public static final int abc_ic_star_half_black_48dp = 2131231562;
    @DrawableRes public static final int abc_ic_voice_search_api_material = 2131231563;
    /**
     * Putting the annotation on its own line has the same effect as keeping it on the
     * declaration's line; only the layout differs.
     */
    @DrawableRes
    public static final int abc_item_background_holo_dark = 2131231564;
    @DrawableRes
    public static final int abc_item_background_holo_light = 2131231565;
    @DrawableRes public static final int abc_list_divider_material = 2131231566;
    @DrawableRes public static final int abc_list_divider_mtrl_alpha = 2131231567;
    @DrawableRes public static final int abc_list_focused_holo = 2131231568;
    @DrawableRes public static final int abc_list_longpressed_holo = 2131231569;
    @DrawableRes public static final int abc_list_pressed_holo_dark = 2131231570;
    @DrawableRes public static final int abc_list_pressed_holo_light = 2131231571;
    @DrawableRes public static final int abc_list_selector_background_transition_holo_dark = 2131231572;
    @DrawableRes public static final int abc_list_selector_background_transition_holo_light = 2131231573;
    @DrawableRes public static final int abc_list_selector_disabled_holo_dark = 2131231574;
    @DrawableRes public static final int abc_list_selector_disabled_holo_light = 2131231575;
    @DrawableRes public static final int abc_list_selector_holo_dark = 2131231576;
    @DrawableRes public static final int abc_list_selector_holo_light = 2131231577;
    @DrawableRes public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231578;
    @DrawableRes public static final int abc_popup_background_mtrl_mult = 2131231579;
    @DrawableRes public static final int abc_ratingbar_indicator_material = 2131231580;
    @DrawableRes public static final int abc_ratingbar_material = 2131231581;
    @DrawableRes public static final int abc_ratingbar_small_material = 2131231582;
    @DrawableRes public static final int abc_scrubber_control_off_mtrl_alpha = 2131231583;
    @DrawableRes public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231584;
    @DrawableRes public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231585;
    @DrawableRes public static final int abc_scrubber_primary_mtrl_alpha = 2131231586;
    @DrawableRes public static final int abc_scrubber_track_mtrl_alpha = 2131231587;
    @DrawableRes public static final int abc_seekbar_thumb_material = 2131231588;
    @DrawableRes public static final int abc_seekbar_tick_mark_material = 2131231589;
    @DrawableRes public static final int abc_seekbar_track_material = 2131231590;
    @DrawableRes public static final int abc_spinner_mtrl_am_alpha = 2131231591;
    @DrawableRes public static final int abc_spinner_textfield_background_material = 2131231592;
    @DrawableRes public static final int abc_switch_thumb_material = 2131231593;
    @DrawableRes public static final int abc_switch_track_mtrl_alpha = 2131231594;
    @DrawableRes public static final int abc_tab_indicator_material = 2131231595;
    @DrawableRes public static final int abc_tab_indicator_mtrl_alpha = 2131231596;
    @DrawableRes public static final int abc_text_cursor_material = 2131231597;
    @DrawableRes public static final int abc_text_select_handle_left_mtrl_dark = 2131231598;
    @DrawableRes public static final int abc_text_select_handle_left_mtrl_light = 2131231599;
    @DrawableRes public static final int abc_text_select_handle_middle_mtrl_dark = 2131231600;
    @DrawableRes public static final int abc_text_select_handle_middle_mtrl_light = 2131231601;
    @DrawableRes public static final int abc_text_select_handle_right_mtrl_dark = 2131231602;
    @DrawableRes public static final int abc_text_select_handle_right_mtrl_light = 2131231603;
    @DrawableRes public static final int abc_textfield_activated_mtrl_alpha = 2131231604;
    @DrawableRes public static final int abc_textfield_default_mtrl_alpha = 2131231605;
    @DrawableRes public static final int abc_textfield_search_activated_mtrl_alpha = 2131231606;
    @DrawableRes public static final int abc_textfield_search_default_mtrl_alpha = 2131231607;
    @DrawableRes public static final int abc_textfield_search_material = 2131231608;
    @DrawableRes public static final int abc_vector_test = 2131231609;
    /**
     * Gap: abc_vector_test is 2131231609 and this is 2131231614, so 2131231610 through 2131231613
     * have no field here; ids only need to be distinct, not contiguous.
     */
    @DrawableRes public static final int avd_hide_password = 2131231614;
    @DrawableRes public static final int avd_show_password = 2131231615;
    /**
     * A larger gap: avd_show_password is 2131231615 and this is 2131231662, so 46 values in
     * between are unused by this class.
     */
    @DrawableRes public static final int btn_checkbox_checked_mtrl = 2131231662;
    @DrawableRes public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231663;
    @DrawableRes public static final int btn_checkbox_unchecked_mtrl = 2131231664;
    @DrawableRes public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231665;
    @DrawableRes public static final int btn_radio_off_mtrl = 2131231666;
    @DrawableRes public static final int btn_radio_off_to_on_mtrl_animation = 2131231667;
    @DrawableRes public static final int btn_radio_on_mtrl = 2131231668;
    @DrawableRes public static final int btn_radio_on_to_off_mtrl_animation = 2131231669;
    /**
     * After btn_radio_on_to_off_mtrl_animation at 2131231669 this jumps to 2131231702, skipping 32
     * values; data_sharing and the entries that follow then step by one again.
     */
    @DrawableRes public static final int data_sharing = 2131231702;
    @DrawableRes public static final int default_splash_logo = 2131231703;
    @DrawableRes
    public static final int design_bottom_navigation_item_background = 2131231704;
    @DrawableRes public static final int design_fab_background = 2131231705;
    @DrawableRes public static final int design_ic_visibility = 2131231706;
    @DrawableRes public static final int design_ic_visibility_off = 2131231707;
    @DrawableRes public static final int design_password_eye = 2131231708;
    @DrawableRes public static final int design_snackbar_background = 2131231709;
    @DrawableRes public static final int elevation = 2131231710;
    @DrawableRes public static final int fabar_bkgnd = 2131231714;
    @DrawableRes public static final int fabar_shadow_40_20_4 = 2131231715;
    @DrawableRes public static final int ic_chevron_down = 2131231760;
    @DrawableRes public static final int ic_chevron_up = 2131231761;
    /**
     * The ic_content_ fields form one consecutive run from 2131231778 here to ic_content_zip at
     * 2131231809, which is 1809 - 1778 + 1 = 32 entries, matching the 32 declarations.
     */
    @DrawableRes public static final int ic_content_box = 2131231778;
    @DrawableRes public static final int ic_content_csv = 2131231779;
    @DrawableRes public static final int ic_content_eml = 2131231780;
    @DrawableRes public static final int ic_content_epub = 2131231781;
    @DrawableRes public static final int ic_content_evernote = 2131231782;
    @DrawableRes public static final int ic_content_excel = 2131231783;
    @DrawableRes public static final int ic_content_folder = 2131231784;
    @DrawableRes public static final int ic_content_general = 2131231785;
    @DrawableRes public static final int ic_content_html = 2131231786;
    @DrawableRes public static final int ic_content_ibooks = 2131231787;
    @DrawableRes public static final int ic_content_ics = 2131231788;
    @DrawableRes public static final int ic_content_idropbox = 2131231789;
    @DrawableRes public static final int ic_content_illustrator = 2131231790;
    @DrawableRes public static final int ic_content_image = 2131231791;
    @DrawableRes public static final int ic_content_indesign = 2131231792;
    @DrawableRes public static final int ic_content_keynote = 2131231793;
    @DrawableRes public static final int ic_content_msg = 2131231794;
    @DrawableRes public static final int ic_content_nfs_repo = 2131231795;
    @DrawableRes public static final int ic_content_numbers = 2131231796;
    @DrawableRes public static final int ic_content_onedrive = 2131231797;
    @DrawableRes public static final int ic_content_pages = 2131231798;
    @DrawableRes public static final int ic_content_pdf = 2131231799;
    @DrawableRes public static final int ic_content_photoshop = 2131231800;
    @DrawableRes public static final int ic_content_powerpoint = 2131231801;
    @DrawableRes public static final int ic_content_repo = 2131231802;
    @DrawableRes public static final int ic_content_sharepoint = 2131231803;
    @DrawableRes public static final int ic_content_sound = 2131231804;
    @DrawableRes public static final int ic_content_videos = 2131231805;
    @DrawableRes public static final int ic_content_wallet = 2131231806;
    @DrawableRes public static final int ic_content_word = 2131231807;
    @DrawableRes public static final int ic_content_xml = 2131231808;
    @DrawableRes public static final int ic_content_zip = 2131231809;
    /**
     * The four ic_mtrl_ fields are consecutive, 2131231869 through 2131231872, after a jump from
     * ic_content_zip at 2131231809.
     */
    @DrawableRes public static final int ic_mtrl_checked_circle = 2131231869;
    @DrawableRes public static final int ic_mtrl_chip_checked_black = 2131231870;
    @DrawableRes public static final int ic_mtrl_chip_checked_circle = 2131231871;
    @DrawableRes public static final int ic_mtrl_chip_close_circle = 2131231872;
    /**
     * These test_ and ic_test_ names are ordinary drawable ids like the rest; nothing in this
     * class treats them differently, and the three ic_test_components fields take 2131231910
     * through 2131231912.
     */
    @DrawableRes public static final int ic_test_components = 2131231910;
    @DrawableRes
    public static final int ic_test_components_selected = 2131231911;
    @DrawableRes
    public static final int ic_test_components_unselected = 2131231912;
    @DrawableRes public static final int ic_vmware_logo = 2131231921;
    @DrawableRes public static final int loading_progress_bar = 2131231937;
    /**
     * From here the mtrl_ entries at 2131231949 continue without a gap through
     * navigation_empty_icon at 2131231958 and the notification_ run, ending with
     * notify_panel_notification_icon_bg at 2131231970.
     */
    @DrawableRes public static final int mtrl_dialog_background = 2131231949;
    @DrawableRes public static final int mtrl_dropdown_arrow = 2131231950;
    @DrawableRes public static final int mtrl_ic_arrow_drop_down = 2131231951;
    @DrawableRes public static final int mtrl_ic_arrow_drop_up = 2131231952;
    @DrawableRes public static final int mtrl_ic_cancel = 2131231953;
    @DrawableRes public static final int mtrl_ic_error = 2131231954;
    @DrawableRes
    public static final int mtrl_popupmenu_background = 2131231955;
    @DrawableRes
    public static final int mtrl_popupmenu_background_dark = 2131231956;
    @DrawableRes public static final int mtrl_tabs_default_indicator = 2131231957;
    @DrawableRes public static final int navigation_empty_icon = 2131231958;
    @DrawableRes public static final int notification_action_background = 2131231959;
    @DrawableRes public static final int notification_bg = 2131231960;
    @DrawableRes public static final int notification_bg_low = 2131231961;
    @DrawableRes public static final int notification_bg_low_normal = 2131231962;
    @DrawableRes public static final int notification_bg_low_pressed = 2131231963;
    @DrawableRes public static final int notification_bg_normal = 2131231964;
    @DrawableRes public static final int notification_bg_normal_pressed = 2131231965;
    @DrawableRes public static final int notification_icon_background = 2131231966;
    @DrawableRes public static final int notification_template_icon_bg = 2131231967;
    @DrawableRes public static final int notification_template_icon_low_bg = 2131231968;
    @DrawableRes public static final int notification_tile_bg = 2131231969;
    @DrawableRes public static final int notify_panel_notification_icon_bg = 2131231970;
    /**
     * privacy is 2131231976 and privacy_drop_shadow 2131231977; the blank privacy_ic_ fields below
     * get 2131231978 onward in the static block, so the numbers stay continuous even though the
     * declaration style changes.
     */
    @DrawableRes public static final int privacy = 2131231976;
    @DrawableRes public static final int privacy_drop_shadow = 2131231977;
    /**
     * A blank final: Java requires exactly one assignment in a static initializer, so deleting its
     * line below or adding a second assignment is a compile error. It is not a constant
     * expression, so callers read it at run time, which initializes this class on first access,
     * and it cannot be used as a switch case label or an annotation element value.
     */
    @DrawableRes public static final int privacy_ic_apps;
    @DrawableRes public static final int privacy_ic_calendar;
    @DrawableRes public static final int privacy_ic_camera;
    @DrawableRes public static final int privacy_ic_contacts;
    @DrawableRes public static final int privacy_ic_device;
    @DrawableRes public static final int privacy_ic_device_lock;
    @DrawableRes
    public static final int privacy_ic_diagnostics;
    @DrawableRes public static final int privacy_ic_files;
    @DrawableRes
    public static final int privacy_ic_fingerprint;
    @DrawableRes public static final int privacy_ic_location;
    @DrawableRes public static final int privacy_ic_mail;
    @DrawableRes public static final int privacy_ic_message;
    @DrawableRes public static final int privacy_ic_network;
    @DrawableRes public static final int privacy_ic_notes;
    @DrawableRes
    public static final int privacy_ic_notification;
    @DrawableRes public static final int privacy_ic_phone;
    @DrawableRes public static final int privacy_ic_photo;
    @DrawableRes public static final int privacy_ic_remote;
    @DrawableRes public static final int privacy_ic_storage;
    @DrawableRes public static final int privacy_ic_telecom;
    @DrawableRes public static final int privacy_ic_undo;
    @DrawableRes
    public static final int privacy_ic_unenrolled;
    @DrawableRes public static final int privacy_ic_user;
    @DrawableRes public static final int privacy_ic_wipe;
    /**
     * This literal, 2131232002, is one past the last static-block value, 2131232001 for
     * privacy_ic_wipe, so the two runs meet without overlapping; a newly added privacy_ic_ field
     * needs a number that is not already held by this or any other field.
     */
    @DrawableRes public static final int privacy_setting = 2131232002;
    @DrawableRes public static final int rounded_corner_button = 2131232003;
    /**
     * rounded_corner_button is 2131232003 and this is 2131232010, so six values in between are
     * unused here.
     */
    @DrawableRes public static final int snackbar_background = 2131232010;
    /**
     * The test_ ids are not fully consecutive: 2131232014 is skipped before test_flag_icon and
     * 2131232018 before test_inbox_icon.
     */
    @DrawableRes public static final int test_custom_background = 2131232013;
    @DrawableRes public static final int test_flag_icon = 2131232015;
    @DrawableRes public static final int test_folder = 2131232016;
    @DrawableRes public static final int test_gmail_icon = 2131232017;
    @DrawableRes public static final int test_inbox_icon = 2131232019;
    @DrawableRes public static final int test_outlook_icon = 2131232020;
    @DrawableRes public static final int test_sub_folder = 2131232021;
    @DrawableRes public static final int test_unread_icon = 2131232022;
    @DrawableRes public static final int text_cursor_drawable = 2131232023;
    @DrawableRes public static final int tooltip_frame_dark = 2131232024;
    @DrawableRes public static final int tooltip_frame_light = 2131232025;
    /**
     * The highest value in the class; every id must fit a signed 32-bit int, and 2131232026 sits
     * 16251621 below Integer.MAX_VALUE, 2147483647.
     */
    @DrawableRes public static final int vision_splash_logo = 2131232026;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // These assignments run in source order once, when the class is initialized on first
        // active use such as reading one of these fields; they fill the consecutive range
        // 2131231978 to 2131232001, one value per field.
        privacy_ic_apps = 2131231978;
        privacy_ic_calendar = 2131231979;
        privacy_ic_camera = 2131231980;
        privacy_ic_contacts = 2131231981;
        privacy_ic_device = 2131231982;
        privacy_ic_device_lock = 2131231983;
        privacy_ic_diagnostics = 2131231984;
        privacy_ic_files = 2131231985;
        privacy_ic_fingerprint = 2131231986;
        privacy_ic_location = 2131231987;
        privacy_ic_mail = 2131231988;
        privacy_ic_message = 2131231989;
        privacy_ic_network = 2131231990;
        privacy_ic_notes = 2131231991;
        privacy_ic_notification = 2131231992;
        privacy_ic_phone = 2131231993;
        privacy_ic_photo = 2131231994;
        privacy_ic_remote = 2131231995;
        privacy_ic_storage = 2131231996;
        privacy_ic_telecom = 2131231997;
        privacy_ic_undo = 2131231998;
        privacy_ic_unenrolled = 2131231999;
        privacy_ic_user = 2131232000;
        // Once the block ends all 24 blank finals hold their values; the compiler's
        // definite-assignment check ensures none can be read as its default 0 after initialization
        // completes.
        privacy_ic_wipe = 2131232001;
    }
}
