/*
 * Lists the enrollment wizard stages, each with a fixed numeric code, leaving gaps between groups
 * (13 to 14, 26 to 29, 35 to 99). getValue turns a code back into its stage.
 */
package com.lanrilor.agent.ui.enroll.wizard;

public enum WizardStage {
    SecuringDevice(10),
    AfwOrchestrator(11),
    RegisterGalreZoAccount(12),
    DeviceAdministrator(15),
    EnterpriseServiceInstall(16),
    UnknownSourceInstall(17),
    CheckForCommands(18),
    StagingUserAuthentication(19),
    StagingEULA(20),
    DevicePasscode(21),
    AfwWorkAppPasscode(22),
    DeviceEncryption(23),
    SetSSOPasscode(24),
    PermissionsSetup(25),
    ConfiguringDevice(30),
    EmailSetup(31),
    EnterpriseApplication(32),
    Exit(33),
    PostEnrollmentV2(34),
    Completed(100),
    Unknown(-1);

    /**
     * getValue compares literal numbers and never reads this field, so both must be kept in step
     * by hand when codes change.
     */
    public int value;

    private WizardStage(int val) {
        this.value = val;
    }

    /**
     * The switch maps each listed code to its stage. For example, 12 gives RegisterGalreZoAccount,
     * while 13 or -1 fall to the default and give Unknown.
     */
    public static WizardStage getValue(int value) {
        switch(value) {
            case 100:
                return Completed;
            case 10:
                return SecuringDevice;
            case 11:
                return AfwOrchestrator;
            case 12:
                return RegisterGalreZoAccount;
            case 15:
                return DeviceAdministrator;
            case 16:
                return EnterpriseServiceInstall;
            case 17:
                return UnknownSourceInstall;
            case 18:
                return CheckForCommands;
            case 19:
                return StagingUserAuthentication;
            case 20:
                return StagingEULA;
            case 21:
                return DevicePasscode;
            case 22:
                return AfwWorkAppPasscode;
            case 23:
                return DeviceEncryption;
            case 24:
                return SetSSOPasscode;
            case 25:
                return PermissionsSetup;
            case 30:
                return ConfiguringDevice;
            case 31:
                return EmailSetup;
            case 32:
                return EnterpriseApplication;
            case 33:
                return Exit;
            case 34:
                return PostEnrollmentV2;
            default:
                return Unknown;
        }
    }
}
