package app.enrollment.message;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.enrollment.model.annotation.Persisted;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginCredentials extends BaseEnrollmentRequest {
    static {
        new Companion(null);
    }
    
    @Persisted
    @Expose
    @SerializedName("Username")
    public String username = "";

    @Persisted
    @Expose
    @SerializedName("Password")
    public String password = "";

    @Persisted
    @Expose
    @SerializedName("EmailUserAccount")
    public String emailUserName = "";

    @Persisted
    @Expose
    @SerializedName("EmailAddress")
    public String emailAddress = "";
    public EnrollmentCaptcha captcha;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
    
    public LoginCredentials(Context applicationContext, Device device) {
        super(applicationContext, device);
        Intrinsics.checkParameterIsNotNull(applicationContext, "applicationContext");
        Intrinsics.checkParameterIsNotNull(device, "device");
    }


    @Override
    public void parseJson(JSONObject jsonObject) {
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        super.parseJson(jsonObject);
        this.captcha = new EnrollmentCaptcha(jsonObject);
    }
    

    @Override
    public String toJsonString() throws JSONException {
        JSONObject jsonObject = new JSONObject(super.toJsonString());
        EnrollmentCaptcha enrollmentCaptcha = this.captcha;
        if (enrollmentCaptcha != null) {
            jsonObject.put("CaptchaValue", enrollmentCaptcha.getCaptchaValue());
            String result = jsonObject.toString();
            Intrinsics.checkExpressionValueIsNotNull(result, "jsonObject.toString()");
            return result;
        }
        return jsonObject.toString();
    }

    @Override
    public int getEnrollmentRequestType() {
        return EnrollmentEnums.EnrollmentRequestType.ValidateLoginCredentials.enrollmentRequestType;
    }
    

    @Override
    public String getRequestName() {
        return "validatelogincredentials";
    }


    public final String getEmailAddress() {
        return this.emailAddress;
    }

    public final String getEmailUserName() {
        return this.emailUserName;
    }



    public final EnrollmentCaptcha getCaptcha() {
        return this.captcha;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getUserName() {
        return this.username;
    }



    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = super.toJsonObject();
        EnrollmentCaptcha enrollmentCaptcha = this.captcha;
        // Captcha fields are only sent when the server asked for a captcha
        if (enrollmentCaptcha != null && enrollmentCaptcha.isCaptchaRequired()) {
            EnrollmentCaptcha enrollmentCaptcha2 = this.captcha;
            if (enrollmentCaptcha2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (!TextUtils.isEmpty(enrollmentCaptcha2.getCaptchaValue())) {
                EnrollmentCaptcha enrollmentCaptcha3 = this.captcha;
                if (enrollmentCaptcha3 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                jsonObject.put("CaptchaValue", enrollmentCaptcha3.getCaptchaValue());
            }
            EnrollmentCaptcha enrollmentCaptcha4 = this.captcha;
            if (enrollmentCaptcha4 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (!TextUtils.isEmpty(enrollmentCaptcha4.getCaptchaData())) {
                EnrollmentCaptcha enrollmentCaptcha5 = this.captcha;
                if (enrollmentCaptcha5 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                jsonObject.put("CaptchaData", enrollmentCaptcha5.getCaptchaData());
            }
        }
        return jsonObject;
    }
}
