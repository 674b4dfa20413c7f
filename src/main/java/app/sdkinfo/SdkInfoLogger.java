package app.sdkinfo;

import android.content.Context;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;

/**
 * A step of the splash chain that writes what the SDK was set up with to the log (console host
 * and version, group, authentication type, framework version, SSO), for support, then hands on.
 */
public class SdkInfoLogger extends HandlerChain {

    public static final String TAG = SdkInfoLogger.class.getName();

    private final Context context;

    public SdkInfoLogger(Context context) {
        // Only the application context is kept, so this step does not hold an activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public void process(SDKDataModel dataModel) {
        begin(dataModel);
        // Logged at info so it still appears after setLogLevel, which drops only verbose and
        // debug.
        WsLog.logInfo(TAG, "SDK info for " + context.getPackageName()
                + ": host=" + dataModel.getHostname()
                + ", console version=" + dataModel.getConsoleVersion()
                + ", group=" + dataModel.getGroupId()
                + ", auth type=" + dataModel.getAuthType()
                + ", framework version=" + dataModel.getFrameworkVersion()
                + ", SSO enabled=" + dataModel.isSsoEnabled());
        // complete() passes the model on to the next step of the chain.
        complete(dataModel);
    }
}
