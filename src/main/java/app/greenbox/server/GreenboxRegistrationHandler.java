/*
 * Applies registration data from the server (activation code, host, auth group and master HMAC) to
 * the app configuration, the SDK data model and the default preferences, initializing the SDK
 * token factory first when the SDK is idle. Collaborators are looked up lazily and cached in
 * fields. The handler relies on its context implementing UnifiedPinProvider and ChannelRegistry2,
 * and casts it to both. initialize reports readiness through InitCallback. When the token factory
 * is already ready, it waits for the token channel's expiry check. Otherwise it initializes the
 * SDK, refreshes the channel and reports success at once. onStateChanged also forwards readiness
 * to the stored callback.
 */
package app.greenbox.server;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanrilor.UnrecoverableException;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.net.MDMStatusV1Message;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.auth.channel.TokenChannel;
import app.auth.channel.UnifiedPinProvider;
import app.auth.token.TokenData;
import app.config.ConfigurationManager;
import app.crypto.CryptoStore;
import app.crypto.VersionedCipherStore;
import app.crypto.openssl.OpenSslCrypto;
import app.device.registration.RegistrationData;
import app.login.passcode.SdkContextManager;
import app.login.passcode.SdkDataModelImpl;
import d.a.i.net.ServerAddress;
import app.p2p.ChannelRegistry2;
import app.p2p.HmacP2PChannel;
import app.p2p.P2PChannel;
import app.sdk.SdkContextWrapper;
import app.sdk.context.SdkContextHolder;
import app.sdkinfo.WsLog;
import app.settings2.FutureListener;

/**
 * Extracts the registration data
 * to the SdkDataModel used by the SDK.
 */
public class GreenboxRegistrationHandler implements TokenChannel.TokenChannelListener {

    /**
     * Cached device id, used as the key when looking up the peer-to-peer channel for the HMAC.
     */
    public String deviceId;
    public final String logTag;
    public GreenboxClient greenbox;
    public Context context;
    /**
     * Set by initialize; onStateChanged forwards to it only when it is non-null.
     */
    public InitCallback initListener;
    public ConfigurationManager appConfig;
    public UnifiedPinProvider tokenHost;
    public SharedPreferences preferences;
    public SDKContext sdkContext;
    public SDKDataModel dataModel;
    public SdkContextManager sdkInitializer;

    public GreenboxRegistrationHandler(Context context) {
        logTag = GreenboxRegistrationHandler.class.getSimpleName();
        this.context = context;
        greenbox = GreenboxClient.instance(context);
    }

    /**
     * Callback for the initialization.
     */
    public interface InitCallback {
        void onInitResult(boolean success);
    }


    public String getHost() {
        // Returns null when no "host" entry is stored in the SDK's default storage.
        return getPreferences().getString("host", null);
    }

    public final SharedPreferences getPreferences() {
        if (preferences  == null) {
            // Taken from the SDK context holder on first use and then reused.
            preferences = SdkContextHolder.getContext().getDefaultStorage();
        }

        return preferences;
    }
    public final SDKContext getSdkContext() {
        if (sdkContext == null) {
            sdkContext = SdkContextWrapper.getInstance();
        }
        return sdkContext;
    }

    public SdkContextManager getSdkInitializer() {
        if (sdkInitializer == null) {
            sdkInitializer = new SdkContextManager();
        }
        return sdkInitializer;
    }

    public final UnifiedPinProvider getTokenHost() {
        if (tokenHost == null) {
            // The constructor's context must implement UnifiedPinProvider, or this cast throws
            // ClassCastException; initialize instead casts the application context.
            tokenHost = ((UnifiedPinProvider) context);
        }
        return tokenHost;
    }

    /**
     * Initializes the SDK context if the TokenFactory is not initialized yet.
     */
    public void initSdk() {


        try {
            // When the token factory is already ready, nothing is initialized and no exception can
            // arise here.
            if (!isTokenFactoryInitialized()) {

                getSdkInitializer().initialize(new SdkContextManager.InitParams() {

                    @Override
                    public Context getAwAppContext() {
                        return context;
                    }

                    @Override
                    public  byte[] getPassword() {

                        // Only when the stored cipher version equals 3 is a password supplied,
                        // namely the device UID's bytes; for any other version the password is
                        // null.
                        if (VersionedCipherStore.readVersion(context) == 3) {
                            return OpenSslCrypto.lazyInstance().getDeviceUid(context).getBytes();
                        }
                        return null;
                    }

                    @Override
                    public  CryptoStore getKeyManager() {
                        return null;
                    }

                });
            }
        } catch (LanriLorSDKException e) {
            // An SDK init failure is rethrown as unchecked, so callers of initSdk,
            // handleRegistration and initialize see it as an UnrecoverableException.
            throw new UnrecoverableException("Unable to initialize sdk context helper", e);
        }
    }

    /**
     * @return true if the SDK context is not idle.
     */
    public boolean isSdkBusy() {
        SDKContext sdkContext = getSdkContext();
        return sdkContext.getState() != SDKContext.State.IDLE;
    }

    /**
     * Checks whether the TokenFactory is initialized.
     *
     * @return true if the TokenFactory is ready otherwise false
     */
    public boolean isTokenFactoryInitialized() {
        return getTokenHost().getTokenFactory().isReady();
    }

    public boolean isManagedByAppLevel() {
        String managedBy = getPreferences().getString(
                "managedBy", MDMStatusV1Message.Response.ManagedBy.Unknown.name());
        return MDMStatusV1Message.Response.ManagedBy.AppLevel.name().equals(managedBy);
    }

    /**
     * Initializes the SDK if it is idle and applies the registration data.
     *
     * @param regData required data for registration
     */
    public void handleRegistration(RegistrationData regData) {

        // The SDK is initialized only while it is idle, but the data is applied in both cases, so
        // a busy SDK gets the values without a new init.
        if (!isSdkBusy()) {
            initSdk();
        }
        applyRegistrationData(regData);
    }

    public void applyRegistrationData(RegistrationData regData) {
        String hmac = regData.getHmac();
        WsLog.logVerbose(logTag, "hmac is " + (TextUtils.isEmpty(hmac) ? "empty" : "set"));
        String activation = regData.getActivationCode();
        String host = regData.getHostname();
        String authGroup = regData.getAuthGroup();

        ConfigurationManager config = getAppSettings();
        SharedPreferences preferences = getPreferences();
        SDKDataModel dataModel = getDataModel();

        // Each value is applied only when it is non-empty, so a partial RegistrationData leaves
        // the earlier settings for the other fields untouched.
        if (!TextUtils.isEmpty(activation)) {
            config.setActivationCode(activation);
            // The activation code is also stored as the data model's group id.
            dataModel.setGroupId(activation);
        }
        if (!TextUtils.isEmpty(host)) {
            // A new host updates the device-services endpoint, stops the Android for Work library
            // and records the hostname. It then marks the user as logged in with a synchronous
            // commit().
            config.setDeviceServicesEndpoint(ServerAddress.parse(host, false));
            greenbox.getAndroidForWorkLibrary().stop();
            dataModel.setHostname(host);
            preferences.edit().putBoolean("IsUserLoggedIn", true).commit();
        }
        if (!TextUtils.isEmpty(authGroup)) {
            config.setAuthGroup(authGroup);
        }

        if (!TextUtils.isEmpty(hmac)) {
            WsLog.logVerbose(logTag, "Master HMAC from GB register received");
            // The HMAC string is turned into bytes with the platform default charset before it is
            // stored.
            dataModel.setMasterHmacToken(hmac.getBytes(), 0L);

            // The context must implement ChannelRegistry2; when no channel exists for this device
            // id, that step is skipped.
            ChannelRegistry2 registry = (ChannelRegistry2) context;
            P2PChannel channel = registry.getChannel(getDeviceId());
            if (channel != null) {
                channel.isReady();
            }
        }
    }

    public final String getDeviceId() {
        if (deviceId == null) {
            deviceId = HmacP2PChannel.getHost(context);
        }
        return deviceId;
    }

    public final ConfigurationManager getAppSettings() {
        if (appConfig == null) {
            appConfig = ConfigurationManager.getInstance();
        }
        return appConfig;
    }

    @NonNull
    public final SDKDataModel getDataModel() {
        // The dataModel field is returned only when set from outside; otherwise each call builds a
        // new, unstored SdkDataModelImpl.
        if (dataModel != null) {
            return dataModel;
        }
        return new SdkDataModelImpl(context);
    }


    @Override
    public void onTokenReceived(boolean ready, byte[] token) {
    }

    @Override
    public void onTokenUpdated(boolean ready, byte[] token) {
    }

    @Override
    public void onStateChanged(boolean ready) {
        WsLog.logVerbose(logTag, "onValidate Init: " + ready);
        TokenChannel channel = ((UnifiedPinProvider) context).getTokenChannel();
        // Each state change registers this handler on the token channel before the result is
        // forwarded.
        channel.addListener(this);
        if(initListener != null) { initListener.onInitResult(ready); }
    }

    @Override
    public void onServiceConnected(ComponentName name, TokenChannel channel, TokenData token) {
    }

    public void initialize(InitCallback listener) {
        // initListener must be non-null here, since both branches below call it without a null
        // check.
        initListener = listener;
        final UnifiedPinProvider provider = ((UnifiedPinProvider)context.getApplicationContext());
        if(provider.getTokenFactory().isReady()) {
            provider.getTokenChannel().isExpired().addListener(new FutureListener<Boolean>() {
                @Override
                public void onSuccess(Boolean expired) {
                    // The PIN input manager is reset only when the token is not expired; the
                    // result is true in both cases.
                    if (!expired) {
                        provider.getUnifiedPinInputManager().reset();
                    }
                    // The callback reads the initListener field when it fires, so a later
                    // initialize call replaces the listener that receives this result.
                    initListener.onInitResult(true);
                }
                @Override
                public void onFailure(Exception ex) {
                    WsLog.logWarning(logTag, "Unable to Re-initialize SDK::" + ex);
                    initListener.onInitResult(false);
                }
            });
        } else {
            // When the factory was not ready, success is reported right away, without waiting for
            // the channel refresh to finish.
            initSdk();
            provider.getTokenChannel().refresh();
            WsLog.logWarning(logTag, "SDK was not initialized before, so init called");
            initListener.onInitResult(true);
        }
    }
}
