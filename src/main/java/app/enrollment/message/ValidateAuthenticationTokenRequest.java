package app.enrollment.message;

import android.content.Context;
import android.text.TextUtils;

import app.enrollment.model.annotation.Persisted;

import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.KotlinNullPointerException;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

@Metadata(bv = { 1, 0, 3 }, d1 = { "\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\u0018\0 \u001e2\u00020\u0001:\u0001\u001eB\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0013\u001a\u00020\u0014H\u0016J\b\u0010\u0015\u001a\u00020\bH\u0016J\b\u0010\u0016\u001a\u00020\bH\u0016J\u0010\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u001aH\u0016J\b\u0010\u001b\u001a\u00020\u001aH\u0016J\b\u0010\u001c\u001a\u00020\u001dH\u0016R\u001e\u0010\u0007\u001a\u00020\b8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\fR\u001c\u0010\r\u001a\u0004\u0018\u00010\u000eX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012\u00a8\u0006\u001f" }, d2 = { "Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateAuthenticationToken;", "Lcom/lanrilor/agent/enrollmentv2/model/data/EnrollmentBaseRequestMessage;", "applicationContext", "Landroid/content/Context;", "device", "Lcom/lanrilor/agent/enrollmentv2/model/data/Device;", "(Landroid/content/Context;Lcom/lanrilor/agent/enrollmentv2/model/data/Device;)V", "authToken", "", "getAuthToken", "()Ljava/lang/String;", "setAuthToken", "(Ljava/lang/String;)V", "enrollmentCaptcha", "Lcom/lanrilor/agent/enrollmentv2/model/data/EnrollmentCaptcha;", "getEnrollmentCaptcha", "()Lcom/lanrilor/agent/enrollmentv2/model/data/EnrollmentCaptcha;", "setEnrollmentCaptcha", "(Lcom/lanrilor/agent/enrollmentv2/model/data/EnrollmentCaptcha;)V", "getEnrollmentStage", "", "getEnrollmentStageCommand", "getPostData", "inflateData", "", "jsonObject", "Lorg/json/JSONObject;", "toJson", "validateDataImpl", "", "Companion", "android-for-work_release" }, k = 1, mv = { 1, 1, 16 })
public final class ValidateAuthenticationTokenRequest extends BaseEnrollmentRequest {
  static  {
    Companion Companion = new Companion(null);
  }
  
  @Persisted
  @SerializedName("Token")
  @Expose
  public String authToken = "";
  
  public EnrollmentCaptcha enrollmentCaptcha;
  
  public ValidateAuthenticationTokenRequest(Context paramContext, Device paramDevice) {
    super(paramContext, paramDevice);
  }
  
  @Override
  public void parseJson(JSONObject paramJSONObject) {
    Intrinsics.checkParameterIsNotNull(paramJSONObject, "jsonObject");
    super.parseJson(paramJSONObject);
    this.enrollmentCaptcha = new EnrollmentCaptcha(paramJSONObject);
  }
  
  public final void setAuthToken(String paramString) {
    Intrinsics.checkParameterIsNotNull(paramString, "<set-?>");
    this.authToken = paramString;
  }
  
  @Override
  public String toJsonString() throws JSONException {
    JSONObject jSONObject = new JSONObject(super.toJsonString());
    EnrollmentCaptcha enrollmentCaptcha = this.enrollmentCaptcha;
    if (enrollmentCaptcha != null) {
      jSONObject.put("CaptchaValue", enrollmentCaptcha.getCaptchaValue());
      String str = jSONObject.toString();
      Intrinsics.checkExpressionValueIsNotNull(str, "jsonObject.toString()");
      return str;
    } 
    throw new KotlinNullPointerException();
  }
  
  @Override
  public int getEnrollmentRequestType() {
    return EnrollmentEnums.EnrollmentRequestType.ValidateAuthenticationToken.enrollmentRequestType;
  }
  
  @Override
  public String getRequestName() {
    return "validateauthenticationtoken";
  }
  
  public final String getAuthToken() {
    return this.authToken;
  }
  
  public final EnrollmentCaptcha getEnrollmentCaptcha() {
    return this.enrollmentCaptcha;
  }
  
  @Override
  public JSONObject toJsonObject() throws JSONException {
    JSONObject jSONObject = super.toJsonObject();
    EnrollmentCaptcha enrollmentCaptcha = this.enrollmentCaptcha;
    if (enrollmentCaptcha != null && enrollmentCaptcha.isCaptchaRequired()) {
      enrollmentCaptcha = this.enrollmentCaptcha;
      if (enrollmentCaptcha != null) {
        if (!TextUtils.isEmpty(enrollmentCaptcha.getCaptchaValue())) {
          enrollmentCaptcha = this.enrollmentCaptcha;
          if (enrollmentCaptcha != null) {
            jSONObject.put("CaptchaValue", enrollmentCaptcha.getCaptchaValue());
          } else {
            throw new KotlinNullPointerException();
          } 
        } 
        enrollmentCaptcha = this.enrollmentCaptcha;
        if (enrollmentCaptcha != null) {
          if (!TextUtils.isEmpty(enrollmentCaptcha.getCaptchaData())) {
            enrollmentCaptcha = this.enrollmentCaptcha;
            if (enrollmentCaptcha != null) {
              jSONObject.put("CaptchaData", enrollmentCaptcha.getCaptchaData());
            } else {
              throw new KotlinNullPointerException();
            } 
          } 
        } else {
          throw new KotlinNullPointerException();
        } 
      } else {
        throw new KotlinNullPointerException();
      } 
    } 
    return jSONObject;
  }
  
  public static final class Companion {
    public Companion() {}
    
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
