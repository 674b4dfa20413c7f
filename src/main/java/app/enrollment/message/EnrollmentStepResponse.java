package app.enrollment.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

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
