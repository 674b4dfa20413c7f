/*
 * Holds a flat table of named int constants and nothing else: there are no methods and no instance
 * state. Every value but one is a compile-time constant, which javac copies into each class that
 * reads it, so a changed number here only reaches callers once they are recompiled. The values
 * rise strictly in declaration order, in runs of consecutive integers separated by gaps. The
 * single field set in a static block behaves differently, as noted at its declaration.
 */
package app.compliance;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so the compiler supplies a public
 * no-argument one, but an instance carries nothing because every field is static.
 */
public final class ComplianceResourceIds {
    /**
     * This first run is consecutive: each constant is one above the previous, from 2131231524 here
     * to 2131231609 on abc_vector_test, 86 values in all.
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
     * The sequence jumps here from 2131231609 to 2131231614, so 2131231610 through 2131231613 have
     * no name in this class; these two entries are consecutive with each other.
     */
    public static final int avd_hide_password = 2131231614;
    public static final int avd_show_password = 2131231615;

    /**
     * Another gap: 2131231615 is followed by 2131231661. From this line through
     * btn_radio_on_to_off_mtrl_animation, nine values run without a break; the blank line inside
     * the run does not interrupt the numbering.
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
     * A run of six consecutive values, 2131231704 to 2131231709, begins here after the previous
     * run ended at 2131231669.
     */
    public static final int design_bottom_navigation_item_background = 2131231704;
    public static final int design_fab_background = 2131231705;
    public static final int design_ic_visibility = 2131231706;
    public static final int design_ic_visibility_off = 2131231707;
    public static final int design_password_eye = 2131231708;
    public static final int design_snackbar_background = 2131231709;
    /**
     * Three consecutive values, 2131231870 to 2131231872, with gaps on both sides.
     */
    public static final int ic_mtrl_chip_checked_black = 2131231870;
    public static final int ic_mtrl_chip_checked_circle = 2131231871;
    public static final int ic_mtrl_chip_close_circle = 2131231872;
    /**
     * The only entry with no neighbour one above or one below its value.
     */
    public static final int ic_title_lanrilor = 2131231916;
    /**
     * From here to notify_panel_notification_icon_bg the values run unbroken from 2131231957 to
     * 2131231970, fourteen in all.
     */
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
     * The last pair of compile-time constants, 2131232024 and 2131232025. Like every initialized
     * field above, they are fixed at compile time and inlined at each use.
     */
    public static final int tooltip_frame_dark = 2131232024;
    public static final int tooltip_frame_light = 2131232025;
    /**
     * Declared without an initializer, so it is not a constant variable: javac does not inline it,
     * and readers load the field at run time, after this class's static initializer has run.
     * Unlike the fields above, it also cannot be used as a switch case label.
     */
    public static final int wipe;

    static {
        // A blank final must be assigned exactly once, and here that happens during class
        // initialization. Its value 2131232028 sits two above the next lower value, 2131232025.
        wipe = 2131232028;
    }
}
