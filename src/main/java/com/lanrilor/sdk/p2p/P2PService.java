/*
 * Runs the older intent-based channel exchange. It is active only when the app targets an API
 * below 26; onHandleIntent and pushData return at once otherwise. A caller starts PUSH_DATA on
 * another app's service component with pushData. That app's onHandleIntent verifies the calling
 * package against the channel, waits for its local token in onPushData, and sends it back with
 * mergeData as a MERGE_DATA intent. The requester's onMergeData then hands the bundle to
 * channel.sendData. Each intent is handled in turn on the IntentService worker thread.
 */
package com.lanrilor.sdk.p2p;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.auth.channel.UnifiedPinProvider;
import app.util2.AppInfoUtils;
import app.util2.Reporter;
import app.p2p.ChannelRegistry2;
import app.p2p.P2PChannel;
import app.p2p.P2PUtils;
import app.p2p.ServiceSecurity;

import java.util.concurrent.TimeUnit;

/**
 * Deprecated intent service that merges and pushes {@link P2PChannel} data between applications.
 */
@Deprecated
public class P2PService extends IntentService {

    public P2PService() {
        super("P2PService");
    }

    /**
     * Checks, in order, the target SDK, that the channel is registered, and that the target
     * package is supported, then starts the target's service. sourceComponent is named as the one
     * that should receive the data back.
     */
    public static void pushData(Context context, ComponentName targetComponent, ComponentName sourceComponent, String channelId) {
        if (AppInfoUtils.getTargetSdkVersion(context.getApplicationContext()) >= 26) {
            return;
        }
        P2PChannel channel = P2PUtils.getChannel(context, channelId);
        if (channel == null) {
            Reporter.error("Channel", "p2p channel " + channelId + " not registered");
            return;
        }
        if (!channel.isPackageSupported(context, targetComponent.getPackageName())) {
            Reporter.error("Channel", "pushData: access to " + targetComponent.getPackageName() + " is not permitted");
            return;
        }
        Intent intent = new Intent("com.lanrilor.p2p.intent.action.PUSH_DATA")
                .setComponent(targetComponent)
                .putExtra("channel_id", channelId)
                .putExtra("service", sourceComponent);
        // A null result means the service was not started. It is only logged, and the caller gets
        // no signal.
        ComponentName result = AppInfoUtils.startServiceSafely(context, intent);
        Reporter.info("Channel", "start pushData service on " + sourceComponent + "?" + (result != null));
    }

    // send data using this method
    public static void mergeData(Context context, ComponentName targetComponent, String channelId, Bundle data) {
        // Unlike pushData, this has no target SDK check and runs for any target version.
        P2PChannel channel = P2PUtils.getChannel(context, channelId);
        if (channel == null) {
            Reporter.error("Channel", "p2p channel " + channelId + " not registered");
            return;
        }
        if (!channel.isPackageSupported(context, targetComponent.getPackageName())) {
            Reporter.error("Channel", "access to " + targetComponent.getPackageName() + " is not permitted");
            return;
        }
        ComponentName source = channel.getComponent(context);
        // Only when the target is another package, rs1 is blanked if ep1_mk is empty or missing.
        // The change is written into the caller's own bundle, and same-package sends keep rs1.
        if (!source.getPackageName().equals(targetComponent.getPackageName())
                && data.containsKey("rs1") && TextUtils.isEmpty(data.getString("ep1_mk"))) {
            data.putString("rs1", "");
        }
        // The service extra is this side's channel component, which the receiver reads as the data
        // source.
        Intent intent = new Intent("com.lanrilor.p2p.intent.action.MERGE_DATA")
                .setComponent(targetComponent)
                .putExtra("channel_id", channelId)
                .putExtra("data", data)
                .putExtra("service", source);

        ComponentName result = AppInfoUtils.startServiceSafely(context, intent);
        Reporter.info("Channel", "mergeData:service started " + targetComponent + " from " + source + "?" + (result != null));
    }

    /**
     * Ignores data whose service extra names this same package, so an app never merges its own
     * bundle.
     */
    public final void onMergeData(P2PChannel channel, Intent intent) {
        Bundle data = intent.getParcelableExtra("data");
        if (data == null) {
            Reporter.warn("Channel", "onMergeData: data is null");
        } else {
            Reporter.info("Channel", "call mergeData");
            ComponentName source = intent.getParcelableExtra("service");
            if (!getApplicationContext().getPackageName().equals(source.getPackageName())) {
                channel.sendData(source, data, 1);
            }
        }
    }

    /**
     * Unlike onMergeData, this does not filter out its own package; the boolean from sendData only
     * decides whether a success line is logged.
     */
    public final void onNotifyMergeReceipt(P2PChannel channel, Intent intent) {
        Bundle data = intent.getParcelableExtra("data");
        if (data == null) {
            Reporter.warn("Channel", "onNotifyMergeReceipt: data is null");
        } else {
            ComponentName source = intent.getParcelableExtra("service");
            boolean mergedDataById = channel.sendData(source, data, 1);
            if (mergedDataById) {
                Reporter.info("Channel", "onNotifyMergeReceipt Received data is merged.");
            }
        }
    }

    /**
     * Waits at most two seconds for local data. When data is present, it marks the token storage
     * as shared and sends the data back to the requesting component under the same channel id.
     */
    public final void onPushData(P2PChannel channel, Intent intent) {
        String channelId = intent.getStringExtra("channel_id");
        ComponentName pullSource = intent.getParcelableExtra("service");
        try {
            Bundle connectionInfo = channel.waitForToken(2, TimeUnit.SECONDS);
            if (connectionInfo != null) {
                UnifiedPinProvider pinProvider = (UnifiedPinProvider) getApplicationContext();
                pinProvider.getTokenFactory().getStorage().setDataShared(true);
                Reporter.info("Channel", "onPushData: sending data to " + pullSource);
                mergeData(getApplicationContext(), pullSource, channelId, connectionInfo);
            } else {
                Reporter.error("Channel", "unable to get local data");
            }
        } catch (InterruptedException e) {
            // Interruption is logged at info level and nothing is sent.
            Reporter.info("Channel", "onPushData: interrupted while sending data", e);
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (AppInfoUtils.getTargetSdkVersion(getApplicationContext()) >= 26) {
            return;
        }
        // Raises the worker thread's priority before any channel lookup or waiting.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
        if (intent == null) {
            Reporter.error("Channel", "P2PService onHandleIntent intent is null");
            return;
        }
        // The caller's package comes from ServiceSecurity rather than from the intent extras, and
        // it is what isPackageSupported checks below.
        String component = ServiceSecurity.getCallingPackageName(getApplicationContext());
        String channelId = intent.getStringExtra("channel_id");
        P2PChannel channel = P2PUtils.getChannel(this.getApplicationContext(), channelId);
        if (channel == null) {
            Reporter.warn("Channel", "P2P channel for " + channelId + " unavailable");
            return;
        }

        if (!channel.isPackageSupported(getApplicationContext(), component)) {
            Reporter.error("Channel", "P2P channel " + channelId + " not trusted from " + component);
            return;
        }
        // A locked channel is initialized through the application's ChannelRegistry2, and handling
        // then continues.
        if (channel.isLocked()) {
            Reporter.info("Channel", "inintialize sdk for " + channelId);
            ((ChannelRegistry2) getApplicationContext()).initService(channelId);
        }
        //determine the intent action: merge, push or merge receipt
        final String action = intent.getAction();
        Reporter.info("Channel", "onHandleIntent action=" + action + ", from=" + component);

        // Any other action is only logged before and after, with no handler.
        if ("com.lanrilor.p2p.intent.action.MERGE_DATA".equals(action)) {
            onMergeData(channel, intent);
        } else if ("com.lanrilor.p2p.intent.action.PUSH_DATA".equals(action)) {
            onPushData(channel, intent);
        } else if ("com.lanrilor.p2p.intent.action.NOTIFY_MERGE_RECEIPT".equals(action)) {
            onNotifyMergeReceipt(channel, intent);
        }

        Reporter.info("Channel", "onHandleIntent action=" + action + " end");
    }
}
