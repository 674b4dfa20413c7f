/*
 * Holds a fixed table of named int constants and nothing else: there are no methods and no
 * instance state. In this listing the values rise strictly from top to bottom, so no two names
 * share a value, and the order tracks the character-by-character sort of the names, with uppercase
 * letters before the underscore and the underscore before lowercase letters. Most fields are
 * constant variables, so the Java compiler copies their values into any class that uses them. Four
 * fields are blank finals that the static initializer at the end assigns, and those are read from
 * this class at run time instead. Code that depends on any of the inlined values has to be
 * recompiled when a value here changes, or it keeps using the old number.
 */
package app.error;

/**
 * The class is final, so it cannot be subclassed. Every member is static, so callers read the
 * fields through the class name and never need an instance. There is no lookup method, so turning
 * a number back into a name means comparing it against these fields directly.
 */
public final class ViewIds {
  /**
   * The uppercase names come before every lowercase name because uppercase letters sort lower.
   * That is why AWTextView, at 2131296257, holds the smallest value in the class, even though its
   * name would fall among the lowercase a-names if case were ignored.
   */
  public static final int AWTextView = 2131296257;
  public static final int AWTextView2 = 2131296258;
  public static final int AWTextView3 = 2131296259;
  /**
   * The values are not consecutive. AWTextView3 is 2131296259 and BOTTOM_END is 2131296261, and no
   * field in this class takes 2131296260. A value therefore cannot be turned into a position in
   * this list by subtracting the first value.
   */
  public static final int BOTTOM_END = 2131296261;
  public static final int BOTTOM_START = 2131296262;
  public static final int NO_DEBUG = 2131296266;
  public static final int SHOW_ALL = 2131296268;
  public static final int SHOW_PATH = 2131296269;
  public static final int SHOW_PROGRESS = 2131296270;
  public static final int TOP_END = 2131296272;
  public static final int TOP_START = 2131296273;
  /**
   * accelerate, at 2131296275, is the first lowercase name and follows TOP_START at 2131296273.
   * The value 2131296274 between them is not used by any field here.
   */
  public static final int accelerate = 2131296275;
  public static final int accessibility_action_clickable_span = 2131296276;
  /**
   * The numbered accessibility_custom_action fields take their values in text order, not numeric
   * order. After _1 (2131296278) comes _10 (2131296279), and the run continues through _19 before
   * _2 appears.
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
   * _2 is 2131296289, one more than _19 at 2131296288. Because of this, adding n to the value of
   * _0 does not give _n. For example, _0 + 2 = 2131296279, which is the value of _10, not _2.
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
  /**
   * _30 and _31 (2131296301 and 2131296302) fall between _3 and _4 for the same text-ordering
   * reason. The single-digit names _4 through _9 then close the run with 2131296303 through
   * 2131296308.
   */
  public static final int accessibility_custom_action_30 = 2131296301;
  public static final int accessibility_custom_action_31 = 2131296302;
  public static final int accessibility_custom_action_4 = 2131296303;
  public static final int accessibility_custom_action_5 = 2131296304;
  public static final int accessibility_custom_action_6 = 2131296305;
  public static final int accessibility_custom_action_7 = 2131296306;
  public static final int accessibility_custom_action_8 = 2131296307;
  public static final int accessibility_custom_action_9 = 2131296308;
  /**
   * There is a gap of three values here. _9 ends at 2131296308, and this field starts at
   * 2131296312, so 2131296309 to 2131296311 are not used in this class.
   */
  public static final int account_settings_icon = 2131296312;
  public static final int account_settings_list = 2131296313;
  /**
   * action, action0 and actionLayout take 2131296314, 2131296315 and 2131296316. Their order
   * follows character codes, where the digit 0 sorts before L and L sorts before the underscore.
   * That same rule places actionLayout and actionTaken ahead of action_bar.
   */
  public static final int action = 2131296314;
  public static final int action0 = 2131296315;
  public static final int actionLayout = 2131296316;
  public static final int actionTaken = 2131296317;
  /**
   * The action_bar names from action_bar through action_bar_title hold the unbroken run 2131296318
   * to 2131296324, one value per name in sort order.
   */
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
   * actionable_text_view comes after action_text and before actions because the underscore sorts
   * before lowercase letters. Its value, 2131296340, sits between theirs, 2131296339 and
   * 2131296341.
   */
  public static final int actionable_text_view = 2131296340;

  public static final int actions = 2131296341;

  public static final int activity_chooser_view_content = 2131296342;

  /**
   * activity_chooser_view_content is 2131296342 and add is 2131296344, so 2131296343 is skipped.
   * Only the ascending order holds throughout, not a fixed step of one.
   */
  public static final int add = 2131296344;

  public static final int adjust_height = 2131296345;

  public static final int adjust_width = 2131296346;

  /**
   * alertTitle follows adjust_width (2131296346) after a seven-value gap, 2131296347 through
   * 2131296353. The uppercase T does not move the name, because the ordering difference is already
   * decided at the third character.
   */
  public static final int alertTitle = 2131296354;


  /**
   * The blank lines and the double blank line around here carry no meaning. Only the declared
   * names and values matter to the compiler.
   */
  public static final int aligned = 2131296355;

  /**
   * animateToEnd, at 2131296363, follows aligned (2131296355) after a gap of seven values.
   * animateToStart then takes the next value, 2131296364, because End sorts before Start.
   */
  public static final int animateToEnd = 2131296363;

  public static final int animateToStart = 2131296364;

  public static final int appwrapper_ok = 2131296373;

  public static final int asConfigured = 2131296374;

  public static final int async = 2131296375;

  public static final int attachment_divider = 2131296376;

  public static final int attachments = 2131296377;

  public static final int attachmentsCount = 2131296378;

  public static final int attachmentsIcon = 2131296379;

  public static final int auto = 2131296381;

  public static final int autoComplete = 2131296382;

  public static final int autoCompleteToEnd = 2131296383;

  public static final int autoCompleteToStart = 2131296384;

  public static final int auto_focus = 2131296385;

  /**
   * aw_passcode_et (2131296386) comes before awenroll_captcha_layout (2131296387), which in turn
   * comes before the awsdk_ names. The underscore sorts before e, and e sorts before s, at the
   * third character.
   */
  public static final int aw_passcode_et = 2131296386;

  public static final int awenroll_captcha_layout = 2131296387;

  /**
   * The awsdk_ names form one unbroken run from 2131296388 to 2131296459. That is 72 consecutive
   * values, one per name, with no gaps inside the run.
   */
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

  /**
   * awsdk_spinnerText (2131296442) sits between awsdk_sp_feedback_type (2131296441) and
   * awsdk_splash_img (2131296443). At the ninth character the underscore sorts before i, and i
   * sorts before l.
   */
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

  /**
   * This is the last field of the awsdk_ run, at 2131296459. barrier continues directly at
   * 2131296460.
   */
  public static final int awsdk_web_view_open_source_text = 2131296459;

  public static final int barrier = 2131296460;

  public static final int barrier3 = 2131296461;

  /**
   * barrier3 is 2131296461, and baseline jumps to 2131296463. The gap at 2131296462 shows again
   * that a name's neighbours do not fix its exact value.
   */
  public static final int baseline = 2131296463;

  public static final int biometric_progress = 2131296466;

  public static final int blocking = 2131296468;

  public static final int bottom = 2131296470;

  public static final int bottom_shadow = 2131296471;

  public static final int bounce = 2131296472;

  public static final int btn_forgot_passcode = 2131296473;

  public static final int btn_ia_cancel = 2131296474;

  public static final int btn_proxy_save_proceed = 2131296476;

  public static final int bubble_layout = 2131296477;

  /**
   * buttonPanel (2131296479) sorts before button_progress_bar because the uppercase P sorts below
   * the underscore.
   */
  public static final int buttonPanel = 2131296479;

  /**
   * This field is a blank final with no initializer. The static block at the end of the class
   * assigns it 2131296483, which keeps it between buttonPanel (2131296479) and cancel_action
   * (2131296489) in the ascending sequence. Because its value is not a compile-time constant, code
   * that reads it goes through this class at run time. It also cannot appear as a case label in a
   * switch statement.
   */
  public static final int button_progress_bar;

  public static final int cancel_action = 2131296489;

  public static final int cancel_button = 2131296490;

  public static final int captcha_edit_text = 2131296491;

  public static final int captcha_image = 2131296492;

  public static final int captcha_layout = 2131296493;

  public static final int captcha_text_view = 2131296494;

  /**
   * cardHeader (2131296495) comes before the card_ names because the uppercase H sorts below the
   * underscore. The card_ names then run without a gap from 2131296496 to 2131296503.
   */
  public static final int cardHeader = 2131296495;

  public static final int card_action_include = 2131296496;

  public static final int card_actions = 2131296497;

  public static final int card_header = 2131296498;

  public static final int card_key_values = 2131296499;

  public static final int card_kv_container = 2131296500;

  public static final int card_kv_key = 2131296501;

  public static final int card_kv_value = 2131296502;

  public static final int card_links = 2131296503;

  public static final int category_header = 2131296505;

  public static final int center = 2131296506;

  public static final int center_horizontal = 2131296507;

  public static final int chain = 2131296513;

  public static final int change_confirm_passcode = 2131296515;

  public static final int change_new_passcode = 2131296516;

  public static final int change_old_passcode = 2131296517;

  public static final int check_updates_btn = 2131296518;

  public static final int checkbox = 2131296519;

  public static final int checked = 2131296520;

  public static final int checkout_btn = 2131296521;

  public static final int chip = 2131296522;

  /**
   * chip is 2131296522 and chip_group is 2131296526. No field in this class uses the three values
   * between them.
   */
  public static final int chip_group = 2131296526;

  public static final int chng_pswd_checkbox = 2131296527;

  public static final int choose_enrollment_steps_message = 2131296528;

  public static final int chronometer = 2131296529;

  public static final int clear_text = 2131296533;

  public static final int clone_header = 2131296538;

  public static final int close = 2131296539;

  /**
   * There is a gap of thirteen values before this field. close is 2131296539, and nothing here
   * takes 2131296540 through 2131296552.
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

  public static final int conn_to_host_text = 2131296566;

  public static final int container = 2131296569;

  public static final int content = 2131296570;

  public static final int contentPanel = 2131296571;

  public static final int continueAction = 2131296573;

  public static final int coordinator = 2131296577;

  public static final int corporate_email = 2131296583;

  public static final int cos = 2131296584;

  public static final int custom = 2131296588;

  public static final int customPanel = 2131296589;

  public static final int cut = 2131296590;

  public static final int dark = 2131296591;

  public static final int dataBinding = 2131296592;

  public static final int date_picker_actions = 2131296593;

  public static final int decelerate = 2131296594;

  public static final int decelerateAndComplete = 2131296595;

  /**
   * decode, decode_failed and decode_succeeded take the consecutive values 2131296596, 2131296597
   * and 2131296598. The shorter name comes first because it is a prefix of the others.
   */
  public static final int decode = 2131296596;

  public static final int decode_failed = 2131296597;

  public static final int decode_succeeded = 2131296598;

  public static final int decor_content_parent = 2131296599;

  public static final int defaultButton = 2131296600;

  public static final int default_activity_button = 2131296601;

  public static final int deltaRelative = 2131296602;

  public static final int description = 2131296605;

  public static final int design_bottom_sheet = 2131296606;

  public static final int design_menu_item_action_area = 2131296607;

  public static final int design_menu_item_action_area_stub = 2131296608;

  public static final int design_menu_item_text = 2131296609;

  public static final int design_navigation_view = 2131296610;

  /**
   * There is a gap before this field. design_navigation_view ends at 2131296610, and 2131296611
   * through 2131296617 are unused here.
   */
  public static final int deviceownership_image = 2131296618;

  public static final int deviceownership_text = 2131296619;

  public static final int dialog_button = 2131296620;

  public static final int divider = 2131296630;

  public static final int doubleLine = 2131296639;

  public static final int down_timer = 2131296640;

  /**
   * The six drag names take 2131296641 through 2131296646 in the order Down, End, Left, Right,
   * Start, Up. That is the alphabetical order of their suffixes, not any spatial grouping.
   */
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

  public static final int edit_name = 2131296653;

  public static final int edit_query = 2131296654;

  public static final int edt_proxy_password = 2131296656;

  public static final int edt_proxy_password_layout = 2131296657;

  public static final int edt_proxy_username = 2131296658;

  public static final int edt_proxy_username_layout = 2131296659;

  public static final int email_account_optional_label = 2131296664;

  public static final int email_address_optional_label = 2131296665;

  public static final int email_info = 2131296667;

  public static final int emptyStateAction = 2131296669;

  public static final int emptystate1 = 2131296670;

  public static final int emptystate2 = 2131296671;

  public static final int emptystate_mandatory = 2131296672;

  public static final int end = 2131296673;

  public static final int end_padder = 2131296675;

  public static final int end_text = 2131296676;

  public static final int enrol_layout = 2131296677;

  public static final int enroll_activity_root_view = 2131296680;

  public static final int enroll_auto_gen_pwd_checkbox = 2131296681;

  public static final int enroll_behalf_of_continue_button = 2131296682;

  public static final int enroll_behalf_of_user_edit_field = 2131296683;

  public static final int enroll_btn = 2131296684;

  public static final int enroll_email_btn = 2131296685;

  /**
   * The enroll_new_user_ names from account_edit_field to username_edit_field hold twelve
   * consecutive values, 2131296686 through 2131296697.
   */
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

  public static final int enrollment_asset_tag_text = 2131296701;

  public static final int enrollment_asset_tag_title = 2131296702;

  public static final int enrollment_auth_token_edit_text = 2131296703;

  /**
   * This field follows enrollment_auth_token_edit_text (2131296703) after a six-value gap. It
   * opens a four-value run, 2131296710 through 2131296713, for the email account and address
   * fields.
   */
  public static final int enrollment_email_account_edit_text = 2131296710;

  public static final int enrollment_email_account_title = 2131296711;

  public static final int enrollment_email_address_edit_text = 2131296712;

  public static final int enrollment_email_address_title = 2131296713;

  public static final int enrollment_message_body = 2131296717;

  public static final int enrollment_message_button = 2131296718;

  public static final int enrollment_message_header = 2131296719;

  public static final int enrollment_password_edit_text = 2131296720;

  public static final int enrollment_staging_mode_selection_spinner = 2131296722;

  public static final int enrollment_steps_message = 2131296723;

  public static final int enrollment_submit_auth_token_button = 2131296724;

  public static final int enrollment_submit_device_details_button = 2131296725;

  public static final int enrollment_submit_group_selector_button = 2131296726;

  public static final int enrollment_submit_login_credentials_button = 2131296727;

  public static final int enrollment_submit_staging_mode_button = 2131296728;

  public static final int enrollment_user_edit_text = 2131296729;

  public static final int entered_passcode = 2131296732;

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

  public static final int fifth = 2131296756;

  public static final int fill = 2131296757;

  public static final int filled = 2131296760;

  public static final int finger_print_icon = 2131296761;

  public static final int fingerprint_description = 2131296762;

  public static final int fingerprint_error = 2131296763;

  public static final int fingerprint_icon = 2131296764;

  public static final int fingerprint_subtitle = 2131296765;

  public static final int first = 2131296766;

  public static final int fixed = 2131296768;

  public static final int flip = 2131296769;

  public static final int footer = 2131296771;

  public static final int forever = 2131296772;

  public static final int forgot_passcode_link = 2131296774;

  public static final int forgot_password_tv = 2131296775;

  public static final int fourth = 2131296776;

  public static final int fragment_about = 2131296777;

  public static final int fragment_container_view_tag = 2131296779;

  public static final int fragment_title = 2131296782;

  public static final int frame_container = 2131296783;

  /**
   * This field sits after the widest gap in this stretch of the listing. frame_container is
   * 2131296783 and ghost_view is 2131296819, so 35 values in between are unused here.
   */
  public static final int ghost_view = 2131296819;

  public static final int ghost_view_holder = 2131296820;

  public static final int gone = 2131296821;

  public static final int group_divider = 2131296828;

  public static final int group_selection_spinner = 2131296830;

  public static final int header = 2131296837;

  public static final int header_category_list = 2131296838;

  public static final int header_layout = 2131296839;

  public static final int header_switch = 2131296840;

  public static final int header_text = 2131296841;

  public static final int helpdesk_title = 2131296843;

  public static final int home = 2131296845;

  public static final int honorRequest = 2131296848;

  /**
   * This is a blank final like button_progress_bar. The static block assigns it 2131296849,
   * directly after honorRequest at 2131296848.
   */
  public static final int hub_button;

  /**
   * This blank final takes 2131296850 in the static block. Being set at class initialization
   * rather than by a constant initializer, its value is never copied into other classes by the
   * compiler.
   */
  public static final int hub_edit_text;

  /**
   * This blank final takes 2131296851 in the static block. It completes a run of three consecutive
   * values, before icon resumes at 2131296854.
   */
  public static final int hub_edit_text_wrapper;

  public static final int icon = 2131296854;

  public static final int icon_frame = 2131296855;

  public static final int icon_group = 2131296856;

  public static final int icon_only = 2131296857;

  public static final int ignore = 2131296859;

  public static final int ignoreRequest = 2131296860;

  public static final int image = 2131296861;

  public static final int inbox_email_layout = 2131296862;

  public static final int inbox_email_setup_message = 2131296863;

  public static final int indeterminate_progress_bar = 2131296864;

  public static final int info = 2131296865;

  public static final int info_icon = 2131296866;

  public static final int information = 2131296867;

  public static final int invisible = 2131296869;

  public static final int italic = 2131296872;

  public static final int item_touch_helper_previous_elevation = 2131296873;

  public static final int jumpToEnd = 2131296874;

  public static final int jumpToStart = 2131296875;

  public static final int label = 2131296876;

  /**
   * label_negative_1 and label_negative_2 take 2131296878 and 2131296879. label_neutral follows at
   * 2131296880 because the text "neg" sorts before "neu".
   */
  public static final int label_negative_1 = 2131296878;

  public static final int label_negative_2 = 2131296879;

  public static final int label_neutral = 2131296880;

  public static final int labeled = 2131296881;

  public static final int largeLabel = 2131296882;

  public static final int launch_product_query = 2131296886;

  public static final int layout = 2131296887;

  public static final int left = 2131296888;

  public static final int light = 2131296890;

  /**
   * line1 is 2131296891 and line3 is 2131296892. Even though the names skip a number, the values
   * do not, so a digit in a name says nothing about the step between values.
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

  public static final int listview = 2131296902;

  public static final int ll_customer_info = 2131296903;

  public static final int login_aw = 2131296911;

  public static final int login_screen = 2131296912;

  public static final int logo_image = 2131296916;

  public static final int long_card_container = 2131296917;

  public static final int look_for_sso_token_layout = 2131296918;

  public static final int masked = 2131296919;

  /**
   * This field follows a gap of nineteen values. masked is 2131296919, and nothing here uses
   * 2131296920 through 2131296938.
   */
  public static final int media_actions = 2131296939;

  public static final int medium = 2131296940;

  public static final int message = 2131296941;

  public static final int metadata = 2131296944;

  public static final int metadata_separator = 2131296945;

  public static final int middle = 2131296946;

  public static final int mini = 2131296948;

  public static final int month_grid = 2131296949;

  public static final int month_navigation_bar = 2131296950;

  public static final int month_navigation_fragment_toggle = 2131296951;

  public static final int month_navigation_next = 2131296952;

  public static final int month_navigation_previous = 2131296953;

  public static final int month_title = 2131296954;

  public static final int motion_base = 2131296955;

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

  /**
   * Within the mtrl_ run, 2131296968 is skipped between mtrl_internal_children_alpha_tag
   * (2131296967) and this field (2131296969). Apart from that one gap, the mtrl_ values climb by
   * one from 2131296957 to 2131296977.
   */
  public static final int mtrl_picker_fullscreen = 2131296969;

  public static final int mtrl_picker_header = 2131296970;

  public static final int mtrl_picker_header_selection_text = 2131296971;

  public static final int mtrl_picker_header_title_and_selection = 2131296972;

  public static final int mtrl_picker_header_toggle = 2131296973;

  public static final int mtrl_picker_text_input_date = 2131296974;

  public static final int mtrl_picker_text_input_range_end = 2131296975;

  public static final int mtrl_picker_text_input_range_start = 2131296976;

  public static final int mtrl_picker_title_text = 2131296977;

  public static final int multiply = 2131296979;

  public static final int native_email_layout = 2131296980;

  public static final int navigation_header_container = 2131296982;

  public static final int next_button_barrier = 2131296987;

  public static final int none = 2131296989;

  public static final int normal = 2131296990;

  public static final int notification_background = 2131296991;

  public static final int notification_main_column = 2131296992;

  public static final int notification_main_column_container = 2131296993;

  /**
   * number, numberPassword, off and on take four consecutive values, 2131296994 through
   * 2131296997.
   */
  public static final int number = 2131296994;

  public static final int numberPassword = 2131296995;

  public static final int off = 2131296996;

  public static final int on = 2131296997;

  public static final int onAttachStateChangeListener = 2131296998;

  public static final int onDateChanged = 2131296999;

  /**
   * onDateChanged is 2131296999 and this field is 2131297001. The value 2131297000 between them is
   * not used by any field in this class.
   */
  public static final int open_source_license_webview = 2131297001;

  public static final int optional_email_account_group = 2131297003;

  public static final int optional_email_address_group = 2131297004;

  public static final int optional_fields_barrier = 2131297005;

  public static final int outline = 2131297007;

  public static final int outlineButton = 2131297008;

  public static final int owner_selection_spinner = 2131297010;

  public static final int owner_selection_title = 2131297011;

  public static final int packed = 2131297012;

  public static final int page_load_progress = 2131297013;

  public static final int parallax = 2131297016;

  public static final int parent = 2131297017;

  public static final int parentPanel = 2131297018;

  public static final int parentRelative = 2131297019;

  public static final int parent_matrix = 2131297021;

  public static final int pass_et = 2131297023;

  public static final int passcode_et = 2131297024;

  public static final int passcode_guideline = 2131297025;

  public static final int passcode_heading = 2131297026;

  /**
   * The four passcode_layout fields follow text order (four, one, three, two), at 2131297027
   * through 2131297030. They are not in counting order, so a layout's number cannot be worked out
   * from these values.
   */
  public static final int passcode_layout_four = 2131297027;

  public static final int passcode_layout_one = 2131297028;

  public static final int passcode_layout_three = 2131297029;

  public static final int passcode_layout_two = 2131297030;

  public static final int passcode_progress_bar = 2131297032;

  public static final int passcode_rules_barrier = 2131297033;

  public static final int passcode_text = 2131297034;

  public static final int passcode_text_warn = 2131297036;

  public static final int password = 2131297037;

  public static final int password_toggle = 2131297040;

  public static final int path = 2131297041;

  public static final int pathRelative = 2131297042;

  public static final int payload = 2131297043;

  public static final int payloadData = 2131297044;

  public static final int payloadLayout = 2131297045;

  public static final int percent = 2131297049;

  public static final int phone = 2131297052;

  public static final int pin = 2131297054;

  public static final int pin_validation_text = 2131297055;

  public static final int playstore_btn = 2131297057;

  public static final int policy = 2131297058;

  public static final int policyName = 2131297059;

  public static final int policyViolationAction = 2131297060;

  public static final int policyViolationDetails = 2131297061;

  public static final int policyViolationImage = 2131297062;

  public static final int policyViolationMessage = 2131297063;

  public static final int position = 2131297064;

  public static final int positioner_view = 2131297065;

  public static final int postLayout = 2131297067;

  public static final int primaryAction = 2131297068;

  public static final int primary_text = 2131297069;

  public static final int privacy_policy_webview = 2131297072;

  public static final int progressBar = 2131297078;

  public static final int progress_bar = 2131297079;

  public static final int progress_circular = 2131297080;

  public static final int progress_horizontal = 2131297081;

  public static final int progress_text = 2131297084;

  public static final int pswd_checkBox = 2131297086;

  public static final int qr_enroll_btn = 2131297087;

  public static final int quit = 2131297088;

  public static final int radio = 2131297089;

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

  public static final int right = 2131297106;

  public static final int right_icon = 2131297108;

  public static final int right_side = 2131297109;

  public static final int root_layout_bottomsheet = 2131297110;

  public static final int rounded = 2131297111;

  public static final int row_checkbox = 2131297112;

  public static final int row_icon = 2131297113;

  public static final int row_layout = 2131297115;

  public static final int row_text = 2131297116;

  public static final int rsa_activity = 2131297117;

  /**
   * Each rule_ name is directly followed by its _bullet partner. rule_four is 2131297118 and
   * rule_four_bullet is 2131297119, and the pattern repeats up to rule_two_bullet at 2131297125.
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

  public static final int scrollIndicatorDown = 2131297133;

  public static final int scrollIndicatorUp = 2131297134;

  public static final int scrollView = 2131297135;

  public static final int scroll_container = 2131297136;

  public static final int scrollable = 2131297137;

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

  public static final int second = 2131297150;

  public static final int secondaryAction = 2131297151;

  public static final int secondary_text = 2131297152;

  public static final int section_color = 2131297153;

  public static final int section_dropdown_arrow = 2131297154;

  public static final int section_edit = 2131297155;

  public static final int section_header = 2131297156;

  public static final int section_icon = 2131297157;

  public static final int secure_pin_activity_message = 2131297158;

  public static final int seekbar = 2131297160;

  public static final int seekbar_value = 2131297161;

  public static final int select_dialog_listview = 2131297162;

  public static final int selected = 2131297163;

  /**
   * Each set_ passcode name is paired with its _enrollment variant at the next value.
   * set_confirm_passcode is 2131297165 and its variant is 2131297166, then set_new_passcode is
   * 2131297167 and its variant is 2131297168.
   */
  public static final int set_confirm_passcode = 2131297165;

  public static final int set_confirm_passcode_enrollment = 2131297166;

  public static final int set_new_passcode = 2131297167;

  public static final int set_new_passcode_enrollment = 2131297168;

  public static final int set_passcode = 2131297169;

  public static final int set_passcode_view = 2131297170;

  public static final int set_sso_passcode_constraint = 2131297171;

  public static final int setup_your_email = 2131297173;

  public static final int shared_passcode_footer = 2131297174;

  public static final int short_card_cardview = 2131297175;

  public static final int short_cards = 2131297176;

  public static final int shortcut = 2131297177;

  /**
   * sin (2131297181) precedes singleLine (2131297182) because it is a prefix of it.
   * skip_wizard_button follows at 2131297184.
   */
  public static final int sin = 2131297181;

  public static final int singleLine = 2131297182;

  public static final int skip_wizard_button = 2131297184;

  public static final int slide = 2131297185;

  public static final int small = 2131297186;

  public static final int smallLabel = 2131297187;

  public static final int snackbar_action = 2131297188;

  public static final int snackbar_text = 2131297189;

  public static final int spacer = 2131297192;

  public static final int spinner = 2131297193;

  public static final int splash_image = 2131297195;

  public static final int splash_progress = 2131297197;

  public static final int spline = 2131297198;

  public static final int split_action_bar = 2131297199;

  public static final int spread = 2131297200;

  public static final int spread_inside = 2131297201;

  public static final int square = 2131297202;

  /**
   * src_atop, src_in and src_over take 2131297203 through 2131297205 in the alphabetical order of
   * their suffixes.
   */
  public static final int src_atop = 2131297203;

  public static final int src_in = 2131297204;

  public static final int src_over = 2131297205;

  public static final int sso_fragments_container = 2131297206;

  public static final int sso_layout_description_group = 2131297207;

  public static final int sso_layout_editable_group = 2131297208;

  public static final int sso_title = 2131297209;

  public static final int sso_use_token_textView = 2131297211;

  public static final int standard = 2131297213;

  public static final int start = 2131297214;

  /**
   * startHorizontal is 2131297215 and startVertical is 2131297217, and no field here takes
   * 2131297216.
   */
  public static final int startHorizontal = 2131297215;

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

  public static final int subtitle = 2131297232;

  public static final int support_setting_icon = 2131297234;

  public static final int support_setting_text = 2131297235;

  public static final int support_settings_list = 2131297236;

  public static final int switchWidget = 2131297239;

  public static final int tabMode = 2131297240;

  /**
   * The tag_ names hold eight consecutive values, 2131297244 through 2131297251.
   */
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

  /**
   * test_long_card is 2131297262 and this field is 2131297265, so 2131297263 and 2131297264 are
   * unused here. This field sorts before test_root_view (2131297266) because C sorts below the
   * underscore.
   */
  public static final int test_rootContainer = 2131297265;

  public static final int test_root_view = 2131297266;

  public static final int test_singleLineBanner = 2131297267;

  public static final int test_single_bottom_nav = 2131297268;

  public static final int test_text_view = 2131297269;

  public static final int test_tile1 = 2131297270;

  public static final int test_tile2 = 2131297271;

  public static final int test_vtc_withTitle = 2131297272;

  /**
   * text, text2, textButton and textEmailAddress run from 2131297273 to 2131297276.
   * textNoSuggestions then skips to 2131297278.
   */
  public static final int text = 2131297273;

  public static final int text2 = 2131297274;

  public static final int textButton = 2131297275;

  public static final int textEmailAddress = 2131297276;

  public static final int textNoSuggestions = 2131297278;

  public static final int textPassword = 2131297279;

  public static final int textSpacerNoButtons = 2131297280;

  public static final int textSpacerNoTitle = 2131297281;

  /**
   * textView6 and textView8 (2131297284, 2131297285) and textWatcher (2131297286) all come before
   * text_input_end_icon, because V and W sort below the underscore.
   */
  public static final int textView6 = 2131297284;

  public static final int textView8 = 2131297285;

  public static final int textWatcher = 2131297286;

  public static final int text_input_end_icon = 2131297287;

  public static final int text_input_start_icon = 2131297289;

  public static final int textinput_counter = 2131297290;

  public static final int textinput_error = 2131297291;

  public static final int textinput_helper_text = 2131297292;

  public static final int third = 2131297296;

  public static final int tile_icon = 2131297297;

  public static final int tile_meta_icon = 2131297298;

  public static final int tile_more = 2131297299;

  public static final int tile_text = 2131297300;

  /**
   * tiles (2131297301) follows tile_text (2131297300) because the underscore sorts before s.
   * tilesContainer then takes 2131297302, since tiles is a prefix of it.
   */
  public static final int tiles = 2131297301;

  public static final int tilesContainer = 2131297302;

  public static final int time = 2131297303;

  public static final int time_stamp = 2131297304;

  public static final int timeout = 2131297305;

  public static final int timer_progress = 2131297306;

  public static final int timer_text = 2131297307;

  public static final int title = 2131297308;

  public static final int titleDividerNoCustom = 2131297309;

  public static final int title_template = 2131297310;

  public static final int title_tv = 2131297311;

  public static final int toolbar_main = 2131297315;

  public static final int top = 2131297316;

  public static final int topPanel = 2131297317;

  public static final int top_shadow = 2131297318;

  public static final int touch_outside = 2131297319;

  public static final int transition_current_scene = 2131297322;

  public static final int transition_layout_save = 2131297323;

  public static final int transition_position = 2131297324;

  public static final int transition_scene_layoutid_cache = 2131297325;

  public static final int transition_transform = 2131297326;

  public static final int triangle = 2131297327;

  /**
   * ttl_proxy_auth is 2131297328 and tv_prompt_pin is 2131297332. The three values in between are
   * not assigned to any field in this class.
   */
  public static final int ttl_proxy_auth = 2131297328;

  public static final int tv_prompt_pin = 2131297332;

  public static final int tv_proxy_creds_incorrect = 2131297333;

  public static final int txt_ip_notice = 2131297337;

  public static final int uiString = 2131297340;

  public static final int uiStringValue = 2131297341;

  public static final int unchecked = 2131297342;

  public static final int uniform = 2131297343;

  public static final int unlabeled = 2131297345;

  public static final int up = 2131297346;

  public static final int upload_logs_btn = 2131297347;

  public static final int user_et = 2131297354;

  public static final int user_message = 2131297355;

  public static final int user_name = 2131297356;

  public static final int username = 2131297357;

  public static final int validate_device_details_continue_rel_layout = 2131297360;

  /**
   * This field follows validate_device_details_continue_rel_layout (2131297360) after a gap of
   * eight values, 2131297361 through 2131297368.
   */
  public static final int view_offset_helper = 2131297369;

  public static final int visible = 2131297372;

  public static final int visible_removing_fragment_view_tag = 2131297373;

  public static final int vmware_logo = 2131297374;

  public static final int vmware_logo_iv = 2131297375;

  public static final int wide = 2131297379;

  /**
   * wide is 2131297379 and wizard_progress_layout is 2131297389, leaving nine values unused
   * between them.
   */
  public static final int wizard_progress_layout = 2131297389;

  public static final int wrap = 2131297397;

  public static final int wrap_content = 2131297398;

  /**
   * The ws1logo names hold 2131297400 through 2131297403. The bare ws1logo comes first because it
   * is a prefix of the other three.
   */
  public static final int ws1logo = 2131297400;

  public static final int ws1logo_group = 2131297401;

  public static final int ws1logo_image = 2131297402;

  public static final int ws1logo_space = 2131297403;

  /**
   * This field has the largest value in the class. The span from AWTextView (2131296257) to here
   * is 1147, so a table indexed by value minus 2131296257 needs 1148 slots. The headroom below
   * Integer.MAX_VALUE is 2147483647 - 2131297404 = 16186243, so adding more than that to any value
   * here overflows to a negative int.
   */
  public static final int ws1sdk_watermark_view = 2131297404;

  static {
    // Java requires each blank final static to be assigned exactly once before this initializer
    // finishes. Dropping or repeating any of these four assignments stops the class from
    // compiling. Reading one of these four fields from another class triggers initialization of
    // this class, which reading the inlined constants does not.
    button_progress_bar = 2131296483;
    // The three hub_ assignments give consecutive values, 2131296849 to 2131296851, matching the
    // position of their names between honorRequest and icon.
    hub_button = 2131296849;
    hub_edit_text = 2131296850;
    hub_edit_text_wrapper = 2131296851;
  }

}
