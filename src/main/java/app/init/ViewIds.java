/*
 * Maps fixed names to fixed int identifiers, one public static final field per name, so other code
 * can refer to an element by name instead of by a raw number. Most fields get their value in the
 * declaration and are compile-time constants. The rest are declared without a value and are filled
 * in once by the static initializer at the end, when the class is initialized. Both groups share
 * one numbering: the values rise in the same order as the names sort character by character, and
 * the values set in the static block fill slots between the inline ones. There are no methods, and
 * nothing changes after initialization.
 */
package app.init;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one. An
 * instance would hold no state, so every field is read through the class name. Java does not check
 * that the values are distinct. A new field must therefore take a number that no other field here
 * holds, or two names become equal when compared with ==.
 */
public final class ViewIds {
    /**
     * Uppercase names sort before lowercase ones in character order, which is why these four come
     * first. BOTTOM_END is 2131296261 and TOP_START is 2131296273, and
     * accessibility_action_clickable_span follows at 2131296276. This field also holds the lowest
     * value in the table.
     */
    public final static int BOTTOM_END = 2131296261;
    public final static int BOTTOM_START = 2131296262;
    public final static int TOP_END = 2131296272;
    public final static int TOP_START = 2131296273;
    /**
     * The numbering has holes: no field in this class holds 2131296274 or 2131296275. A gap is not
     * a free range unless every other field is checked, including those set in the static block.
     */
    public final static int accessibility_action_clickable_span = 2131296276;
    /**
     * The suffixes follow text order, not numeric order: _0 is 2131296277, _1 is 2131296278, and
     * _10 comes next at 2131296279. An id therefore cannot be computed as base plus index. For
     * example, 2131296277 + 2 gives 2131296279, which is _10, while _2 actually sits at
     * 2131296289.
     */
    public final static int accessibility_custom_action_0 = 2131296277;
    public final static int accessibility_custom_action_1 = 2131296278;
    public final static int accessibility_custom_action_10 = 2131296279;
    public final static int accessibility_custom_action_11 = 2131296280;
    public final static int accessibility_custom_action_12 = 2131296281;
    public final static int accessibility_custom_action_13 = 2131296282;
    public final static int accessibility_custom_action_14 = 2131296283;
    public final static int accessibility_custom_action_15 = 2131296284;
    public final static int accessibility_custom_action_16 = 2131296285;
    public final static int accessibility_custom_action_17 = 2131296286;
    public final static int accessibility_custom_action_18 = 2131296287;
    public final static int accessibility_custom_action_19 = 2131296288;
    public final static int accessibility_custom_action_2 = 2131296289;
    public final static int accessibility_custom_action_20 = 2131296290;
    public final static int accessibility_custom_action_21 = 2131296291;
    public final static int accessibility_custom_action_22 = 2131296292;
    public final static int accessibility_custom_action_23 = 2131296293;
    public final static int accessibility_custom_action_24 = 2131296294;
    public final static int accessibility_custom_action_25 = 2131296295;
    public final static int accessibility_custom_action_26 = 2131296296;
    public final static int accessibility_custom_action_27 = 2131296297;
    public final static int accessibility_custom_action_28 = 2131296298;
    public final static int accessibility_custom_action_29 = 2131296299;
    public final static int accessibility_custom_action_3 = 2131296300;
    public final static int accessibility_custom_action_30 = 2131296301;
    public final static int accessibility_custom_action_31 = 2131296302;
    /**
     * After _31 at 2131296302 the single-digit suffixes resume: _4 through _9 take 2131296303 to
     * 2131296308. Every suffix from 0 to 31 has exactly one field.
     */
    public final static int accessibility_custom_action_4 = 2131296303;
    public final static int accessibility_custom_action_5 = 2131296304;
    public final static int accessibility_custom_action_6 = 2131296305;
    public final static int accessibility_custom_action_7 = 2131296306;
    public final static int accessibility_custom_action_8 = 2131296307;
    public final static int accessibility_custom_action_9 = 2131296308;
    /**
     * This is a blank final. It gets no value here and must be assigned exactly once in the static
     * block. A missing or repeated assignment is a compile error. Because it is not a compile-time
     * constant, other classes read it at run time, and that read triggers initialization of this
     * class.
     */
    public final static int account_settings_list;
    /**
     * Each field with an initializer like this one is a compile-time constant, so javac copies
     * 2131296314 into every class that uses it. If a value here changes, those classes keep the
     * old number until they are recompiled.
     */
    public final static int action = 2131296314;
    public final static int action0 = 2131296315;
    public final static int actionLayout = 2131296316;
    public final static int actionTaken = 2131296317;
    public final static int action_bar = 2131296318;
    public final static int action_bar_activity_content = 2131296319;
    public final static int action_bar_container = 2131296320;
    public final static int action_bar_root = 2131296321;
    public final static int action_bar_spinner = 2131296322;
    public final static int action_bar_subtitle = 2131296323;
    public final static int action_bar_title = 2131296324;
    /**
     * No field holds 2131296325, so action_bar_title at 2131296324 and action_buttons_layout at
     * 2131296326 are not adjacent values.
     */
    public final static int action_buttons_layout = 2131296326;
    public final static int action_container = 2131296327;
    public final static int action_context_bar = 2131296328;
    public final static int action_divider = 2131296329;
    public final static int action_image = 2131296330;
    public final static int action_menu_divider = 2131296331;
    public final static int action_menu_presenter = 2131296332;
    public final static int action_mode_bar = 2131296333;
    public final static int action_mode_bar_stub = 2131296334;
    public final static int action_mode_close_button = 2131296335;
    /**
     * 2131296336 and 2131296337 belong to no field here, so action_share starts after a two-value
     * gap from action_mode_close_button.
     */
    public final static int action_share = 2131296338;
    public final static int action_text = 2131296339;
    /**
     * Set in the static block to 2131296340, which falls between action_text at 2131296339 and
     * actions at 2131296341. The numbering runs straight across the two kinds of field.
     */
    public final static int actionable_text_view;
    public final static int actions = 2131296341;
    public final static int activity_chooser_view_content = 2131296342;
    public final static int add = 2131296344;
    public final static int adjust_height = 2131296345;
    public final static int adjust_width = 2131296346;
    public final static int alertTitle = 2131296354;
    public final static int async = 2131296375;
    public final static int auto = 2131296381;
    public final static int auto_focus;
    /**
     * The awsdk_ names mix the two forms. awsdk_account_settings_desc and
     * awsdk_account_settings_title are set later to 2131296388 and 2131296389, while
     * awsdk_action_settings gets 2131296391 inline. Whether a field is a blank final says nothing
     * about where its number falls.
     */
    public final static int awsdk_account_settings_desc;
    public final static int awsdk_account_settings_title;
    public final static int awsdk_action_secondary_text;
    /**
     * Inline at 2131296391, between awsdk_action_secondary_text (2131296390) and awsdk_action_text
     * (2131296392), both of which come from the static block.
     */
    public final static int awsdk_action_settings = 2131296391;
    public final static int awsdk_action_text;
    public final static int awsdk_action_view;
    public final static int awsdk_branding_banner = 2131296394;
    public final static int awsdk_btn_send;
    public final static int awsdk_cancel = 2131296396;
    public final static int awsdk_clipboard_copy;
    public final static int awsdk_container;
    public final static int awsdk_content = 2131296399;
    public final static int awsdk_continue = 2131296400;
    public final static int awsdk_done = 2131296401;
    public final static int awsdk_edit_text;
    public final static int awsdk_error_text = 2131296403;
    public final static int awsdk_et_customer;
    public final static int awsdk_et_email;
    public final static int awsdk_et_feedback;
    public final static int awsdk_eula_decide_text = 2131296407;
    public final static int awsdk_eulatext;
    public final static int awsdk_first;
    public final static int awsdk_forgot_passcode_link;
    public final static int awsdk_fragment;
    /**
     * awsdk_group_id at 2131296412 directly follows awsdk_fragment, which the static block sets to
     * 2131296411.
     */
    public final static int awsdk_group_id = 2131296412;
    public final static int awsdk_group_id_layout = 2131296413;
    public final static int awsdk_header_text = 2131296414;
    public final static int awsdk_image_view_lanrilor_logo = 2131296415;
    public final static int awsdk_inner_container;
    public final static int awsdk_input_layout;
    public final static int awsdk_input_text = 2131296418;
    public final static int awsdk_install;
    /**
     * awsdk_login at 2131296420 sits between awsdk_install (2131296419) and awsdk_manual_setup
     * (2131296422), both blank finals. Reordering declarations never changes a value, because each
     * number is written out explicitly.
     */
    public final static int awsdk_login = 2131296420;
    public final static int awsdk_logo = 2131296421;
    public final static int awsdk_manual_setup;
    public final static int awsdk_matd_toolbar = 2131296423;
    public final static int awsdk_message;
    public final static int awsdk_ok = 2131296425;
    public final static int awsdk_open_source_fragment;
    public final static int awsdk_preview_view;
    public final static int awsdk_progress;
    public final static int awsdk_progress_bar;
    public final static int awsdk_progress_text = 2131296430;
    public final static int awsdk_qr_code;
    public final static int awsdk_rating_bar;
    public final static int awsdk_sample_frame;
    public final static int awsdk_second;
    public final static int awsdk_server_details = 2131296435;
    public final static int awsdk_server_url = 2131296436;
    public final static int awsdk_server_url_layout = 2131296437;
    public final static int awsdk_server_url_progress = 2131296438;
    public final static int awsdk_settings_details_container;
    public final static int awsdk_settings_list_container;
    public final static int awsdk_sp_feedback_type;
    public final static int awsdk_spinnerText;
    public final static int awsdk_splash_img;
    /**
     * awsdk_splash_progress is 2131296444, a different number from splash_progress (2131297197)
     * further down. Names that look alike are distinct ids and cannot stand in for each other.
     */
    public final static int awsdk_splash_progress = 2131296444;
    public final static int awsdk_status_view;
    public final static int awsdk_switcher;
    public final static int awsdk_text;
    public final static int awsdk_text_input_layout;
    public final static int awsdk_token;
    public final static int awsdk_toolbar = 2131296450;
    public final static int awsdk_toolbar_actionbar = 2131296451;
    public final static int awsdk_toolbar_shadow = 2131296452;
    public final static int awsdk_tou;
    public final static int awsdk_tv_rate = 2131296454;
    public final static int awsdk_tv_title;
    public final static int awsdk_user_input_icon_view = 2131296456;
    public final static int awsdk_user_pass;
    public final static int awsdk_viewfinder_view;
    public final static int awsdk_web_view_open_source_text;
    public final static int biometric_progress;
    public final static int blocking = 2131296468;
    public final static int bottom = 2131296470;
    public final static int bottom_shadow;
    /**
     * btn_forgot_passcode is 2131296473, while awsdk_forgot_passcode_link is 2131296410. A check
     * against one of them never matches the other.
     */
    public final static int btn_forgot_passcode = 2131296473;
    public final static int btn_ia_cancel = 2131296474;
    public final static int btn_proxy_save_proceed = 2131296476;
    public final static int buttonPanel = 2131296479;
    public final static int cancel_action = 2131296489;
    public final static int cancel_button = 2131296490;
    public final static int cardHeader = 2131296495;
    public final static int category_header;
    public final static int center = 2131296506;
    public final static int center_horizontal = 2131296507;
    public final static int check_updates_btn;
    /**
     * checkbox is 2131296519 and checked is 2131296520. check_updates_btn, set in the static block
     * to 2131296518, comes just before both because '_' sorts before 'b'.
     */
    public final static int checkbox = 2131296519;
    public final static int checked = 2131296520;
    public final static int chip = 2131296522;
    public final static int chip_group = 2131296526;
    public final static int chng_pswd_checkbox = 2131296527;
    public final static int chronometer = 2131296529;
    public final static int clear_text = 2131296533;
    public final static int complianceResultRecycleView = 2131296553;
    public final static int complianceResultmenuItem = 2131296554;
    public final static int complianceStatus = 2131296555;
    public final static int confirm_button = 2131296560;
    public final static int conn_to_host_text;
    public final static int container = 2131296569;
    public final static int content = 2131296570;
    public final static int contentPanel = 2131296571;
    public final static int continueAction = 2131296573;
    public final static int coordinator = 2131296577;
    public final static int custom = 2131296588;
    public final static int customPanel = 2131296589;
    public final static int cut = 2131296590;
    public final static int dark = 2131296591;
    public final static int dataBinding = 2131296592;
    public final static int date_picker_actions = 2131296593;
    /**
     * decode, decode_failed and decode_succeeded are blank finals, set to 2131296596, 2131296597
     * and 2131296598. Since they are not constant expressions, they cannot serve as switch case
     * labels or annotation values; code that branches on them must compare with == or look them
     * up.
     */
    public final static int decode;
    public final static int decode_failed;
    public final static int decode_succeeded;
    /**
     * decor_content_parent at 2131296599 directly follows the three decode values set in the
     * static block.
     */
    public final static int decor_content_parent = 2131296599;
    public final static int defaultButton = 2131296600;
    public final static int default_activity_button = 2131296601;
    public final static int design_bottom_sheet = 2131296606;
    public final static int design_menu_item_action_area = 2131296607;
    public final static int design_menu_item_action_area_stub = 2131296608;
    public final static int design_menu_item_text = 2131296609;
    public final static int design_navigation_view = 2131296610;
    public final static int dialog_button = 2131296620;
    public final static int divider = 2131296630;
    public final static int doubleLine = 2131296639;
    public final static int dropdown_menu = 2131296647;
    public final static int edit_name = 2131296653;
    public final static int edit_query = 2131296654;
    public final static int edt_proxy_password = 2131296656;
    public final static int edt_proxy_password_layout = 2131296657;
    public final static int edt_proxy_username = 2131296658;
    public final static int edt_proxy_username_layout = 2131296659;
    public final static int emptyStateAction = 2131296669;
    /**
     * emptyStateAction (2131296669) sorts before emptystate1 (2131296670) because uppercase 'S'
     * comes before lowercase 's'.
     */
    public final static int emptystate1 = 2131296670;
    public final static int emptystate2 = 2131296671;
    public final static int emptystate_mandatory = 2131296672;
    public final static int end = 2131296673;
    public final static int end_padder = 2131296675;
    public final static int end_text = 2131296676;
    /**
     * A gap of 64 values lies here: end_text is 2131296676 and et_prompt_new_pin is 2131296741, so
     * no field holds 2131296677 through 2131296740.
     */
    public final static int et_prompt_new_pin = 2131296741;
    public final static int et_prompt_pin = 2131296742;
    public final static int expand = 2131296752;
    public final static int expand_activities_button = 2131296753;
    public final static int expanded_menu = 2131296754;
    public final static int fade = 2131296755;
    public final static int fifth = 2131296756;
    public final static int fill = 2131296757;
    public final static int filled = 2131296760;
    /**
     * finger_print_icon (2131296761) sorts before fingerprint_description (2131296762) because '_'
     * has a lower character code than 'p'.
     */
    public final static int finger_print_icon = 2131296761;
    public final static int fingerprint_description = 2131296762;
    public final static int fingerprint_error = 2131296763;
    public final static int fingerprint_icon = 2131296764;
    public final static int fingerprint_subtitle = 2131296765;
    public final static int first = 2131296766;
    public final static int fixed = 2131296768;
    public final static int forever = 2131296772;
    public final static int fourth = 2131296776;
    /**
     * fragment_about and fragment_title are blank finals, set later to 2131296777 and 2131296782.
     * Between them, fragment_container_view_tag gets 2131296779 inline.
     */
    public final static int fragment_about;
    public final static int fragment_container_view_tag = 2131296779;
    public final static int fragment_title;
    public final static int ghost_view = 2131296819;
    public final static int ghost_view_holder = 2131296820;
    public final static int gone = 2131296821;
    public final static int group_divider = 2131296828;
    public final static int header = 2131296837;
    /**
     * header_category_list, header_switch and header_text get 2131296838, 2131296840 and
     * 2131296841 from the static block. header (2131296837) is inline, and helpdesk_title gets
     * 2131296843.
     */
    public final static int header_category_list;
    public final static int header_switch;
    public final static int header_text;
    public final static int helpdesk_title;
    public final static int home = 2131296845;
    public final static int icon = 2131296854;
    public final static int icon_frame = 2131296855;
    public final static int icon_group = 2131296856;
    public final static int icon_only = 2131296857;
    public final static int image = 2131296861;
    public final static int info = 2131296865;
    public final static int info_icon = 2131296866;
    public final static int information = 2131296867;
    public final static int invisible = 2131296869;
    public final static int italic = 2131296872;
    public final static int item_touch_helper_previous_elevation = 2131296873;
    public final static int labeled = 2131296881;
    public final static int largeLabel = 2131296882;
    public final static int launch_product_query = 2131296886;
    public final static int left = 2131296888;
    public final static int light = 2131296890;
    /**
     * line1 is 2131296891 and line3 is 2131296892. There is no line2, so the digit in a name does
     * not predict the gap between values.
     */
    public final static int line1 = 2131296891;
    public final static int line3 = 2131296892;
    public final static int listMode = 2131296900;
    public final static int list_item = 2131296901;
    /**
     * listview is set in the static block to 2131296902, between list_item at 2131296901 and
     * ll_customer_info at 2131296903.
     */
    public final static int listview;
    public final static int ll_customer_info = 2131296903;
    public final static int masked = 2131296919;
    public final static int media_actions = 2131296939;
    public final static int medium = 2131296940;
    public final static int message = 2131296941;
    public final static int mini = 2131296948;
    public final static int month_grid = 2131296949;
    public final static int month_navigation_bar = 2131296950;
    public final static int month_navigation_fragment_toggle = 2131296951;
    public final static int month_navigation_next = 2131296952;
    public final static int month_navigation_previous = 2131296953;
    public final static int month_title = 2131296954;
    public final static int mtrl_calendar_day_selector_frame = 2131296957;
    public final static int mtrl_calendar_days_of_week = 2131296958;
    public final static int mtrl_calendar_frame = 2131296959;
    public final static int mtrl_calendar_main_pane = 2131296960;
    public final static int mtrl_calendar_months = 2131296961;
    public final static int mtrl_calendar_selection_frame = 2131296962;
    public final static int mtrl_calendar_text_input_frame = 2131296963;
    public final static int mtrl_calendar_year_selector_frame = 2131296964;
    public final static int mtrl_card_checked_layer_id = 2131296965;
    public final static int mtrl_child_content_container = 2131296966;
    public final static int mtrl_internal_children_alpha_tag = 2131296967;
    public final static int mtrl_picker_fullscreen = 2131296969;
    public final static int mtrl_picker_header = 2131296970;
    public final static int mtrl_picker_header_selection_text = 2131296971;
    public final static int mtrl_picker_header_title_and_selection = 2131296972;
    public final static int mtrl_picker_header_toggle = 2131296973;
    public final static int mtrl_picker_text_input_date = 2131296974;
    public final static int mtrl_picker_text_input_range_end = 2131296975;
    public final static int mtrl_picker_text_input_range_start = 2131296976;
    public final static int mtrl_picker_title_text = 2131296977;
    public final static int multiply = 2131296979;
    public final static int navigation_header_container = 2131296982;
    public final static int none = 2131296989;
    public final static int normal = 2131296990;
    public final static int notification_background = 2131296991;
    public final static int notification_main_column = 2131296992;
    public final static int notification_main_column_container = 2131296993;
    /**
     * off is 2131296996 and on is 2131296997. Both are plain ints with no boolean meaning in this
     * class.
     */
    public final static int off = 2131296996;
    public final static int on = 2131296997;
    public final static int onAttachStateChangeListener = 2131296998;
    public final static int onDateChanged = 2131296999;
    public final static int open_source_license_webview;
    public final static int outline = 2131297007;
    public final static int outlineButton = 2131297008;
    public final static int packed = 2131297012;
    public final static int page_load_progress;
    public final static int parallax = 2131297016;
    public final static int parent = 2131297017;
    public final static int parentPanel = 2131297018;
    public final static int parent_matrix = 2131297021;
    /**
     * password gets 2131297037 from the static block. password_toggle holds 2131297040, and no
     * field here has 2131297038 or 2131297039.
     */
    public final static int password;
    public final static int password_toggle = 2131297040;
    public final static int payload = 2131297043;
    public final static int payloadData = 2131297044;
    public final static int payloadLayout = 2131297045;
    public final static int percent = 2131297049;
    public final static int pin = 2131297054;
    public final static int pin_validation_text;
    public final static int policy = 2131297058;
    public final static int policyName = 2131297059;
    public final static int policyViolationAction = 2131297060;
    public final static int policyViolationDetails = 2131297061;
    public final static int policyViolationImage = 2131297062;
    public final static int policyViolationMessage = 2131297063;
    public final static int primaryAction = 2131297068;
    public final static int privacy_policy_webview;
    public final static int progressBar = 2131297078;
    public final static int progress_circular = 2131297080;
    public final static int progress_horizontal = 2131297081;
    public final static int progress_text;
    public final static int pswd_checkBox = 2131297086;
    /**
     * quit is set to 2131297088, one below radio at 2131297089.
     */
    public final static int quit;
    public final static int radio = 2131297089;
    public final static int reasonlayout = 2131297095;
    public final static int recycler_view = 2131297097;
    /**
     * remove_account_btn, restart_preview and return_scan_result get 2131297100, 2131297102 and
     * 2131297103 in the static block, ahead of right at 2131297106.
     */
    public final static int remove_account_btn;
    public final static int restart_preview;
    public final static int return_scan_result;
    public final static int right = 2131297106;
    public final static int right_icon = 2131297108;
    public final static int right_side = 2131297109;
    public final static int root_layout_bottomsheet = 2131297110;
    public final static int rounded = 2131297111;
    public final static int row_checkbox = 2131297112;
    public final static int row_icon = 2131297113;
    public final static int row_layout = 2131297115;
    public final static int row_text = 2131297116;
    public final static int rsa_activity = 2131297117;
    public final static int saml_webview;
    public final static int save_non_transition_alpha = 2131297127;
    public final static int save_overlay_view = 2131297128;
    public final static int scale = 2131297130;
    public final static int screen = 2131297131;
    public final static int scrollIndicatorDown = 2131297133;
    public final static int scrollIndicatorUp = 2131297134;
    public final static int scrollView = 2131297135;
    public final static int scrollable = 2131297137;
    public final static int search_badge = 2131297139;
    public final static int search_bar = 2131297140;
    public final static int search_button = 2131297141;
    public final static int search_close_btn = 2131297142;
    public final static int search_edit_frame = 2131297143;
    public final static int search_go_btn = 2131297144;
    public final static int search_mag_icon = 2131297145;
    public final static int search_plate = 2131297146;
    public final static int search_src_text = 2131297147;
    public final static int search_voice_btn = 2131297148;
    public final static int second = 2131297150;
    public final static int secondaryAction = 2131297151;
    public final static int section_color = 2131297153;
    public final static int section_dropdown_arrow = 2131297154;
    public final static int section_edit = 2131297155;
    public final static int section_header = 2131297156;
    public final static int section_icon = 2131297157;
    public final static int seekbar = 2131297160;
    public final static int seekbar_value = 2131297161;
    /**
     * select_dialog_listview (2131297162) sorts before selected (2131297163) because '_' comes
     * before 'e'.
     */
    public final static int select_dialog_listview = 2131297162;
    public final static int selected = 2131297163;
    public final static int shared_passcode_footer;
    public final static int shortcut = 2131297177;
    public final static int singleLine = 2131297182;
    public final static int slide = 2131297185;
    public final static int small = 2131297186;
    public final static int smallLabel = 2131297187;
    public final static int snackbar_action = 2131297188;
    public final static int snackbar_text = 2131297189;
    public final static int spacer = 2131297192;
    public final static int spinner = 2131297193;
    /**
     * splash_image and splash_progress are set to 2131297195 and 2131297197. No field here holds
     * 2131297196.
     */
    public final static int splash_image;
    public final static int splash_progress;
    public final static int split_action_bar = 2131297199;
    public final static int spread = 2131297200;
    public final static int spread_inside = 2131297201;
    public final static int src_atop = 2131297203;
    public final static int src_in = 2131297204;
    public final static int src_over = 2131297205;
    public final static int standard = 2131297213;
    public final static int start = 2131297214;
    public final static int status = 2131297221;
    public final static int status_bar_latest_event_content = 2131297222;
    public final static int status_text;
    public final static int stretch = 2131297226;
    public final static int subheader = 2131297227;
    public final static int submenuarrow = 2131297228;
    public final static int submit_area = 2131297230;
    public final static int support_setting_icon;
    public final static int support_setting_text;
    public final static int support_settings_list;
    public final static int switchWidget = 2131297239;
    public final static int tabMode = 2131297240;
    public final static int tag_accessibility_actions = 2131297244;
    public final static int tag_accessibility_clickable_spans = 2131297245;
    public final static int tag_accessibility_heading = 2131297246;
    public final static int tag_accessibility_pane_title = 2131297247;
    public final static int tag_screen_reader_focusable = 2131297248;
    public final static int tag_transition_group = 2131297249;
    public final static int tag_unhandled_key_event_manager = 2131297250;
    public final static int tag_unhandled_key_listeners = 2131297251;
    public final static int tall = 2131297252;
    /**
     * The test_ fields share the same numbering as the rest, from 2131297255 to 2131297271. They
     * skip 2131297262 to 2131297264 between test_informationBanner and test_rootContainer.
     */
    public final static int test_checkbox_android_button_tint = 2131297255;
    public final static int test_checkbox_app_button_tint = 2131297256;
    public final static int test_doubleLineBanner = 2131297257;
    public final static int test_dual_bottom_nav = 2131297258;
    public final static int test_htc_noTitle_singleRow = 2131297259;
    public final static int test_htc_withTitle_singleRow = 2131297260;
    public final static int test_informationBanner = 2131297261;
    public final static int test_rootContainer = 2131297265;
    public final static int test_root_view = 2131297266;
    public final static int test_singleLineBanner = 2131297267;
    public final static int test_single_bottom_nav = 2131297268;
    public final static int test_text_view = 2131297269;
    public final static int test_tile1 = 2131297270;
    public final static int test_tile2 = 2131297271;
    public final static int text = 2131297273;
    public final static int text2 = 2131297274;
    public final static int textButton = 2131297275;
    public final static int textSpacerNoButtons = 2131297280;
    public final static int textSpacerNoTitle = 2131297281;
    /**
     * textView6 is 2131297284 and textView8 is 2131297285. These are consecutive values even
     * though the name suffixes differ by two.
     */
    public final static int textView6 = 2131297284;
    public final static int textView8 = 2131297285;
    public final static int textWatcher = 2131297286;
    public final static int text_input_end_icon = 2131297287;
    public final static int text_input_start_icon = 2131297289;
    public final static int textinput_counter = 2131297290;
    public final static int textinput_error = 2131297291;
    public final static int textinput_helper_text = 2131297292;
    public final static int third = 2131297296;
    public final static int tile_icon = 2131297297;
    public final static int tile_meta_icon = 2131297298;
    public final static int tile_more = 2131297299;
    public final static int tile_text = 2131297300;
    public final static int tiles = 2131297301;
    public final static int tilesContainer = 2131297302;
    public final static int time = 2131297303;
    public final static int title = 2131297308;
    public final static int titleDividerNoCustom = 2131297309;
    public final static int title_template = 2131297310;
    public final static int top = 2131297316;
    public final static int topPanel = 2131297317;
    /**
     * top_shadow is set in the static block to 2131297318, between topPanel at 2131297317 and
     * touch_outside at 2131297319.
     */
    public final static int top_shadow;
    public final static int touch_outside = 2131297319;
    public final static int transition_current_scene = 2131297322;
    public final static int transition_layout_save = 2131297323;
    public final static int transition_position = 2131297324;
    public final static int transition_scene_layoutid_cache = 2131297325;
    public final static int transition_transform = 2131297326;
    public final static int ttl_proxy_auth = 2131297328;
    public final static int tv_prompt_pin = 2131297332;
    public final static int tv_proxy_creds_incorrect = 2131297333;
    public final static int txt_ip_notice = 2131297337;
    public final static int uiString = 2131297340;
    public final static int uiStringValue = 2131297341;
    public final static int unchecked = 2131297342;
    public final static int uniform = 2131297343;
    public final static int unlabeled = 2131297345;
    public final static int up = 2131297346;
    /**
     * upload_logs_btn and username get 2131297347 and 2131297357 in the static block. They fill
     * slots between up (2131297346) and view_offset_helper (2131297369).
     */
    public final static int upload_logs_btn;
    public final static int username;
    public final static int view_offset_helper = 2131297369;
    public final static int visible = 2131297372;
    public final static int visible_removing_fragment_view_tag = 2131297373;
    public final static int vmware_logo = 2131297374;
    public final static int wide = 2131297379;
    public final static int wrap = 2131297397;
    public final static int wrap_content = 2131297398;
    /**
     * This is the last field and holds the highest value, 2131297404. The whole table spans
     * 2131297404 - 2131296261 = 1143 numbers. Arithmetic on two ids can overflow int: 2 ×
     * 2131296261 = 4262592522, which is above 2147483647 and wraps to a negative value.
     */
    public final static int ws1sdk_watermark_view;

    static {
        // The static block runs once, when the class is initialized, and assigns the blank finals
        // in the order written. No assignment reads another field, so that order does not affect
        // any value. Code elsewhere that reads these fields sees the assigned numbers, never the
        // default 0.
        account_settings_list = 2131296313;
        actionable_text_view = 2131296340;
        auto_focus = 2131296385;
        awsdk_account_settings_desc = 2131296388;
        awsdk_account_settings_title = 2131296389;
        awsdk_action_secondary_text = 2131296390;
        awsdk_action_text = 2131296392;
        awsdk_action_view = 2131296393;
        awsdk_btn_send = 2131296395;
        awsdk_clipboard_copy = 2131296397;
        awsdk_container = 2131296398;
        awsdk_edit_text = 2131296402;
        awsdk_et_customer = 2131296404;
        awsdk_et_email = 2131296405;
        awsdk_et_feedback = 2131296406;
        awsdk_eulatext = 2131296408;
        awsdk_first = 2131296409;
        awsdk_forgot_passcode_link = 2131296410;
        awsdk_fragment = 2131296411;
        awsdk_inner_container = 2131296416;
        awsdk_input_layout = 2131296417;
        awsdk_install = 2131296419;
        awsdk_manual_setup = 2131296422;
        awsdk_message = 2131296424;
        awsdk_open_source_fragment = 2131296426;
        awsdk_preview_view = 2131296427;
        awsdk_progress = 2131296428;
        awsdk_progress_bar = 2131296429;
        awsdk_qr_code = 2131296431;
        awsdk_rating_bar = 2131296432;
        awsdk_sample_frame = 2131296433;
        awsdk_second = 2131296434;
        awsdk_settings_details_container = 2131296439;
        awsdk_settings_list_container = 2131296440;
        awsdk_sp_feedback_type = 2131296441;
        awsdk_spinnerText = 2131296442;
        awsdk_splash_img = 2131296443;
        awsdk_status_view = 2131296445;
        awsdk_switcher = 2131296446;
        awsdk_text = 2131296447;
        awsdk_text_input_layout = 2131296448;
        awsdk_token = 2131296449;
        awsdk_tou = 2131296453;
        awsdk_tv_title = 2131296455;
        awsdk_user_pass = 2131296457;
        awsdk_viewfinder_view = 2131296458;
        awsdk_web_view_open_source_text = 2131296459;
        biometric_progress = 2131296466;
        bottom_shadow = 2131296471;
        category_header = 2131296505;
        check_updates_btn = 2131296518;
        conn_to_host_text = 2131296566;
        // These three assignments give the decode fields consecutive values, 2131296596 to
        // 2131296598, matching their declaration order.
        decode = 2131296596;
        decode_failed = 2131296597;
        decode_succeeded = 2131296598;
        fragment_about = 2131296777;
        fragment_title = 2131296782;
        header_category_list = 2131296838;
        header_switch = 2131296840;
        header_text = 2131296841;
        helpdesk_title = 2131296843;
        listview = 2131296902;
        open_source_license_webview = 2131297001;
        page_load_progress = 2131297013;
        // The assigned value 2131297037 must not be reused by any inline field. Java would accept
        // a duplicate without complaint.
        password = 2131297037;
        pin_validation_text = 2131297055;
        privacy_policy_webview = 2131297072;
        progress_text = 2131297084;
        quit = 2131297088;
        remove_account_btn = 2131297100;
        restart_preview = 2131297102;
        return_scan_result = 2131297103;
        saml_webview = 2131297126;
        shared_passcode_footer = 2131297174;
        splash_image = 2131297195;
        splash_progress = 2131297197;
        status_text = 2131297223;
        support_setting_icon = 2131297234;
        support_setting_text = 2131297235;
        support_settings_list = 2131297236;
        top_shadow = 2131297318;
        upload_logs_btn = 2131297347;
        username = 2131297357;
        // This last assignment completes the class. Each blank final declared above is assigned
        // exactly once in this block.
        ws1sdk_watermark_view = 2131297404;
    }
}
