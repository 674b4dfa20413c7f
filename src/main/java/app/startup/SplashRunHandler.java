/*
 * Sets the "noidm_splash_run_key" flag to true in GarnetPrefs, opened with the SDK context, and
 * then calls complete.
 */
package app.startup;

import android.content.Context;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;
import app.greenbox.storage.GarnetPrefs;
import app.sdk.SdkContextWrapper;

public class SplashRunHandler extends HandlerChain {

    @Override
    public void process(SDKDataModel sdkDataModel) {
        Context context = SdkContextWrapper.getInstance().getContext();
        GarnetPrefs garnetPrefs = new GarnetPrefs(context);
        garnetPrefs.putBoolean("noidm_splash_run_key",true);
        complete(sdkDataModel);
    }
}
