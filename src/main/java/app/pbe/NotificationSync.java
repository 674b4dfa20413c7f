package app.pbe;

import android.content.Context;
import android.content.Intent;

import app.auth.channel.UnifiedPinInputManager;
import app.auth.channel.UnifiedPinProvider;
import app.p2p.ChannelRegistry2;
import app.util2.Logger2;
import app.util2.SdkBroadcastUtil;

/**
 * Cancels the unified pin user input notification in this app and, for SSO
 * apps, in the other apps through a broadcast.
 */
public final class NotificationSync {

   /**
    * Cancels the local user input notification and, when the app registers for SSO
    * and its token factory is locked, asks the other apps to clear theirs.
    */
   public static void clearUserInputNotification(Context context) {
      cancelUserInputNotification(context);
      // The instanceof check also covers null. The cast to ChannelRegistry2 assumes the provider
      // also implements it.
      if(context!=null && context instanceof UnifiedPinProvider){
         if(((ChannelRegistry2)context).shouldRegisterForSSO() && ((UnifiedPinProvider)context.getApplicationContext()).getTokenFactory().isLocked()) {
            Logger2.info("PBENotificationSync", "triggering channel cancel for user input notification on all apps");
            // The broadcast carries this app's channel component, which tells the receivers which
            // service asked for the clear.
            SdkBroadcastUtil.sendToReceivers(context, new Intent("com.lanrilor.unifiedpin.intent.action.CLEAR_NOTIFICATION")
                    .putExtra("service",
                            ((UnifiedPinProvider) context.getApplicationContext()).getTokenChannel().getComponent(context)));
         }
      }
   }

   public static void cancelUserInputNotification(Context context) {
      if(context!=null && context instanceof UnifiedPinProvider){
         UnifiedPinInputManager inputManager = ((UnifiedPinProvider)context).getUnifiedPinInputManager();
         if (inputManager!=null){
            // Cancels the notification only. The broadcast to other apps is sent from
            // clearUserInputNotification.
            inputManager.reset();
            Logger2.info("PBENotificationSync", "cancelling user input if notification is queued");
         }
      }
   }
}
