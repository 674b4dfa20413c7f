package app.enrollment.message;

import android.content.Context;
import android.text.TextUtils;

import app.enrollment.model.annotation.Persisted;

import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.KotlinNullPointerException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class ValidateAuthenticationTokenRequest extends BaseEnrollmentRequest {
  static  {
    Companion Companion = new Companion(null);
  }
  
  @Persisted
  @SerializedName("Token")
  @Expose
  public String authToken = "";
  
  public EnrollmentCaptcha enrollmentCaptcha;
  
  public ValidateAuthenticationTokenRequest(Context context, Device device) {
    super(context, device);
  }
  
  @Override
  public void parseJson(JSONObject jsonObject) {
    Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
    super.parseJson(jsonObject);
    this.enrollmentCaptcha = new EnrollmentCaptcha(jsonObject);
  }
  
  public final void setAuthToken(String authToken) {
    Intrinsics.checkParameterIsNotNull(authToken, "<set-?>");
    this.authToken = authToken;
  }
  
  @Override
  public String toJsonString() throws JSONException {
    JSONObject jsonObject = new JSONObject(super.toJsonString());
    EnrollmentCaptcha enrollmentCaptcha = this.enrollmentCaptcha;
    if (enrollmentCaptcha != null) {
      jsonObject.put("CaptchaValue", enrollmentCaptcha.getCaptchaValue());
      String json = jsonObject.toString();
      Intrinsics.checkExpressionValueIsNotNull(json, "jsonObject.toString()");
      return json;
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
    JSONObject jsonObject = super.toJsonObject();
    EnrollmentCaptcha enrollmentCaptcha = this.enrollmentCaptcha;
    if (enrollmentCaptcha != null && enrollmentCaptcha.isCaptchaRequired()) {
      enrollmentCaptcha = this.enrollmentCaptcha;
      if (enrollmentCaptcha != null) {
        if (!TextUtils.isEmpty(enrollmentCaptcha.getCaptchaValue())) {
          enrollmentCaptcha = this.enrollmentCaptcha;
          if (enrollmentCaptcha != null) {
            jsonObject.put("CaptchaValue", enrollmentCaptcha.getCaptchaValue());
          } else {
            throw new KotlinNullPointerException();
          } 
        } 
        enrollmentCaptcha = this.enrollmentCaptcha;
        if (enrollmentCaptcha != null) {
          if (!TextUtils.isEmpty(enrollmentCaptcha.getCaptchaData())) {
            enrollmentCaptcha = this.enrollmentCaptcha;
            if (enrollmentCaptcha != null) {
              jsonObject.put("CaptchaData", enrollmentCaptcha.getCaptchaData());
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
    return jsonObject;
  }
  
  public static final class Companion {
    public Companion() {}
    
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
