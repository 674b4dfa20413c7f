/*
 * Maps string resource names to int ids, one public static final field per name, with no methods.
 * Most fields are compile-time constants. The Java compiler copies those into every class that
 * reads them, so a changed value reaches those classes only when they are recompiled. The three
 * fields assigned in the static block are instead read from this class at run time, and the first
 * such read triggers this class's initialization.
 */
package app.res;

public final class StringRes2 {
    /**
     * Names that sit next to each other often take consecutive ids, as 2131820597 here and
     * 2131820598 on the next field. Nothing in the class checks or relies on that sequence.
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
     * The run breaks here: the previous id is 2131820623 and this one is 2131820626. Ids across
     * the class have gaps, so no id can be worked out from a field's position.
     */
    public static final int actions = 2131820626;

    public static final int appbar_scrolling_view_behavior = 2131820742;

    public static final int bottom_sheet_behavior = 2131821091;

    public static final int card_priority = 2131821105;

    public static final int cd_vmware = 2131821106;

    public static final int character_counter_content_description = 2131821135;

    public static final int character_counter_overflowed_content_description = 2131821136;

    public static final int character_counter_pattern = 2131821137;

    public static final int chip_text = 2131821141;

    public static final int clear_text_end_icon_content_description = 2131821144;

    public static final int collapsed = 2131821145;

    public static final int edit = 2131821259;

    public static final int error_icon_content_description = 2131821327;

    /**
     * These three are declared against id order: 2131821349 here, then 2131821348 for expired and
     * 2131821347 for expanded. Sorting by declaration and sorting by id give different sequences.
     */
    public static final int exposed_dropdown_menu_content_description = 2131821349;

    public static final int expired = 2131821348;

    public static final int expanded = 2131821347;

    public static final int fab_transformation_scrim_behavior = 2131821350;

    public static final int fab_transformation_sheet_behavior = 2131821351;

    /**
     * A blank final with no initializer, so it is not a constant expression. Unlike the fields
     * given literal values, it cannot serve as a switch case label or an annotation value.
     */
    public static final int few_seconds_ago;

    public static final int hide_bottom_view_on_scroll_behavior = 2131821441;

    public static final int icon_content_description = 2131821444;

    public static final int key = 2131821468;

    public static final int links = 2131821481;

    public static final int long_card_expiry_desc = 2131821496;

    public static final int long_card_expiry_title = 2131821497;

    public static final int mtrl_badge_numberless_content_description = 2131821528;

    public static final int mtrl_chip_close_icon_content_description = 2131821529;

    public static final int mtrl_exceed_max_badge_number_suffix = 2131821531;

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

    /**
     * Set to 2131821572 in the static block, three below no_results_found on the next field.
     */
    public static final int no_items_found;

    public static final int no_results_found = 2131821575;

    public static final int password_toggle_content_description = 2131821623;

    public static final int path_password_eye = 2131821625;

    public static final int path_password_eye_mask_strike_through = 2131821626;

    public static final int path_password_eye_mask_visible = 2131821627;

    public static final int path_password_strike_through = 2131821628;

    public static final int read_more = 2131821686;

    public static final int roboto_medium_font_file = 2131821712;

    public static final int search_menu_title = 2131821723;

    /**
     * The compiler requires the static block to assign each blank final exactly once. Deleting one
     * of those assignments, or adding a second, fails compilation.
     */
    public static final int show_all_options;

    public static final int snackbar_accessibility_action = 2131821756;

    public static final int status_bar_notification_info_overflow = 2131821770;

    public static final int test_emptystate_header = 2131821782;

    public static final int test_emptystate_subheader = 2131821783;

    public static final int timer_expired = 2131821784;

    // Assigned at class initialization, so these ids are not compile-time constants.
    static {
        // Static initializers run once, in textual order, when StringRes2 is first initialized.
        // These three assignments are the only writes to the blank finals. A read from another
        // class forces initialization first, so it sees the assigned values.
        few_seconds_ago = 2131821353;
        no_items_found = 2131821572;
        show_all_options = 2131821750;
    }
}
