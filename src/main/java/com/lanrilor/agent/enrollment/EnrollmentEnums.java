/*
 * Groups the enrollment enums as nested types inside an enum with no constants, so EnrollmentEnums
 * serves only as a namespace. Each nested enum pairs its constants with a fixed int that is sent
 * to or read from the server, and only EnrollmentRequestType can turn an int back into a constant.
 * Some types keep the int equal to the ordinal, which code indexing values() relies on; others,
 * such as EnrollmentStagingMode and EnrollmentUserMessageType, do not.
 */
package com.lanrilor.agent.enrollment;

public enum EnrollmentEnums
{
/**
 * The lone semicolon ends an empty constant list, which lets the nested types follow.
 */
;

public enum EnrollmentRequestType
{
    Unknown (0),
    ValidateGroupIdentifier (1),
    ValidateGroupIdentifierSelector (2),
    DoSamlAuthentication (3),
    ValidateLoginCredentials (4),
    ValidateOnBehalfOfUsername (5),
    ConfirmOnBehalfOfUsername (6),
    CreateNewEnrollmentUser (7),
    ValidateAuthenticationToken (8),
    ValidateDeviceDetails (9),
    ValidateEulaAcceptance (10),
    CheckIfDirectoryUserExists (11),
    CheckEnrollmentStatus (12),
    CreateMdmInstallUrl (13),
    CreateAgentInstallUrl (14),
    GetUnmanagedProfileList (15),
    GetUnmanagedProfilePayload (16),
    GetPostEnrollmentUrl (17),
    RedirectToMdmInstallUrl (18),
    RedirectToAgentInstallUrl (19),
    EnrollmentBlocked (20),
    DisplayWelcomeMessage (21),
    DisplayMdmInstallationMessage (22),
    ValidateStagingModeSelector (23),
    ValidateDeviceRestrictions (24),
    CreateDeviceAuthenticationToken (25),
    RegisterApplication (26),
    EnrollmentComplete (27),
    ValidateDeviceIdentifier (28),
    RetrieveSessionId (29),
    GetPostSamlEnrollmentStep (30),
    ValidatePhoneNumber (31),
    GetGalreZoUserPassword (32),
    /**
     * The numbering jumps from 32 to 35, so 33 and 34 name no constant.
     */
    ValidateUserName (35),
    ValidateAmapiUserToken(36);


	public final int enrollmentRequestType;
	private EnrollmentRequestType(int value)
	{
	    enrollmentRequestType = value;
	}

	/**
	 * Maps a wire number back to a constant with an explicit switch rather than by ordinal,
	 * because the values skip 33 and 34. Any unlisted number, for example 33 or -1, returns
	 * Unknown instead of throwing.
	 */
	public static EnrollmentRequestType fromInt(int sessionClosedReason)
    {
	    switch (sessionClosedReason)
	    {
            case 0:
                return Unknown;
            case 1:
            return ValidateGroupIdentifier;
            case 2:
                return ValidateGroupIdentifierSelector;
            case 3:
                return DoSamlAuthentication;
            case 4:
                return ValidateLoginCredentials;
            case 5:
                return ValidateOnBehalfOfUsername;
            case 6:
                return ConfirmOnBehalfOfUsername;
            case 7:
                return CreateNewEnrollmentUser;
            case 8:
                return ValidateAuthenticationToken;
            case 9:
                return ValidateDeviceDetails;
            case 10:
                return ValidateEulaAcceptance;
            case 11:
                return CheckIfDirectoryUserExists;
            case 12:
                return CheckEnrollmentStatus;
            case 13:
                return CreateMdmInstallUrl;
            case 14:
                return CreateAgentInstallUrl;
            case 15:
                return GetUnmanagedProfileList;
            case 16:
                return GetUnmanagedProfilePayload;
            case 17:
                return GetPostEnrollmentUrl;
            case 18:
                return RedirectToMdmInstallUrl;
            case 19:
                return RedirectToAgentInstallUrl;
            case 20:
                return EnrollmentBlocked;
            case 21:
                return DisplayWelcomeMessage;
            case 22:
                return DisplayMdmInstallationMessage;
            case 23:
                return ValidateStagingModeSelector;
            case 24:
                return ValidateDeviceRestrictions;
            case 25:
                return CreateDeviceAuthenticationToken;
            case 26:
                return RegisterApplication;
            case 27:
                return EnrollmentComplete;
            case 28:
                return ValidateDeviceIdentifier;
            case 29:
                return RetrieveSessionId;
            case 30:
                return GetPostSamlEnrollmentStep;
            case 31:
                return ValidatePhoneNumber;
            case 32:
                return GetGalreZoUserPassword;
            case 35:
                return ValidateUserName;
            case 36:
                return ValidateAmapiUserToken;
        }
	    return Unknown;
    }
}

public enum EnrollmentStatus
{
    Unknown (0),
    Success (1),
    Fail (2);


    /**
     * The stored code for each status; read it through getIntValue rather than ordinal(), though
     * here the two agree.
     */
    public final int enrollmentStatus;
    private EnrollmentStatus(int sessionClosedReason)
    {
        enrollmentStatus = sessionClosedReason;
    }

    public int getIntValue()
    {
        return enrollmentStatus;
    }
}

public enum EnrollmentMode
{
    Unknown(0),
    Web(1),
    Native(2);
    
    /**
     * Read directly as a field; for example, Native.enrollmentMode gives 2 in the GalreZo token
     * request header.
     */
    public final int enrollmentMode;
    private EnrollmentMode(int value)
    {
    	enrollmentMode = value;
    }
}

public enum EnrollmentTarget
{
    Unknown(0), 
    LanriLor(1), 
    Avenger(2),
   GalreZo(3); //Target for Android For Work Enrollments.
    

    public final int value;
    EnrollmentTarget(int value)
    {
        this.value = value;
    }
}

public enum EnrollmentUserSecurityType
{
    /**
     * Uninitialized is 0 and the others follow declaration order, so ordinal and value agree here.
     */
    Uninitialized(0),
    Directory(1),
    Basic(2),
    AuthenticationProxy(3),
    TokenOnly(4),
    SAML(5);
    
    public final int value;
    EnrollmentUserSecurityType(int value)
    {
        this.value = value;
    }

    public int getInt()
    {
      return value;
    }
}

public enum EnrollmentUserMessageType
{
	Email(0),
	SMS(1),
    QrCode(2),
	/**
	 * None is -1 while its ordinal is 3, so this type must be converted with getInt and never by
	 * ordinal.
	 */
	None(-1);

    public final int value;

    EnrollmentUserMessageType(int value)
    {
     this.value = value;
    }

    public int getInt()
    {
       return value;
    }
}

public enum EnrollmentGroupIdSource
{
    User(0), 
    AutoDiscovery(1); 

    public final int value;
    EnrollmentGroupIdSource(int value)
    {
        this.value = value;
    }

    public int getInt()
    {
      return value;
    }
}

public enum EnrollmentProtocolType
{
    MDM(0), 
    BYOD(1);


    public final int value;
    EnrollmentProtocolType(int value)
    {
        this.value = value;
    }

    public int getInt()
    {
        return value;
    }
}

public enum EnrollmentStagingMode
{
	/**
	 * The codes 1, 2 and 4 match no ordinal (0, 1, 2), so the int has to come from getInt.
	 */
	SingleKnownUser(1),
	SingleUnknownUser(2),
	MultiUser(4);

    public final int value;
    
    EnrollmentStagingMode(int value)
    {
    	this.value = value;
    }

    public int getInt()
    {
        return value;
    }
    
}


public enum DeviceUserMode 
{
    /**
     * CreateMdmInstallUrlMessage compares a server number only with getInt() of Multi, so any
     * other value means Single.
     */
    Single(0),
    Multi(1);
    
    public final int value;
    DeviceUserMode(int value)
    {
        this.value = value;
    }
    public int getInt(){ return value; }
}

public enum EnrollmentType
{
    /**
     * The server's AwEnrollmentMode number is used as an index into values(), so each constant's
     * ordinal must stay equal to its value. Reordering or inserting constants would change which
     * type a number selects.
     */
    NORMAL(0),
    COMP(1),
    KNOX_PLAY_FOR_WORK(2);



    public final int value;
    EnrollmentType(int value)
    {
        this.value = value;
    }
    public int getInt(){ return value; }
}

public enum AccountManagementType
{
    /**
     * The same ordinal indexing applies to AwManagementType, so keep NONE, GOOGLE_ACCOUNT and
     * ANDROID_WORK_ACCOUNT in the order 0, 1, 2.
     */
    NONE(0),
    GOOGLE_ACCOUNT(1),
    ANDROID_WORK_ACCOUNT(2);

    public final int value;
    AccountManagementType(int value)
    {
        this.value = value;
    }
    public int getInt(){ return value; }
}
}
