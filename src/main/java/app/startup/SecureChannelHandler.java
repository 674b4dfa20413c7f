/*
 * Builds the secure channel configuration once, for device-admin installs whose anchor app is
 * enrolled. process checks for a device admin and the secure-channel-built flag. If work is
 * needed, an AsyncTask on the serial executor refreshes anchor enrollment. Only when the anchor is
 * enrolled, a Runnable posted to the "AgentActivityWorker" queue stores the host name built by
 * SecureChannelSettings in ConfigurationManager. The listener on that post records success or
 * failure in GarnetPrefs and calls complete in both callbacks; the other branches call complete
 * directly.
 */
package app.startup;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;
import app.greenbox.storage.GarnetPrefs;
import app.login.passcode.SdkContextManager;
import app.security.EnrollmentChecker;
import app.settings2.FutureListener;
import app.settings2.TaskQueueManager;
import app.util.EnrollmentUtils;
import app.util2.SecureChannelSettings;
import app.sdkinfo.WsLog;
import app.config.ConfigurationManager;

public class SecureChannelHandler extends HandlerChain {
    public Context context;
    public final String logTag = SecureChannelHandler.class.getName();

    public SecureChannelHandler(Context context, SdkContextManager.ResultCallback resultCallback) {
        this.context = context;
    }

    @Override
    public void process(SDKDataModel sdkDataModel) {
        begin(sdkDataModel);
        GarnetPrefs garnetPrefs = new GarnetPrefs(context);
        if (EnrollmentUtils.hasDeviceAdmin(AfwApp.getAppContext())
                && !garnetPrefs.isSecureChannelBuilt()) {
            checkAnchorAppsAsync(sdkDataModel,garnetPrefs);
        } else {
            complete(sdkDataModel);
        }
    }

    public final void checkAnchorAppsAsync(final SDKDataModel model, final GarnetPrefs prefs){
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... voids) {
                EnrollmentChecker enrollmentChecker = GreenboxClient.instance(context).getAnchorApps();
                enrollmentChecker.refreshEnrollment();
                return enrollmentChecker.isEnrolled();
            }

            @Override
            public void onPostExecute(Boolean anchorAppsEnrolled) {
                // Not being enrolled completes the handler without setting the flag, so the next
                // startup checks again.
                if (anchorAppsEnrolled) {
                    buildSecureChannel(model,prefs);
                } else {
                    complete(model);
                }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public final void buildSecureChannel(final SDKDataModel sdkDataModel, final GarnetPrefs prefs) {
        TaskQueueManager taskQueueManager = TaskQueueManager.getInstance();
        taskQueueManager.post("AgentActivityWorker",
                new Runnable() {
                    @Override
                    public void run() {
                        WsLog.logInfo(logTag, "Building Secure Channel");
                        ConfigurationManager manager = ConfigurationManager.getInstance();
                        // The old secure channel url is cleared before the new one is stored
                        // (ConfigurationManager.hasCapability saves "secure_channel_url").
                        manager.hasCapability((String) null);
                        SecureChannelSettings secureChannelSettings = new SecureChannelSettings();
                        manager.hasCapability(secureChannelSettings.buildSecureChannelConfig(AfwApp.getAppContext()).getHostName());
                    }
                }).addListener(new FutureListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // Marking success here stops process from starting this work on later startups.
                prefs.setSecureChannelBuilt(true);
                complete(sdkDataModel);
            }

            @Override
            public void onFailure(Exception exception) {
                // Failure stores false, so process sees the flag unset on the next startup and
                // tries again.
                prefs.setSecureChannelBuilt(false);
                complete(sdkDataModel);
            }
        });
    }
}
