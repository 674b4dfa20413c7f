/*
 * Holds 23 int constants, each with a name and a consecutive value from 0x7F020000 through
 * 0x7F020016. The code here only declares them; nothing in it reads them.
 */
package app.resources;

public final class AnimationIds {

    public static final int com_mixpanel_android_slide_down = 0x7F020000;
    public static final int design_appbar_state_list_animator = 0x7F020001;
    public static final int design_fab_hide_motion_spec = 0x7F020002;
    public static final int design_fab_show_motion_spec = 0x7F020003;
    public static final int linear_indeterminate_line1_head_interpolator = 0x7F020004;
    public static final int linear_indeterminate_line1_tail_interpolator = 0x7F020005;
    public static final int linear_indeterminate_line2_head_interpolator = 0x7F020006;
    public static final int linear_indeterminate_line2_tail_interpolator = 0x7F020007;
    public static final int mtrl_btn_state_list_anim = 0x7F020008;
    public static final int mtrl_btn_unelevated_state_list_anim = 0x7F020009;
    public static final int mtrl_card_state_list_anim = 0x7F02000A;
    public static final int mtrl_chip_state_list_anim = 0x7F02000B;
    public static final int mtrl_extended_fab_change_size_collapse_motion_spec = 0x7F02000C;
    public static final int mtrl_extended_fab_change_size_expand_motion_spec = 0x7F02000D;
    public static final int mtrl_extended_fab_hide_motion_spec = 0x7F02000E;
    public static final int mtrl_extended_fab_show_motion_spec = 0x7F02000F;
    public static final int mtrl_extended_fab_state_list_animator = 0x7F020010;
    public static final int mtrl_fab_hide_motion_spec = 0x7F020011;
    public static final int mtrl_fab_show_motion_spec = 0x7F020012;
    public static final int mtrl_fab_transformation_sheet_collapse_spec = 0x7F020013;
    public static final int mtrl_fab_transformation_sheet_expand_spec = 0x7F020014;
    /**
     * These two are blank finals set in the static block, so they are not compile-time constants.
     * Callers read them at run time instead of having the values inlined, reading them initializes
     * the class, and they cannot be used as switch case labels.
     */
    public static final int slide_in_from_right;
    public static final int slide_out_to_left;

    static {
        slide_in_from_right = 0x7F020015;
        slide_out_to_left = 0x7F020016;
    }
}
