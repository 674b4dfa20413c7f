package app.enrollment.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\b\n\u0002\u0010\b\n\u0002\b\u001d\n\u0002\u0010\u000b\n\u0002\b+\b\u0017\u0018\0 U2\u00020\u0001:\u0001UB\u0005\u00a2\u0006\u0002\u0010\u0002R\u001e\u0010\u0003\u001a\u00020\u00048\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001e\u0010\t\u001a\u00020\u00048\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u0006\"\u0004\b\u000b\u0010\bR\u001e\u0010\f\u001a\u00020\r8\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u001e\u0010\u0012\u001a\u00020\r8\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u000f\"\u0004\b\u0014\u0010\u0011R\u001e\u0010\u0015\u001a\u00020\r8\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0016\u0010\u000f\"\u0004\b\u0017\u0010\u0011R\u001e\u0010\u0018\u001a\u00020\u00048\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0019\u0010\u0006\"\u0004\b\u001a\u0010\bR\u001e\u0010\u001b\u001a\u00020\u00048\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001c\u0010\u0006\"\u0004\b\u001d\u0010\bR\u001e\u0010\u001e\u001a\u00020\u00048\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001f\u0010\u0006\"\u0004\b \u0010\bR\u001e\u0010!\u001a\u00020\u00048\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\"\u0010\u0006\"\u0004\b#\u0010\bR\u001e\u0010$\u001a\u00020\u00048\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b%\u0010\u0006\"\u0004\b&\u0010\bR\u001e\u0010'\u001a\u00020\u00048\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b(\u0010\u0006\"\u0004\b)\u0010\bR\u001e\u0010*\u001a\u00020+8\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b*\u0010,\"\u0004\b-\u0010.R\u001e\u0010/\u001a\u00020+8\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b/\u0010,\"\u0004\b0\u0010.R\u001e\u00101\u001a\u00020+8\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b1\u0010,\"\u0004\b2\u0010.R\u001e\u00103\u001a\u00020+8\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b3\u0010,\"\u0004\b4\u0010.R\u001e\u00105\u001a\u00020+8\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b5\u0010,\"\u0004\b6\u0010.R\u001e\u00107\u001a\u00020+8\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b8\u0010,\"\u0004\b9\u0010.R\u001e\u0010:\u001a\u00020\r8\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b;\u0010\u000f\"\u0004\b<\u0010\u0011R\u001e\u0010=\u001a\u00020\r8\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b>\u0010\u000f\"\u0004\b?\u0010\u0011R\u001e\u0010@\u001a\u00020+8\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bA\u0010,\"\u0004\bB\u0010.R\u001e\u0010C\u001a\u00020\u00048\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bD\u0010\u0006\"\u0004\bE\u0010\bR\u001e\u0010F\u001a\u00020\u00048\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bG\u0010\u0006\"\u0004\bH\u0010\bR\"\u0010I\u001a\u0004\u0018\u00010+8\u0016@\u0016X\u0097\u000e\u00a2\u0006\u0010\n\u0002\u0010N\u001a\u0004\bJ\u0010K\"\u0004\bL\u0010MR\u001e\u0010O\u001a\u00020\u00048\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bP\u0010\u0006\"\u0004\bQ\u0010\bR\u001e\u0010R\u001a\u00020\u00048\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bS\u0010\u0006\"\u0004\bT\u0010\b\u00a8\u0006V", d2 = {"Lcom/lanrilor/agent/enrollmentv2/model/data/NextStepBaseResponse;",
        "", "()V", "aFWAccountIdentifer", "", "getAFWAccountIdentifer", "()Ljava/lang/String;",
        "setAFWAccountIdentifer", "(Ljava/lang/String;)V", "aFWUserAuthToken", "getAFWUserAuthToken",
        "setAFWUserAuthToken", "afwProvisioningMode", "", "getAfwProvisioningMode", "()I", "setAfwProvisioningMode",
        "(I)V", "afwTokenTarget", "getAfwTokenTarget", "setAfwTokenTarget", "androidEnrollmentTarget",
        "getAndroidEnrollmentTarget", "setAndroidEnrollmentTarget", "galreZoTempPassword",
        "getGalreZoTempPassword", "setGalreZoTempPassword", "captchaValue", "getCaptchaValue",
        "setCaptchaValue", "deviceAuthenticationToken", "getDeviceAuthenticationToken", "setDeviceAuthenticationToken",
        "emailAddress", "getEmailAddress", "setEmailAddress", "greenBoxUrl", "getGreenBoxUrl", "setGreenBoxUrl",
        "hubSettings", "getHubSettings", "setHubSettings", "isCaptchaRequired", "", "()Z", "setCaptchaRequired", "(Z)V",
        "isContainerModeEnabled", "setContainerModeEnabled", "isDeviceAfwCertified", "setDeviceAfwCertified",
        "isGreenBoxCatalogEnabled", "setGreenBoxCatalogEnabled", "isVidmConfigured", "setVidmConfigured",
        "knoxPlayForWorkCapable", "getKnoxPlayForWorkCapable", "setKnoxPlayForWorkCapable",
        "registrationModeForDeviceOwner", "getRegistrationModeForDeviceOwner", "setRegistrationModeForDeviceOwner",
        "registrationModeForProfileOwner", "getRegistrationModeForProfileOwner", "setRegistrationModeForProfileOwner",
        "requireServiceFromStore", "getRequireServiceFromStore", "setRequireServiceFromStore", "serviceDownloadUrl",
        "getServiceDownloadUrl", "setServiceDownloadUrl", "settingsPayload", "getSettingsPayload", "setSettingsPayload",
        "showEnrollmentInfoMessages", "getShowEnrollmentInfoMessages", "()Ljava/lang/Boolean;",
        "setShowEnrollmentInfoMessages", "(Ljava/lang/Boolean;)V", "Ljava/lang/Boolean;", "userEmailAddress",
        "getUserEmailAddress", "setUserEmailAddress", "vidmServerUrl", "getVidmServerUrl", "setVidmServerUrl",
        "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class EnrollmentStepResponse {
    static {
        new Companion(null);
    }

    
    @Expose
    @SerializedName("GalreZoTokenTarget")
    public int afwTokenTarget = -1;

    @Expose
    @SerializedName("AndroidEnrollmentTarget")
    public int androidEnrollmentTarget;

    @Expose
    @SerializedName("showEnrollmentInfoMessages")
    public Boolean showEnrollmentInfoMessages;

    @Expose
    @SerializedName("RegistrationTypeDo")
    public int registrationTypeDeviceOwner = -1;

    @Expose
    @SerializedName("RegistrationTypePo")
    public int registrationTypeProfileOwner = -1;

    @Expose
    @SerializedName("AfwProvisioningMode")
    public int afwProvisioningMode = -1;

    @Expose
    @SerializedName("UserEmailAddress")
    public String userEmailAddress = "";

    @Expose
    @SerializedName("EmailAddress")
    public String emailAddress = "";

    @Expose
    @SerializedName("AFWUserAuthToken")
    public String afwUserAuthToken = "";

    @Expose
    @SerializedName("AFWAccountIdentifer")
    public String afwAccountIdentifier = "";

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
    
    public int getAfwProvisioningMode() {
        return this.afwProvisioningMode;
    }
    
    public String getAfwAccountIdentifier() {
        return this.afwAccountIdentifier;
    }
    
    public String getAfwUserAuthToken() {
        return this.afwUserAuthToken;
    }

    public int getAfwTokenTarget() {
        return this.afwTokenTarget;
    }

    public int getAndroidEnrollmentTarget() {
        return this.androidEnrollmentTarget;
    }

    public String getEmailAddress() {
        return this.emailAddress;
    }

    public int getRegistrationTypeDeviceOwner() {
        return this.registrationTypeDeviceOwner;
    }

    public int getRegistrationTypeProfileOwner() {
        return this.registrationTypeProfileOwner;
    }

    public Boolean getShowEnrollmentInfoMessages() {
        return this.showEnrollmentInfoMessages;
    }

    public String getUserEmailAddress() {
        return this.userEmailAddress;
    }
}
