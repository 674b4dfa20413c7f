package com.lanrilor.sdk.p2p;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.util2.AppInfoUtils;
import app.util2.Reporter;
import app.p2p.ChannelRegistry2;
import app.p2p.P2PChannel;
import app.p2p.P2PUtils;

/**
 * Class that implements handling private/global broadcasts to start the communication between
 * Channel members
 */
@Deprecated
public class P2PReceiver extends BroadcastReceiver {

   /**
    * Sends the intent to each package returned for the channel.
    *
    * @param context         application context, for getting the package name.
    * @param requestedAction intent to broadcast
    */
   @Deprecated
   public static void broadcastToAll(@NonNull final Context context, @NonNull final Intent requestedAction) {
      // The one intent object is re-targeted to each package in turn, so it reaches each package
      // separately and never goes out as an open broadcast.
      for (String pkgName : P2PUtils.getPullDataActions(context)) {
         requestedAction.setPackage(pkgName);
         context.sendBroadcast(requestedAction);
      }
   }

   /**
    * Send a private, service broadcast requesting P2P data. The service component is used to receive
    * the response
    *
    * @param context   calling context
    * @param key       sdk key
    * @param component component that will be used to push response data
    */
   @Deprecated
   public static void sendPullRequest(@NonNull final Context context, @NonNull final String key, ComponentName component) {
      // FLAG_INCLUDE_STOPPED_PACKAGES lets the request reach apps that have never run or were
      // force-stopped.
      Intent requestBroadcast = new Intent("com.lanrilor.p2p.intent.action.PULL_DATA")
            .putExtra("service", component)
            .putExtra("data_type", key)
            .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
      requestBroadcast.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      broadcastToAll(context, requestBroadcast);
   }

   /**
    * Sends a private, service broadcast requesting to push p2P data. The service component is used to receive
    * the response
    *
    * @param context   calling context
    * @param key       sdk key
    * @param component component that will be used to push response data
    */
   @Deprecated
   public static void sendPushRequest(@NonNull final Context context, @NonNull final String key, ComponentName component) {
      Intent requestBroadcast = new Intent("com.lanrilor.p2p.intent.action.PUSH_DATA")
            .putExtra("service", component)
            .putExtra("data_type", key)
            .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
      requestBroadcast.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      broadcastToAll(context, requestBroadcast);
   }

   /**
    * @param context to get the target component
    * @return the component target
    */
   @NonNull
   public ComponentName getServiceComponent(Context context) {
      // The P2PService of this app receives all pushed responses.
      return new ComponentName(context.getApplicationContext(), P2PService.class);
   }

   public void handlePull(Context context, P2PChannel channel, ComponentName pullSource) {
      ComponentName target = getServiceComponent(context);
      // Skips connecting to itself when the request came from this app's own service.
      if (!target.equals(pullSource)) {
         channel.notifyConnection(target, pullSource);
      }
   }

   /**
    * Unlike handlePull, the roles are swapped: the requester becomes the target and this app the
    * source.
    */
   public final void handlePush(Context context, P2PChannel channel, ComponentName pushTarget) {
      ComponentName target = getServiceComponent(context);
      if (!target.equals(pushTarget)) {
         channel.notifyConnection(pushTarget, target);
      }
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // Apps that target API 26 or higher skip this path, because background implicit broadcasts
      // are limited there; those apps use P2PProvider instead.
      if(AppInfoUtils.getTargetSdkVersion(context.getApplicationContext())>=26){
         return;
      }
      Context appContext = context.getApplicationContext();
      Reporter.info("Channel", intent.getAction() + " " + context.getPackageName());
      // Only applications that implement ChannelRegistry2 take part in this channel version.
      if (!(appContext instanceof ChannelRegistry2)) {
         Reporter.warn("Channel", "P2P channel v1 disabled");
         return;
      }
      ChannelRegistry2 registry = (ChannelRegistry2) appContext;
      String dataType = intent.getStringExtra("data_type");
      P2PChannel channel = registry.getChannel(dataType);
      if (channel == null) {
         Reporter.warn("Channel", "P2P channel for " + dataType + " unavailable");
         return;
      }
      ComponentName requester = intent.getParcelableExtra("service");
      final String action = intent.getAction();
      Reporter.info("Channel", "P2P action=" + action + ", channel_id=" + dataType + ", service=" + requester);
      if ("com.lanrilor.p2p.intent.action.PULL_DATA".equals(action)) {
         handlePull(context, channel, requester);
      } else if ("com.lanrilor.p2p.intent.action.PUSH_DATA".equals(action)) {
         handlePush(context, channel, requester);
      }
   }
}
