/*
 * Registers the app for common identity by trading one HMAC token for the other through
 * sdkCalls.registerHmac. process checks which token the shared SDKDataModel lacks, records the
 * request code in requestType, starts the exchange and returns. onResult stores the returned token
 * on the model, and onError handles a failed exchange; both then call complete, so this step
 * finishes whether or not the exchange succeeds.
 */
package app.context.handlers;

import android.content.Context;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.login.passcode.SdkContextManager;
import app.p2p.ChannelRegistry2;
import app.p2p.HmacP2PChannel;
import app.p2p.P2PChannel;
import app.util2.ByteArrayUtils;
import app.util2.Reporter;

public class AppRegistrationHandler extends HandlerChain implements SdkContextManager.ResultCallback {

    private static final String TAG = "MasterHmacValidationHan";
    /**
     * Request codes passed to registerHmac and matched in onResult and in onError.
     */
    private static final int REQUEST_APP_REG_TOKEN_MASTER_HMAC = 20;
    private static final int REQUEST_MASTER_REG_TOKEN_APP_HMAC = 40;

    /**
     * Set by process before each registerHmac call, because onError receives no request code and
     * reads this field to know which exchange failed.
     */
    public int requestType;
    public SDKDataModel sdkDataModel;
    public Context context;

    public AppRegistrationHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(int requestType, Object result) {

        switch (requestType) {

            case REQUEST_APP_REG_TOKEN_MASTER_HMAC:
                Reporter.debug(TAG, "SITHApp registration successful. App hmac fetched successfully");
                // The returned string's bytes, in the platform default charset, become the app
                // secret.
                sdkDataModel.setSecret(((String)result).getBytes());
                break;

            case REQUEST_MASTER_REG_TOKEN_APP_HMAC:
                Reporter.debug(TAG, "SITHApp registration successful. Master hmac fetched successfully");
                // The master token is stored with 0L as the second argument, and then
                // connectChannel runs.
                sdkDataModel.setMasterHmacToken(((String)result).getBytes(), 0L);
                connectChannel();
                break;

            default:
        }

        // Reached after every case, including an unknown code, so any result calls complete.
        complete(sdkDataModel);
    }

    @Override
    public void onError(LanriLorSDKException e) {
        if(requestType == REQUEST_MASTER_REG_TOKEN_APP_HMAC){
            Reporter.error(TAG, "SITHMaster Hmac request failed please make sure com.lanrilor.sso package is in your console to apply common identity");
        } else if(requestType == REQUEST_APP_REG_TOKEN_MASTER_HMAC){
            // A no-network failure leaves the master token as it was; any other failure replaces
            // it with an empty array.
            if(e.getLastStatusCode() != SDKStatusCode.SDK_CONTEXT_NO_NETWORK){
                sdkDataModel.setMasterHmacToken(new byte[0], 0L);
                Reporter.error(TAG, "SITHusing Master Hmac to register App failed, please make sure com.lanrilor.sso package is in your console to apply common identity");
            }
        }
        complete(sdkDataModel);
    }

    @Override
    public void process(SDKDataModel model) {
        sdkDataModel = model;
        begin(model);
        requestType = 0;

        if (!model.isCommonIdentityEnabled(context)) {
            final String message = "SITHCommon identity disabled. Continuing without app registration";
            Reporter.debug(TAG, message);
            complete(model);
            return;
        }

        // The model holds an app token but an all-zero master token, so it fetches the master
        // token by sending the app secret along with the com.lanrilor.sso and own package names.
        if (model.hasHmacToken() && ByteArrayUtils.isAllZero(model.getMasterHmacToken())) {
            requestType = REQUEST_MASTER_REG_TOKEN_APP_HMAC;
            Reporter.debug(TAG, "SITHStarting app registration. Fetching master hmac using app hmac");
            sdkCalls.registerHmac(REQUEST_MASTER_REG_TOKEN_APP_HMAC, context, model.getHostname(), LanriLorDevice.getAwDeviceUid(context), "com.lanrilor.sso", model.getSecret(), context.getPackageName(), this);
            return;
        }

        // The model holds a master token but no app token, so it runs the reverse exchange with
        // the two package names swapped. Holding both tokens or neither skips registration.
        if (!ByteArrayUtils.isAllZero(model.getMasterHmacToken()) && !model.hasHmacToken()) {
            requestType = REQUEST_APP_REG_TOKEN_MASTER_HMAC;
            Reporter.debug(TAG, "SITHStarting app registration. Fetching app hmac using master hmac");
            sdkCalls.registerHmac(REQUEST_APP_REG_TOKEN_MASTER_HMAC, context, model.getHostname(), LanriLorDevice.getAwDeviceUid(context), context.getPackageName(), model.getMasterHmacToken(), "com.lanrilor.sso", this);
            return;
        }

        Reporter.debug(TAG, "SITHSkipping app registration");
        complete(model);
    }

    public final void connectChannel() {
        // Does nothing unless the context implements ChannelRegistry2 and has a non-null channel
        // for the HMAC host.
        if (context instanceof ChannelRegistry2) {

            String host = HmacP2PChannel.getHost(context);

            P2PChannel channel = ((ChannelRegistry2)context).getChannel(host);

            if (channel != null) {
                channel.isReady();
            }
        }
    }
}
