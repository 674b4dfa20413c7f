/*
 * Makes sure the SDK data model holds an HMAC secret. If isAllZero reports the stored secret as
 * all zeros, a value is fetched from the device service client, keyed by the device uid, and
 * stored; otherwise nothing is fetched. Success is code 61, an empty fetched value gives -1, and a
 * LanriLorSDKException gives 62.
 */
package app.login.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.init.ResourceIds;
import app.task.AbstractTask;
import app.appwrapper2.DeviceServiceClient;
import app.sdk.context.SdkContextHolder;
import app.util2.ByteArrayUtils;
import app.util2.Reporter;

import app.di.ServiceLocator;

public class SsoRegistrationTask extends AbstractTask {

    public final String tag = SsoRegistrationTask.class.getSimpleName();

    /**
     * execute creates these collaborators only while they are still null, so a caller can assign
     * its own before running the task.
     */
    public SDKManager sdkManager = null;
    public DeviceServiceClient secureAppInfo = null;
    public SharedPreferences prefs = null;
    public String deviceUid = null;
    public SDKDataModel sdkDataModel;

    public SsoRegistrationTask(Context context) {
        super(context);
        sdkDataModel = ServiceLocator.get(SDKDataModel.class);
    }


    @Override
    public TaskResult execute() {
        try {
            Reporter.verbose(tag, "SSO Session Registration started.");
            if (prefs == null) {
                prefs = SdkContextHolder.getContext().getDefaultStorage();
            }
            byte[] byteHmacKey = sdkDataModel.getSecret();
            if (ByteArrayUtils.isAllZero(byteHmacKey)) {

                if (sdkManager == null) {
                    sdkManager = SDKManager.init(context);
                }
                if (secureAppInfo == null) {
                    secureAppInfo = sdkManager.getSecureAppInfo();
                }
                if (deviceUid == null) {
                    deviceUid = LanriLorDevice.getAwDeviceUid(context);
                }
                // The second argument is passed as true; the returned string becomes the secret
                // and must be non-empty to continue.
                String strHmacKey = secureAppInfo.fetchValueForKey(deviceUid, true);

                if (TextUtils.isEmpty(strHmacKey)) {
                    result.setSuccess(false);
                    result.setPayload(context.getString(ResourceIds.awsdk_hmac_empty));
                    result.setResultCode(-1);
                    return result;
                }
                Reporter.verbose(tag, "HMAC fetched successfully.");
                // String.getBytes() converts the text using the platform default charset.
                sdkDataModel.setSecret(strHmacKey.getBytes());
            } else {
                Reporter.verbose(tag, "HMAC is already present");
            }

            result.setSuccess(true);
            result.setResultCode(61);

        } catch (LanriLorSDKException e) {
            Reporter.error(tag, "Exception occurred while registering SSO Session", e);
            result.setSuccess(false);
            result.setResultCode(62);
            result.setPayload(context.getString(ResourceIds.awsdk_binding_error_message));
        }
        // Logged on both the success path and the exception path, but not after the early return
        // for an empty secret.
        Reporter.verbose(tag, "SSO Session Registration completed.");

        return result;
    }

    @Override
    public String getKey() {
        return "com.lanrilor.core.login.ACTION_SSO_REGISTRATION";
    }
}
