package app.enrollment.message;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.enrollment.model.annotation.Persisted;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

@Metadata(bv = {1, 0, 3}, d1 = "\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\b\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 ,2\u00020\u0001:\u0001,B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\"\u001a\u00020#H\u0016J\b\u0010$\u001a\u00020\bH\u0016J\b\u0010%\u001a\u00020\bH\u0016J\u0010\u0010&\u001a\u00020'2\u0006\u0010(\u001a\u00020)H\u0016J\b\u0010*\u001a\u00020)H\u0016J\b\u0010+\u001a\u00020\u0011H\u0016R&\u0010\u0007\u001a\u00020\b2\u0006\u0010\u0007\u001a\u00020\b8\u0006@FX\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\fR&\u0010\r\u001a\u00020\b2\u0006\u0010\r\u001a\u00020\b8\u0006@FX\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\n\"\u0004\b\u000f\u0010\fR\u001e\u0010\u0010\u001a\u00020\u00118\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015R\u001c\u0010\u0016\u001a\u0004\u0018\u00010\u0017X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u0019\"\u0004\b\u001a\u0010\u001bR&\u0010\u001c\u001a\u00020\b2\u0006\u0010\u001c\u001a\u00020\b8\u0006@FX\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001d\u0010\n\"\u0004\b\u001e\u0010\fR&\u0010\u001f\u001a\u00020\b2\u0006\u0010\u001f\u001a\u00020\b8\u0006@FX\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b \u0010\n\"\u0004\b!\u0010\f\u00a8\u0006-", d2 = {"Lcom/lanrilor/agent/enrollmentv2/model/data/LoginCredentials;",
        "Lcom/lanrilor/agent/enrollmentv2/model/data/EnrollmentBaseRequestMessage;", "applicationContext",
        "Landroid/content/Context;", "device", "Lcom/lanrilor/agent/enrollmentv2/model/data/Device;",
        "(Landroid/content/Context;Lcom/lanrilor/agent/enrollmentv2/model/data/Device;)V", "emailAddress", "",
        "getEmailAddress", "()Ljava/lang/String;", "setEmailAddress", "(Ljava/lang/String;)V", "emailUserName",
        "getEmailUserName", "setEmailUserName", "enableEmailPrompt", "", "getEnableEmailPrompt", "()Z",
        "setEnableEmailPrompt", "(Z)V", "enrollmentCaptcha",
        "Lcom/lanrilor/agent/enrollmentv2/model/data/EnrollmentCaptcha;", "getEnrollmentCaptcha",
        "()Lcom/lanrilor/agent/enrollmentv2/model/data/EnrollmentCaptcha;", "setEnrollmentCaptcha",
        "(Lcom/lanrilor/agent/enrollmentv2/model/data/EnrollmentCaptcha;)V", "password", "getPassword", "setPassword",
        "userName", "getUserName", "setUserName", "getEnrollmentStage", "", "getEnrollmentStageCommand", "getPostData",
        "inflateData", "", "jsonObject", "Lorg/json/JSONObject;", "toJson", "validateDataImpl", "Companion",
        "android-for-work_release"}, k = 1, mv = {1, 1, 16})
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
            Intrinsics.checkExpressionValueIsNotNull((Object) result, "jsonObject.toString()");
            return result;
        }
        Intrinsics.throwNpe();
        throw null;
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
