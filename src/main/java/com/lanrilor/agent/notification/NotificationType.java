/*
 * Gives each notification kind a fixed integer code and maps codes back to kinds. The code sits in
 * the public value field, and convert returns the constant whose code matches, so convert(t.value)
 * returns t for every constant, UNKNOWN included. Codes 1 through 64 are each used once, in
 * declaration order, with UNKNOWN at 0 declared last; convert falls back to UNKNOWN for 0 and for
 * any number outside 1 to 64, negatives included.
 */
package com.lanrilor.agent.notification;

/**
 * ordinal() and value differ: AGENT_UPDATE_AVAILABLE has ordinal 0 but value 1, and UNKNOWN has
 * ordinal 64 but value 0, so code that stores or compares kinds should use value, not ordinal().
 */
public enum NotificationType {
    /**
     * Codes start at 1; 0 is held back for UNKNOWN.
     */
    AGENT_UPDATE_AVAILABLE(1),
    UPDATE_APPLICATION(2),
    EMAIL_CONFIGURATION_READY(3),
    MESSAGE_RECEIVED(4),
    ENCRYPTION_NOTIFICATION(5),
    WIFI_CONFIGURATION_READY(6),
    INSTALL_APPLICATION(7),
    UNINSTALL_APPLICATION(8),
    MARKET_INSTALL_APP(9),
    INSTALL_VPN_CERTIFICATE(10),
    INSTALL_WIFI_CERTIFICATE(11),
    INSTALL_CERTIFICATE(12),
    INSTALLED_APPLICATION(13),
    GPS_ENABLE_NOTIFICATION(14),
    EAS_PWD_NOTIFICATION(15),
    EMAIL_PWD_NOTIFICATION(16),
    CRED_STORAGE_NOTIFICATION(17),
    /**
     * Still converted: convert(18) returns this constant rather than UNKNOWN.
     */
    @Deprecated
    PASSWD_EXPIRE_NOTIFICATION(18),
    PASSWD_GRACE_PERIOD_NOTIFICATION(19),
    JUNOS_VPN_CONFIGURATION(20),
    MARKET_INSTALL_JUNOS_VPN_APP(21),
    MARKET_INSTALL_CISCO_VPN_APP(22),
    NATIVE_EMAIL_OVERRIDE(23),
    NATIVE_INSTALL_CERTIFICATE(24),
    WIFI_PWD_NOTIFICATION(25),
    MARKET_INSTALL_F5_VPN_APP(26),
    CRED_STORAGE_RESET_NOTIFICATION(27),
    EMAIL_LOTOUS_CONFIGURATION_READY(28),
    EMAIL_LOTOUS_INSTALL(29),
    AWEMAIL_PWD_NOTIFICATION(30),
    AWEMAIL_INSTALL_NOTIFICATION(31),
    AWEMAIL_CONTAINER_CONFIGURATION_READY(32),
    AWEMAIL_CONTAINER_OVERRIDE(33),
    F5_PWD_NOTIFICATION(34),
    MAG_USER_PWD_NOTIFICATION(35),
    CONTAINER_EAS_PWD_NOTIFICATION(36),
    CONTAINER_EMAIL_PWD_NOTIFICATION(37),
    WEBSENSE_VPN_CONFIGURATION(38),
    KLM_ELM_NOTIFICATION(39),
    WIFI_PEAP_PWD_NOTIFICATION(40),
    CONTAINER_JUNOS_EULA_PENDING_NOTIFICATION(41),
    MARKET_INSTALL_PULSE_SECURE_VPN_APP(42),
    PULSE_SECURE_PWD_NOTIFICATION(43),
    ENTERPRISE_SERVICE_TRANSITION_NOTIFICATION(44),
    CONTAINER_NET_MOTION_PENDING(45),
    CONTAINER_TUNNEL_PENDING(46),
    STORAGE_PERMISSION_REQUEST(47),
    LOCATION_PERMISSION_REQUEST(48),
    DATA_SAVER_WHITELIST_REQUEST(49),
    INSTALL_EMAIL_CERTIFICATE(50),
    DEVICE_PASSWORD_INSUFFICIENT_MSG(51),
    WORK_APP_PASSWORD_INSUFFICIENT_MSG(52),
    DISABLE_ACCESSIBILITY_SERVICES(53),
    START_ANDROID_ENTERPRISE_MIGRATION_NOTIFICATION(54),
    DERIVED_CREDENTIALS_NOTIFICATION(55),
    DISABLE_KEYBOARD_INPUT_APPS(56),
    SHORTCUT_PINNING_NOTIFICATION(57),
    ACTIVATE_ELM_LICENSE_NOTIFICATION(58),
    CONFIGURE_CREDSTORAGE(59),
    INSTALL_CREDSTORAGE(60),
    NATIVE_EAS_CLIENT_INSTALL(61),
    CONFIRM_CONDITION_NOTIFICATION(62),
    UNINSTALL_DA_HUB(63),
    WORK_APP_PASSWD_GRACE_PERIOD_NOTIFICATION(64),
    /**
     * Declared last but given code 0, which no other constant uses, so it is the one result
     * convert returns for unmatched input.
     */
    UNKNOWN(0);
    
    /**
     * The integer that convert reads back; it stays fixed if constants are reordered, unlike
     * ordinal().
     */
    public final int value;

    private NotificationType(int value) {
        this.value = value;
    }

    /**
     * A hand-written switch, not a lookup over values(); a new constant needs both its own code
     * and a matching case here, or convert will return UNKNOWN for that code.
     */
    public static NotificationType convert(int value) {
        switch (value) {
            // Each case returns the constant declared with the same number, e.g. 1 gives
            // AGENT_UPDATE_AVAILABLE, whose value is 1.
            case 1:
                return AGENT_UPDATE_AVAILABLE;
            case 2:
                return UPDATE_APPLICATION;
            case 3:
                return EMAIL_CONFIGURATION_READY;
            case 4:
                return MESSAGE_RECEIVED;
            case 5:
                return ENCRYPTION_NOTIFICATION;
            case 6:
                return WIFI_CONFIGURATION_READY;
            case 7:
                return INSTALL_APPLICATION;
            case 8:
                return UNINSTALL_APPLICATION;
            case 9:
                return MARKET_INSTALL_APP;
            case 10:
                return INSTALL_VPN_CERTIFICATE;
            case 11:
                return INSTALL_WIFI_CERTIFICATE;
            case 12:
                return INSTALL_CERTIFICATE;
            case 13:
                return INSTALLED_APPLICATION;
            case 14:
                return GPS_ENABLE_NOTIFICATION;
            case 15:
                return EAS_PWD_NOTIFICATION;
            case 16:
                return EMAIL_PWD_NOTIFICATION;
            case 17:
                return CRED_STORAGE_NOTIFICATION;
            // 18 still maps to the deprecated constant, so an incoming 18 never falls through to
            // UNKNOWN.
            case 18:
                return PASSWD_EXPIRE_NOTIFICATION;
            case 19:
                return PASSWD_GRACE_PERIOD_NOTIFICATION;
            case 20:
                return JUNOS_VPN_CONFIGURATION;
            case 21:
                return MARKET_INSTALL_JUNOS_VPN_APP;
            case 22:
                return MARKET_INSTALL_CISCO_VPN_APP;
            case 23:
                return NATIVE_EMAIL_OVERRIDE;
            case 24:
                return NATIVE_INSTALL_CERTIFICATE;
            case 25:
                return WIFI_PWD_NOTIFICATION;
            case 26:
                return MARKET_INSTALL_F5_VPN_APP;
            case 27:
                return CRED_STORAGE_RESET_NOTIFICATION;
            case 28:
                return EMAIL_LOTOUS_CONFIGURATION_READY;
            case 29:
                return EMAIL_LOTOUS_INSTALL;
            case 30:
                return AWEMAIL_PWD_NOTIFICATION;
            case 31:
                return AWEMAIL_INSTALL_NOTIFICATION;
            case 32:
                return AWEMAIL_CONTAINER_CONFIGURATION_READY;
            case 33:
                return AWEMAIL_CONTAINER_OVERRIDE;
            case 34:
                return F5_PWD_NOTIFICATION;
            case 35:
                return MAG_USER_PWD_NOTIFICATION;
            // Codes 36 and 37 are distinct from 15 and 16; convert never maps one of them to the
            // other.
            case 36:
                return CONTAINER_EAS_PWD_NOTIFICATION;
            case 37:
                return CONTAINER_EMAIL_PWD_NOTIFICATION;
            case 38:
                return WEBSENSE_VPN_CONFIGURATION;
            case 39:
                return KLM_ELM_NOTIFICATION;
            case 40:
                return WIFI_PEAP_PWD_NOTIFICATION;
            case 41:
                return CONTAINER_JUNOS_EULA_PENDING_NOTIFICATION;
            case 42:
                return MARKET_INSTALL_PULSE_SECURE_VPN_APP;
            case 43:
                return PULSE_SECURE_PWD_NOTIFICATION;
            case 44:
                return ENTERPRISE_SERVICE_TRANSITION_NOTIFICATION;
            case 45:
                return CONTAINER_NET_MOTION_PENDING;
            case 46:
                return CONTAINER_TUNNEL_PENDING;
            case 47:
                return STORAGE_PERMISSION_REQUEST;
            case 48:
                return LOCATION_PERMISSION_REQUEST;
            case 49:
                return DATA_SAVER_WHITELIST_REQUEST;
            case 50:
                return INSTALL_EMAIL_CERTIFICATE;
            case 51:
                return DEVICE_PASSWORD_INSUFFICIENT_MSG;
            case 52:
                return WORK_APP_PASSWORD_INSUFFICIENT_MSG;
            case 53:
                return DISABLE_ACCESSIBILITY_SERVICES;
            case 54:
                return START_ANDROID_ENTERPRISE_MIGRATION_NOTIFICATION;
            case 55:
                return DERIVED_CREDENTIALS_NOTIFICATION;
            case 56:
                return DISABLE_KEYBOARD_INPUT_APPS;
            case 57:
                return SHORTCUT_PINNING_NOTIFICATION;
            case 58:
                return ACTIVATE_ELM_LICENSE_NOTIFICATION;
            case 59:
                return CONFIGURE_CREDSTORAGE;
            case 60:
                return INSTALL_CREDSTORAGE;
            case 61:
                return NATIVE_EAS_CLIENT_INSTALL;
            case 62:
                return CONFIRM_CONDITION_NOTIFICATION;
            case 63:
                return UNINSTALL_DA_HUB;
            // 64 is the highest code in use; a constant added with 65 needs its case placed before
            // default.
            case 64:
                return WORK_APP_PASSWD_GRACE_PERIOD_NOTIFICATION;
            // Covers 0, negatives and anything above 64: convert(65) and convert(-1) both return
            // UNKNOWN, and callers cannot tell them apart from a real 0.
            default:
                return UNKNOWN;
        }
    }
}
