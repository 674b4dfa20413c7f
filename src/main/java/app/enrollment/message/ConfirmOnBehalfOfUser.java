/*
 * Carries the username, email address and email account sent with a confirm-on-behalf-of-username
 * enrollment request, built on the shared BaseEnrollmentRequest with an application context and
 * device. Each value is set through its setter, and the request type and name fixed by the two
 * overrides identify the request.
 */
package app.enrollment.message;

import android.content.Context;

import app.enrollment.model.annotation.Persisted;

import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class ConfirmOnBehalfOfUser extends BaseEnrollmentRequest {

    @Persisted
    @Expose
    @SerializedName("Username")
    public String userName = "";

    @Persisted
    @Expose
    @SerializedName("EmailAddress")
    public String emailAddress = "";

    @Persisted
    @Expose
    @SerializedName("EmailUserAccount")
    public String emailAccount = "";

    public ConfirmOnBehalfOfUser(Context applicationContext, Device device) {
        super(applicationContext, device);
    }

    public void setEmailAccount(String emailAccount) {
        this.emailAccount = emailAccount;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int getEnrollmentRequestType() {
        // The numeric type comes from the ConfirmOnBehalfOfUsername enum constant and pairs with
        // the request name returned below.
        return EnrollmentEnums.EnrollmentRequestType.ConfirmOnBehalfOfUsername.enrollmentRequestType;
    }

    @Override
    public String getRequestName() {
        return "confirmonbehalfofusername";
    }

    public void setConfirmAccepted(boolean confirmAccepted) {
        // no op
    }

    public String getEmailAccount() {
        return emailAccount;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getUserName() {
        return userName;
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
