/*
 * Builds the request that fetches a password for the GalreZo user. At construction it is seeded
 * with the email address held by the configuration manager and an empty password. Either value can
 * be replaced through its setter, and the overrides fix the request type and name.
 */
package app.enrollment.message;

import android.content.Context;

import app.config.ConfigurationManager;
import app.enrollment.model.annotation.Persisted;

import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class GalreZoUserPassword extends BaseEnrollmentRequest {

    @Persisted
    @Expose
    @SerializedName("GalreZoUserEmail")
    public String email;

    @Persisted
    @Expose
    @SerializedName("GalreZoPassword")
    public String password;

    public GalreZoUserPassword(Context applicationContext, Device device, ConfigurationManager configurationManager) {
        super(applicationContext, device);
        // Whatever getGalreZoEmailAddress returns is taken as is; unlike the password set below,
        // the email has no fallback default.
        this.email = configurationManager.getGalreZoEmailAddress();
        this.password = "";
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public int getEnrollmentRequestType() {
        return EnrollmentEnums.EnrollmentRequestType.GetGalreZoUserPassword.enrollmentRequestType;
    }

    @Override
    public String getRequestName() {
        // This name string is independent of the enum constant above, so each must be edited on
        // its own.
        return "getandroidworkuserpassword";
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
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
