/*
 * Rotates the unified pin token when the SDK starts. requestRotation first registers or
 * unregisters the pin channels to match the SSO setting, then picks a path from the data model's
 * initialized and rotation-required flags. The chosen path reads the stored token through getToken
 * and, when it can, sends it over the application's token channel with this object as listener, so
 * the outcome arrives later in onTokenUpdated. Paths that finish report through the one callback,
 * with result code 10 on success. The application context must implement UnifiedPinProvider, since
 * each token step casts it.
 */
package app.pbe;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.appwrapper2.NotificationChannelManager;
import app.auth.channel.TokenChannel;
import app.auth.channel.UnifiedPinProvider;
import app.auth.token.KeyEscrowManager;
import app.auth.token.TokenData;
import app.auth.token.TokenFactory;
import app.auth.token.TokenManager;
import app.init.ResourceIds;
import app.login.passcode.SdkContextManager;
import app.p2p.ChannelConfig;
import app.p2p.ChannelConfigProvider;
import app.p2p.ChannelRegistry2;
import app.p2p.P2PChannelManager;
import app.sdk.context.SdkContextHolder;
import app.util2.ArrayUtils2;
import app.util2.Logger2;
import app.util2.NotificationStyleHelper;
import sdk.session.SessionManager;

import java.util.Random;

public class TokenRotationHandler implements TokenChannel.TokenChannelListener {
   /**
    * Holds the application context, not the one passed in, so the casts to UnifiedPinProvider need
    * the application class to implement it.
    */
   public Context context;
   public SdkContextManager.ResultCallback callback;
   public SDKDataModel dataModel;

   public TokenRotationHandler(Context context, SDKDataModel dataModel, @Nullable SdkContextManager.ResultCallback callback) {
      this.context = context.getApplicationContext();
      this.dataModel = dataModel;
      // A null callback is replaced by one that ignores results and only logs errors, so later
      // code can call this.callback without null checks.
      if(callback == null) {
         this.callback = new SdkContextManager.ResultCallback() {
            public void onResult(int resultCode, Object result) {
            }

            public void onError(LanriLorSDKException e) {
               Logger2.error("TokenRotation", "An issue has occurred with token rotation", e);
            }
         };
      } else {
         this.callback = callback;
      }

   }

   public final void registerChannel(boolean isSSO) {
      Logger2.info("PBERotate", "PBE: registerChannel called" + isSSO);
      if(isSSO) {
         P2PChannelManager.registerPinChannels(this.context);
      } else {
         // Turning SSO off also clears the current SSO status before the channels are
         // unregistered.
         this.dataModel.setCurrentSsoStatus(false);
         P2PChannelManager.unregisterPinChannels(this.context);
      }

   }

   public final void rotateFromV3() {
      TokenData oldToken = this.getToken();
      Logger2.info("PBERotate", "PBE: rotateFromV3 " + (oldToken != null?Boolean.valueOf(oldToken.isUsable()):null));
      TokenFactory tokenFactory = ((UnifiedPinProvider)this.context).getTokenFactory();
      // A null token or a locked token factory skips sending, and the else branch reports success
      // with the current SSO status copied from the SSO setting.
      if(oldToken != null && !tokenFactory.isLocked()) {
         // The listener is added before sendToken so that onTokenUpdated sees the reply, and the
         // escrow key is passed as the passcode.
         if(!oldToken.isRs1Empty()) {
            ((UnifiedPinProvider)this.context).getTokenChannel().addListener(this);
            ((UnifiedPinProvider)this.context).getTokenChannel().sendToken(KeyEscrowManager.loadEscrowKey(this.context), oldToken);
         } else {
            // A token without rs1 cannot be rotated from here, and the caller gets an unexpected
            // exception error.
            Logger2.error("PBERotate", "PBE: Need to init other app firstly to get the token.");
            this.callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION));
         }
      } else {
         Logger2.info("PBERotate", "PBE: rotateFromV3: " + "rotateFromV3: token is null: " + (oldToken == null));
         this.dataModel.setCurrentSsoStatus(this.dataModel.isSsoEnabled());
         this.callback.onResult(10, (Object)null);
      }

   }

   /**
    * Runs when the SDK is initialized and rotation is required; unlike rotateFromV3 it checks the
    * escrow key but not the token factory lock.
    */
   public final void rotateFromOldToken() {
      TokenData oldToken = this.getToken();
      // With a token without rs1, nothing happens and no callback fires.
      if(oldToken != null) {
         if(!oldToken.isRs1Empty()) {
            byte[] passcode = KeyEscrowManager.loadEscrowKey(this.context);
            // An empty escrow key resets the held SDK context and relaunches the splash screen; no
            // callback fires on this path.
            if(ArrayUtils2.isEmpty(passcode)) {
               SdkContextHolder.reset();
               Logger2.error("PBERotate", "PBE: Fail to get the Passcode, restart the launcher activity");
               SessionManager.launchSplash(context);
            } else {
               // The switch message is shown before sending, whether or not the send later
               // succeeds.
               this.showSwitchNotification(true);
               ((UnifiedPinProvider)this.context).getTokenChannel().addListener(this);
               ((UnifiedPinProvider)this.context).getTokenChannel().sendToken(passcode, oldToken);
            }
         }
      } else {
         Logger2.info("PBERotate", "PBE: rotateFromOldToken: rotateFromV3: token is null: " + (oldToken == null));
         // With no token the app takes SSO as its status: it shows the become-SSO message, clears
         // the rotate flag and reports success.
         this.showSwitchNotification(false);
         this.dataModel.setPinRotateKey(false);
         this.dataModel.setCurrentSsoStatus(true);
         this.callback.onResult(10, (Object)null);
      }

   }

   public void requestRotation() {
      // Channel registration happens first, so each later branch runs with the channels matching
      // the SSO setting.
      this.registerChannel(this.dataModel.isSsoEnabled());
      // Example: an uninitialized model goes to rotateFromV3, an initialized one that needs no
      // rotation gets code 10 at once, and any other goes to rotateFromOldToken.
      if(!this.dataModel.isInitialized()) {
         Logger2.info("PBERotate", "PBE: requestTokenFromChannel called");
         this.rotateFromV3();
      } else if(!this.dataModel.isRotationRequired()) {
         Logger2.info("PBERotate", "SITH PBE: rotation not needed");
         this.callback.onResult(10, (Object)null);
      } else {
         Logger2.info("PBERotate", "SITH PBE: requestForRotate called");
         this.rotateFromOldToken();
      }

   }

   public final void showSwitchNotification(boolean isSwitch) {
      if(this.context instanceof ChannelRegistry2) {
         ChannelRegistry2 channelRegistry2 = (ChannelRegistry2)this.context;
         // The toast and notification appear only for a passcode-auth app that does not register
         // for SSO; otherwise nothing is shown.
         if(!channelRegistry2.shouldRegisterForSSO() && this.dataModel.isPasscodeAuthType()) {
            String message = "";
            if(!isSwitch) {
               message = this.context.getString(ResourceIds.awsdk_app_become_sso_passcode);
            } else {
               message = this.context.getString(ResourceIds.awsdk_app_switch_to_sso_passcode);
            }

            Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
            NotificationManager nm = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A new random id from 0 to 19999 on each call, so repeated calls usually post
            // separate notifications instead of replacing one.
            int notifId = (new Random()).nextInt(20000);
            Notification notification = this.buildNotification(message);
            nm.notify(notifId, notification);
         }
      }

   }

   public final Notification buildNotification(String message) {
      Intent whisperIntent = ((SdkContextManager.AppUiConfig)this.context.getApplicationContext()).getMainLauncherIntent();
      // Request code 0 with FLAG_UPDATE_CURRENT makes each build reuse and update the same
      // PendingIntent for the launcher intent.
      PendingIntent pendingIntent = PendingIntent.getActivities(this.context, 0, new Intent[]{whisperIntent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      // On Android O and later the channel is created under the same id the builder uses below.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         NotificationChannelManager nm = new NotificationChannelManager(this.context);
         nm.createNotificationChannel("sdk_framework_sso", this.context.getString(ResourceIds.awsdk_sso_notification_channel_name), this.context.getString(ResourceIds.awsdk_sso_notification_channel_des), 3);
      }

      NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context, "sdk_framework_sso");
      NotificationStyleHelper.applyNotificationTheme(mBuilder, this.context);
      mBuilder.setContentTitle(this.context.getString(ResourceIds.awsdk_sso_passcode_change)).setContentText(message).setContentIntent(pendingIntent).setAutoCancel(true);
      return mBuilder.build();
   }

   /**
    * Removes itself from the token channel first, so each send gets one reply handled here; the
    * rotate methods add it again before their next send.
    */
   @Override
   public void onTokenUpdated(boolean success, byte[] publicKey) {
      ((UnifiedPinProvider)this.context).getTokenChannel().removeListener(this);
      // Success clears the rotate flag and syncs the current SSO status with the setting; failure
      // reports SDK_INIT_ROTATION_FAILURE and leaves both flags as they were.
      if(success) {
         this.dataModel.setPinRotateKey(false);
         this.dataModel.setCurrentSsoStatus(this.dataModel.isSsoEnabled());
         this.callback.onResult(10, (Object)null);
      } else {
         this.callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_INIT_ROTATION_FAILURE));
      }

   }

   /**
    * Returns the stored token or, when none is stored and the token manager is ready, blocks
    * waiting for one up to the timeout configured for this token channel's id.
    */
   public final TokenData getToken() {
      TokenManager tokenManager = ((UnifiedPinProvider)context).getTokenStorage();
      TokenData oldToken = tokenManager.getToken();
      if(oldToken == null) {
         tokenManager.isLocked();
         if(tokenManager.isReady()) {
            ChannelConfig configProvider = ChannelConfigProvider.getInstance(context);
            String channelId = ((UnifiedPinProvider)context).getTokenChannel().getId();

            try {
               oldToken = tokenManager.waitForToken(configProvider.getTimeout(channelId), configProvider.getTimeUnit(channelId));
            } catch (InterruptedException e) {
               Logger2.error("PBEStorage", "Token retrieval from storage failed", e);
               // If the wait is interrupted oldToken is still null, so callers see the same null
               // as for a missing token.
               return oldToken;
            }
         }
      }

      return oldToken;
   }

   /**
    * Only the token update drives rotation; this and the other listener events are ignored.
    */
   @Override
   public void onTokenReceived(boolean success, byte[] tokenData) {

   }

   @Override
   public void onStateChanged(boolean isUp) {

   }

   @Override
   public void onServiceConnected(ComponentName componentName, TokenChannel tokenChannel, TokenData tokenData) {

   }
}
