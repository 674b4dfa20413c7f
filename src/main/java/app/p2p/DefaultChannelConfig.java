/*
 * Chooses per-channel P2P timeouts in milliseconds, with one retry, by looking up the channel in
 * the application context's registry and otherwise using a token-state calculation. The common id,
 * certificate identifier and server details channels get a fixed short timeout. Below Android M
 * the channel's lock flag decides. Otherwise computeTimeout reads the token manager and a fallback
 * flag that ResponseCollector sets through ChannelConfigProvider after each response.
 */
package app.p2p;

import android.content.Context;
import android.os.Build;

import app.auth.channel.UnifiedPinProvider;
import app.auth.token.TokenManager;

import java.util.concurrent.TimeUnit;

/**
 * Dynamically sets timeout values depending on the context available
 */
public class DefaultChannelConfig implements ChannelConfig {

    public  final Context context;

    public DefaultChannelConfig(final Context context) {
        // Keeps the application context, so the ChannelRegistry2 cast in getTimeout and the
        // UnifiedPinProvider check in computeTimeout both test the application object, not the
        // caller's context.
        this.context = context.getApplicationContext();
    }

    public final int computeTimeout() {
        if (true == context instanceof UnifiedPinProvider) {
            TokenManager authTokenManager = ((UnifiedPinProvider) context).getTokenStorage();
            // A ready and expired token gives 3000, and a ready and valid one gives 7000; token
            // storage that is not ready gives 4000 in fallback mode or 8000 otherwise.
            return authTokenManager.isReady() ? authTokenManager.isExpired() ?
                    3000 : 7000 :
                    isFallback() ? 4000 : 8000;
        }
        return 3000;
    }

    public boolean inFallback = false;
    public boolean isFallback() {
        return inFallback;
    }

    @Override
    public void setFallback(boolean inFallback) {
        this.inFallback = inFallback;
    }

    @Override
    public int getRetryCount(String key) {
        return 1;
    }

    @Override
    public TimeUnit getTimeUnit(String channelId) {
        return TimeUnit.MILLISECONDS;
    }

    @Override
    public int getTimeout(String channelId) {
        P2PChannel channel = ((ChannelRegistry2) context).getChannel(channelId);
        if (channel != null) {
            if (channel instanceof CommonIdChannel) {
                return 1000;
            }
            if (channel instanceof IaCertificateIdentifierChannel) {
                return 1000;
            }
            if (channel instanceof ServerDetailsChannel) {
                return 1000;
            }
            
            // Example: below Android M, a locked channel such as HmacP2PChannel gets 3000 and an
            // unlocked one gets 500; an unregistered id gets 500 on the branch below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return channel.isLocked() ?
                        3000
                        : 500;
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 500;
        }

        return computeTimeout();
    }
}
