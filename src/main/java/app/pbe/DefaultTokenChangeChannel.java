/*
 * Receives token bundles on a data channel, decides whether each should trigger a key rotation,
 * and runs that rotation through the application's token channel. Accepted bundles go through
 * handleData, which converts them to TokenData, sets a stored rotate flag to true and calls
 * rotateInBackground. That method registers a one-shot listener, sends the old passcode and blocks
 * until the listener reports back or 60 seconds pass. Only a successful rotation clears the flag
 * again. Both the given context and its application context are cast to UnifiedPinProvider, so
 * each must implement it.
 */
package app.pbe;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.auth.channel.ChangePinManager;
import app.auth.channel.TokenChannel;
import app.auth.channel.UnifiedPinProvider;
import app.auth.token.KeyEscrowManager;
import app.auth.token.TokenData;
import app.auth.token.TokenUtil;
import app.p2p.DataChannel;
import app.sdk.context.SdkContextHolder;
import app.util2.Logger2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DefaultTokenChangeChannel extends DataChannel implements ChangePinManager {
    public Context context;
    /**
     * Application context cast once in the constructor and used by handleData to reach the token
     * factory; the constructor throws ClassCastException if the application is not a
     * UnifiedPinProvider.
     */
    public final UnifiedPinProvider sdkContext;

    public DefaultTokenChangeChannel(Context context, Looper looper) {
        super(context, looper);
        this.context = context;
        sdkContext = (UnifiedPinProvider) context.getApplicationContext();
    }

    public static final String buildChannelId(Context context) {
        String hostName = getPreferences(context).getString("host", "").toLowerCase();
        if (!hostName.startsWith("http") && !hostName.startsWith("https")) {
            hostName = "https://" + hostName;
        }
        String host = TextUtils.isEmpty(hostName) ? "" : Uri.parse(hostName).getHost();
        String groupId = getPreferences(context).getString("groupId", "");
        return host + groupId + "unifiedpin_change_passcode";
    }

    @Nullable
    @Override
    public Bundle waitForToken(int timeout, TimeUnit unit) throws InterruptedException {
        Logger2.info("PBEChannelChange", "Change channel getLocalData read value from AM");
        return readFromChannel(timeout, unit);
    }

    /**
     * Blocks the calling thread for up to 60 seconds while the rotation runs. A null token, or one
     * whose Rs1 is empty, returns at once without touching the flag.
     */
    public final void rotateInBackground(final TokenData data) {
        Logger2.info("PBERotate", "rotateInBackgroundWhileAppRunning token " + (data != null ? data.isUsable() : null));
        // Rotation runs only for tokens with Rs1; otherwise the call returns at once.
        if (data != null && !data.isRs1Empty()) {
            // Count of one, released only by onTokenUpdated, so the wait below ends on the first
            // rotation result.
            final CountDownLatch latch = new CountDownLatch(1);
            ((UnifiedPinProvider) context).getTokenChannel().addListener(new TokenChannel.TokenChannelListener() {
                @Override
                public void onServiceConnected(ComponentName name, TokenChannel channel, TokenData tokenData) {

                }

                @Override
                public void onTokenUpdated(boolean success, byte[] tokenKeyInPostQ) {
                    ((UnifiedPinProvider) context).getTokenChannel().removeListener(this);
                    Logger2.info("PBERotate", "background onRotationComplete completed " + success);
                    if (success) {
                        setRotateFlag(false);
                    }
                    latch.countDown();
                }

                @Override
                public void onTokenReceived(boolean success, byte[] token) {

                }

                @Override
                public void onStateChanged(boolean tokenChanged) {

                }
            });

            // The escrowed key is preferred as the old passcode; otherwise the token factory's
            // digest of the token is sent, which may be null as the log records.
            byte[] oldPasscode = KeyEscrowManager.loadEscrowKey(context);
            if (oldPasscode != null) {
                Logger2.info("PBERotate", "Starting background rotation oldPasscode using InitSettings ");
                ((UnifiedPinProvider) context).getTokenChannel().sendToken(oldPasscode, data);
            } else {
                byte[] oldToken = ((UnifiedPinProvider) context).getTokenFactory().digestToken(data);
                Logger2.info("PBERotate", "Starting background rotation oldPasscode using token from channel oldTokenKey: " + (oldToken != null));
                ((UnifiedPinProvider) context).getTokenChannel().sendToken(oldToken, data);
            }

            // wait for the rotation callback before returning
            try {
                // On timeout the method only logs and returns; the listener stays registered until
                // a callback arrives, and the flag keeps its current value.
                if (!latch.await(60, TimeUnit.SECONDS)) {
                    Logger2.error("PBERotate", "could not set flag for rotate - timeout");
                }
            } catch (InterruptedException e) {
                Logger2.error("PBERotate", "could not set flag for rotate", e);
            }
        }
    }

    /**
     * Uses the synchronous commit, so the flag is on disk before the rotation starts or before the
     * success callback finishes.
     */
    @SuppressLint("CommitPrefEdits")
    public void setRotateFlag(boolean rotate) {
        Logger2.info("PBEStorage", "setFlagForRotate " + rotate);
        SdkContextHolder.getContext().getDefaultStorage().edit().putBoolean("unifiedPinRotateKey", rotate).commit();
    }

    @Override
    public boolean handleData(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        TokenData data = TokenUtil.fromBundle(bundle);
        // A token that unlocks is ignored when the factory is still locked or it has no Rs1;
        // a token that fails to unlock still proceeds to rotation.
        if (data.unlock(sdkContext.getTokenFactory(), true)) {
            if (sdkContext.getTokenFactory().isLocked() || data.isRs1Empty()) {
                return false;
            }
        }

        TokenUtil.syncLastCredTime(data);
        // The flag is set before rotating, so a rotation that fails or times out leaves a
        // persisted record that it is still pending.
        setRotateFlag(true);
        rotateInBackground(data);
        return true;
    }

    /**
     * Returns null both when the token channel yields nothing and when it throws, because any
     * exception is caught and only logged.
     */
    public final Bundle readFromChannel(int timeout, TimeUnit unit) {
        UnifiedPinProvider packManConfig = (UnifiedPinProvider) context;
        Bundle bundle = null;
        try {
            bundle = packManConfig.getTokenChannel().waitForToken(timeout, unit);
        } catch (Exception e) { //NOSONAR
            Logger2.info("PBEChannelChange", "error " + e.getMessage());
        }
        return bundle;
    }


    @Override
    public boolean isMergeable(Bundle updateData, Bundle existingData) {
        TokenData newData = TokenUtil.fromBundle(updateData);
        TokenData oldData = TokenUtil.fromBundle(existingData);
        Logger2.info("PBEChannelChange", "oldToken is " + (oldData != null));

        if (newData == null) {
            return false;
        }
        if (oldData != null && oldData.matches(newData)) {
            return false;
        }
        return true;
    }

    @Override
    public String getName() {
        return "DefaultTokenChangeChannel";
    }

    @Override
    public String getId() {
        return buildChannelId(context);
    }

    @Override
    public boolean isLocked() {
        return false;
    }
}
