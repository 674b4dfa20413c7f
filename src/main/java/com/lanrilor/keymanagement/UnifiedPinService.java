/*
 * Routes each incoming intent by its action string to one of three handlers, all of which reach
 * shared state through the application context. That context must implement UnifiedPinProvider
 * and, for token intents, ChannelRegistry2, or the casts throw ClassCastException. A null intent
 * or an unknown action is ignored.
 */
package com.lanrilor.keymanagement;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.keyutils.AlarmTokenScheduler;
import app.pbe.DefaultTokenChannel;
import app.auth.channel.UnifiedPinProvider;
import app.auth.token.TokenData;
import app.auth.token.TokenManager;
import app.auth.token.TokenUtil;
import app.p2p.ChannelRegistry2;
import app.p2p.P2PChannel;
import app.util2.ArrayUtils2;
import app.util2.Logger2;
import com.lanrilor.sdk.AWJobIntentService;

/**
 * Service that handles token intents from other SDK apps.
 * It hands the alarm manager key to the alarm scheduler, stores a token received in a bundle
 * and notifies the token channel, and clears the token storage on request.
 */

public class UnifiedPinService extends AWJobIntentService {

    /**
     * Pairs the application context's package with this class to identify the service.
     */
    public static ComponentName getComponentName(@NonNull Context context) {
        return new ComponentName(context.getApplicationContext(), UnifiedPinService.class);
    }

    /**
     * Casts the application context on every call, so the service keeps no storage reference of
     * its own.
     */
    public final TokenManager getTokenStorage() {
        return ((UnifiedPinProvider) getApplicationContext()).getTokenStorage();
    }

    @Override
    public void processIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            Logger2.info("UnifiedPinService", "onHandleIntent action=" + action);
            // The constant comes first in each equals call, so a null action matches nothing and
            // never throws.
            if ("com.lanrilor.intent.action.TOKEN_AW_STORAGE".equals(intent.getAction())) {
                storeAlarmToken(intent);

            } else if ("com.lanrilor.unifiedpin.intent.action.TOKEN_STORAGE".equals(action)) {
                storeTokenFromIntent(intent);

            } else if ("com.lanrilor.intent.action.AW_CLEAR_TOKEN_STORAGE".equals(action)) {
                clearTokenStorage();
            }
        }
    }

    public final UnifiedPinProvider getPinContext() {
        return (UnifiedPinProvider) getApplicationContext();
    }

    public final void storeAlarmToken(Intent intent) {
        byte[] keyBytes = intent.getByteArrayExtra("alarm_manager_key");
        // Only a non-empty key reaches the scheduler; otherwise the error is logged and nothing is
        // scheduled.
        if (!ArrayUtils2.isEmpty(keyBytes)) {
            AlarmTokenScheduler scheduler = AlarmTokenScheduler.getInstance(getApplicationContext());
            scheduler.scheduleAlarm(keyBytes);
        } else {
            Logger2.error("UnifiedPinService", "unable to read from alarm manger");
        }
    }

    public final void clearTokenStorage() {
        Logger2.info("UnifiedPinService", "onClearTokenStorage()");
        // Clearing is done by calling refresh() on the storage returned by getTokenStorage().
        getTokenStorage().refresh();
    }

    public final void storeTokenFromIntent(Intent intent) {
        Bundle data = intent.getParcelableExtra("data");
        TokenData token = TokenUtil.fromBundle(data);
        // If TokenUtil.fromBundle gives null, handling stops before the storage or the channel is
        // touched.
        if (token == null) {
            Logger2.warn("UnifiedPinService", "onTriggerAlarmStorage: token is null");
            return;
        }
        Logger2.info("UnifiedPinService", "onTriggerAlarmStorage: storing alarm token");

        getPinContext().getTokenStorage().isSameToken(token);
        ChannelRegistry2 registry = (ChannelRegistry2) getApplicationContext();
        // The channel id is built from the application context; if no channel is registered under
        // it, the channel step is skipped.
        P2PChannel channel = registry.getChannel(DefaultTokenChannel.buildChannelId(getApplicationContext()));
        if(channel != null) {
            channel.getToken();
        }
    }
}
