package app.res.strings;

import app.res.R;

/**
 * Layout resource ids that the code refers to by name; each is the layout that aapt builds from src/main/res.
 */
public final class LayoutIds {
    /**
     * These are ids, not views: pass them to an inflater or setContentView.
     */
    public static final int afw_passcode_required_dialog = R.layout.afw_passcode_required_dialog;
    public static final int appwrapper_set_passcode = R.layout.appwrapper_set_passcode;
    public static final int appwrapperauthentication = R.layout.appwrapperauthentication;
    public static final int appwrapperpasscodeauthentication = R.layout.appwrapperpasscodeauthentication;
    public static final int awsdk_account_settings_row = R.layout.awsdk_account_settings_row;
    public static final int awsdk_activity_about = R.layout.awsdk_activity_about;
    public static final int awsdk_compliance_result_item = R.layout.awsdk_compliance_result_item;
    public static final int awsdk_feedback_activity = R.layout.awsdk_feedback_activity;
    public static final int awsdk_feedback_spinner_item = R.layout.awsdk_feedback_spinner_item;
    public static final int awsdk_fragment_intellectual_property_notice = R.layout.awsdk_fragment_intellectual_property_notice;
    public static final int awsdk_fragment_open_source_license = R.layout.awsdk_fragment_open_source_license;
    public static final int awsdk_fragment_open_source_license_new = R.layout.awsdk_fragment_open_source_license_new;
    public static final int awsdk_fragment_privacy_policy = R.layout.awsdk_fragment_privacy_policy;
    public static final int awsdk_helpdesk_row = R.layout.awsdk_helpdesk_row;
    public static final int cope_migration_block_ui = R.layout.cope_migration_block_ui;
    public static final int awsdk_matd_toolbar = R.layout.awsdk_matd_toolbar;
    public static final int awsdk_ssl_pinning_status_item = R.layout.awsdk_ssl_pinning_status_item;
    public static final int component_banner = R.layout.component_banner;
    /**
     * Same id as LayoutRes2.error_dialog, since both read app.res.R.
     */
    public static final int error_dialog = R.layout.error_dialog;
    public static final int fragment_authorization = R.layout.fragment_authorization;
    public static final int fragment_catalog = R.layout.fragment_catalog;
    /**
     * Same id as LayoutRes2.fragment_gettingstarted.
     */
    public static final int fragment_gettingstarted = R.layout.fragment_gettingstarted;
    public static final int pattern_empty_state = R.layout.pattern_empty_state;
    public static final int permission_rationale_dialog = R.layout.permission_rationale_dialog;
    public static final int section_header_view = R.layout.section_header_view;

    /**
     * No instances; the fields below it are static like those above.
     */
    private LayoutIds() {
    }

    public static final int android_work_user_password_hub = R.layout.android_work_user_password_hub;
    public static final int awenroll_confirm_on_behalf_of_user = R.layout.awenroll_confirm_on_behalf_of_user;
    public static final int awenroll_create_new_enrollment_user = R.layout.awenroll_create_new_enrollment_user;
    public static final int awenroll_deviceownership_spinner = R.layout.awenroll_deviceownership_spinner;
    public static final int awenroll_display_enrollment_message_hub = R.layout.awenroll_display_enrollment_message_hub;
    public static final int awenroll_display_welcome_message_hub = R.layout.awenroll_display_welcome_message_hub;
    public static final int awenroll_enrollment_staging_mode_selector = R.layout.awenroll_enrollment_staging_mode_selector;
    public static final int awenroll_validate_authentication_token_hub = R.layout.awenroll_validate_authentication_token_hub;
    public static final int awenroll_validate_device_details = R.layout.awenroll_validate_device_details;
    public static final int awenroll_validate_eula = R.layout.awenroll_validate_eula;
    public static final int awenroll_validate_group_selector = R.layout.awenroll_validate_group_selector;
    public static final int awenroll_validate_login_credentials = R.layout.awenroll_validate_login_credentials;
    public static final int awenroll_validate_login_credentials_hub = R.layout.awenroll_validate_login_credentials_hub;
    public static final int awenroll_validate_on_behalf_of_user = R.layout.awenroll_validate_on_behalf_of_user;
    public static final int awsdk_next_action_view = R.layout.awsdk_next_action_view;
    public static final int awsdk_preference_button = R.layout.awsdk_preference_button;
    public static final int awsdk_user_input_field = R.layout.awsdk_user_input_field;
    public static final int awsdk_user_input_icon = R.layout.awsdk_user_input_icon;
    public static final int create_android_work_password_hub = R.layout.create_android_work_password_hub;
    public static final int enrollment_blocked = R.layout.enrollment_blocked;
    public static final int enrollstep_activity = R.layout.enrollstep_activity;
    public static final int google_account_wizard = R.layout.google_account_wizard;
    public static final int loading_progress_hub = R.layout.loading_progress_hub;
    public static final int loading_progress = R.layout.loading_progress;
    public static final int fragment_congratulations = R.layout.fragment_congratulations;
    public static final int fragment_cert_install_dialog = R.layout.fragment_cert_install_dialog;
    public static final int wifi_password_dialog = R.layout.wifi_password_dialog;
    public static final int privacynotice = R.layout.privacynotice;
    public static final int provision_ongoing_hub = R.layout.provision_ongoing_hub;
    public static final int saml_auth_dialog = R.layout.saml_auth_dialog;
    public static final int saml_webview_layout = R.layout.saml_webview_layout;
    public static final int watermark = R.layout.watermark;

    public static final int awsdk_activity_email_validation = R.layout.awsdk_activity_email_validation;
    public static final int awsdk_activity_eula = R.layout.awsdk_activity_eula;
    public static final int awsdk_activity_server_url_group_id = R.layout.awsdk_activity_server_url_group_id;
    public static final int awsdk_indeterminate_loading_progress = R.layout.awsdk_indeterminate_loading_progress;
    public static final int awsdk_login_activity = R.layout.awsdk_login_activity;
    public static final int awsdk_login_fragment_enter_passcode = R.layout.awsdk_login_fragment_enter_passcode;
    public static final int awsdk_login_fragment_set_passcode = R.layout.awsdk_login_fragment_set_passcode;
    public static final int awsdk_login_fragment_token_login = R.layout.awsdk_login_fragment_token_login;
    public static final int awsdk_passcode_activity = R.layout.awsdk_passcode_activity;
    public static final int saml_fragment_layout = R.layout.saml_fragment_layout;
    public static final int fragment_change_passcode_timeout = R.layout.fragment_change_passcode_timeout;
    public static final int fragment_change_sso_passcode = R.layout.fragment_change_sso_passcode;
    public static final int fragment_set_passcode = R.layout.fragment_set_passcode;
    public static final int frame_layout = R.layout.frame_layout;
    public static final int validate_sso_token = R.layout.validate_sso_token;
    public static final int tab_fragment_home = R.layout.tab_fragment_home;
    public static final int tab_fragment_people = R.layout.tab_fragment_people;
    public static final int vx_splash_screen = R.layout.vx_splash_screen;
    public static final int awsdk_header_category_layout = R.layout.awsdk_header_category_layout;
    public static final int awsdk_header_view = R.layout.awsdk_header_view;
    public static final int awsdk_header_switch_view = R.layout.awsdk_header_switch_view;
    public static final int awsdk_settings_fragment = R.layout.awsdk_settings_fragment;
    public static final int awsdk_fragment_settings_list = R.layout.awsdk_fragment_settings_list;
    public static final int awsdk_account_settings = R.layout.awsdk_account_settings;
    public static final int awsdk_settings_empty_selection = R.layout.awsdk_settings_empty_selection;
    public static final int awsdk_available_apps_setting = R.layout.awsdk_available_apps_setting;
    public static final int awsdk_helpdesk_bottomsheet = R.layout.awsdk_helpdesk_bottomsheet;
    public static final int sso_user_authentication = R.layout.sso_user_authentication;
}
