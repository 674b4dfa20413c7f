/*
 * Declares named int constants with no methods or mutable state; the values run consecutively from
 * 2130837505 to 2130837524 and rise with the alphabetical order of the field names.
 */
package app.resources3;

/**
 * Java treats each field as a constant variable, so classes that read one embed the number itself
 * and keep the old value after an edit here until they are rebuilt.
 */
public final class AnimatorRes {
  public static final int design_appbar_state_list_animator = 2130837505;

  public static final int design_fab_hide_motion_spec = 2130837506;

  public static final int design_fab_show_motion_spec = 2130837507;

  public static final int linear_indeterminate_line1_head_interpolator = 2130837508;

  public static final int linear_indeterminate_line1_tail_interpolator = 2130837509;

  public static final int linear_indeterminate_line2_head_interpolator = 2130837510;

  public static final int linear_indeterminate_line2_tail_interpolator = 2130837511;

  public static final int mtrl_btn_state_list_anim = 2130837512;

  public static final int mtrl_btn_unelevated_state_list_anim = 2130837513;

  public static final int mtrl_card_state_list_anim = 2130837514;

  public static final int mtrl_chip_state_list_anim = 2130837515;

  /**
   * The collapse and expand fields, 2130837516 and 2130837517, come before hide and show because
   * the values follow name order, not any grouping by action.
   */
  public static final int mtrl_extended_fab_change_size_collapse_motion_spec = 2130837516;

  public static final int mtrl_extended_fab_change_size_expand_motion_spec = 2130837517;

  public static final int mtrl_extended_fab_hide_motion_spec = 2130837518;

  public static final int mtrl_extended_fab_show_motion_spec = 2130837519;

  public static final int mtrl_extended_fab_state_list_animator = 2130837520;

  public static final int mtrl_fab_hide_motion_spec = 2130837521;

  public static final int mtrl_fab_show_motion_spec = 2130837522;

  public static final int mtrl_fab_transformation_sheet_collapse_spec = 2130837523;

  public static final int mtrl_fab_transformation_sheet_expand_spec = 2130837524;
}
