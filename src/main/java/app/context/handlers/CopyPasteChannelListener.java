/*
 * Receives the result of the copy-paste P2P channel fetch and only logs success or failure. The
 * handler passed to the constructor is not kept, and neither outcome affects the handler chain.
 */
package app.context.handlers;

import com.lanrilor.sdk.LanriLorSDKException;

import app.login.passcode.SdkContextManager;
import app.util2.Logger2;

public class CopyPasteChannelListener implements SdkContextManager.ResultCallback {

    public CopyPasteChannelListener(CopyPasteInitHandler copyPasteInitHandler) {
    }

    @Override
    public void onResult(int resultCode, Object outcome) {
        Logger2.info("Copy Paste Handler", "SITHInit copy paste channel succeeded");
    }

    @Override
    public void onError(LanriLorSDKException ex) {
        Logger2.info("Copy Paste Handler", "SITHInit copy paste channel failed");
    }
}
