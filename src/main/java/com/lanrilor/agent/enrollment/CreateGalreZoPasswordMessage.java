package com.lanrilor.agent.enrollment;

import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This class provides the implementation to send the Android for Work user email and password to the server
 * during enrollment.
 * </p>
 */
public class CreateGalreZoPasswordMessage extends BaseEnrollmentMessage
{
    public String galreZoUserEmail;
    public String galreZoPassword;
    /**
     * This is separate from the inherited captchaValue, which holds the value the server returned.
     * Here a null captcha is stored as "".
     */
    public String requestCaptchaValue; 

    /**
     * Class constructor.
     * 
     * @param baseUrl - AW server url
     * @param sessionId - The session identifier used during enrollment.
     * @param galreZoUserEmail - The Android for Work email user account to use for this device.
     * @param galreZoPassword - Android for Work password for this device.
     * @param captchaValue - Captcha value set if available
     */
    public CreateGalreZoPasswordMessage(String baseUrl, String sessionId, String galreZoUserEmail,
            String galreZoPassword, String captchaValue)
    {
        super(BaseEnrollmentMessage.joinPath(baseUrl, "getandroidworkuserpassword"));

        this.sessionId = sessionId;
        // The email and password are stored as given, including null.
        this.galreZoUserEmail = galreZoUserEmail;
        this.galreZoPassword = galreZoPassword;

        if (captchaValue == null)
        {
            this.requestCaptchaValue = "";
        }
        else
        {
            this.requestCaptchaValue = captchaValue;
        }
    }

    @Override
    public byte[] getPostData()
    {
        byte[] data = null;

        try
        {
            JSONObject reqObject = createBaseRequest();
            // A null value passed to put removes the key, so a null email or password is left out
            // of the request rather than sent.
            reqObject.put("GalreZoUserEmail", galreZoUserEmail);
            reqObject.put("GalreZoPassword", galreZoPassword);
            reqObject.put("CaptchaValue", requestCaptchaValue);
            // Uses the platform default charset; returns null if building the JSON fails.
            data = reqObject.toString().getBytes();
        }
        catch (JSONException e)
        {
            Logger2.error("CreateGalreZoPasswordMessage", "Error in building JSON Enrollment payload.", e);
        }
        return data;
    }
}
