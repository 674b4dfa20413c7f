package app.device.registration;

import android.content.Context;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.net.MDMStatusV1Message;
import com.lanrilor.sdk.LanriLorSDKException;

import app.login.passcode.SdkContextManager;
import app.sdkinfo.WsLog;

public class DeviceStatusChecker {

    public static final String TAG = DeviceStatusChecker.class.getName();
    public final Context context;
    public SdkContextManager requestManager;
    public GreenboxClient client;
    public MDMStatusV1Message.Response response;

    public DeviceStatusChecker(Context context) {
        this.context = context;
    }

    public final SdkContextManager getRequestManager() {
        if (requestManager == null) {
            requestManager = new SdkContextManager();
        }
        return requestManager;
    }

    public interface StatusCallback {
        void onSuccess();
        void onError();
    }

    public final GreenboxClient getClient() {
        if (client == null) {
            client = GreenboxClient.instance(context);
        }
        return client;
    }

    /**
     * Gets the status of the device from the server
     *
     * @param url      The server URL
     * @param callback The callback to invoke after the result is returned
     */
    public void checkStatus(final String url, final StatusCallback callback) {
        final String deviceId = getClient().getDeviceInfo().getUid();

        try {
            // The response is stored before onSuccess runs, so isManagedByApp already reflects it
            // inside the callback.
            getRequestManager().checkConsoleStatus(901, context, url, deviceId, new SdkContextManager.ResultCallback() {
                @Override
                public void onResult(int requestId, Object result) {
                    response = (MDMStatusV1Message.Response) result;
                    // a console that can't be asked gives no result (SdkContextManager.checkConsoleStatus)
                    WsLog.logInfo(TAG, "Server's managedBy value is " + (response == null ? null : response.managedBy));
                    callback.onSuccess();
                }
                @Override
                public void onError(LanriLorSDKException exception) {
                    // A failed request leaves any earlier stored response in place, so
                    // isManagedByApp keeps its previous answer.
                    WsLog.logDebug(TAG, "Failed to retrieve server status. " + exception.getMessage());
                    callback.onError();
                }
            });
        } catch (LanriLorSDKException e) {
            WsLog.logWarning(TAG, "Exception requesting device status.", e);
            callback.onError();
        }
    }

    /**
     * Tells whether the server reported the device as managed at app level. Without a server
     * response this is false.
     *
     * @return true if the server's managedBy value is AppLevel
     */
    public boolean isManagedByApp() {
        // Before any successful check, the device is treated as not managed at app level.
        if (response == null) {
            WsLog.logDebug(TAG, "Failed to get device status from server, assuming no conflicts.");
            return false;
        }
        return response.managedBy == MDMStatusV1Message.Response.ManagedBy.AppLevel;
    }
}
