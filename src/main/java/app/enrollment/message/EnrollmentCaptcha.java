/*
 * Holds the captcha state read from an enrollment JSON payload: an image string in captchaData, a
 * text value in captchaValue, and a flag saying whether a captcha must be answered. The
 * constructor sorts the incoming strings into the two fields and computes the flag once. A later
 * change through setCaptchaValue affects the flag only after updateCaptchaRequired is called.
 */
package app.enrollment.message;

import app.util.EnrollmentUtils;
import app.util2.StringUtils2;
import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public final class EnrollmentCaptcha {

    private static final String CAPTCHA_VALUE = "CaptchaValue";
    private static final String CAPTCHA_DATA = "CaptchaData";
    private static final String TAG = "EnrollmentCaptcha";

    public static final class Companion {
        public Companion() {
        }
    }

    static {
        new Companion();
    }

    public String captchaData;

    public String captchaValue;

    public boolean isCaptchaRequired;

    public EnrollmentCaptcha(JSONObject jsonObject) {
        captchaData = "";
        captchaValue = "";
        // A missing key or a failed read leaves the field as the empty string set above; a failure
        // is only logged, not thrown.
        if (jsonObject.has(CAPTCHA_VALUE)) {
            try {
                String value = jsonObject.getString(CAPTCHA_VALUE);
                // A value that decodes to an image is the captcha image itself
                if (EnrollmentUtils.createBitmapFromBase64(value) != null) {
                    captchaData = value;
                } else {
                    captchaValue = value;
                }
            } catch (JSONException e) {
                Logger2.error$default(TAG, "Exception while getting captcha value from json", null, 4, null);
            }
        }
        // This key is read after CaptchaValue, so when both are present CaptchaData wins and
        // replaces any image taken from CaptchaValue.
        if (jsonObject.has(CAPTCHA_DATA)) {
            try {
                captchaData = jsonObject.getString(CAPTCHA_DATA);
            } catch (JSONException e) {
                Logger2.error$default(TAG, "Exception while getting captcha data from json", null, 4, null);
            }
        }
        updateCaptchaRequired();
    }

    public final String getCaptchaData() {
        return captchaData;
    }

    public final String getCaptchaValue() {
        return captchaValue;
    }

    public final boolean isCaptchaRequired() {
        return isCaptchaRequired;
    }

    public final void updateCaptchaRequired() {
        // True when either string is non-blank; for example, empty data with value "abc" gives
        // true, while both blank gives false.
        setIsCaptchaRequired(!StringUtils2.isBlank(captchaData) || !StringUtils2.isBlank(captchaValue));
    }

    public final void setCaptchaValue(String captchaValue) {
        this.captchaValue = captchaValue;
    }

    public final void setIsCaptchaRequired(boolean isCaptchaRequired) {
        this.isCaptchaRequired = isCaptchaRequired;
    }
}
