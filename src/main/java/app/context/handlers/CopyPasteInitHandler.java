/*
 * Starts copy-paste channel setup without holding up the chain. process posts the P2P channel
 * fetch to DefaultQueue, logs, and completes right away, so the next handler does not wait for the
 * fetch.
 */
package app.context.handlers;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.login.passcode.SdkContextManager;
import app.p2p.CopyPasteChannel;
import app.settings2.DefaultQueue;
import app.util2.Logger2;

public class CopyPasteInitHandler extends HandlerChain {

    public Context context;

    public CopyPasteInitHandler(Context context) {
        this.context = context;
    }

    @Override
    public void process(SDKDataModel dataModel) {
        begin(dataModel);

        DefaultQueue.post(() -> {
            try {
                // A thrown exception is swallowed; outcomes reach only CopyPasteChannelListener,
                // which logs them.
                new SdkContextManager().fetchFromP2PChannel(1, context, new CopyPasteChannelListener(this), CopyPasteChannel.buildChannelId(context));
            } catch (LanriLorSDKException e) {
                // channel init failures are ignored
            }
        });

        Logger2.info("Copy Paste Handler", "SITHInit copy paste channel");
        complete(dataModel);
    }
}
