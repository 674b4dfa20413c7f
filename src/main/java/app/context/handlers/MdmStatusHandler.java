/*
 * Queries the console for the device's MDM status before login proceeds. process calls
 * sdkCalls.checkConsoleStatus with the hostname and the device uid only when setup is complete, no
 * SDK settings are stored and auto-login is off; otherwise it completes. onResult copies the
 * enrollment flag into auto-login and stores the managed-by value, each only when present, then
 * completes. Any error goes to the caller's callback, and the step does not complete.
 */
package app.context.handlers;

import android.content.Context;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.MDMStatusV1Message;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.login.passcode.SdkContextManager;
import app.login.passcode.SdkContextManager.ResultCallback;
import app.login.passcode.flow.FlowListener;

public class MdmStatusHandler extends HandlerChain implements SdkContextManager.ResultCallback {
    public ResultCallback callback;
    public SDKDataModel dataModel;
    public FlowListener contextProvider;

    public MdmStatusHandler(FlowListener context, ResultCallback callback) {
        this.contextProvider = context;
        this.callback = callback;
    }

    @Override
    public void process(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        begin(dataModel);

        if (dataModel.isSetupComplete() && !dataModel.hasSdkSettings() && !dataModel.isAutoLogin()) {
            try {
                sdkCalls.checkConsoleStatus(Context.MODE_PRIVATE,
                        contextProvider.getAwAppContext(), dataModel.getHostname(),
                        LanriLorDevice.getAwDeviceUid(contextProvider.getAwAppContext()),
                        this);
            } catch (LanriLorSDKException ex) {
                onError(ex);
            }
        } else {
            complete(dataModel);
        }
    }

    @Override
    public void onResult(int resultCode, Object outcome) {
        // The outcome is cast to MDMStatusV1Message.Response, the type this code expects from
        // checkConsoleStatus.
        MDMStatusV1Message.Response response = (MDMStatusV1Message.Response) outcome;
        MDMStatusV1Message.Response.EnrollmentStatus status = response.enrollmentStatus;
        if (status != null) {
            // Example: the server accepted the device id, so auto-login becomes true. That also
            // makes the process condition false on later runs, and the status check is skipped.
            dataModel.setAutoLogin(status.isDeviceIdAcceptedAtServer());
        }
        MDMStatusV1Message.Response.ManagedBy managedBy = response.managedBy;
        if (managedBy != null) {
            dataModel.setManagedBy(managedBy);
        }
        complete(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException ex) {
        callback.onError(ex);
    }
}
