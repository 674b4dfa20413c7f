/*
 * Named int id constants, sorted by name in character-code order (uppercase before lowercase,
 * underscore between them). Values mostly rise along the list with gaps. Every field but
 * review_button has a literal initializer, so those fields are compile-time constants that javac
 * copies into any class reading them; a changed value reaches those classes only when they are
 * recompiled. The list cannot be indexed by offset from a first value, so each id must be read by
 * its name.
 */
package app.compliance;

public final class ViewIds {
    public static final int accessibility_action_clickable_span = 2131296276;
    /**
     * The 32 fields accessibility_custom_action_0 through _31 follow string order of their names,
     * so _10 comes right after _1 and _2 only after _19. Their values rise by one along that
     * order: _0 is 2131296277, _1 is 2131296278, _10 is 2131296279 and _2 is 2131296289. The
     * numeric suffix therefore cannot be added to _0 to get a field's value.
     */
    public static final int accessibility_custom_action_0 = 2131296277;
    public static final int accessibility_custom_action_1 = 2131296278;
    public static final int accessibility_custom_action_10 = 2131296279;
    public static final int accessibility_custom_action_11 = 2131296280;
    public static final int accessibility_custom_action_12 = 2131296281;
    public static final int accessibility_custom_action_13 = 2131296282;
    public static final int accessibility_custom_action_14 = 2131296283;
    public static final int accessibility_custom_action_15 = 2131296284;
    public static final int accessibility_custom_action_16 = 2131296285;
    public static final int accessibility_custom_action_17 = 2131296286;
    public static final int accessibility_custom_action_18 = 2131296287;
    public static final int accessibility_custom_action_19 = 2131296288;
    public static final int accessibility_custom_action_2 = 2131296289;
    public static final int accessibility_custom_action_20 = 2131296290;
    public static final int accessibility_custom_action_21 = 2131296291;
    public static final int accessibility_custom_action_22 = 2131296292;
    public static final int accessibility_custom_action_23 = 2131296293;
    public static final int accessibility_custom_action_24 = 2131296294;
    public static final int accessibility_custom_action_25 = 2131296295;
    public static final int accessibility_custom_action_26 = 2131296296;
    public static final int accessibility_custom_action_27 = 2131296297;
    public static final int accessibility_custom_action_28 = 2131296298;
    public static final int accessibility_custom_action_29 = 2131296299;
    public static final int accessibility_custom_action_3 = 2131296300;
    public static final int accessibility_custom_action_30 = 2131296301;
    public static final int accessibility_custom_action_31 = 2131296302;
    public static final int accessibility_custom_action_4 = 2131296303;
    public static final int accessibility_custom_action_5 = 2131296304;
    public static final int accessibility_custom_action_6 = 2131296305;
    public static final int accessibility_custom_action_7 = 2131296306;
    public static final int accessibility_custom_action_8 = 2131296307;
    public static final int accessibility_custom_action_9 = 2131296308;
    /**
     * After the accessibility group the values jump from 2131296308 to 2131296314, so five numbers
     * between them belong to no field here.
     */
    public static final int action = 2131296314;
    public static final int action0 = 2131296315;
    /**
     * Here list order and value order both break: actionTaken is listed before actionLayout
     * although its name sorts after it and its value, 2131296317, is one higher than
     * actionLayout's 2131296316.
     */
    public static final int actionTaken = 2131296317;
    public static final int actionLayout = 2131296316;
    public static final int action_bar = 2131296318;
    public static final int action_bar_activity_content = 2131296319;
    public static final int action_bar_container = 2131296320;
    public static final int action_bar_root = 2131296321;
    public static final int action_bar_spinner = 2131296322;
    public static final int action_bar_subtitle = 2131296323;
    public static final int action_bar_title = 2131296324;
    /**
     * The action_bar group ends at 2131296324 and this field is 2131296327, so two numbers are
     * skipped inside one run of names.
     */
    public static final int action_container = 2131296327;
    public static final int action_context_bar = 2131296328;
    public static final int action_divider = 2131296329;
    public static final int action_image = 2131296330;
    public static final int action_menu_divider = 2131296331;
    public static final int action_menu_presenter = 2131296332;
    public static final int action_mode_bar = 2131296333;
    public static final int action_mode_bar_stub = 2131296334;
    public static final int action_mode_close_button = 2131296335;
    public static final int action_share = 2131296338;
    public static final int action_text = 2131296339;
    public static final int actions = 2131296341;
    public static final int activity_chooser_view_content = 2131296342;
    public static final int add = 2131296344;
    public static final int alertTitle = 2131296354;
    public static final int async = 2131296375;
    public static final int auto = 2131296381;
    public static final int blocking = 2131296468;
    public static final int bottom = 2131296470;
    public static final int buttonPanel = 2131296479;
    public static final int cancel_action = 2131296489;
    public static final int center = 2131296506;
    public static final int checkbox = 2131296519;
    public static final int checked = 2131296520;
    public static final int chronometer = 2131296529;
    /**
     * These three fields are consecutive, 2131296553 to 2131296555. complianceResultRecycleView
     * comes before complianceResultmenuItem because the uppercase R sorts before the lowercase m
     * in character-code order.
     */
    public static final int complianceResultRecycleView = 2131296553;
    public static final int complianceResultmenuItem = 2131296554;
    public static final int complianceStatus = 2131296555;
    public static final int container = 2131296569;
    public static final int content = 2131296570;
    public static final int contentPanel = 2131296571;
    public static final int continueAction = 2131296573;
    public static final int coordinator = 2131296577;
    public static final int custom = 2131296588;
    public static final int customPanel = 2131296589;
    public static final int decor_content_parent = 2131296599;
    public static final int default_activity_button = 2131296601;
    public static final int design_bottom_sheet = 2131296606;
    public static final int design_menu_item_action_area = 2131296607;
    public static final int design_menu_item_action_area_stub = 2131296608;
    public static final int design_menu_item_text = 2131296609;
    public static final int design_navigation_view = 2131296610;
    public static final int dialog_button = 2131296620;
    public static final int edit_query = 2131296654;
    public static final int end = 2131296673;
    public static final int end_padder = 2131296675;
    public static final int expand_activities_button = 2131296753;
    public static final int expanded_menu = 2131296754;
    public static final int fill = 2131296757;
    public static final int filled = 2131296760;
    public static final int fixed = 2131296768;
    public static final int forever = 2131296772;
    public static final int ghost_view = 2131296819;
    public static final int gone = 2131296821;
    public static final int group_divider = 2131296828;
    public static final int home = 2131296845;
    public static final int icon = 2131296854;
    public static final int icon_group = 2131296856;
    public static final int image = 2131296861;
    public static final int info = 2131296865;
    public static final int invisible = 2131296869;
    public static final int italic = 2131296872;
    public static final int item_touch_helper_previous_elevation = 2131296873;
    public static final int labeled = 2131296881;
    public static final int largeLabel = 2131296882;
    public static final int left = 2131296888;
    /**
     * line1 and line3 hold adjacent values, 2131296891 and 2131296892, although their names skip a
     * number; the values do not follow the digits in the names.
     */
    public static final int line1 = 2131296891;
    public static final int line3 = 2131296892;
    public static final int listMode = 2131296900;
    public static final int list_item = 2131296901;
    public static final int masked = 2131296919;
    public static final int media_actions = 2131296939;
    public static final int message = 2131296941;
    public static final int mini = 2131296948;
    public static final int mtrl_child_content_container = 2131296966;
    public static final int mtrl_internal_children_alpha_tag = 2131296967;
    public static final int multiply = 2131296979;
    public static final int navigation_header_container = 2131296982;
    public static final int none = 2131296989;
    public static final int normal = 2131296990;
    public static final int notification_background = 2131296991;
    public static final int notification_main_column = 2131296992;
    public static final int notification_main_column_container = 2131296993;
    public static final int off = 2131296996;
    public static final int on = 2131296997;
    public static final int outline = 2131297007;
    public static final int packed = 2131297012;
    public static final int parallax = 2131297016;
    public static final int parent = 2131297017;
    public static final int parentPanel = 2131297018;
    public static final int parent_matrix = 2131297021;
    /**
     * payload, payloadData and payloadLayout are consecutive, 2131297043 to 2131297045.
     */
    public static final int payload = 2131297043;
    public static final int payloadData = 2131297044;
    public static final int payloadLayout = 2131297045;
    public static final int percent = 2131297049;
    public static final int pin = 2131297054;
    /**
     * The six fields from policy through policyViolationMessage are consecutive, 2131297058 to
     * 2131297063.
     */
    public static final int policy = 2131297058;
    public static final int policyName = 2131297059;
    public static final int policyViolationAction = 2131297060;
    public static final int policyViolationDetails = 2131297061;
    public static final int policyViolationImage = 2131297062;
    public static final int policyViolationMessage = 2131297063;
    public static final int progress_circular = 2131297080;
    public static final int progress_horizontal = 2131297081;
    public static final int radio = 2131297089;
    public static final int reasonlayout = 2131297095;
    /**
     * review_button is the only field here without a literal; it takes its value from
     * app.res.R.id.review_button and so always equals that field. It is copied into callers at
     * compile time only if that field is itself a compile-time constant; otherwise it is read when
     * this class initializes.
     */
    public static final int review_button = app.res.R.id.review_button;
    public static final int right = 2131297106;
    public static final int right_icon = 2131297108;
    public static final int right_side = 2131297109;
    public static final int save_non_transition_alpha = 2131297127;
    public static final int screen = 2131297131;
    public static final int scrollIndicatorDown = 2131297133;
    public static final int scrollIndicatorUp = 2131297134;
    /**
     * scrollView is 2131297135 and scrollable is 2131297137; scrollView sorts first because
     * uppercase V comes before lowercase a.
     */
    public static final int scrollView = 2131297135;
    public static final int scrollable = 2131297137;
    /**
     * The ten search_ fields from search_badge through search_voice_btn are consecutive,
     * 2131297139 to 2131297148.
     */
    public static final int search_badge = 2131297139;
    public static final int search_bar = 2131297140;
    public static final int search_button = 2131297141;
    public static final int search_close_btn = 2131297142;
    public static final int search_edit_frame = 2131297143;
    public static final int search_go_btn = 2131297144;
    public static final int search_mag_icon = 2131297145;
    public static final int search_plate = 2131297146;
    public static final int search_src_text = 2131297147;
    public static final int search_voice_btn = 2131297148;
    public static final int select_dialog_listview = 2131297162;
    public static final int selected = 2131297163;
    public static final int shortcut = 2131297177;
    public static final int smallLabel = 2131297187;
    public static final int snackbar_action = 2131297188;
    public static final int snackbar_text = 2131297189;
    public static final int spacer = 2131297192;
    public static final int split_action_bar = 2131297199;
    public static final int spread = 2131297200;
    public static final int spread_inside = 2131297201;
    public static final int src_atop = 2131297203;
    public static final int src_in = 2131297204;
    public static final int src_over = 2131297205;
    public static final int start = 2131297214;
    public static final int status = 2131297221;
    public static final int status_bar_latest_event_content = 2131297222;
    public static final int stretch = 2131297226;
    public static final int submenuarrow = 2131297228;
    public static final int submit_area = 2131297230;
    public static final int tabMode = 2131297240;
    /**
     * The eight tag_ fields from here through tag_unhandled_key_listeners are consecutive,
     * 2131297244 to 2131297251.
     */
    public static final int tag_accessibility_actions = 2131297244;
    public static final int tag_accessibility_clickable_spans = 2131297245;
    public static final int tag_accessibility_heading = 2131297246;
    public static final int tag_accessibility_pane_title = 2131297247;
    public static final int tag_screen_reader_focusable = 2131297248;
    public static final int tag_transition_group = 2131297249;
    public static final int tag_unhandled_key_event_manager = 2131297250;
    public static final int tag_unhandled_key_listeners = 2131297251;
    public static final int text = 2131297273;
    public static final int text2 = 2131297274;
    public static final int textSpacerNoButtons = 2131297280;
    public static final int textSpacerNoTitle = 2131297281;
    public static final int textinput_counter = 2131297290;
    public static final int textinput_error = 2131297291;
    public static final int textinput_helper_text = 2131297292;
    public static final int time = 2131297303;
    public static final int title = 2131297308;
    public static final int titleDividerNoCustom = 2131297309;
    public static final int title_template = 2131297310;
    public static final int top = 2131297316;
    public static final int topPanel = 2131297317;
    public static final int touch_outside = 2131297319;
    /**
     * The five transition_ fields from here through transition_transform are consecutive,
     * 2131297322 to 2131297326.
     */
    public static final int transition_current_scene = 2131297322;
    public static final int transition_layout_save = 2131297323;
    public static final int transition_position = 2131297324;
    public static final int transition_scene_layoutid_cache = 2131297325;
    public static final int transition_transform = 2131297326;
    /**
     * uiString and uiStringValue hold adjacent values, 2131297340 and 2131297341.
     */
    public static final int uiString = 2131297340;
    public static final int uiStringValue = 2131297341;
    public static final int unchecked = 2131297342;
    public static final int uniform = 2131297343;
    public static final int unlabeled = 2131297345;
    public static final int up = 2131297346;
    public static final int view_offset_helper = 2131297369;
    public static final int visible = 2131297372;
    public static final int wrap = 2131297397;
    /**
     * The last field holds the highest literal value in the list, 2131297398.
     */
    public static final int wrap_content = 2131297398;
}
