/*
 * Declares one interface of String constants that give fixed text to SDK actions reported through
 * event logging; it holds no methods and no mutable state. As interface fields, each constant is
 * implicitly public, static and final. Because each is set from a string literal, it is a
 * compile-time constant that javac copies into every class that uses it, so a changed value
 * reaches other classes only once they are recompiled. Most values repeat their field name letter
 * for letter. Many actions come as families of Requested, Confirmed, Failed and Refused values,
 * though several families vary that set.
 */
package com.lanrilor.log.eventreporting;

/**
 * Constants used to describe various SDK actions with event logging.
 */
public interface ActionConstants {

    /**
     * PrinterQueryRequested stands alone, with no Confirmed, Failed or Refused sibling declared,
     * so only the request step of this action has a value to log.
     */
    String PrinterQueryRequested = "PrinterQueryRequested";

    String DeviceCustomAttributeChange = "DeviceCustomAttributeChange";

    String ComplianceViolation = "ComplianceViolation";

    String CertificatePinningValidationFailure = "CertificatePinningValidationFailure";

    /**
     * Log a change to the current user group.
     */
    String DeviceUserGroupMembershipChanged = "DeviceUserGroupMembershipChanged";

    /**
     * The four outcome values here use the prefix AvailableOsUpdates. The list value below spells
     * it AvailableOSUpdates, with a capital S. Values are compared as exact text, so a lookup must
     * use each constant's own spelling rather than one derived from the shared prefix.
     */
    String AvailableOsUpdatesRequested = "AvailableOsUpdatesRequested";

    String AvailableOsUpdatesConfirmed = "AvailableOsUpdatesConfirmed";

    String AvailableOsUpdatesRefused = "AvailableOsUpdatesRefused";

    String AvailableOsUpdatesFailed = "AvailableOsUpdatesFailed";

    String AvailableOSUpdatesList = "AvailableOSUpdatesList";

    String OsUpdateStatusRequested = "OsUpdateStatusRequested";

    String OsUpdateStatusConfirmed = "OsUpdateStatusConfirmed";

    String OsUpdateStatusRefused = "OsUpdateStatusRefused";

    String OsUpdateStatusFailed = "OsUpdateStatusFailed";

    /**
     * Each OS update group ends with one extra value after its four outcomes: a List value for the
     * available-updates and status groups, and a Results value for the schedule group.
     */
    String OsUpdateStatusList = "OsUpdateStatusList";

    String OsUpdate = "OsUpdate";

    String ScheduleOsUpdatesRequested = "ScheduleOsUpdatesRequested";

    String ScheduleOsUpdatesConfirmed = "ScheduleOsUpdatesConfirmed";

    String ScheduleOsUpdatesRefused = "ScheduleOsUpdatesRefused";

    String ScheduleOsUpdatesFailed = "ScheduleOsUpdatesFailed";

    /**
     * ScheduleOsUpdateResults reads Update, not Updates as in its four Schedule siblings. Code
     * matching on the text must use this exact value.
     */
    String ScheduleOsUpdateResults = "ScheduleOsUpdateResults";

    String DeviceContentBlocked = "DeviceContentBlocked";

    String DeviceContentUnblocked = "DeviceContentUnblocked";

    String DeviceAllContentBlocked = "DeviceAllContentBlocked";

    String DeviceAllContentUnblocked = "DeviceAllContentUnblocked";

    /**
     * The content and application groups each have Blocked and Unblocked values, as does the
     * profile type pair. DeviceProfileBlocked and DeviceAllProfileBlocked have no Unblocked
     * partner declared, and DeviceAllProfileBlocked uses the singular Profile where the
     * application group uses Applications.
     */
    String DeviceProfileBlocked = "DeviceProfileBlocked";

    String DeviceProfileInstalled = "DeviceProfileInstalled";

    String DeviceProfileTypeBlocked = "DeviceProfileTypeBlocked";

    String DeviceProfileTypeUnblocked = "DeviceProfileTypeUnblocked";

    String DeviceAllProfileBlocked = "DeviceAllProfileBlocked";

    String DeviceApplicationBlocked = "DeviceApplicationBlocked";

    String DeviceApplicationUnblocked = "DeviceApplicationUnblocked";

    String DeviceAllApplicationsBlocked = "DeviceAllApplicationsBlocked";

    String DeviceAllApplicationsUnblocked = "DeviceAllApplicationsUnblocked";

    /**
     * This family ends in Rejected rather than Refused. The refusal value must be taken from this
     * constant instead of being built by appending Refused to the prefix, which would give text
     * that no constant holds.
     */
    String EnterpriseResetRequested = "EnterpriseResetRequested";

    String EnterpriseResetConfirmed = "EnterpriseResetConfirmed";

    String EnterpriseResetFailed = "EnterpriseResetFailed";

    String EnterpriseResetRejected = "EnterpriseResetRejected";

    /**
     * The request value of the wipe family ends in Request, not Requested as in most families,
     * while its siblings use Confirmed, Failed and Refused.
     */
    String WipeRequest = "WipeRequest";

    String WipeConfirmed = "WipeConfirmed";

    String WipeFailed = "WipeFailed";

    String WipeRefused = "WipeRefused";

    /**
     * CorporateWipeRequested has no outcome values declared alongside it; only the request step is
     * named.
     */
    String CorporateWipeRequested = "CorporateWipeRequested";

    String EnableLostModeRequested = "EnableLostModeRequested";

    String EnableLostModeConfirmed = "EnableLostModeConfirmed";

    String EnableLostModeFailed = "EnableLostModeFailed";

    String EnableLostModeRefused = "EnableLostModeRefused";

    String DisableLostModeRequested = "DisableLostModeRequested";

    String DisableLostModeConfirmed = "DisableLostModeConfirmed";

    String DisableLostModeFailed = "DisableLostModeFailed";

    String DisableLostModeRefused = "DisableLostModeRefused";

    String FindDeviceRequested = "FindDeviceRequested";

    String FindDeviceConfirmed = "FindDeviceConfirmed";

    String FindDeviceFailed = "FindDeviceFailed";

    String FindDeviceRefused = "FindDeviceRefused";

    /**
     * The email values come in two on/off pairs, Blocked/Unblocked and
     * DiagnosticsOn/DiagnosticsOff, rather than the four-step request family.
     */
    String DeviceEmailBlocked = "DeviceEmailBlocked";

    String DeviceEmailUnblocked = "DeviceEmailUnblocked";

    String DeviceEmailDiagnosticsOn = "DeviceEmailDiagnosticsOn";

    String DeviceEmailDiagnosticsOff = "DeviceEmailDiagnosticsOff";

    String ApplicationDeploymentCriteriaMissing = "ApplicationDeploymentCriteriaMissing";

    String InstallProfileRequested = "InstallProfileRequested";

    String InstallProfileConfirmed = "InstallProfileConfirmed";

    String InstallProfileFailed = "InstallProfileFailed";

    String InstallProfileRefused = "InstallProfileRefused";

    String DropFromClassRequested = "DropFromClassRequested";

    String DropFromClassConfirmed = "DropFromClassConfirmed";

    String DropFromClassFailed = "DropFromClassFailed";

    String DropFromClassRefused = "DropFromClassRefused";

    String AppListSampleRequested = "AppListSampleRequested";

    String AppListSampleConfirmed = "AppListSampleConfirmed";

    String AppListSampleFailed = "AppListSampleFailed";

    String AppListSampleRefused = "AppListSampleRefused";

    /**
     * The selective sample variant declares only Requested and Confirmed, unlike the full
     * four-value AppListSample family above it.
     */
    String SelectiveAppListSampleRequested = "SelectiveAppListSampleRequested";

    String SelectiveAppListSampleConfirmed = "SelectiveAppListSampleConfirmed";

    String InstallApplicationRequested = "InstallApplicationRequested";

    String InstallApplicationConfirmed = "InstallApplicationConfirmed";

    String InstallApplicationFailed = "InstallApplicationFailed";

    String InstallApplicationRefused = "InstallApplicationRefused";

    String RemoveApplicationRequested = "RemoveApplicationRequested";

    String RemoveApplicationConfirmed = "RemoveApplicationConfirmed";

    String RemoveApplicationFailed = "RemoveApplicationFailed";

    String RemoveApplicationRefused = "RemoveApplicationRefused";

    String RemoveApplicationDataRequested = "RemoveApplicationDataRequested";

    String RemoveApplicationDataConfirmed = "RemoveApplicationDataConfirmed";

    String RemoveApplicationDataFailed = "RemoveApplicationDataFailed";

    String RemoveApplicationDataRefused = "RemoveApplicationDataRefused";

    String SyncStudentRequested = "SyncStudentRequested";

    String SyncStudentConfirmed = "SyncStudentConfirmed";

    String SyncStudentFailed = "SyncStudentFailed";

    String SyncStudentRefused = "SyncStudentRefused";

    String UpdateLocationGroupRequested = "UpdateLocationGroupRequested";

    String UpdateLocationGroupConfirmed = "UpdateLocationGroupConfirmed";

    String UpdateLocationGroupFailed = "UpdateLocationGroupFailed";

    String UpdateLocationGroupRefused = "UpdateLocationGroupRefused";

    String RemoveProfileRequested = "RemoveProfileRequested";

    String RemoveProfileConfirmed = "RemoveProfileConfirmed";

    String RemoveProfileFailed = "RemoveProfileFailed";

    String RemoveProfileRefused = "RemoveProfileRefused";

    String InstallCompliancePolicyRequested = "InstallCompliancePolicyRequested";

    String InstallCompliancePolicyConfirmed = "InstallCompliancePolicyConfirmed";

    String InstallCompliancePolicyFailed = "InstallCompliancePolicyFailed";

    /**
     * Both compliance policy families end in Rejected rather than Refused, so install and remove
     * refusals are logged with these exact values.
     */
    String InstallCompliancePolicyRejected = "InstallCompliancePolicyRejected";

    String RemoveCompliancePolicyRequested = "RemoveCompliancePolicyRequested";

    String RemoveCompliancePolicyConfirmed = "RemoveCompliancePolicyConfirmed";

    String RemoveCompliancePolicyFailed = "RemoveCompliancePolicyFailed";

    String RemoveCompliancePolicyRejected = "RemoveCompliancePolicyRejected";

    /**
     * SecurityInformation without a suffix is a separate string from the four step values after
     * it. The same bare-plus-family shape recurs for RestrictionsList, ProvisioningProfileList and
     * UserList.
     */
    String SecurityInformation = "SecurityInformation";

    String SecurityInformationRequested = "SecurityInformationRequested";

    String SecurityInformationConfirmed = "SecurityInformationConfirmed";

    String SecurityInformationFailed = "SecurityInformationFailed";

    String SecurityInformationRefused = "SecurityInformationRefused";

    String DeviceInformationRequested = "DeviceInformationRequested";

    String DeviceInformationConfirmed = "DeviceInformationConfirmed";

    String DeviceInformationFailed = "DeviceInformationFailed";

    String DeviceInformationRefused = "DeviceInformationRefused";

    /**
     * RestrictionInformationConfirmed is singular Restriction and has no Requested, Failed or
     * Refused siblings. It is also a different string from RestrictionsListConfirmed below.
     */
    String RestrictionInformationConfirmed = "RestrictionInformationConfirmed";

    String ApplicationDownload = "ApplicationDownload";

    String ApplicationDownloadFailed = "ApplicationDownloadFailed";

    String ApplicationInstalling = "ApplicationInstalling";

    String ApplicationList = "ApplicationList";

    /**
     * Because each value is a compile-time constant, it can serve as a case label in a switch on a
     * String, where two labels with equal text would be a compile error. CheckIn and UserCheckIn
     * remain distinct labels.
     */
    String CheckIn = "CheckIn";

    String CheckOut = "CheckOut";

    String DeviceConfiguredRequested = "DeviceConfiguredRequested";

    String DeviceConfiguredConfirmed = "DeviceConfiguredConfirmed";

    String DeviceConfiguredFailed = "DeviceConfiguredFailed";

    String DeviceConfiguredRefused = "DeviceConfiguredRefused";

    String InstallProductRequested = "InstallProductRequested";

    String RestartAgentRequested = "RestartAgentRequested";

    String RestartAgentConfirmed = "RestartAgentConfirmed";

    String RestartAgentFailed = "RestartAgentFailed";

    String RestartAgentRefused = "RestartAgentRefused";

    String EULARefused = "EULARefused";

    String EULAAccepted = "EULAAccepted";

    String RequestLogRequested = "RequestLogRequested";

    String RequestLogConfirmed = "RequestLogConfirmed";

    String RequestLogFailed = "RequestLogFailed";

    String RequestLogRefused = "RequestLogRefused";

    String OverrideJobLogLevelRequested = "OverrideJobLogLevelRequested";

    String OverrideJobLogLevelConfirmed = "OverrideJobLogLevelConfirmed";

    String OverrideJobLogLevelFailed = "OverrideJobLogLevelFailed";

    String OverrideJobLogLevelRefused = "OverrideJobLogLevelRefused";

    String RestrictionsListRequested = "RestrictionsListRequested";

    String RestrictionsListConfirmed = "RestrictionsListConfirmed";

    String RestrictionsListFailed = "RestrictionsListFailed";

    String RestrictionsListRefused = "RestrictionsListRefused";

    /**
     * None of the values in this run carry a step suffix; each is a single name logged as is.
     */
    String ResolveRecipients = "ResolveRecipients";

    String SmartForward = "SmartForward";

    String SmartReply = "SmartReply";

    String GetAttachment = "GetAttachment";

    String MoveItems = "MoveItems";

    String FolderCreate = "FolderCreate";

    String FolderDelete = "FolderDelete";

    String FolderUpdate = "FolderUpdate";

    String FolderSync = "FolderSync";

    String GetItemsEstimate = "GetItemsEstimate";

    String ItemOperations = "ItemOperations";

    String MeetingResponse = "MeetingResponse";

    String SendMail = "SendMail";

    String WindowsInformationConfirmed = "WindowsInformationConfirmed";

    String InstallMdmProfileRequested = "InstallMdmProfileRequested";

    String InstallMdmProfileConfirmed = "InstallMdmProfileConfirmed";

    String InstallMdmProfileFailed = "InstallMdmProfileFailed";

    String InstallMdmProfileRefused = "InstallMdmProfileRefused";

    String InstallProvisioningProfileRequested = "InstallProvisioningProfileRequested";

    String InstallProvisioningProfileConfirmed = "InstallProvisioningProfileConfirmed";

    String InstallProvisioningProfileFailed = "InstallProvisioningProfileFailed";

    String InstallProvisioningProfileRefused = "InstallProvisioningProfileRefused";

    String RemoveProvisioningProfileRequested = "RemoveProvisioningProfileRequested";

    String RemoveProvisioningProfileConfirmed = "RemoveProvisioningProfileConfirmed";

    String RemoveProvisioningProfileFailed = "RemoveProvisioningProfileFailed";

    String RemoveProvisioningProfileRefused = "RemoveProvisioningProfileRefused";

    String RemoteManagementRequested = "RemoteManagementRequested";

    String RemoteManagementConfirmed = "RemoteManagementConfirmed";

    String RemoteManagementFailed = "RemoteManagementFailed";

    String RemoteManagementRefused = "RemoteManagementRefused";

    String RemoteControlRequested = "RemoteControlRequested";

    String RemoteControlConfirmed = "RemoteControlConfirmed";

    String RemoteControlFailed = "RemoteControlFailed";

    String RemoteControlRefused = "RemoteControlRefused";

    String RemoteControlSessionStart = "RemoteControlSessionStart";

    String RemoteControlSessionEnd = "RemoteControlSessionEnd";

    String ScreenCaptureRequested = "ScreenCaptureRequested";

    String ScreenCaptureConfirmed = "ScreenCaptureConfirmed";

    String ScreenCaptureFailed = "ScreenCaptureFailed";

    String ScreenCaptureRefused = "ScreenCaptureRefused";

    /**
     * The registration pair uses Request, not Requested, and declares only the request and
     * confirmation steps.
     */
    String BESRegistrationRequest = "BESRegistrationRequest";

    String BESRegistrationConfirmed = "BESRegistrationConfirmed";

    String UrlLockRequested = "UrlLockRequested";

    String UrlLockConfirmed = "UrlLockConfirmed";

    String UrlLockFailed = "UrlLockFailed";

    String UrlLockRefused = "UrlLockRefused";

    String StartACMRequested = "StartACMRequested";

    String StartACMConfirmed = "StartACMConfirmed";

    String StartACMFailed = "StartACMFailed";

    String StartACMRefused = "StartACMRefused";

    String WarmBootRequested = "WarmBootRequested";

    String WarmBootConfirmed = "WarmBootConfirmed";

    String WarmBootFailed = "WarmBootFailed";

    String WarmBootRefused = "WarmBootRefused";

    String ColdBootRequested = "ColdBootRequested";

    String ColdBootConfirmed = "ColdBootConfirmed";

    String ColdBootFailed = "ColdBootFailed";

    String ColdBootRefused = "ColdBootRefused";

    /**
     * SoftReset is a single value, separate from the warm and cold boot families before it.
     */
    String SoftReset = "SoftReset";

    String ValidateCert = "ValidateCert";

    /**
     * The passcode families are declared in the order Confirmed, Failed, Refused, Requested.
     * Declaration order has no bearing on the values, since each field is initialised
     * independently from its own literal.
     */
    String ChangePasscodeConfirmed = "ChangePasscodeConfirmed";

    String ChangePasscodeFailed = "ChangePasscodeFailed";

    String ChangePasscodeRefused = "ChangePasscodeRefused";

    String ChangePasscodeRequested = "ChangePasscodeRequested";

    String ClearPasscodeConfirmed = "ClearPasscodeConfirmed";

    String ClearPasscodeFailed = "ClearPasscodeFailed";

    String ClearPasscodeRefused = "ClearPasscodeRefused";

    String ClearPasscodeRequested = "ClearPasscodeRequested";

    String ClearContainerPasscodeConfirmed = "ClearContainerPasscodeConfirmed";

    String ClearContainerPasscodeFailed = "ClearContainerPasscodeFailed";

    String ClearContainerPasscodeRefused = "ClearContainerPasscodeRefused";

    String ClearContainerPasscodeRequested = "ClearContainerPasscodeRequested";

    String ChangeContainerPasscodeConfirmed = "ChangeContainerPasscodeConfirmed";

    String ChangeContainerPasscodeFailed = "ChangeContainerPasscodeFailed";

    String ChangeContainerPasscodeRefused = "ChangeContainerPasscodeRefused";

    String ChangeContainerPasscodeRequested = "ChangeContainerPasscodeRequested";

    String ClearSsoPasscodeConfirmed = "ClearSsoPasscodeConfirmed";

    String ClearSsoPasscodeFailed = "ClearSsoPasscodeFailed";

    /**
     * The SSO passcode family ends in Rejected, whereas the other passcode families here end in
     * Refused.
     */
    String ClearSsoPasscodeRejected = "ClearSsoPasscodeRejected";

    String ClearSsoPasscodeRequested = "ClearSsoPasscodeRequested";

    String ClearRestrictionsPasscodeConfirmed = "ClearRestrictionsPasscodeConfirmed";

    String ClearRestrictionsPasscodeFailed = "ClearRestrictionsPasscodeFailed";

    String ClearRestrictionsPasscodeRefused = "ClearRestrictionsPasscodeRefused";

    String ClearRestrictionsPasscodeRequested = "ClearRestrictionsPasscodeRequested";

    /**
     * Device check in with a user that is not enrolled.
     */
    String DeviceCheckInWihtNotEnrolledUser = "DeviceCheckInWihtNotEnrolledUser";

    String SsoLockRequested = "SsoLockRequested";

    String SsoLockConfirmed = "SsoLockConfirmed";

    String SsoLockFailed = "SsoLockFailed";

    /**
     * SsoLock ends in Rejected, while the neighbouring ContentLock and Vm families end in Refused.
     */
    String SsoLockRejected = "SsoLockRejected";

    String ContentLockRequested = "ContentLockRequested";

    String ContentLockConfirmed = "ContentLockConfirmed";

    String ContentLockFailed = "ContentLockFailed";

    String ContentLockRefused = "ContentLockRefused";

    String VmWipeRequested = "VmWipeRequested";

    String VmWipeConfirmed = "VmWipeConfirmed";

    String VmWipeFailed = "VmWipeFailed";

    String VmWipeRefused = "VmWipeRefused";

    String VmLockRequested = "VmLockRequested";

    String VmLockConfirmed = "VmLockConfirmed";

    String VmLockFailed = "VmLockFailed";

    String VmLockRefused = "VmLockRefused";

    String VmUnlockRequested = "VmUnlockRequested";

    String VmUnlockConfirmed = "VmUnlockConfirmed";

    String VmUnlockFailed = "VmUnlockFailed";

    String VmUnlockRefused = "VmUnlockRefused";

    String DeviceLocationRequested = "DeviceLocationRequested";

    String DeviceLocationConfirmed = "DeviceLocationConfirmed";

    String DeviceLocationFailed = "DeviceLocationFailed";

    String DeviceLocationRefused = "DeviceLocationRefused";

    /**
     * FactoryResetRequested has no outcome values declared.
     */
    String FactoryResetRequested = "FactoryResetRequested";

    String DeviceOperatingSystemChanged = "DeviceOperatingSystemChanged";

    String DeviceLockRequested = "DeviceLockRequested";

    String DeviceLockConfirmed = "DeviceLockConfirmed";

    String DeviceLockFailed = "DeviceLockFailed";

    String DeviceLockRefused = "DeviceLockRefused";

    /**
     * Three of these attribute values end in Modified. DeviceAttributeOperatingSystem does not,
     * and it is a different string from DeviceOperatingSystemChanged above.
     */
    String DeviceAttributeDeviceFriendlyNameModified = "DeviceAttributeDeviceFriendlyNameModified";

    String DeviceAttributePhoneNumberModified = "DeviceAttributePhoneNumberModified";

    String DeviceAttributeDeviceMCCModified = "DeviceAttributeDeviceMCCModified";

    String DeviceAttributeAssetNumberModified = "DeviceAttributeAssetNumberModified";

    String DeviceAttributeOperatingSystem = "DeviceAttributeOperatingSystem";

    String RemoveLockRequested = "RemoveLockRequested";

    String RemoveLockConfirmed = "RemoveLockConfirmed";

    String RemoveLockFailed = "RemoveLockFailed";

    String RemoveLockRefused = "RemoveLockRefused";

    String ProfileListRequested = "ProfileListRequested";

    String ProfileListConfirmed = "ProfileListConfirmed";

    String ProfileListFailed = "ProfileListFailed";

    String ProfileListRefused = "ProfileListRefused";

    String ConfigurationProfileList = "ConfigurationProfileList";

    String LocationGroupChanged = "LocationGroupChanged";

    String LocationGroupChangeFailed = "LocationGroupChangeFailed";

    /**
     * The first three values spell MDM in capitals, while the refusal value and its name use Mdm.
     * Exact-text matching must keep each constant's own casing.
     */
    String BreakMDMRequested = "BreakMDMRequested";

    String BreakMDMConfirmed = "BreakMDMConfirmed";

    String BreakMDMFailed = "BreakMDMFailed";

    String BreakMdmRefused = "BreakMdmRefused";

    /**
     * The blacklist pair and the three revoke values that follow form their own small groups and
     * use no Requested or Confirmed step.
     */
    String DeviceBlacklisted = "DeviceBlacklisted";

    String DeviceUnblacklisted = "DeviceUnblacklisted";

    String RevokePending = "RevokePending";

    String Revoked = "Revoked";

    String RevokeError = "RevokeError";

    String MDMActivateRequest = "MDMActivateRequest";

    String RestrictionsList = "RestrictionsList";

    String ProfileCheck = "ProfileCheck";

    String Search = "Search";

    String Provision = "Provision";

    String SendMessageRequested = "SendMessageRequested";

    String SendMessageConfirmed = "SendMessageConfirmed";

    String SendMessageFailed = "SendMessageFailed";

    String SendMessageRefused = "SendMessageRefused";

    /**
     * DeviceUserCheckOutFailed has no success counterpart declared; UserCheckOut and CheckOut are
     * separate values.
     */
    String DeviceUserCheckOutFailed = "DeviceUserCheckOutFailed";

    String AppEnterpriseTokenConfirmed = "AppEnterpriseTokenConfirmed";

    String WorkspaceEnrollmentComplete = "WorkspaceEnrollmentComplete";

    String MamEnrollmentComplete = "MamEnrollmentComplete";

    String ProvisioningProfileList = "ProvisioningProfileList";

    String ProvisioningProfileListRequested = "ProvisioningProfileListRequested";

    String ProvisioningProfileListConfirmed = "ProvisioningProfileListConfirmed";

    String ProvisioningProfileListFailed = "ProvisioningProfileListFailed";

    String ProvisioningProfileListRefused = "ProvisioningProfileListRefused";

    /**
     * The WNS channel family has three values. The request step ends in Requested, while the other
     * two insert Request before Confirmed and Failed, and no refusal value is declared.
     */
    String CreateWnsChannelCommandRequested = "CreateWnsChannelCommandRequested";

    String CreateWnsChannelCommandRequestConfirmed = "CreateWnsChannelCommandRequestConfirmed";

    String CreateWnsChannelCommandRequestFailed = "CreateWnsChannelCommandRequestFailed";

    String ProvisionPackageRequested = "ProvisionPackageRequested";

    String ProvisionPackageConfirmed = "ProvisionPackageConfirmed";

    String ProvisionPackageFailed = "ProvisionPackageFailed";

    String ProvisionPackageRefused = "ProvisionPackageRefused";

    String CertificateIssued = "CertificateIssued";

    String EnrollmentComplete = "EnrollmentComplete";

    String AppSyncOccurred = "AppSyncOccurred";

    String ProfileSyncOccurred = "ProfileSyncOccurred";

    String ChangeDeviceGroupRequested = "ChangeDeviceGroupRequested";

    /**
     * These two override-list values are distinct strings; one names only the addition, the other
     * names both addition and removal in a single value.
     */
    String DeviceAddedToEmailPolicyOverrideList = "DeviceAddedToEmailPolicyOverrideList";

    String DeviceAddedRemovedFromEmailPolicyOverrideList = "DeviceAddedRemovedFromEmailPolicyOverrideList";

    String DeviceInformation = "DeviceInformation";

    String AppCatalogUserLoggedIn = "AppCatalogUserLoggedIn";

    String AppCatalogSessionEndedDueToInactivity = "AppCatalogSessionEndedDueToInactivity";

    String AppCatalogUserLoggedOut = "AppCatalogUserLoggedOut";

    String AppCatalogUserLoginAttemptFailed = "AppCatalogUserLoginAttemptFailed";

    String AppCatalogLaunch = "AppCatalogLaunch";

    String BrowserInformationConfirmed = "BrowserInformationConfirmed";

    String LogFile = "LogFile";

    /**
     * The health attestation families declare Requested, Confirmed and Failed values, with no
     * Refused. Their Confirmed and Failed values insert Request, for example
     * HealthAttestationStatusRequestConfirmed.
     */
    String HealthAttestationSampleRequested = "HealthAttestationSampleRequested";

    String HealthAttestationSampleRequestConfirmed = "HealthAttestationSampleRequestConfirmed";

    String HealthAttestationSampleRequestFailed = "HealthAttestationSampleRequestFailed";

    String HealthAttestationServerToServerSyncRequested = "HealthAttestationServerToServerSyncRequested";

    /**
     * This value shortens Request to Req, unlike its two ServerToServer siblings, so it must be
     * matched by its exact text.
     */
    String HealthAttestationServerToServerSyncReqConfirmed = "HealthAttestationServerToServerSyncReqConfirmed";

    String HealthAttestationServerToServerSyncRequestFailed = "HealthAttestationServerToServerSyncRequestFailed";

    String HealthAttestationStatusRequested = "HealthAttestationStatusRequested";

    String HealthAttestationStatusRequestConfirmed = "HealthAttestationStatusRequestConfirmed";

    String HealthAttestationStatusRequestFailed = "HealthAttestationStatusRequestFailed";

    String HealthAttestationCertificateRequested = "HealthAttestationCertificateRequested";

    String HealthAttestationCertificateRequestConfirmed = "HealthAttestationCertificateRequestConfirmed";

    String HealthAttestationCertificateRequestFailed = "HealthAttestationCertificateRequestFailed";

    String HealthAttestationAlertConfirmed = "HealthAttestationAlertConfirmed";

    String AuthenticationError = "AuthenticationError";

    String SecureChannelCheckIn = "SecureChannelCheckIn";

    String Windows8DMCheckIn = "Windows8DMCheckIn";

    String WP8DMCheckIn = "WP8DMCheckIn";

    /**
     * The merge pair uses Success and Failure rather than Confirmed and Failed. The activation
     * lock clear values further down follow the same pattern.
     */
    String MergeDeviceRecordsSuccess = "MergeDeviceRecordsSuccess";

    String MergeDeviceRecordsFailure = "MergeDeviceRecordsFailure";

    String PolicyEngineJobSent = "PolicyEngineJobSent";

    String PolicyEngineProcessDevice = "PolicyEngineProcessDevice";

    String PolicyEngineReprocessDeviceProduct = "PolicyEngineReprocessDeviceProduct";

    /**
     * The firmware password and Time Machine values come as Enabled/Disabled pairs. The firewall
     * value that follows names only the On state, with no Off counterpart declared.
     */
    String FirmwarePasswordEnabled = "FirmwarePasswordEnabled";

    String FirmwarePasswordDisabled = "FirmwarePasswordDisabled";

    String TimeMachineEnabled = "TimeMachineEnabled";

    String TimeMachineDisabled = "TimeMachineDisabled";

    String FirewallGlobalStateStatusOn = "FirewallGlobalStateStatusOn";
    /**
     * Action to be logged any time there is a user login event.
     */
    String UserCheckIn = "UserCheckIn";

    String UserCheckOut = "UserCheckOut";

    String NetworkUserLoginComplete = "NetworkUserLoginComplete";

    String LogOutUserRequested = "LogOutUserRequested";

    String LogOutUserConfirmed = "LogOutUserConfirmed";

    String LogOutUserFailed = "LogOutUserFailed";

    String LogOutUserRefused = "LogOutUserRefused";

    String NotNowInAwaitConfiguration = "NotNowInAwaitConfiguration";

    /**
     * The value repeats the full field name, so any change to the name text alone leaves the
     * logged value as it was.
     */
    String BspPackageOrLicenseNotFoundForDeviceFromDevice = "BspPackageOrLicenseNotFoundForDeviceFromDevice";

    String AutoDiscover = "AutoDiscover";

    String EmailInternetConfirmed = "EmailInternetConfirmed";

    String AppleUserTokenUpdate = "AppleUserTokenUpdate";

    String AppleTokenUpdateComplete = "AppleTokenUpdateComplete";

    String ContentInstalled = "ContentInstalled";

    String ContentUninstalled = "ContentUninstalled";

    String FilesAndActionsInstallStatus = "FilesAndActionsInstallStatus";

    /**
     * The value holds Confirmed twice, exactly as the field name does, so a match must use the
     * whole string.
     */
    String EmailEasConfirmedConfirmed = "EmailEasConfirmedConfirmed";

    String HmacAuthenticationFailure = "HmacAuthenticationFailure";

    String UnexpectedDeviceDataChangeReceived = "UnexpectedDeviceDataChangeReceived";

    String ActivationLockClearRequested = "ActivationLockClearRequested";

    String ActivationLockClearSuccess = "ActivationLockClearSuccess";

    String ActivationLockClearFailure = "ActivationLockClearFailure";

    String ActivationLockBypassCodeSampleSave = "ActivationLockBypassCodeSampleSave";

    String DeviceUnenrolled = "DeviceUnenrolled";

    /**
     * This value is UnenrollSetting, singular, while the field is UnenrollSettings. Code that logs
     * or matches using the field name's text instead of the constant would produce a different
     * string.
     */
    String UnenrollSettings = "UnenrollSetting";

    String CertificateList = "CertificateList";

    String Created = "Created";

    String TamperedCommandRemoved = "TamperedCommandRemoved";

    String SmimeProfileInstallFailedPendingInformation = "SmimeProfileInstallFailedPendingInformation";

    /**
     * This value, like the redemption-code request after it, has no step siblings. The
     * ApplyRedemptionCode family that follows is a full four-value set.
     */
    String RequestDeviceServicesCertificatePins = "RequestDeviceServicesCertificatePins";

    String InstallApplicationRequestForRedemptionCode = "InstallApplicationRequestForRedemptionCode";

    String ApplyRedemptionCodeRequested = "ApplyRedemptionCodeRequested";

    String ApplyRedemptionCodeConfirmed = "ApplyRedemptionCodeConfirmed";

    String ApplyRedemptionCodeFailed = "ApplyRedemptionCodeFailed";

    String ApplyRedemptionCodeRefused = "ApplyRedemptionCodeRefused";

    /**
     * This family declares all four steps with the standard Requested, Confirmed, Failed and
     * Refused suffixes.
     */
    String AllEyesUpfrontRequested = "AllEyesUpfrontRequested";
    String AllEyesUpfrontConfirmed = "AllEyesUpfrontConfirmed";
    String AllEyesUpfrontFailed = "AllEyesUpfrontFailed";
    String AllEyesUpfrontRefused = "AllEyesUpfrontRefused";

    /**
     * These values carry no step suffix and stand apart from the action families around them.
     */
    String APNs = "APNs";

    String SMS = "SMS";

    String WiFi = "WiFi";

    String Cell = "Cell";

    /**
     * This is the field whose value differs most from its name: it holds BluetoothConnected, not
     * BTConnected. Matching on the field name's text would not find it.
     */
    String BTConnected = "BluetoothConnected";

    String USBConnected = "USBConnected";

    String Unknown = "Unknown";

    /**
     * Sample, Sync and Settings are short generic values; each is a single word logged as is.
     */
    String Sample = "Sample";

    String Sync = "Sync";

    String Settings ="Settings";

    String ProtectionAgentCheckIn = "ProtectionAgentCheckIn";

    /**
     * The MDM enrollment values mark separate points, started, complete and authentication, and
     * are distinct from EnrollmentComplete and MamEnrollmentComplete declared earlier.
     */
    String MDMEnrollmentStarted = "MDMEnrollmentStarted";

    String MDMEnrollmentComplete = "MDMEnrollmentComplete";

    String MDMEnrollmentAuthentication = "MDMEnrollmentAuthentication";

    String CertificateRequestFailed = "CertificateRequestFailed";

    String MDMApnsTokenExpired = "MDMApnsTokenExpired";

    /**
     * The thumbprint sample family uses the standard four suffixes, as do the certificate list
     * sample and managed app list families below.
     */
    String ScepThumbprintSampleRequested = "ScepThumbprintSampleRequested";
    String ScepThumbprintSampleConfirmed = "ScepThumbprintSampleConfirmed";
    String ScepThumbprintSampleFailed = "ScepThumbprintSampleFailed";
    String ScepThumbprintSampleRefused = "ScepThumbprintSampleRefused";

    String MDMRemoved = "MDMRemoved";

    String AuthTokenIssued = "AuthTokenIssued";

    String AuthTokenRevoked = "AuthTokenRevoked";

    /**
     * The compliance values are separate from ComplianceViolation at the top and from the policy
     * install and remove families; each names one event with no step suffix.
     */
    String ComplianceStatusChanged = "ComplianceStatusChanged";

    String ComplianceNotificationSent = "ComplianceNotificationSent";

    String ComplianceStatusReceived = "ComplianceStatusReceived";

    String ComplianceActionTaken = "ComplianceActionTaken";

    String CompliancePolicyParsing = "CompliancePolicyParsing";

    String CompromisedStatusReported = "CompromisedStatusReported";

    String CompromisedStatusChanged = "CompromisedStatusChanged";

    String PerAppVpnConfigurationRequested = "PerAppVpnConfigurationRequested";

    String OwnershipChanged = "OwnershipChanged";

    /**
     * UserList without a suffix is its own string, distinct from the four step values that follow
     * it.
     */
    String UserList = "UserList";

    String UserListRequested = "UserListRequested";

    String UserListConfirmed = "UserListConfirmed";

    String UserListFailed = "UserListFailed";

    String UserListRefused = "UserListRefused";

    String CertificateListSampleRequested = "CertificateListSampleRequested";
    String CertificateListSampleConfirmed = "CertificateListSampleConfirmed";
    String CertificateListSampleFailed = "CertificateListSampleFailed";
    String CertificateListSampleRefused = "CertificateListSampleRefused";
    /**
     * MDMConfiguration has no step siblings, even though it is declared directly after a
     * four-value family.
     */
    String MDMConfiguration = "MDMConfiguration";

    /**
     * LocationChanged is a different string from LocationGroupChanged and from the DeviceLocation
     * family, so each must be matched by its own constant.
     */
    String LocationChanged = "LocationChanged";

    String Ping = "Ping";

    String Windows10InvalidInstallAlert = "Windows10InvalidInstallAlert";

    /**
     * The final family follows the standard four suffixes. A new action can be added by declaring
     * further String constants in the same way, keeping each value unique so that switch labels
     * and lookups stay distinct.
     */
    String ManagedAppListRequested = "ManagedAppListRequested";
    String ManagedAppListConfirmed = "ManagedAppListConfirmed";
    String ManagedAppListFailed = "ManagedAppListFailed";
    String ManagedAppListRefused = "ManagedAppListRefused";
}
