/*
 * Holds the fields of a request that creates a new enrollment user: username, email account and
 * address, chosen security and message types, and whether to auto-generate a password for a basic
 * user. The two type maps are marked @Expose but, unlike the scalar fields, are not tagged
 * @Persisted. The overrides fix the request type and name, and toString prints all eight fields.
 */
package app.enrollment.message;

import android.content.Context;

import app.enrollment.model.annotation.Persisted;

import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class CreateEnrollmentUser extends BaseEnrollmentRequest {
    /**
     * Starts as an empty map, and the getter hands out this same map.
     */
    @Expose
    @SerializedName("SecurityTypeList")
    public Map<String, Integer> securityTypes = new HashMap<>();

    @Expose
    @SerializedName("MessageTypeList")
    public Map<String, Integer> messageTypes = new HashMap<>();

    @Persisted
    @Expose
    @SerializedName("Username")
    public String userName = "";

    @Persisted
    @Expose
    @SerializedName("EmailUserAccount")
    public String emailAccount = "";

    @Persisted
    @Expose
    @SerializedName("EmailAddress")
    public String emailAddress = "";

    /**
     * Both chosen types default to -99 and keep it unless setSecurityType or setMessageType is
     * called; as ints they can never be null.
     */
    @Persisted
    @Expose
    @SerializedName("SecurityType")
    public int securityType = -99;

    @Persisted
    @Expose
    @SerializedName("MessageType")
    public int messageType = -99;

    /**
     * Has no initializer, so it is false until setAutoGeneratePasswordForBasicUser is called.
     */
    @Persisted
    @Expose
    @SerializedName("AutoGeneratePasswordForBasicUser")
    public boolean autoGeneratePasswordForBasicUser;

    public CreateEnrollmentUser(Context applicationContext, Device device) {
        super(applicationContext, device);
    }

    @Override
    public int getEnrollmentRequestType() {
        // Request type and name are the same for every instance, so both overrides must stay in
        // step with the CreateNewEnrollmentUser enum constant.
        return EnrollmentEnums.EnrollmentRequestType.CreateNewEnrollmentUser.enrollmentRequestType;
    }

    @Override
    public String getRequestName() {
        return "createnewenrollmentuser";
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setConfirmPassword(String confirmPassword) {
        // no op
    }

    public void setPassword(String password) {
        // no op
    }

    public void setSecurityType(int securityType) {
        this.securityType = securityType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setEmailAccount(String emailAccount) {
        this.emailAccount = emailAccount;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * Returns the field itself rather than a copy, so entries a caller adds land in the request's
     * own map; the same holds for getMessageTypes.
     */
    public Map<String, Integer> getSecurityTypes() {
        return securityTypes;
    }

    public void setAutoGeneratePasswordForBasicUser(boolean autoGeneratePasswordForBasicUser) {
        this.autoGeneratePasswordForBasicUser = autoGeneratePasswordForBasicUser;
    }

    public Map<String, Integer> getMessageTypes() {
        return messageTypes;
    }

    public boolean getAutoGeneratePasswordForBasicUser() {
        return autoGeneratePasswordForBasicUser;
    }

    public int getSecurityType() {
        return securityType;
    }

    public String getUserName() {
        return userName;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getEmailAccount() {
        return emailAccount;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public String toString() {
        // Usernames and emails are wrapped in single quotes while numbers, flags and maps print
        // bare; a fresh request prints userName='' and securityType=-99.
        return "CreateEnrollmentUser(securityTypes=" + getSecurityTypes() + ", messageTypes=" + getMessageTypes() + ", userName='" + getUserName() + "', emailAccount='" + getEmailAccount() + "', emailAddress='" + getEmailAddress() + "', securityType=" + getSecurityType() + ", messageType=" + getMessageType() + ", autoGeneratePasswordForBasicUser=" + getAutoGeneratePasswordForBasicUser() + ")";
    }

    // The companion instance is created when the class loads
    static {
        new Companion(null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
