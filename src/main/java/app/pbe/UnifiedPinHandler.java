/*
 * Brings the SDK context to an initialized state for login, using the token channel when the token
 * factory is locked and the static passcode otherwise. process either completes at once, when the
 * context is past IDLE and already unlocked, or registers a state listener and calls initSdk now
 * or once the context reaches IDLE. initSdk queries the channel with isExpired and gets its answer
 * in onStateChanged(boolean), which completes, falls back to the static passcode, or launches a
 * pin activity. The sdkDataModel set by process is shared by all later steps, so process must run
 * first.
 */
package app.pbe;

import android.content.ComponentName;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.lifecycle.DestroyPolicy;

import app.auth.channel.TokenChannel;
import app.auth.channel.UnifiedPinProvider;
import app.auth.token.TokenData;
import app.login.passcode.SdkContextManager;
import app.sdk.context.SdkContextHolder;
import app.server.validation.UiHandlerBase;
import app.util2.Logger2;

/**
 * Initializes the SDK from the token channel or with the static passcode and
 * launches the pin activity when neither succeeds.
 */
public class UnifiedPinHandler extends UiHandlerBase implements
      SdkContextManager.ResultCallback, TokenChannel.TokenChannelListener {

   /**
    * Receives errors; successful paths end in complete instead of this callback.
    */
   public SdkContextManager.ResultCallback callback;
   public SdkContextManager.InitParams appContextProvider;

   public UnifiedPinHandler(ActivityLauncher launcher, SdkContextManager.ResultCallback callback,
                            SdkContextManager.InitParams appContextProvider) {
      super(launcher);
      this.callback = callback;
      this.appContextProvider = appContextProvider;
   }

   /**
    * Results from SdkContextManager end the flow by completing with the model that process stored.
    */
   @Override
   public void onResult(int result, Object extras) {
      complete(sdkDataModel);
   }

   @Override
   public  void onServiceConnected(ComponentName name, TokenChannel service, TokenData tokenData) {
   }

   @Override
   public void onError(LanriLorSDKException exception) {
      callback.onError(exception);
   }

   /**
    * Initialize SDK (with whatever is available) and launches pin activity where pin is needed.
    */
   @SuppressWarnings("ResourceType")
   @Override
   public void process(SDKDataModel sdkDataModel) {
      this.sdkDataModel = sdkDataModel;
      begin(sdkDataModel);

      Logger2.info("PBEInit", "login progress handle called in UnifiedPinHandler");

      SDKContext sdkContext = SdkContextHolder.getContext();
      // Example: a non-IDLE context whose model is initialized and authenticated completes without
      // touching the channel.
      if (sdkContext.getState() != SDKContext.State.IDLE && needsUnlock()) {
         complete(sdkDataModel);
      } else {
         SdkContextHolder.getContext().getStateManager().registerListener(stateListener);
         // Initialization runs now unless the model is initialized and the context will be
         // destroyed on session lock.
         if (!sdkDataModel.isInitialized() || !sdkContext.shouldDestroy(DestroyPolicy.Event.SESSION_LOCK)) {
            initSdk();
         }
         // else initSdk runs once the state listener sees IDLE
      }
   }

   @Override
   public void onStateChanged(boolean isUp) {
      // Stops listening on the channel that initSdk listened on for its query's answer.
      getTokenChannel().removeListener(this);
      // The static passcode is the fallback when the channel reports down; the pin activity
      // launches only if that also throws.
      if (isUp || initWithStaticPasscode()) {
         complete(sdkDataModel);
      } else {
         Logger2.debug("UnifiedPinHandler", "SITH" + "Unable to initialize SDK with PBE. Authentication required");
         startPinActivity();
      }
   }

   @Override
   public void onTokenReceived(boolean result, byte[] token) {

   }

   @Override
   public void onTokenUpdated(boolean success, byte[] data) {

   }

   public final UnifiedPinProvider getAwAppContext() {
      UnifiedPinProvider context = (UnifiedPinProvider) appContextProvider.getAwAppContext();
      return context;
   }

   public final TokenChannel getTokenChannel() {
      return getAwAppContext().getTokenChannel();
   }

   public final void initSdk() {
      // Unregistering first keeps stateListener from calling initSdk a second time.
      SdkContextHolder.getContext().getStateManager().unRegisterListener(stateListener);

      // An unlocked factory needs no channel: static passcode init either completes or reports
      // SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE.
      if (!getAwAppContext().getTokenFactory().isLocked()) {
         if (initWithStaticPasscode()) {
            complete(sdkDataModel);
         } else {
            callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE));
         }
         return;
      }

      Logger2.debug("UnifiedPinHandler", "SITHInit SDK with PBE");
      // The listener is added before isExpired runs, and the answer arrives through
      // onStateChanged, which removes it.
      getTokenChannel().addListener(this);
      getTokenChannel().isExpired();
   }

   /**
    * Returns true once initialize succeeds and the channel is refreshed; a LanriLorSDKException is
    * logged and turned into false.
    */
   public final boolean initWithStaticPasscode() {
      try {
         Logger2.debug("UnifiedPinHandler", "SITHInit SDK with static passcode");
         new SdkContextManager().initialize(appContextProvider);
         ((UnifiedPinProvider)appContextProvider.getAwAppContext()).getTokenChannel().refresh();
         return true;
      } catch (LanriLorSDKException e) {
         Logger2.error("UnifiedPinHandler", "initializeWithStaticPasscode failed: ", e);
         return false;
      }
   }


   /**
    * True only for an initialized model whose auth type is disabled or which is already
    * authenticated.
    */
   public final boolean needsUnlock() {
      sdkDataModel.getLoginSettings();
      return sdkDataModel.isInitialized() && (sdkDataModel.isAuthTypeDisabled() || sdkDataModel.isAuthenticated());
   }

   public final void startPinActivity() {
      Logger2.info("PBEInit", "Login: start pin activity.");
      // The launch code depends first on saved auth type 1 with no rotation pending and a current
      // auth type of 0 or 1, then on whether the model is initialized; the handler passes itself
      // to the launcher.
      if (sdkDataModel.getSavedAuthType() == 1
              && !sdkDataModel.isRotationRequired()
              && (sdkDataModel.getAuthType() == 1 || sdkDataModel.getAuthType() == 0) ) {
         launcher.launchActivity(3, this);
      }
      else if (sdkDataModel.isInitialized()) {
         launcher.launchActivity(777, this);
      }
      else {
         launcher.launchActivity(1, this);
      }
   }

   /**
    * Reacts only to IDLE; other states are ignored.
    */
   public SDKContext.State.Listener stateListener = new SDKContext.State.Listener() {
      @Override
      public void onStateChanged(SDKContext.State state) {
         switch (state) {
            case IDLE:
               initSdk();
               break;
         }
      }
   };

}
