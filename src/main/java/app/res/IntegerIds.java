/*
 * Holds named int id values as static final fields. All but shortCardColumnCount are constant
 * expressions; that one is assigned in the static initializer, so callers read it from the field
 * at run time.
 */
package app.res;

public final class IntegerIds {
    /**
     * Constant-expression values are copied into any class that uses them at compile time, so
     * changing a number here needs those classes recompiled.
     */
    public static final int abc_config_activityDefaultDur = 2131361792;
    public static final int abc_config_activityShortDur = 2131361793;
    public static final int app_bar_elevation_anim_duration = 2131361794;
    public static final int bottom_sheet_slide_duration = 2131361800;
    public static final int cancel_button_image_alpha = 2131361801;
    public static final int config_tooltipAnimTime = 2131361802;
    public static final int design_snackbar_text_max_lines = 2131361803;
    public static final int design_tab_indicator_anim_duration_ms = 2131361804;
    public static final int hide_password_duration = 2131361806;
    public static final int mtrl_badge_max_character_count = 2131361807;
    public static final int mtrl_btn_anim_delay_ms = 2131361808;
    public static final int mtrl_btn_anim_duration_ms = 2131361809;
    public static final int mtrl_calendar_header_orientation = 2131361810;
    public static final int mtrl_calendar_selection_text_lines = 2131361811;
    public static final int mtrl_calendar_year_selector_span = 2131361812;
    public static final int mtrl_card_anim_delay_ms = 2131361813;
    public static final int mtrl_card_anim_duration_ms = 2131361814;
    public static final int mtrl_chip_anim_duration = 2131361815;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131361816;
    /**
     * As a blank final, it must be assigned exactly once, in the static block, before the class
     * finishes initializing. It also cannot serve as a switch case label.
     */
    public static final int shortCardColumnCount;
    public static final int show_password_duration = 2131361818;
    public static final int status_bar_notification_info_maxnum = 2131361819;
    public static final int visionAnimationDuration = 2131361820;

    // Assigned here so this id is not a compile-time constant.
    static {
        // Reading this field at run time triggers the class's initialization on first access.
        shortCardColumnCount = 2131361817;
    }
}
