/*
 * Brings the SDK key destroy policy in line with the Greenbox client's setting on each startup.
 * When the setting is on, a policy that destroys keys on session lock is applied together with the
 * WorkspaceApplication. When it is off but the SDK still reports it would destroy keys on session
 * lock, a default policy is registered. Otherwise nothing changes.
 */
package app.startup;

import android.content.Context;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.lifecycle.DestroyPolicy;
import com.lanrilor.workspace.WorkspaceApplication;

import app.context.handlers.HandlerChain;
import app.sdk.SdkContextWrapper;
import app.sdkinfo.WsLog;

public class SdkKeyDestroyEnableHandler extends HandlerChain {
    public Context context;

    public SdkKeyDestroyEnableHandler(Context context) {
        this.context = context;
    }

    @Override
    public void process(SDKDataModel sdkDataModel) {
        WsLog.logInfo("SDKKeyDestroyEnableHandler", "Handling SDK key destroy");
        begin(sdkDataModel);
        GreenboxClient greenboxClient = GreenboxClient.instance(context);
        applyKeyDestroyPolicy(greenboxClient.isSDKKeyDestroyEnabled());
        complete(sdkDataModel);
    }

    public final void applyKeyDestroyPolicy(boolean isSDKKeyDestroyEnabled) {
        if(isSDKKeyDestroyEnabled) {
            WsLog.logInfo("SDKKeyDestroyEnableHandler", "enabling Key destroy");
            SdkContextWrapper.getInstance().applyDestroyPolicy(DestroyPolicy
                    .create(DestroyPolicy.Event.SESSION_LOCK),
                    (WorkspaceApplication) context.getApplicationContext());
        } else if(SdkContextWrapper.getInstance().shouldDestroy(DestroyPolicy.Event.SESSION_LOCK)) {
            WsLog.logInfo("SDKKeyDestroyEnableHandler", "disabling Key destroy");
            // back to the default policy, which leaves the keys on a session lock
            SdkContextWrapper.getInstance().registerDestroyPolicy(DestroyPolicy.create(), null);
        }
    }
}
