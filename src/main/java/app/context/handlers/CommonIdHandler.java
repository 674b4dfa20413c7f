/*
 * Makes sure the data model carries both an account id and a device uid before the chain
 * continues. process stores the model and, when either id is empty, asks SdkContextManager to read
 * the common-id P2P channel with this object as the callback. onResult and onError both end in
 * ensureIdentities, which fills any id that is still empty with a freshly generated value and then
 * completes. Success, a reported failure and a thrown exception therefore all lead to completion.
 */
package app.context.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.login.passcode.SdkContextManager;
import app.p2p.CommonIdChannel;
import app.util2.Logger2;

import java.util.UUID;

public class CommonIdHandler extends HandlerChain implements SdkContextManager.ResultCallback {

    public Context context;
    public SDKDataModel dataModel;

    public CommonIdHandler(Context context) {
        this.context = context;
    }

    @Override
    public void process(SDKDataModel dataModel) {

        begin(dataModel);
        // Must be stored before needsCommonId, which reads this field; the later callbacks read it
        // too.
        this.dataModel = dataModel;

        //don't over-write the common ids if they are already set
        if (!needsCommonId()) {
            complete(dataModel);
            return;
        }

        Logger2.debug("InitCommonIDHandler", "SITHFetching common identity from P2P channel");

        try {
            new SdkContextManager().fetchFromP2PChannel(1, context, this, CommonIdChannel.getChannelId());
        } catch (LanriLorSDKException ex) {
            onError(ex);
        }
    }

    @Override
    public void onResult(int resultCode, Object outcome) {
        ensureIdentities();
    }

    @Override
    public void onError(LanriLorSDKException ex) {
        Logger2.warn("InitCommonIDHandler", "Fetch Common ID exception", ex);
        ensureIdentities();
    }

    public final void ensureIdentities() {

        // If the channel supplied no account id, a random uid from LanriLorDevice is used instead.
        if (TextUtils.isEmpty(dataModel.getAccountId())) {
            Logger2.debug("InitCommonIDHandler", "SITHNo common Analytics identity from P2P channel");
            String devId = LanriLorDevice.getRandomUid();
            dataModel.setAccountId(devId);
        }

        if (TextUtils.isEmpty(dataModel.getDeviceUid())) {
            Logger2.debug("InitCommonIDHandler", "SITHNo common opdata identity from P2P channel");
            // The device uid is tested through getDeviceUid but filled through saveOpdataUuid,
            // using a random UUID string.
            dataModel.saveOpdataUuid(UUID.randomUUID().toString());
        }

        complete(dataModel);
    }

    /**
     * True when either id is null or empty, so one missing id triggers a fetch even if the other
     * is already set.
     */
    public final Boolean needsCommonId() {
        return (TextUtils.isEmpty(dataModel.getAccountId()) || TextUtils.isEmpty(dataModel.getDeviceUid()));
    }
}
