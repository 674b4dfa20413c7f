/*
 * Holds fixed int identifiers for named user-interface elements, one public static final field per
 * name, so other code can refer to an element by name rather than by a raw number. Most fields
 * carry their value inline and are compile-time constants. The rest are blank finals that the
 * static block at the end assigns, so the full set of numbers in use only shows when both places
 * are read together. Across both groups the values rise as the names do in character-code order
 * (digits, then uppercase, then '_', then lowercase), from 2131296257 to 2131297405. Nothing here
 * is mutable, so the only ordering involved is the JVM's own class initialization on first use of
 * a blank-final field.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed. Every field is static, so callers read values through
 * the class name and never need an instance; the class has no methods and imports nothing.
 */
public final class ViewIds {

    /**
     * First and smallest value in the class, 2131296257. AWTextView through AWTextView4 take four
     * consecutive numbers: the bare name sorts before its digit-suffixed forms, so AWTextView is
     * 2131296257 and AWTextView2 is 2131296258.
     */
    public static final int AWTextView = 2131296257;

    public static final int AWTextView2 = 2131296258;

    public static final int AWTextView3 = 2131296259;

    public static final int AWTextView4 = 2131296260;

    /**
     * BOTTOM_END (2131296261) sorts before BOTTOM_START (2131296262) because 'E' precedes 'S'.
     * Both come ahead of the lowercase names because uppercase letters have lower character codes
     * than lowercase ones.
     */
    public static final int BOTTOM_END = 2131296261;

    public static final int BOTTOM_START = 2131296262;

    /**
     * No field in this class holds 2131296263, 2131296264 or 2131296265, the numbers between
     * BOTTOM_START and NO_DEBUG. The same is true of 2131296267, just below SHOW_ALL, and of
     * 2131296271, just below TOP_END.
     */
    public static final int NO_DEBUG = 2131296266;

    public static final int SHOW_ALL = 2131296268;

    public static final int SHOW_PATH = 2131296269;

    public static final int SHOW_PROGRESS = 2131296270;

    public static final int TOP_END = 2131296272;

    public static final int TOP_START = 2131296273;

    /**
     * ValidateGroupConstraint (2131296274) is the last capital-initial name and accelerate
     * (2131296275) the first lowercase one, because 'V' (86) sorts below 'a' (97). A capitalized
     * name therefore lands far from a lowercase name spelled the same way, as validateGroupFrame
     * at 2131297359 shows.
     */
    public static final int ValidateGroupConstraint = 2131296274;

    public static final int accelerate = 2131296275;

    public static final int accessibility_action_clickable_span = 2131296276;

    /**
     * The accessibility_custom_action_ numbers follow the string order of the suffix, not its
     * numeric value. _0 is 2131296277 and _1 is 2131296278, then _10 through _19 take 2131296279
     * to 2131296288, and _2 only comes at 2131296289. Computing an id as
     * accessibility_custom_action_0 plus n gives the right field for n = 0 or 1, but for n = 2 it
     * yields _10's value.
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

    /**
     * _2 is 2131296289, eleven above _1 (2131296278), because the ten names _10 to _19 sort
     * between them. _20 through _29 then fill 2131296290 to 2131296299 before _3 appears at
     * 2131296300.
     */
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

    /**
     * _9 at 2131296308 closes the run. The 32 accessibility_custom_action_ fields span 2131296277
     * to 2131296308, exactly 32 numbers, so the run has no gap even though its order is _0, _1,
     * _10 … _19, _2, _20 and so on.
     */
    public static final int accessibility_custom_action_9 = 2131296308;

    /**
     * account_creation_description (2131296309) follows accessibility_custom_action_9 (2131296308)
     * with no gap; "acco" sorts after "acce" because 'o' is above 'e'.
     */
    public static final int account_creation_description = 2131296309;

    public static final int account_login_description = 2131296310;

    public static final int account_login_title = 2131296311;

    public static final int account_settings_icon = 2131296312;

    public static final int account_settings_list = 2131296313;

    /**
     * action (2131296314), action0 (2131296315), actionLayout (2131296316), actionTaken
     * (2131296317) and action_bar (2131296318) show the tie-break used throughout the class. A
     * name comes before any longer name it prefixes, and after that the next character decides by
     * code: '0' (48) before 'L' (76) before 'T' (84) before '_' (95).
     */
    public static final int action = 2131296314;

    public static final int action0 = 2131296315;

    public static final int actionLayout = 2131296316;

    public static final int actionTaken = 2131296317;

    public static final int action_bar = 2131296318;

    public static final int action_bar_activity_content = 2131296319;

    public static final int action_bar_container = 2131296320;

    public static final int action_bar_root = 2131296321;

    public static final int action_bar_spinner = 2131296322;

    public static final int action_bar_subtitle = 2131296323;

    public static final int action_bar_title = 2131296324;

    public static final int action_bottom_sheet = 2131296325;

    public static final int action_buttons_layout = 2131296326;

    public static final int action_container = 2131296327;

    public static final int action_context_bar = 2131296328;

    public static final int action_divider = 2131296329;

    public static final int action_image = 2131296330;

    public static final int action_menu_divider = 2131296331;

    public static final int action_menu_presenter = 2131296332;

    public static final int action_mode_bar = 2131296333;

    public static final int action_mode_bar_stub = 2131296334;

    public static final int action_mode_close_button = 2131296335;

    public static final int action_primary = 2131296336;

    public static final int action_secondary = 2131296337;

    public static final int action_share = 2131296338;

    public static final int action_text = 2131296339;

    /**
     * actionable_text_view (2131296340) and actions (2131296341) come after every action_ name,
     * the last of which is action_text at 2131296339, because '_' (95) sorts below the lowercase
     * letters 'a' and 's'.
     */
    public static final int actionable_text_view = 2131296340;

    public static final int actions = 2131296341;

    public static final int activity_chooser_view_content = 2131296342;

    public static final int activity_startup = 2131296343;

    public static final int add = 2131296344;

    public static final int adjust_height = 2131296345;

    public static final int adjust_width = 2131296346;

    public static final int afw_error_layout = 2131296347;

    public static final int afw_error_msg = 2131296348;

    public static final int afw_loading_progress_bar = 2131296349;

    public static final int afw_loading_progress_title = 2131296350;

    public static final int afw_progress_layout = 2131296351;

    /**
     * Blank final whose value, 2131296352, is set in the static block. Numerically it still sits
     * in its sorted place between afw_progress_layout (2131296351) and alertTitle (2131296354),
     * alongside agentEnrollTextView at 2131296353. A new inline value in this range has to be
     * checked against the static block as well, or two fields can end up with the same number.
     */
    public static final int agentEnrollImageView;

    public static final int agentEnrollTextView;

    public static final int alertTitle = 2131296354;

    public static final int aligned = 2131296355;

    /**
     * 2131296356, the number between aligned (2131296355) and all_caught_up (2131296357), is held
     * by no field here, either inline or in the static block.
     */
    public static final int all_caught_up = 2131296357;

    /**
     * Because this field has no initializer, the compiler requires it to be definitely assigned
     * exactly once during static initialization. Its single assignment, to 2131296358, is in the
     * static block; removing that line or adding a second assignment fails compilation.
     */
    public static final int all_caught_up_container;

    public static final int all_caught_up_image = 2131296359;

    public static final int allowText = 2131296360;

    public static final int always = 2131296361;

    public static final int androidPermissionText = 2131296362;

    public static final int animateToEnd = 2131296363;

    public static final int animateToStart = 2131296364;

    public static final int appLogo = 2131296365;

    public static final int app_catalog_webview = 2131296366;

    /**
     * app_logo and app_logo_connect get 2131296367 and 2131296368 from the static block. Because
     * they are not constant variables, a switch statement cannot use them as case labels and an
     * annotation cannot use them as element values, so callers have to compare with == instead.
     */
    public static final int app_logo;

    public static final int app_logo_connect;

    public static final int apply_peap_profile_button = 2131296369;

    public static final int apply_peap_profile_progress = 2131296370;

    public static final int apply_wifi_profile_button = 2131296371;

    public static final int apply_wifi_profile_progress = 2131296372;

    public static final int appwrapper_ok = 2131296373;

    public static final int asConfigured = 2131296374;

    public static final int async = 2131296375;

    /**
     * attachment_divider (2131296376) precedes attachments (2131296377) because '_' (95) sorts
     * below 's' (115). attachmentsCount and attachmentsIcon follow at 2131296378 and 2131296379
     * because the bare attachments is a prefix of both.
     */
    public static final int attachment_divider = 2131296376;

    public static final int attachments = 2131296377;

    public static final int attachmentsCount = 2131296378;

    public static final int attachmentsIcon = 2131296379;

    /**
     * Assigned 2131296380 in the static block, which places it directly between attachmentsIcon
     * (2131296379) and auto (2131296381). Another class that reads ViewIds.authorization_webview
     * loads the value at run time instead of copying 2131296380 into its own class file.
     */
    public static final int authorization_webview;

    public static final int auto = 2131296381;

    public static final int autoComplete = 2131296382;

    public static final int autoCompleteToEnd = 2131296383;

    public static final int autoCompleteToStart = 2131296384;

    public static final int auto_focus = 2131296385;

    /**
     * aw_passcode_et (2131296386), awenroll_captcha_layout (2131296387) and the names after them
     * are ordered by the character that follows "aw": '_' (95) before 'e' (101) before 's' (115).
     */
    public static final int aw_passcode_et = 2131296386;

    public static final int awenroll_captcha_layout = 2131296387;

    public static final int awsdk_account_settings_desc = 2131296388;

    public static final int awsdk_account_settings_title = 2131296389;

    public static final int awsdk_action_secondary_text = 2131296390;

    public static final int awsdk_action_settings = 2131296391;

    public static final int awsdk_action_text = 2131296392;

    public static final int awsdk_action_view = 2131296393;

    public static final int awsdk_branding_banner = 2131296394;

    public static final int awsdk_btn_send = 2131296395;

    public static final int awsdk_cancel = 2131296396;

    public static final int awsdk_clipboard_copy = 2131296397;

    public static final int awsdk_container = 2131296398;

    public static final int awsdk_content = 2131296399;

    public static final int awsdk_continue = 2131296400;

    public static final int awsdk_done = 2131296401;

    public static final int awsdk_edit_text = 2131296402;

    public static final int awsdk_error_text = 2131296403;

    public static final int awsdk_et_customer = 2131296404;

    public static final int awsdk_et_email = 2131296405;

    public static final int awsdk_et_feedback = 2131296406;

    public static final int awsdk_eula_decide_text = 2131296407;

    public static final int awsdk_eulatext = 2131296408;

    public static final int awsdk_first = 2131296409;

    public static final int awsdk_forgot_passcode_link = 2131296410;

    public static final int awsdk_fragment = 2131296411;

    public static final int awsdk_group_id = 2131296412;

    public static final int awsdk_group_id_layout = 2131296413;

    public static final int awsdk_header_text = 2131296414;

    public static final int awsdk_image_view_lanrilor_logo = 2131296415;

    public static final int awsdk_inner_container = 2131296416;

    public static final int awsdk_input_layout = 2131296417;

    public static final int awsdk_input_text = 2131296418;

    public static final int awsdk_install = 2131296419;

    public static final int awsdk_login = 2131296420;

    public static final int awsdk_logo = 2131296421;

    public static final int awsdk_manual_setup = 2131296422;

    public static final int awsdk_matd_toolbar = 2131296423;

    public static final int awsdk_message = 2131296424;

    public static final int awsdk_ok = 2131296425;

    public static final int awsdk_open_source_fragment = 2131296426;

    public static final int awsdk_preview_view = 2131296427;

    public static final int awsdk_progress = 2131296428;

    public static final int awsdk_progress_bar = 2131296429;

    public static final int awsdk_progress_text = 2131296430;

    public static final int awsdk_qr_code = 2131296431;

    public static final int awsdk_rating_bar = 2131296432;

    public static final int awsdk_sample_frame = 2131296433;

    public static final int awsdk_second = 2131296434;

    public static final int awsdk_server_details = 2131296435;

    public static final int awsdk_server_url = 2131296436;

    public static final int awsdk_server_url_layout = 2131296437;

    public static final int awsdk_server_url_progress = 2131296438;

    public static final int awsdk_settings_details_container = 2131296439;

    public static final int awsdk_settings_list_container = 2131296440;

    public static final int awsdk_sp_feedback_type = 2131296441;

    public static final int awsdk_spinnerText = 2131296442;

    public static final int awsdk_splash_img = 2131296443;

    public static final int awsdk_splash_progress = 2131296444;

    public static final int awsdk_status_view = 2131296445;

    public static final int awsdk_switcher = 2131296446;

    public static final int awsdk_text = 2131296447;

    public static final int awsdk_text_input_layout = 2131296448;

    public static final int awsdk_token = 2131296449;

    public static final int awsdk_toolbar = 2131296450;

    public static final int awsdk_toolbar_actionbar = 2131296451;

    public static final int awsdk_toolbar_shadow = 2131296452;

    public static final int awsdk_tou = 2131296453;

    public static final int awsdk_tv_rate = 2131296454;

    public static final int awsdk_tv_title = 2131296455;

    public static final int awsdk_user_input_icon_view = 2131296456;

    public static final int awsdk_user_pass = 2131296457;

    public static final int awsdk_viewfinder_view = 2131296458;

    public static final int awsdk_web_view_open_source_text = 2131296459;

    /**
     * barrier (2131296460), barrier3 (2131296461) and barrier5 (2131296462) are consecutive, and
     * no barrier1, barrier2 or barrier4 field exists. The digit in such a name is therefore not an
     * offset from the base name's value.
     */
    public static final int barrier = 2131296460;

    public static final int barrier3 = 2131296461;

    public static final int barrier5 = 2131296462;

    public static final int baseline = 2131296463;

    /**
     * beginning is 2131296465. 2131296464, just after baseline, and 2131296469, between blocking
     * and bottom, are used by no field in this class.
     */
    public static final int beginning = 2131296465;

    public static final int biometric_progress = 2131296466;

    public static final int blocked_title = 2131296467;

    public static final int blocking = 2131296468;

    public static final int bottom = 2131296470;

    public static final int bottom_shadow = 2131296471;

    public static final int bounce = 2131296472;

    public static final int btn_forgot_passcode = 2131296473;

    public static final int btn_ia_cancel = 2131296474;

    public static final int btn_next = 2131296475;

    public static final int btn_proxy_save_proceed = 2131296476;

    public static final int bubble_layout = 2131296477;

    /**
     * build is another static-block field (2131296478). The first read of it, or of any blank
     * final here, from another class triggers initialization of ViewIds, which runs the whole
     * static block once. Reading an inline-valued field such as bubble_layout does not, because
     * its constant is copied into the caller at compile time.
     */
    public static final int build;

    public static final int buttonPanel = 2131296479;

    public static final int button_accountshortcut = 2131296480;

    public static final int button_next;

    public static final int button_proceed;

    public static final int button_progress_bar = 2131296483;

    /**
     * caCertInstallButton (2131296484) sorts before ca_cert_installation_instruction (2131296485)
     * because 'C' (67) is below '_' (95). Letter case and separators decide position, so two names
     * that read alike can land apart.
     */
    public static final int caCertInstallButton = 2131296484;

    public static final int ca_cert_installation_instruction = 2131296485;

    public static final int ca_cert_installation_layout = 2131296486;

    /**
     * cancel is 2131296488; 2131296487, the number after ca_cert_installation_layout, belongs to
     * no field here.
     */
    public static final int cancel = 2131296488;

    public static final int cancel_action = 2131296489;

    public static final int cancel_button = 2131296490;

    public static final int captcha_edit_text = 2131296491;

    public static final int captcha_image = 2131296492;

    public static final int captcha_layout = 2131296493;

    public static final int captcha_text_view = 2131296494;

    public static final int cardHeader = 2131296495;

    public static final int card_action_include = 2131296496;

    public static final int card_actions = 2131296497;

    public static final int card_header = 2131296498;

    public static final int card_key_values = 2131296499;

    public static final int card_kv_container = 2131296500;

    public static final int card_kv_key = 2131296501;

    public static final int card_kv_value = 2131296502;

    public static final int card_links = 2131296503;

    public static final int catalog_container = 2131296504;

    public static final int category_header = 2131296505;

    public static final int center = 2131296506;

    public static final int center_horizontal = 2131296507;

    /**
     * center_horizontal is 2131296507 and cert_install_dialog_instruction is 2131296509, leaving
     * 2131296508 unused in this class. 2131296514, between chain and change_confirm_passcode, is
     * likewise held by no field.
     */
    public static final int cert_install_dialog_instruction = 2131296509;

    public static final int cert_profile_banner = 2131296510;

    public static final int cert_profile_description = 2131296511;

    public static final int cert_profile_screen_appbar;

    public static final int chain = 2131296513;

    public static final int change_confirm_passcode = 2131296515;

    public static final int change_new_passcode = 2131296516;

    public static final int change_old_passcode = 2131296517;

    public static final int check_updates_btn = 2131296518;

    public static final int checkbox = 2131296519;

    public static final int checked = 2131296520;

    public static final int checkout_btn = 2131296521;

    /**
     * chip (2131296522), chip1, chip2, chip3 and chip_group (2131296526) run consecutively. Here
     * chipN equals chip plus N only because no other name sorts among them; the passcode_layout_
     * and rule_ runs further down show that this arithmetic does not hold in general.
     */
    public static final int chip = 2131296522;

    public static final int chip1 = 2131296523;

    public static final int chip2 = 2131296524;

    public static final int chip3 = 2131296525;

    public static final int chip_group = 2131296526;

    public static final int chng_pswd_checkbox = 2131296527;

    public static final int choose_enrollment_steps_message = 2131296528;

    public static final int chronometer = 2131296529;

    public static final int circle_center = 2131296530;

    /**
     * clean_reason (2131296531), clear_search (2131296532) and clear_txt (2131296534) come from
     * the static block, and clear_text at 2131296533 comes from an inline initializer between
     * them. The rising order therefore holds across both ways of assigning.
     */
    public static final int clean_reason;

    public static final int clear_search;

    public static final int clear_text = 2131296533;

    public static final int clear_txt;

    /**
     * clockwise is 2131296537; 2131296535 and 2131296536, the numbers above clear_txt, are held by
     * no field here.
     */
    public static final int clockwise = 2131296537;

    public static final int clone_header = 2131296538;

    public static final int close;

    public static final int collapseActionView = 2131296540;

    public static final int com_mixpanel_android_button_exit_wrapper = 2131296541;

    public static final int com_mixpanel_android_image_close = 2131296542;

    public static final int com_mixpanel_android_notification_bottom_wrapper = 2131296543;

    public static final int com_mixpanel_android_notification_button = 2131296544;

    public static final int com_mixpanel_android_notification_gradient = 2131296545;

    public static final int com_mixpanel_android_notification_image = 2131296546;

    public static final int com_mixpanel_android_notification_second_button = 2131296547;

    public static final int com_mixpanel_android_notification_subtext = 2131296548;

    public static final int com_mixpanel_android_notification_title = 2131296549;

    public static final int common_view = 2131296550;

    public static final int companyLogo = 2131296551;

    /**
     * companyName is set to 2131296552 in the static block, between companyLogo (2131296551) and
     * complianceResultRecycleView (2131296553).
     */
    public static final int companyName;

    /**
     * complianceResultRecycleView (2131296553) precedes complianceResultmenuItem (2131296554)
     * because uppercase 'R' (82) sorts below lowercase 'm' (109), even though m comes first in the
     * alphabet.
     */
    public static final int complianceResultRecycleView = 2131296553;

    public static final int complianceResultmenuItem = 2131296554;

    public static final int complianceStatus = 2131296555;

    public static final int configure_manually_btn = 2131296556;

    public static final int confirm_behalf_of_continue_button = 2131296557;

    public static final int confirm_behalf_of_page_title = 2131296558;

    public static final int confirm_behalf_of_user_edit_field = 2131296559;

    public static final int confirm_button = 2131296560;

    public static final int confirm_email_account_field = 2131296561;

    public static final int confirm_email_address_field = 2131296562;

    public static final int confirm_passcode_et = 2131296563;

    public static final int congratulations_details = 2131296564;

    public static final int congratulations_header = 2131296565;

    public static final int conn_to_host_text = 2131296566;

    /**
     * connectFragmentRoot (2131296567, static block) follows conn_to_host_text (2131296566)
     * because after "conn" the '_' (95) is below 'e' (101).
     */
    public static final int connectFragmentRoot;

    public static final int contact_it_admin = 2131296568;

    /**
     * container is assigned 2131296569 in the static block, so a switch on an id value cannot list
     * it as a case label, while its inline neighbours contact_it_admin and content could be used
     * that way.
     */
    public static final int container;

    public static final int content = 2131296570;

    public static final int contentPanel = 2131296571;

    public static final int contiguous = 2131296572;

    public static final int continueAction = 2131296573;

    public static final int continue_btn;

    public static final int continue_layout_hub = 2131296575;

    public static final int continue_to_hub_text = 2131296576;

    public static final int coordinator = 2131296577;

    public static final int cope_migration_progressBar = 2131296578;

    public static final int cope_migration_text = 2131296579;

    public static final int cope_migration_wait_text = 2131296580;

    public static final int copyPasteInformation = 2131296581;

    public static final int copyToClipboardButton = 2131296582;

    public static final int corporate_email = 2131296583;

    public static final int cos = 2131296584;

    public static final int counterclockwise = 2131296585;

    public static final int create_passcode_for_device_profile_title = 2131296586;

    public static final int create_passcode_for_work_profile_title = 2131296587;

    public static final int custom = 2131296588;

    public static final int customPanel = 2131296589;

    public static final int cut = 2131296590;

    public static final int dark = 2131296591;

    public static final int dataBinding = 2131296592;

    public static final int date_picker_actions = 2131296593;

    public static final int decelerate = 2131296594;

    public static final int decelerateAndComplete = 2131296595;

    public static final int decode = 2131296596;

    public static final int decode_failed = 2131296597;

    public static final int decode_succeeded = 2131296598;

    public static final int decor_content_parent = 2131296599;

    public static final int defaultButton = 2131296600;

    public static final int default_activity_button = 2131296601;

    public static final int deltaRelative = 2131296602;

    public static final int denyText = 2131296603;

    /**
     * description is 2131296605; 2131296604, the number after denyText, is unused here.
     */
    public static final int description = 2131296605;

    public static final int design_bottom_sheet = 2131296606;

    public static final int design_menu_item_action_area = 2131296607;

    public static final int design_menu_item_action_area_stub = 2131296608;

    public static final int design_menu_item_text = 2131296609;

    public static final int design_navigation_view = 2131296610;

    /**
     * device_id (2131296611, static block) precedes device_passcode_layout (2131296612) because
     * 'i' sorts before 'p'. deviceownership_image comes later, at 2131296618, because '_' (95) is
     * below 'o' (111).
     */
    public static final int device_id;

    public static final int device_passcode_layout = 2131296612;

    public static final int device_passcode_layout_one = 2131296613;

    public static final int device_passcode_layout_two = 2131296614;

    public static final int device_passcode_message = 2131296615;

    public static final int device_passcode_rule_one = 2131296616;

    public static final int device_passcode_rule_two = 2131296617;

    public static final int deviceownership_image = 2131296618;

    public static final int deviceownership_text = 2131296619;

    public static final int dialog_button = 2131296620;

    /**
     * disableHome is 2131296623, so 2131296621 and 2131296622, after dialog_button (2131296620),
     * are unused here. So are 2131296624 and 2131296625, before disjoint (2131296626).
     */
    public static final int disableHome = 2131296623;

    public static final int disjoint = 2131296626;

    /**
     * dismiss_btn (2131296627), dismiss_btn_container (2131296628) and dismiss_button (2131296629)
     * all come from the static block. dismiss_btn_container sorts before dismiss_button because
     * 't' (116) precedes 'u' (117) at the tenth character.
     */
    public static final int dismiss_btn;

    public static final int dismiss_btn_container;

    public static final int dismiss_button;

    public static final int divider = 2131296630;

    public static final int dmDataFetchProgressBar = 2131296631;

    public static final int dm_change_fragment_title = 2131296632;

    public static final int dm_collected_added_text_1 = 2131296633;

    public static final int dm_common_view = 2131296634;

    public static final int dm_list_item_details = 2131296635;

    public static final int dm_list_item_image = 2131296636;

    public static final int dm_list_item_title = 2131296637;

    public static final int dm_notCollected_removed_text_2 = 2131296638;

    public static final int doubleLine = 2131296639;

    public static final int down_timer = 2131296640;

    public static final int dragDown = 2131296641;

    public static final int dragEnd = 2131296642;

    public static final int dragLeft = 2131296643;

    public static final int dragRight = 2131296644;

    public static final int dragStart = 2131296645;

    public static final int dragUp = 2131296646;

    public static final int dropdown_menu = 2131296647;

    public static final int dynamicState = 2131296648;

    public static final int easeIn = 2131296649;

    public static final int easeInOut = 2131296650;

    public static final int easeOut = 2131296651;

    /**
     * edit_email_server (2131296652, static block) starts the edit run. edittext_asset_number, at
     * 2131296655, comes after edit_query because '_' (95) is below 't' (116).
     */
    public static final int edit_email_server;

    public static final int edit_name = 2131296653;

    public static final int edit_query = 2131296654;

    public static final int edittext_asset_number = 2131296655;

    public static final int edt_proxy_password = 2131296656;

    public static final int edt_proxy_password_layout = 2131296657;

    public static final int edt_proxy_username = 2131296658;

    public static final int edt_proxy_username_layout = 2131296659;

    public static final int elastic = 2131296660;

    public static final int email = 2131296661;

    public static final int emailAccountGroup = 2131296662;

    public static final int emailAddressGroup = 2131296663;

    public static final int email_account_optional_label = 2131296664;

    public static final int email_address_optional_label = 2131296665;

    public static final int email_heading = 2131296666;

    public static final int email_info = 2131296667;

    public static final int email_or_server = 2131296668;

    public static final int emptyStateAction = 2131296669;

    public static final int emptystate1 = 2131296670;

    public static final int emptystate2 = 2131296671;

    public static final int emptystate_mandatory = 2131296672;

    /**
     * end (2131296673), endToStart (2131296674) and end_padder (2131296675) show that uppercase
     * 'T' (84) sorts below '_' (95). Camel-case continuations of a name therefore come before its
     * underscore continuations.
     */
    public static final int end = 2131296673;

    public static final int endToStart = 2131296674;

    public static final int end_padder = 2131296675;

    public static final int end_text = 2131296676;

    /**
     * enrol_layout (2131296677) precedes enrollStepFragmentHolder (2131296678) because '_' (95) is
     * below 'l' (108) at the sixth character. That one letter's difference moves the name ahead of
     * the whole enroll block.
     */
    public static final int enrol_layout = 2131296677;

    public static final int enrollStepFragmentHolder = 2131296678;

    public static final int enrollStepView = 2131296679;

    public static final int enroll_activity_root_view = 2131296680;

    public static final int enroll_auto_gen_pwd_checkbox = 2131296681;

    public static final int enroll_behalf_of_continue_button = 2131296682;

    public static final int enroll_behalf_of_user_edit_field = 2131296683;

    public static final int enroll_btn = 2131296684;

    public static final int enroll_email_btn = 2131296685;

    public static final int enroll_new_user_account_edit_field = 2131296686;

    public static final int enroll_new_user_check_user_button = 2131296687;

    public static final int enroll_new_user_conf_pwd_edit_field = 2131296688;

    public static final int enroll_new_user_email_address_edit_field = 2131296689;

    public static final int enroll_new_user_messagetype_caption = 2131296690;

    public static final int enroll_new_user_messagetype_spinner = 2131296691;

    public static final int enroll_new_user_pwd_edit_field = 2131296692;

    public static final int enroll_new_user_security_type_caption = 2131296693;

    public static final int enroll_new_user_securitytype_spinner = 2131296694;

    public static final int enroll_new_user_submit_button = 2131296695;

    public static final int enroll_new_user_title = 2131296696;

    public static final int enroll_new_user_username_edit_field = 2131296697;

    public static final int enroll_token_text = 2131296698;

    public static final int enroll_url_text = 2131296699;

    /**
     * enrollmentProgressBar (2131296700, static block) sorts before enrollment_asset_tag_text
     * (2131296701) because 'P' (80) is below '_' (95). It sorts after enroll_url_text (2131296699)
     * because the '_' in "enroll_" is below the 'm' in "enrollm".
     */
    public static final int enrollmentProgressBar;

    public static final int enrollment_asset_tag_text = 2131296701;

    public static final int enrollment_asset_tag_title = 2131296702;

    public static final int enrollment_auth_token_edit_text = 2131296703;

    public static final int enrollment_blocked_enterprise_wipe_btn = 2131296704;

    public static final int enrollment_blocked_message_body = 2131296705;

    public static final int enrollment_blocked_retry_btn = 2131296706;

    public static final int enrollment_create_account = 2131296707;

    public static final int enrollment_create_account_button = 2131296708;

    public static final int enrollment_create_password_edit_text_hub = 2131296709;

    public static final int enrollment_email_account_edit_text = 2131296710;

    public static final int enrollment_email_account_title = 2131296711;

    public static final int enrollment_email_address_edit_text = 2131296712;

    public static final int enrollment_email_address_title = 2131296713;

    /**
     * enrollment_header, enrollment_info and enrollment_info_header take 2131296714 to 2131296716
     * from the static block, between enrollment_email_address_title (2131296713) and
     * enrollment_message_body (2131296717).
     */
    public static final int enrollment_header;

    public static final int enrollment_info;

    public static final int enrollment_info_header;

    public static final int enrollment_message_body = 2131296717;

    public static final int enrollment_message_button = 2131296718;

    public static final int enrollment_message_header = 2131296719;

    public static final int enrollment_password_edit_text = 2131296720;

    public static final int enrollment_retype_password_edit_text_hub = 2131296721;

    public static final int enrollment_staging_mode_selection_spinner = 2131296722;

    public static final int enrollment_steps_message = 2131296723;

    public static final int enrollment_submit_auth_token_button = 2131296724;

    public static final int enrollment_submit_device_details_button = 2131296725;

    public static final int enrollment_submit_group_selector_button = 2131296726;

    public static final int enrollment_submit_login_credentials_button = 2131296727;

    public static final int enrollment_submit_staging_mode_button = 2131296728;

    public static final int enrollment_user_edit_text = 2131296729;

    /**
     * entered_passcode is 2131296732; 2131296730 and 2131296731, the numbers after
     * enrollment_user_edit_text (2131296729), are held by no field here.
     */
    public static final int entered_passcode = 2131296732;

    public static final int enterpriseMigrationUninstallImage = 2131296733;

    /**
     * error_description, error_header and error_layout (2131296734 to 2131296736) are static-block
     * values, while error_textView (2131296737) is inline. error_layout sorts before
     * error_textView because 'l' (108) is below 't' (116).
     */
    public static final int error_description;

    public static final int error_header;

    public static final int error_layout;

    public static final int error_textView = 2131296737;

    public static final int error_text_barrier = 2131296738;

    public static final int error_text_group = 2131296739;

    public static final int error_text_space = 2131296740;

    public static final int et_prompt_new_pin = 2131296741;

    public static final int et_prompt_pin = 2131296742;

    public static final int eula_accept_button = 2131296743;

    public static final int eula_accept_decline_rel_layout = 2131296744;

    public static final int eula_content = 2131296745;

    public static final int eula_decline_button = 2131296746;

    public static final int exit_button = 2131296748;

    public static final int exit_wizard_message = 2131296749;

    public static final int exit_wizard_message_launcher = 2131296750;

    public static final int exit_wizard_well_done = 2131296751;

    public static final int expand = 2131296752;

    public static final int expand_activities_button = 2131296753;

    public static final int expanded_menu = 2131296754;

    public static final int fade = 2131296755;

    /**
     * fifth (2131296756), first (2131296766), fourth (2131296776), second (2131297150) and third
     * (2131297296) fall where their spelled-out names sort. Ordinal meaning gives no order among
     * these values: fifth is the smallest and third the largest.
     */
    public static final int fifth = 2131296756;

    public static final int fill = 2131296757;

    /**
     * filled is 2131296760, leaving 2131296758 and 2131296759, after fill (2131296757), unused in
     * this class.
     */
    public static final int filled = 2131296760;

    /**
     * finger_print_icon (2131296761) precedes fingerprint_description (2131296762) because '_'
     * (95) is below 'p' (112).
     */
    public static final int finger_print_icon = 2131296761;

    public static final int fingerprint_description = 2131296762;

    public static final int fingerprint_error = 2131296763;

    public static final int fingerprint_icon = 2131296764;

    public static final int fingerprint_subtitle = 2131296765;

    public static final int first = 2131296766;

    /**
     * fixed is 2131296768; 2131296767, the number after first, is unused here.
     */
    public static final int fixed = 2131296768;

    public static final int flip = 2131296769;

    public static final int floating = 2131296770;

    public static final int footer = 2131296771;

    public static final int forever = 2131296772;

    public static final int forgot_passcode;

    public static final int forgot_passcode_link = 2131296774;

    public static final int forgot_password_tv = 2131296775;

    public static final int fourth = 2131296776;

    public static final int fragment_about = 2131296777;

    public static final int fragment_container = 2131296778;

    public static final int fragment_container_view_tag = 2131296779;

    public static final int fragment_frame_layout = 2131296780;

    /**
     * fragment_holder, assigned 2131296781 in the static block, sits between fragment_frame_layout
     * (2131296780) and fragment_title (2131296782). A changed value for it reaches
     * already-compiled callers without recompiling them, which does not hold for its inline
     * neighbours.
     */
    public static final int fragment_holder;

    public static final int fragment_title = 2131296782;

    public static final int frame_container = 2131296783;

    public static final int gdpr_accept_button = 2131296784;

    public static final int gdpr_data_collected_list_item_details = 2131296785;

    public static final int gdpr_data_collected_list_item_image = 2131296786;

    public static final int gdpr_data_collected_list_item_title = 2131296787;

    public static final int gdpr_data_collection_list = 2131296788;

    public static final int gdpr_data_collection_scroll_view = 2131296789;

    public static final int gdpr_data_sharing_scroll_view = 2131296790;

    public static final int gdpr_datasharing_accept_button = 2131296791;

    public static final int gdpr_datasharing_image = 2131296792;

    public static final int gdpr_datasharing_later_button = 2131296793;

    public static final int gdpr_datasharing_privacy_link = 2131296794;

    public static final int gdpr_datasharing_text = 2131296795;

    public static final int gdpr_datasharing_text_title = 2131296796;

    public static final int gdpr_fragment = 2131296797;

    public static final int gdpr_fragments_container = 2131296798;

    public static final int gdpr_list_item_details = 2131296799;

    public static final int gdpr_list_item_title = 2131296800;

    public static final int gdpr_page_load_progress = 2131296801;

    public static final int gdpr_privacy_dm_change_list_1 = 2131296802;

    public static final int gdpr_privacy_dm_change_list_2 = 2131296803;

    public static final int gdpr_privacy_dm_image = 2131296804;

    public static final int gdpr_privacy_dm_list = 2131296805;

    public static final int gdpr_privacy_dm_scroll_view = 2131296806;

    public static final int gdpr_privacy_dm_text = 2131296807;

    public static final int gdpr_privacy_dm_toolbar = 2131296808;

    public static final int gdpr_privacy_image = 2131296809;

    public static final int gdpr_privacy_list = 2131296810;

    public static final int gdpr_privacy_main_scroll_view = 2131296811;

    public static final int gdpr_privacy_setting_image = 2131296812;

    public static final int gdpr_privacy_setting_list = 2131296813;

    public static final int gdpr_privacy_text = 2131296814;

    public static final int gdpr_privacy_text_title = 2131296815;

    public static final int gdpr_privacy_toolbar = 2131296816;

    public static final int gdpr_privacy_toolbar_shadow = 2131296817;

    public static final int gettingstarted_logo = 2131296818;

    public static final int ghost_view = 2131296819;

    public static final int ghost_view_holder = 2131296820;

    public static final int gone = 2131296821;

    public static final int google_email_id = 2131296822;

    /**
     * greeting is 2131296825, so 2131296823 and 2131296824, the numbers after google_email_id
     * (2131296822), belong to no field in this class.
     */
    public static final int greeting = 2131296825;

    public static final int group_asset_number = 2131296826;

    public static final int group_device_ownership = 2131296827;

    public static final int group_divider = 2131296828;

    public static final int group_id = 2131296829;

    public static final int group_selection_spinner = 2131296830;

    public static final int group_selector = 2131296831;

    /**
     * groupname_textview (2131296833, static block) follows group_selector (2131296831) because
     * '_' (95) is below 'n' (110). 2131296832 before it and 2131296834 after it are held by no
     * field here.
     */
    public static final int groupname_textview;

    public static final int guideline = 2131296835;

    public static final int hang_on_msg = 2131296836;

    /**
     * header, assigned 2131296837, precedes header_category_list (2131296838) because it is that
     * name's prefix. 2131296844, between helpdesk_title and home, is unused here.
     */
    public static final int header;

    public static final int header_category_list = 2131296838;

    public static final int header_layout = 2131296839;

    public static final int header_switch = 2131296840;

    public static final int header_text = 2131296841;

    public static final int header_title = 2131296842;

    public static final int helpdesk_title = 2131296843;

    public static final int home = 2131296845;

    public static final int homeAsUp = 2131296846;

    public static final int home_container = 2131296847;

    public static final int honorRequest = 2131296848;

    public static final int hub_button = 2131296849;

    public static final int hub_edit_text = 2131296850;

    public static final int hub_edit_text_wrapper = 2131296851;

    public static final int hub_icon_migration = 2131296852;

    /**
     * ic_congratulations (2131296853, static block) precedes icon (2131296854) because '_' (95)
     * sorts below 'o' (111).
     */
    public static final int ic_congratulations;

    public static final int icon = 2131296854;

    public static final int icon_frame = 2131296855;

    public static final int icon_group = 2131296856;

    public static final int icon_only = 2131296857;

    public static final int ifRoom = 2131296858;

    public static final int ignore = 2131296859;

    public static final int ignoreRequest = 2131296860;

    public static final int image = 2131296861;

    public static final int inbox_email_layout = 2131296862;

    public static final int inbox_email_setup_message = 2131296863;

    public static final int indeterminate_progress_bar = 2131296864;

    public static final int info = 2131296865;

    public static final int info_icon = 2131296866;

    public static final int information = 2131296867;

    public static final int input_field_barrier = 2131296868;

    public static final int invisible = 2131296869;

    public static final int inward = 2131296870;

    /**
     * is_afw gets 2131296871 in the static block, and it precedes italic (2131296872) because 's'
     * (115) is below 't' (116).
     */
    public static final int is_afw;

    public static final int italic = 2131296872;

    public static final int item_touch_helper_previous_elevation = 2131296873;

    public static final int jumpToEnd = 2131296874;

    public static final int jumpToStart = 2131296875;

    /**
     * label (2131296876), labelGroup (2131296877), label_negative_1 (2131296878) and labeled
     * (2131296881) share "label", and after it 'G' (71) < '_' (95) < 'e' (101) decides the order.
     */
    public static final int label;

    public static final int labelGroup = 2131296877;

    public static final int label_negative_1 = 2131296878;

    public static final int label_negative_2 = 2131296879;

    public static final int label_neutral = 2131296880;

    public static final int labeled = 2131296881;

    public static final int largeLabel = 2131296882;

    public static final int launch_afw_settings = 2131296883;

    public static final int launch_anim;

    public static final int launch_device_settings = 2131296885;

    public static final int launch_product_query = 2131296886;

    public static final int layout = 2131296887;

    public static final int left = 2131296888;

    public static final int leftToRight = 2131296889;

    public static final int light = 2131296890;

    /**
     * line1 (2131296891) and line3 (2131296892) are consecutive even though no line2 field exists.
     * linear (2131296893) follows because digits sort below letters.
     */
    public static final int line1 = 2131296891;

    public static final int line3 = 2131296892;

    public static final int linear = 2131296893;

    public static final int link = 2131296894;

    public static final int link_icon = 2131296895;

    public static final int link_title = 2131296896;

    public static final int link_url = 2131296897;

    public static final int links_container = 2131296898;

    public static final int links_header = 2131296899;

    public static final int listMode = 2131296900;

    public static final int list_item = 2131296901;

    /**
     * listview (2131296902, static block) follows listMode (2131296900) and list_item (2131296901)
     * because 'M' (77) < '_' (95) < 'v' (118).
     */
    public static final int listview;

    public static final int ll_customer_info = 2131296903;

    /**
     * loading_layout, loading_layout_auth and loading_layout_authenticate take 2131296904 to
     * 2131296906 from the static block; each is a prefix of the next, so they sort by length.
     * loading_layout_root (2131296907, inline) follows because 'r' is above 'a'.
     */
    public static final int loading_layout;

    public static final int loading_layout_auth;

    public static final int loading_layout_authenticate;

    public static final int loading_layout_root = 2131296907;

    public static final int loading_progress_content = 2131296908;

    public static final int loading_text;

    public static final int login = 2131296910;

    public static final int login_aw = 2131296911;

    public static final int login_screen = 2131296912;

    public static final int loginws1logo = 2131296913;

    public static final int logo_description = 2131296914;

    public static final int logo_holder = 2131296915;

    public static final int logo_image = 2131296916;

    public static final int long_card_container = 2131296917;

    public static final int look_for_sso_token_layout = 2131296918;

    public static final int masked = 2131296919;

    public static final int material_clock_display = 2131296920;

    public static final int material_clock_face = 2131296921;

    public static final int material_clock_hand = 2131296922;

    public static final int material_clock_period_am_button = 2131296923;

    public static final int material_clock_period_pm_button = 2131296924;

    public static final int material_clock_period_toggle = 2131296925;

    public static final int material_hour_text_input = 2131296926;

    public static final int material_hour_tv = 2131296927;

    public static final int material_label = 2131296928;

    public static final int material_minute_text_input = 2131296929;

    public static final int material_minute_tv = 2131296930;

    public static final int material_textinput_timepicker = 2131296931;

    public static final int material_timepicker_cancel_button = 2131296932;

    public static final int material_timepicker_container = 2131296933;

    public static final int material_timepicker_edit_text = 2131296934;

    public static final int material_timepicker_mode_button = 2131296935;

    public static final int material_timepicker_ok_button = 2131296936;

    public static final int material_timepicker_view = 2131296937;

    public static final int material_value_index = 2131296938;

    public static final int media_actions = 2131296939;

    public static final int medium = 2131296940;

    /**
     * message and message_text are the static-block values 2131296941 and 2131296943, with
     * message_auth (2131296942) inline between them, so the rising order runs across both groups.
     */
    public static final int message;

    public static final int message_auth = 2131296942;

    public static final int message_text;

    public static final int metadata = 2131296944;

    public static final int metadata_separator = 2131296945;

    public static final int middle = 2131296946;

    public static final int migration_hub_icon = 2131296947;

    public static final int mini = 2131296948;

    public static final int month_grid = 2131296949;

    public static final int month_navigation_bar = 2131296950;

    public static final int month_navigation_fragment_toggle = 2131296951;

    public static final int month_navigation_next = 2131296952;

    public static final int month_navigation_previous = 2131296953;

    public static final int month_title = 2131296954;

    public static final int motion_base = 2131296955;

    public static final int mtrl_anchor_parent = 2131296956;

    public static final int mtrl_calendar_day_selector_frame = 2131296957;

    public static final int mtrl_calendar_days_of_week = 2131296958;

    public static final int mtrl_calendar_frame = 2131296959;

    public static final int mtrl_calendar_main_pane = 2131296960;

    public static final int mtrl_calendar_months = 2131296961;

    public static final int mtrl_calendar_selection_frame = 2131296962;

    public static final int mtrl_calendar_text_input_frame = 2131296963;

    public static final int mtrl_calendar_year_selector_frame = 2131296964;

    public static final int mtrl_card_checked_layer_id = 2131296965;

    public static final int mtrl_child_content_container = 2131296966;

    public static final int mtrl_internal_children_alpha_tag = 2131296967;

    public static final int mtrl_motion_snapshot_view = 2131296968;

    public static final int mtrl_picker_fullscreen = 2131296969;

    public static final int mtrl_picker_header = 2131296970;

    public static final int mtrl_picker_header_selection_text = 2131296971;

    public static final int mtrl_picker_header_title_and_selection = 2131296972;

    public static final int mtrl_picker_header_toggle = 2131296973;

    public static final int mtrl_picker_text_input_date = 2131296974;

    public static final int mtrl_picker_text_input_range_end = 2131296975;

    public static final int mtrl_picker_text_input_range_start = 2131296976;

    public static final int mtrl_picker_title_text = 2131296977;

    public static final int mtrl_view_tag_bottom_padding = 2131296978;

    public static final int multiply = 2131296979;

    public static final int native_email_layout = 2131296980;

    public static final int nav_arrow;

    public static final int navigation_header_container = 2131296982;

    public static final int never = 2131296983;

    public static final int newHubVersionMessage = 2131296984;

    public static final int newHubVersionTitle = 2131296985;

    public static final int next_button;

    public static final int next_button_barrier = 2131296987;

    /**
     * none is 2131296989; 2131296988, the number after next_button_barrier (2131296987), is unused
     * in this class.
     */
    public static final int none = 2131296989;

    public static final int normal = 2131296990;

    public static final int notification_background = 2131296991;

    public static final int notification_main_column = 2131296992;

    public static final int notification_main_column_container = 2131296993;

    public static final int number = 2131296994;

    public static final int numberPassword = 2131296995;

    public static final int off = 2131296996;

    public static final int on = 2131296997;

    public static final int onAttachStateChangeListener = 2131296998;

    public static final int onDateChanged = 2131296999;

    public static final int open_hub;

    public static final int open_source_license_webview;

    public static final int open_source_licenses;

    public static final int optional_email_account_group = 2131297003;

    public static final int optional_email_address_group = 2131297004;

    public static final int optional_fields_barrier = 2131297005;

    public static final int org_grp;

    public static final int outline = 2131297007;

    public static final int outlineButton = 2131297008;

    public static final int outward = 2131297009;

    public static final int owner_selection_spinner = 2131297010;

    public static final int owner_selection_title = 2131297011;

    public static final int packed = 2131297012;

    public static final int page_load_progress = 2131297013;

    public static final int page_load_progress_text = 2131297014;

    /**
     * pager (2131297015, static block) follows page_load_progress_text (2131297014) because '_'
     * (95) is below 'r' (114).
     */
    public static final int pager;

    public static final int parallax = 2131297016;

    /**
     * parent (2131297017), parentPanel (2131297018), parentRelative (2131297019) and
     * parent_groupId (2131297020, static block) show uppercase continuations sorting before the
     * underscore one.
     */
    public static final int parent = 2131297017;

    public static final int parentPanel = 2131297018;

    public static final int parentRelative = 2131297019;

    public static final int parent_groupId;

    public static final int parent_matrix = 2131297021;

    public static final int parent_password_layout = 2131297022;

    /**
     * pass_et (2131297023) precedes passcode_et (2131297024) because '_' (95) is below 'c' (99).
     */
    public static final int pass_et = 2131297023;

    public static final int passcode_et = 2131297024;

    public static final int passcode_guideline = 2131297025;

    public static final int passcode_heading = 2131297026;

    /**
     * passcode_layout_four (2131297027), _one (2131297028), _three (2131297029) and _two
     * (2131297030) follow the spelling of the number word. The ascending order is four, one,
     * three, two, so passcode_layout_one plus 1 gives _three, not _two.
     */
    public static final int passcode_layout_four = 2131297027;

    public static final int passcode_layout_one = 2131297028;

    public static final int passcode_layout_three = 2131297029;

    public static final int passcode_layout_two = 2131297030;

    public static final int passcode_message;

    public static final int passcode_progress_bar = 2131297032;

    public static final int passcode_rules_barrier = 2131297033;

    public static final int passcode_text = 2131297034;

    public static final int passcode_text_view = 2131297035;

    public static final int passcode_text_warn = 2131297036;

    public static final int password = 2131297037;

    public static final int password_entry;

    public static final int password_entry_confirm;

    public static final int password_toggle = 2131297040;

    public static final int path = 2131297041;

    public static final int pathRelative = 2131297042;

    public static final int payload = 2131297043;

    public static final int payloadData = 2131297044;

    public static final int payloadLayout = 2131297045;

    public static final int peap_profile_layout = 2131297046;

    /**
     * people_container is 2131297048; 2131297047, the number after peap_profile_layout, is held by
     * no field here.
     */
    public static final int people_container = 2131297048;

    public static final int percent = 2131297049;

    public static final int permissionRationaleTextPartOne = 2131297050;

    public static final int permissionRationaleTextPartTwo = 2131297051;

    public static final int phone = 2131297052;

    public static final int phoneCallImage = 2131297053;

    /**
     * pin (2131297054), pin_validation_text (2131297055) and pinlockScreenTitle (2131297056,
     * static block) are ordered this way because '_' (95) sorts below 'l' (108).
     */
    public static final int pin = 2131297054;

    public static final int pin_validation_text = 2131297055;

    public static final int pinlockScreenTitle;

    public static final int playstore_btn = 2131297057;

    public static final int policy = 2131297058;

    public static final int policyName = 2131297059;

    public static final int policyViolationAction = 2131297060;

    public static final int policyViolationDetails = 2131297061;

    public static final int policyViolationImage = 2131297062;

    public static final int policyViolationMessage = 2131297063;

    /**
     * position (2131297064), positioner_view (2131297065), positive_button (2131297066, static
     * block) and postLayout (2131297067) are ordered this way because a prefix sorts first, then
     * 'o' comes before 'v' and 'i' before 't'.
     */
    public static final int position = 2131297064;

    public static final int positioner_view = 2131297065;

    public static final int positive_button;

    public static final int postLayout = 2131297067;

    public static final int primaryAction = 2131297068;

    public static final int primary_text = 2131297069;

    public static final int privacy_matd_toolbar = 2131297070;

    public static final int privacy_policy;

    public static final int privacy_policy_webview = 2131297072;

    /**
     * proceedProgressBar (2131297073) through proceedWithEnrollment (2131297075) are ordered by
     * the capital after "proceed": 'P' (80) < 'T' (84) < 'W' (87). proceed_button and
     * proceed_layout follow at 2131297076 and 2131297077 because '_' (95) is above every uppercase
     * letter. All five come from the static block.
     */
    public static final int proceedProgressBar;

    public static final int proceedToWS1;

    public static final int proceedWithEnrollment;

    public static final int proceed_button;

    public static final int proceed_layout;

    /**
     * progressBar (2131297078, inline) and progress_bar (2131297079, static block) differ only by
     * case and separator. They are separate fields, so using one where the other is meant passes a
     * different number.
     */
    public static final int progressBar = 2131297078;

    public static final int progress_bar;

    public static final int progress_circular = 2131297080;

    public static final int progress_horizontal = 2131297081;

    public static final int progress_indicator = 2131297082;

    public static final int progress_layout_hub = 2131297083;

    public static final int progress_text = 2131297084;

    public static final int provision_continue_message = 2131297085;

    public static final int pswd_checkBox = 2131297086;

    public static final int qr_enroll_btn = 2131297087;

    public static final int quit = 2131297088;

    public static final int radio = 2131297089;

    public static final int radio_corporate_owned = 2131297090;

    public static final int radio_employee_owned = 2131297091;

    public static final int radio_group_ownership = 2131297092;

    /**
     * read_more is 2131297094; 2131297093, the number after radio_group_ownership, belongs to no
     * field here, and neither does 2131297098, before remember_user_details.
     */
    public static final int read_more = 2131297094;

    public static final int reasonlayout = 2131297095;

    public static final int rectangles = 2131297096;

    public static final int recycler_view = 2131297097;

    public static final int remember_user_details = 2131297099;

    public static final int remove_account_btn = 2131297100;

    public static final int requesting_other_apps_text_info = 2131297101;

    public static final int restart_preview = 2131297102;

    public static final int return_scan_result = 2131297103;

    public static final int reverseSawtooth = 2131297104;

    public static final int review_button = 2131297105;

    public static final int right = 2131297106;

    public static final int rightToLeft = 2131297107;

    public static final int right_icon = 2131297108;

    public static final int right_side = 2131297109;

    public static final int root_layout_bottomsheet = 2131297110;

    public static final int rounded = 2131297111;

    public static final int row_checkbox = 2131297112;

    public static final int row_icon = 2131297113;

    public static final int row_index_key = 2131297114;

    public static final int row_layout = 2131297115;

    public static final int row_text = 2131297116;

    public static final int rsa_activity = 2131297117;

    /**
     * rule_four (2131297118), rule_one (2131297120), rule_three (2131297122) and rule_two
     * (2131297124) each have their _bullet field at the next number. A rule and its bullet
     * therefore differ by 1, while neighbouring rules differ by 2 in spelling order, not in
     * numeric order.
     */
    public static final int rule_four = 2131297118;

    public static final int rule_four_bullet = 2131297119;

    public static final int rule_one = 2131297120;

    public static final int rule_one_bullet = 2131297121;

    public static final int rule_three = 2131297122;

    public static final int rule_three_bullet = 2131297123;

    public static final int rule_two = 2131297124;

    public static final int rule_two_bullet = 2131297125;

    public static final int saml_webview = 2131297126;

    public static final int save_non_transition_alpha = 2131297127;

    public static final int save_overlay_view = 2131297128;

    public static final int sawtooth = 2131297129;

    public static final int scale = 2131297130;

    public static final int screen = 2131297131;

    /**
     * scrollIndicatorDown is 2131297133, leaving 2131297132, the number after screen (2131297131),
     * unused in this class.
     */
    public static final int scrollIndicatorDown = 2131297133;

    public static final int scrollIndicatorUp = 2131297134;

    public static final int scrollView = 2131297135;

    public static final int scroll_container = 2131297136;

    public static final int scrollable = 2131297137;

    /**
     * search, assigned 2131297138 in the static block, starts a run that ends at search_voice_btn
     * (2131297148). searchedittext (2131297149) comes after that run because '_' (95) is below 'e'
     * (101).
     */
    public static final int search;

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

    public static final int searchedittext;

    public static final int second = 2131297150;

    public static final int secondaryAction = 2131297151;

    public static final int secondary_text = 2131297152;

    public static final int section_color = 2131297153;

    public static final int section_dropdown_arrow = 2131297154;

    public static final int section_edit = 2131297155;

    public static final int section_header = 2131297156;

    public static final int section_icon = 2131297157;

    public static final int secure_pin_activity_message = 2131297158;

    public static final int secure_pin_user_pass_textView = 2131297159;

    public static final int seekbar = 2131297160;

    public static final int seekbar_value = 2131297161;

    public static final int select_dialog_listview = 2131297162;

    /**
     * select_dialog_listview (2131297162), selected (2131297163) and selection_type (2131297164)
     * are decided at the seventh character: '_' (95) < 'e' (101) < 'i' (105).
     */
    public static final int selected = 2131297163;

    public static final int selection_type = 2131297164;

    public static final int set_confirm_passcode = 2131297165;

    public static final int set_confirm_passcode_enrollment = 2131297166;

    public static final int set_new_passcode = 2131297167;

    public static final int set_new_passcode_enrollment = 2131297168;

    public static final int set_passcode = 2131297169;

    public static final int set_passcode_view = 2131297170;

    public static final int set_sso_passcode_constraint = 2131297171;

    public static final int settings_container = 2131297172;

    public static final int setup_your_email = 2131297173;

    public static final int shared_passcode_footer = 2131297174;

    /**
     * short_card_cardview (2131297175), short_cards (2131297176) and shortcut (2131297177) are
     * ordered this way because after "short_card" the '_' sorts below 's', and after "short" the
     * '_' sorts below 'c'.
     */
    public static final int short_card_cardview = 2131297175;

    public static final int short_cards = 2131297176;

    public static final int shortcut = 2131297177;

    public static final int showCustom = 2131297178;

    public static final int showHome = 2131297179;

    public static final int showTitle = 2131297180;

    public static final int sin = 2131297181;

    public static final int singleLine = 2131297182;

    /**
     * skip_wizard_button is 2131297184; 2131297183, the number after singleLine, is unused here.
     */
    public static final int skip_wizard_button = 2131297184;

    public static final int slide = 2131297185;

    public static final int small = 2131297186;

    public static final int smallLabel = 2131297187;

    public static final int snackbar_action = 2131297188;

    /**
     * snackbar_text gets 2131297189 from the static block; 2131297190 and 2131297191, before
     * spacer (2131297192), are held by no field here.
     */
    public static final int snackbar_text;

    public static final int spacer = 2131297192;

    public static final int spinner = 2131297193;

    public static final int spinner_corporate_ownership = 2131297194;

    public static final int splash_image = 2131297195;

    public static final int splash_layout = 2131297196;

    public static final int splash_progress = 2131297197;

    public static final int spline = 2131297198;

    public static final int split_action_bar = 2131297199;

    public static final int spread = 2131297200;

    public static final int spread_inside = 2131297201;

    public static final int square = 2131297202;

    public static final int src_atop = 2131297203;

    public static final int src_in = 2131297204;

    public static final int src_over = 2131297205;

    public static final int sso_fragments_container = 2131297206;

    public static final int sso_layout_description_group = 2131297207;

    public static final int sso_layout_editable_group = 2131297208;

    public static final int sso_title = 2131297209;

    public static final int sso_token_submit = 2131297210;

    public static final int sso_use_token_textView = 2131297211;

    public static final int staging_user_header = 2131297212;

    public static final int standard = 2131297213;

    public static final int start = 2131297214;

    public static final int startHorizontal = 2131297215;

    public static final int startToEnd = 2131297216;

    public static final int startVertical = 2131297217;

    public static final int staticLayout = 2131297218;

    public static final int staticPostLayout = 2131297219;

    public static final int staticState = 2131297220;

    public static final int status = 2131297221;

    public static final int status_bar_latest_event_content = 2131297222;

    public static final int status_text = 2131297223;

    public static final int step_two_start_btn = 2131297224;

    public static final int stop = 2131297225;

    public static final int stretch = 2131297226;

    public static final int subheader = 2131297227;

    public static final int submenuarrow = 2131297228;

    public static final int submit = 2131297229;

    public static final int submit_area = 2131297230;

    /**
     * submit_logs (2131297231, static block) sits between submit_area (2131297230) and subtitle
     * (2131297232), because "submit_l" follows "submit_a" and "subm" precedes "subt".
     */
    public static final int submit_logs;

    public static final int subtitle = 2131297232;

    public static final int support_container = 2131297233;

    public static final int support_setting_icon = 2131297234;

    public static final int support_setting_text = 2131297235;

    public static final int support_settings_list = 2131297236;

    /**
     * sw_notification (2131297237, static block) precedes swipe_container (2131297238) and
     * switchWidget (2131297239) because '_' (95) is below 'i' (105).
     */
    public static final int sw_notification;

    public static final int swipe_container = 2131297238;

    public static final int switchWidget = 2131297239;

    public static final int tabMode = 2131297240;

    /**
     * tab_image_id, tab_image_label and tab_layout take 2131297241 to 2131297243 from the static
     * block, right after tabMode (2131297240), whose 'M' (77) sorts below '_' (95).
     */
    public static final int tab_image_id;

    public static final int tab_image_label;

    public static final int tab_layout;

    public static final int tag_accessibility_actions = 2131297244;

    public static final int tag_accessibility_clickable_spans = 2131297245;

    public static final int tag_accessibility_heading = 2131297246;

    public static final int tag_accessibility_pane_title = 2131297247;

    public static final int tag_screen_reader_focusable = 2131297248;

    public static final int tag_transition_group = 2131297249;

    public static final int tag_unhandled_key_event_manager = 2131297250;

    public static final int tag_unhandled_key_listeners = 2131297251;

    public static final int tall = 2131297252;

    public static final int terms_of_use_title = 2131297253;

    public static final int test_cardaction_container = 2131297254;

    public static final int test_checkbox_android_button_tint = 2131297255;

    public static final int test_checkbox_app_button_tint = 2131297256;

    public static final int test_doubleLineBanner = 2131297257;

    public static final int test_dual_bottom_nav = 2131297258;

    public static final int test_htc_noTitle_singleRow = 2131297259;

    public static final int test_htc_withTitle_singleRow = 2131297260;

    public static final int test_informationBanner = 2131297261;

    public static final int test_long_card = 2131297262;

    public static final int test_radiobutton_android_button_tint = 2131297263;

    public static final int test_radiobutton_app_button_tint = 2131297264;

    public static final int test_rootContainer = 2131297265;

    public static final int test_root_view = 2131297266;

    public static final int test_singleLineBanner = 2131297267;

    public static final int test_single_bottom_nav = 2131297268;

    public static final int test_text_view = 2131297269;

    public static final int test_tile1 = 2131297270;

    public static final int test_tile2 = 2131297271;

    public static final int test_vtc_withTitle = 2131297272;

    /**
     * From text (2131297273) onward, the digit and uppercase continuations such as text2,
     * textButton and textView8 all precede text_input_end_icon (2131297287). textinput_counter
     * (2131297290) comes after the text_input_ fields because '_' is below 'i'.
     */
    public static final int text = 2131297273;

    public static final int text2 = 2131297274;

    public static final int textButton = 2131297275;

    public static final int textEmailAddress = 2131297276;

    /**
     * textNoSuggestions is 2131297278, so 2131297277, after textEmailAddress, is unused here.
     * 2131297282 and 2131297283, between textSpacerNoTitle and textView6, are unused as well.
     */
    public static final int textNoSuggestions = 2131297278;

    public static final int textPassword = 2131297279;

    public static final int textSpacerNoButtons = 2131297280;

    public static final int textSpacerNoTitle = 2131297281;

    public static final int textView6 = 2131297284;

    public static final int textView8 = 2131297285;

    public static final int textWatcher = 2131297286;

    public static final int text_input_end_icon = 2131297287;

    public static final int text_input_error_icon = 2131297288;

    public static final int text_input_start_icon = 2131297289;

    public static final int textinput_counter = 2131297290;

    public static final int textinput_error = 2131297291;

    public static final int textinput_helper_text = 2131297292;

    public static final int textinput_placeholder = 2131297293;

    public static final int textinput_prefix_text = 2131297294;

    public static final int textinput_suffix_text = 2131297295;

    public static final int third = 2131297296;

    public static final int tile_icon = 2131297297;

    public static final int tile_meta_icon = 2131297298;

    public static final int tile_more = 2131297299;

    public static final int tile_text = 2131297300;

    public static final int tiles = 2131297301;

    public static final int tilesContainer = 2131297302;

    public static final int time = 2131297303;

    public static final int time_stamp = 2131297304;

    public static final int timeout = 2131297305;

    public static final int timer_progress = 2131297306;

    public static final int timer_text = 2131297307;

    /**
     * title (2131297308), titleDividerNoCustom (2131297309), title_template (2131297310) and
     * title_tv (2131297311) are followed by 2131297312, which no field here holds; toolbar, at
     * 2131297313, comes from the static block.
     */
    public static final int title = 2131297308;

    public static final int titleDividerNoCustom = 2131297309;

    public static final int title_template = 2131297310;

    public static final int title_tv = 2131297311;

    /**
     * toolbar is a blank final assigned 2131297313, while toolbar_layout (2131297314) and
     * toolbar_main (2131297315) are inline constants. A caller that refers to all three compiles
     * two numbers into its own code and reads one at run time.
     */
    public static final int toolbar;

    public static final int toolbar_layout = 2131297314;

    public static final int toolbar_main = 2131297315;

    public static final int top = 2131297316;

    public static final int topPanel = 2131297317;

    public static final int top_shadow = 2131297318;

    public static final int touch_outside = 2131297319;

    /**
     * transition_current_scene is 2131297322; 2131297320 and 2131297321, the numbers after
     * touch_outside (2131297319), are unused in this class.
     */
    public static final int transition_current_scene = 2131297322;

    public static final int transition_layout_save = 2131297323;

    public static final int transition_position = 2131297324;

    public static final int transition_scene_layoutid_cache = 2131297325;

    public static final int transition_transform = 2131297326;

    public static final int triangle = 2131297327;

    public static final int ttl_proxy_auth = 2131297328;

    /**
     * tutorial_bookmark is 2131297329 from the static block, while tutorial_search (2131297330)
     * and tutorial_settings (2131297331) are inline. 'b' comes before 's', and "sea" before "set"
     * fixes the rest.
     */
    public static final int tutorial_bookmark;

    public static final int tutorial_search = 2131297330;

    public static final int tutorial_settings = 2131297331;

    public static final int tv_prompt_pin = 2131297332;

    public static final int tv_proxy_creds_incorrect = 2131297333;

    public static final int txt_asset_description = 2131297334;

    public static final int txt_asset_title = 2131297335;

    public static final int txt_detail_title = 2131297336;

    public static final int txt_ip_notice = 2131297337;

    public static final int txt_ownership_details = 2131297338;

    public static final int txt_ownership_title = 2131297339;

    public static final int uiString = 2131297340;

    public static final int uiStringValue = 2131297341;

    public static final int unchecked = 2131297342;

    public static final int uniform = 2131297343;

    public static final int uninstall_da_hub = 2131297344;

    public static final int unlabeled = 2131297345;

    public static final int up = 2131297346;

    public static final int upload_logs_btn = 2131297347;

    /**
     * useLogo (2131297348) precedes userCertInstallButton (2131297349) and
     * user_cert_installation_instruction (2131297350). At the fourth character 'L' (76) < 'r'
     * (114), and at the fifth 'C' (67) < '_' (95).
     */
    public static final int useLogo = 2131297348;

    public static final int userCertInstallButton = 2131297349;

    public static final int user_cert_installation_instruction = 2131297350;

    public static final int user_cert_installation_layout = 2131297351;

    public static final int user_cert_pwd_desc = 2131297352;

    public static final int user_cert_pwd_value = 2131297353;

    public static final int user_et = 2131297354;

    public static final int user_message = 2131297355;

    public static final int user_name = 2131297356;

    /**
     * user_name (2131297356), username (2131297357) and username_entry (2131297358, static block)
     * are three distinct fields. user_name sorts first because '_' (95) is below 'n' (110).
     */
    public static final int username = 2131297357;

    public static final int username_entry;

    public static final int validateGroupFrame = 2131297359;

    public static final int validate_device_details_continue_rel_layout = 2131297360;

    public static final int validate_sso_hiddenUserField = 2131297361;

    public static final int validate_sso_token_txt = 2131297362;

    public static final int validate_username_input_field = 2131297363;

    public static final int validate_username_next_button = 2131297364;

    /**
     * value and version, 2131297365 and 2131297366, come from the static block, between
     * validate_username_next_button (2131297364) and the next inline value, 2131297367.
     */
    public static final int value;

    public static final int version;

    public static final int vidm_login_constraint_layout = 2131297367;

    public static final int vidm_login_web_view = 2131297368;

    public static final int view_offset_helper = 2131297369;

    public static final int view_padding = 2131297370;

    /**
     * viewflipper_getting_started (2131297371, static block) follows view_offset_helper and
     * view_padding (2131297369, 2131297370) because '_' (95) is below 'f' (102).
     */
    public static final int viewflipper_getting_started;

    public static final int visible = 2131297372;

    public static final int visible_removing_fragment_view_tag = 2131297373;

    public static final int vmware_logo = 2131297374;

    public static final int vmware_logo_iv = 2131297375;

    public static final int warningLogo = 2131297376;

    public static final int warning_image = 2131297377;

    public static final int webview;

    public static final int wide = 2131297379;

    /**
     * wifiProfileDescription, wifiProfileInstallButton and wifiProfilesList take 2131297380 to
     * 2131297382 from the static block. They precede wifi_label1 (2131297383) because 'P' (80) is
     * below '_' (95).
     */
    public static final int wifiProfileDescription;

    public static final int wifiProfileInstallButton;

    public static final int wifiProfilesList;

    public static final int wifi_label1 = 2131297383;

    public static final int wifi_label2 = 2131297384;

    public static final int wifi_text1 = 2131297385;

    public static final int wifi_text2 = 2131297386;

    /**
     * withText (2131297387) precedes withinBounds (2131297388) because 'T' (84) is below 'i'
     * (105), even though i comes before t in the alphabet.
     */
    public static final int withText = 2131297387;

    public static final int withinBounds = 2131297388;

    public static final int wizard_progress_layout = 2131297389;

    public static final int work_passcode_layout = 2131297390;

    public static final int work_passcode_layout_one = 2131297391;

    public static final int work_passcode_layout_two = 2131297392;

    public static final int work_passcode_message = 2131297393;

    public static final int work_passcode_rule_one = 2131297394;

    public static final int work_passcode_rule_two = 2131297395;

    public static final int workspace_services = 2131297396;

    public static final int wrap = 2131297397;

    public static final int wrap_content = 2131297398;

    public static final int ws1_name = 2131297399;

    public static final int ws1logo = 2131297400;

    public static final int ws1logo_group = 2131297401;

    public static final int ws1logo_image = 2131297402;

    public static final int ws1logo_space = 2131297403;

    public static final int ws1sdk_watermark_view = 2131297404;

    /**
     * Largest value in the class, 2131297405. It leaves 16186242 below Integer.MAX_VALUE
     * (2147483647), and it is 1148 above the smallest value, AWTextView's 2131296257.
     */
    public static final int zero_corner_chip = 2131297405;

    // Assigned here rather than inline, so these ids are not compile-time constants.
    static {
        // Each assignment stores an int literal and reads no other field, so the block cannot
        // throw and reordering its lines changes no value. It runs once, when ViewIds is first
        // initialized.
        agentEnrollImageView = 2131296352;
        agentEnrollTextView = 2131296353;
        all_caught_up_container = 2131296358;
        app_logo = 2131296367;
        app_logo_connect = 2131296368;
        authorization_webview = 2131296380;
        // A blank static final must be assigned exactly once in this block. A second assignment to
        // a field, or none at all, is a compile error, so adding a blank-final declaration above
        // means adding its line here.
        build = 2131296478;
        button_next = 2131296481;
        button_proceed = 2131296482;
        cert_profile_screen_appbar = 2131296512;
        clean_reason = 2131296531;
        clear_search = 2131296532;
        clear_txt = 2131296534;
        close = 2131296539;
        companyName = 2131296552;
        connectFragmentRoot = 2131296567;
        // container = 2131296569 lies between contact_it_admin (2131296568) and content
        // (2131296570). The numbers in this block interleave with the inline ones instead of
        // forming a range of their own.
        container = 2131296569;
        continue_btn = 2131296574;
        device_id = 2131296611;
        dismiss_btn = 2131296627;
        dismiss_btn_container = 2131296628;
        dismiss_button = 2131296629;
        edit_email_server = 2131296652;
        enrollmentProgressBar = 2131296700;
        enrollment_header = 2131296714;
        enrollment_info = 2131296715;
        enrollment_info_header = 2131296716;
        error_description = 2131296734;
        error_header = 2131296735;
        error_layout = 2131296736;
        forgot_passcode = 2131296773;
        fragment_holder = 2131296781;
        groupname_textview = 2131296833;
        // header = 2131296837 is 4 above groupname_textview's 2131296833 two lines up. Inline
        // guideline and hang_on_msg take 2131296835 and 2131296836, and 2131296834 is unused.
        header = 2131296837;
        ic_congratulations = 2131296853;
        is_afw = 2131296871;
        label = 2131296876;
        launch_anim = 2131296884;
        listview = 2131296902;
        loading_layout = 2131296904;
        loading_layout_auth = 2131296905;
        loading_layout_authenticate = 2131296906;
        loading_text = 2131296909;
        message = 2131296941;
        message_text = 2131296943;
        nav_arrow = 2131296981;
        // next_button = 2131296986, while next_button_barrier is 2131296987 inline. A caller
        // compiled against ViewIds sees a changed value here without being recompiled, but keeps
        // the old number for next_button_barrier.
        next_button = 2131296986;
        open_hub = 2131297000;
        open_source_license_webview = 2131297001;
        open_source_licenses = 2131297002;
        org_grp = 2131297006;
        // pager = 2131297015. The lines in this block are in the same rising order as the
        // declarations, so each value is larger than the one above it, as with org_grp at
        // 2131297006 one line up.
        pager = 2131297015;
        parent_groupId = 2131297020;
        passcode_message = 2131297031;
        password_entry = 2131297038;
        password_entry_confirm = 2131297039;
        pinlockScreenTitle = 2131297056;
        positive_button = 2131297066;
        privacy_policy = 2131297071;
        proceedProgressBar = 2131297073;
        proceedToWS1 = 2131297074;
        proceedWithEnrollment = 2131297075;
        proceed_button = 2131297076;
        proceed_layout = 2131297077;
        // progress_bar = 2131297079 is followed in this block by search at 2131297138, a gap of 59
        // that the inline fields from progress_circular to scrollable fill almost entirely.
        progress_bar = 2131297079;
        search = 2131297138;
        searchedittext = 2131297149;
        snackbar_text = 2131297189;
        submit_logs = 2131297231;
        sw_notification = 2131297237;
        tab_image_id = 2131297241;
        tab_image_label = 2131297242;
        tab_layout = 2131297243;
        // toolbar = 2131297313 is 70 above tab_layout's 2131297243 one line up. Inline fields such
        // as the tag_ and test_ names occupy the numbers between.
        toolbar = 2131297313;
        tutorial_bookmark = 2131297329;
        username_entry = 2131297358;
        value = 2131297365;
        version = 2131297366;
        viewflipper_getting_started = 2131297371;
        webview = 2131297378;
        wifiProfileDescription = 2131297380;
        wifiProfileInstallButton = 2131297381;
        // wifiProfilesList = 2131297382 is the largest value assigned here. The inline fields from
        // wifi_label1 (2131297383) up to zero_corner_chip (2131297405) are all larger, so the
        // static group does not hold the class's highest number.
        wifiProfilesList = 2131297382;
    }
}
