/*
 * Lists the command kinds by the number each one carries and converts a received number back into
 * its constant. Every constant's value is different, and Convert has a case for each nonzero
 * value, so Convert(c.value) returns c for every constant c. Any number that no constant carries,
 * including 0, comes back as UNKNOWN. The constants are not declared in numeric order, so
 * ordinal() and compareTo follow declaration order, not value.
 */
package com.lanrilor.bizlib.command;

public enum CommandType
{
    CLEAR_PASSCODE(1),
    WIPE_ALL(2),
    DEVICE_INFORMATION(3),
    LOCK(4),
    INSTALL_PROFILE(7),
    REMOVE_PROFILE(10),
    BREAK_MDM(15),
    SEND_SYSTEM_LOG(16),
    UPDATE_APPLICATION(18),
    REMOTE_VIEW(19),
    UPDATE_AGENT_APPLICATION(20),
    INSTALL_APPLICATION(21),
    UNINSTALL_APPLICATION(24),
    SEND_MESSAGE_TO_DEVICE(28),
    PROVISION_PACKAGE(29),
    WIPE_EXTERNAL_STORAGE(30),
    WIPE_INTERNAL_STORAGE(31),
    START_REMOTECONTROL(34),
    START_ACM(35),
    FIND_DEVICE(36),
    WIPE_APP_DATA(39),
    CHANGE_PASSCODE(40),
    REBOOT(42),
    UPDATE_SYSTEM_APPLICATION(45),
    CLEAR_APP_PASSCODE(47),
    SHARED_DEVICE_AUTO_CHECKIN(48),
    APPLICATION_CONFIGURATION(49),
    JOB(60),
    ENTERPRISE_RESET(64),
    /**
     * These two (26 and 27) sit out of numeric order, which changes their ordinal but not how
     * Convert maps them.
     */
    SCL_COMMAND_INSTALL_CONTENT(26),
    SCL_COMMAND_REMOVE_CONTENT(27),
    LOCK_SSO(57),
    CLEAR_SSO_PASSCODE(58),
    /**
     * 9000 lies far above the other values but is still matched by its own case in Convert.
     */
    BREAK_MDM_SETTINGS(9000),
    /**
     * UNKNOWN doubles as Convert's fallback, so a received 0 and an unrecognised number such as 5
     * give the same result.
     */
    UNKNOWN(0),
    INSTALL_OFFLINE_POLICY(67),
    REMOVE_OFFLINE_POLICY(68),
    START_REMOTE_MANAGEMENT(85),
    START_THIRD_PARTY_REMOTE_MANAGEMENT(128),
    REGISTER_THIRD_PARTY_REMOTE_MANAGEMENT(129),
    CLEAR_OR_CHANGE_CONTAINER_PASSWORD(89),
    SET_JOB_LOG_OVERRIDE(93),
    UPDATE_OG(94),
    APP_VPN_MAPPING(98),
    WIPE_BYPASS_PROTECTION(99),
    EFOTA_OS_UPDATE(126),
    ENTER_ADMIN_MODE(131),
    EXIT_ADMIN_MODE(132),
    EXIT_LANRILOR_LAUNCHER(133),
    HUB_GB_DETECTION(142),
    DA_TO_PO_MIGRATION(148),
    CANCEL_DA_TO_PO_MIGRATION(149),
    PER_APP_VPN_ASSOCIATIONS(150);

    /**
     * Each constant carries a different value, which lets Convert map a number back to exactly one
     * constant.
     */
    public final int value;
    CommandType(final int value)
    {
        this.value = value;
    }

    /**
     * The switch is written by hand and is not built from values(), so a new constant also needs a
     * matching case here or Convert returns UNKNOWN for it. For example, Convert(42) returns
     * REBOOT, while Convert(5) falls through to default and returns UNKNOWN.
     */
    public static CommandType Convert(final int number)
    {
        switch (number)
        {
            case 1:
                return CLEAR_PASSCODE;
            case 15:
                return BREAK_MDM;
            case 2:
                return WIPE_ALL;
            case 28:
                return SEND_MESSAGE_TO_DEVICE;
            case 3:
                return DEVICE_INFORMATION;
            case 36:
                return FIND_DEVICE;
            case 4:
                return LOCK;
            case 34:
                return START_REMOTECONTROL;
            case 16:
                return SEND_SYSTEM_LOG;
            case 19:
                return REMOTE_VIEW;
            case 60:
                return JOB;
            case 64:
                return ENTERPRISE_RESET;
            case 24:
                return UNINSTALL_APPLICATION;
            case 21:
                return INSTALL_APPLICATION;
            case 20:
                return UPDATE_AGENT_APPLICATION;
            case 18:
                return UPDATE_APPLICATION;
            case 45:
                return UPDATE_SYSTEM_APPLICATION;
            case 7:
                return INSTALL_PROFILE;
            case 10:
                return REMOVE_PROFILE;
            case 85:
                return START_REMOTE_MANAGEMENT;
            case 39:
                return WIPE_APP_DATA;
            case 30:
                return WIPE_EXTERNAL_STORAGE;
            case 31:
                return WIPE_INTERNAL_STORAGE;
            case 40:
                return CHANGE_PASSCODE;
            case 42:
                return REBOOT;
            case 29:
                return PROVISION_PACKAGE;
            case 48:
                return SHARED_DEVICE_AUTO_CHECKIN;
            case 49:
                return APPLICATION_CONFIGURATION;
            case 35:
                return START_ACM;
            case 47:
                return CLEAR_APP_PASSCODE;
            case 89:
                return CLEAR_OR_CHANGE_CONTAINER_PASSWORD;
            case 99:
                return WIPE_BYPASS_PROTECTION;
            case 126:
                return EFOTA_OS_UPDATE;
            case 131:
                return ENTER_ADMIN_MODE;
            case 132:
                return EXIT_ADMIN_MODE;
            case 133:
                return EXIT_LANRILOR_LAUNCHER;
            case 128:
                return START_THIRD_PARTY_REMOTE_MANAGEMENT;
            case 129:
                return REGISTER_THIRD_PARTY_REMOTE_MANAGEMENT;
            case 142:
                return HUB_GB_DETECTION;
            case 148:
                return DA_TO_PO_MIGRATION;
            case 149:
                return CANCEL_DA_TO_PO_MIGRATION;
            case 150:
                return PER_APP_VPN_ASSOCIATIONS;
            case 94:
                return UPDATE_OG;
            case 98:
                return APP_VPN_MAPPING;
            case 67:
                return INSTALL_OFFLINE_POLICY;
            case 68:
                return REMOVE_OFFLINE_POLICY;
            case 26:
                return SCL_COMMAND_INSTALL_CONTENT;
            case 27:
                return SCL_COMMAND_REMOVE_CONTENT;
            case 57:
                return LOCK_SSO;
            case 58:
                return CLEAR_SSO_PASSCODE;
            case 93:
                return SET_JOB_LOG_OVERRIDE;
            case 9000:
                return BREAK_MDM_SETTINGS;
            default:
                return UNKNOWN;
        }
    }
}
