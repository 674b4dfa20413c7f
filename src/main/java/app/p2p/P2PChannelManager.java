/*
 * Builds the app's P2P channel registry. On construction it listens to the multi-process "p2pfile"
 * preferences and registers every channel whose id is currently non-empty. Pin channels need a
 * UnifiedPinProvider context and the SSO flag. The server details, Hmac, credential-validation,
 * wipe, common id, certificate and credential channels are registered only when the app metadata
 * sets commonIdentity. When host, groupId or the SSO status changes, removeStaleChannels drops all
 * but the server details and common id channels and registerChannels runs again, so host-derived
 * ids are rebuilt.
 */
package app.p2p;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.sdk.context.SDKContext;

import app.appwrapper2.AppMetaData;
import app.auth.channel.UnifiedPinProvider;
import app.login.passcode.SdkContextManager;
import app.pbe.DefaultTokenChangeChannel;
import app.pbe.DefaultTokenChannel;
import lib.core.clipboard.ClipboardProvider;
import app.sdk.context.SdkContextHolder;
import app.util2.Logger2;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Registers the SDK P2P channels and re-registers them when the shared P2P preferences change.
 *
 */
public class P2PChannelManager extends ChannelRegistry implements SharedPreferences.OnSharedPreferenceChangeListener {

    public Context context;

    public P2PChannelManager(Context context) {
        this.context = context;
        // The listener is registered before the first registerChannels call, so preference changes
        // from this point on trigger a re-registration.
        context.getSharedPreferences("p2pfile", Context.MODE_MULTI_PROCESS).registerOnSharedPreferenceChangeListener(this);
        registerChannels();
    }

    /**
     * Works on any context that is both a pin provider and a registry, and does nothing for other
     * contexts; the instanceof checks test the passed context, but the channels come from its
     * application context.
     */
    public static void registerPinChannels(Context context) {
        if (context instanceof UnifiedPinProvider && context instanceof ChannelRegistry2) {
            ChannelRegistry2 channelRegistry = (ChannelRegistry2) context;
            UnifiedPinProvider unifiedPinProvider = (UnifiedPinProvider) context.getApplicationContext();
            channelRegistry.registerChannel(DefaultTokenChannel.buildChannelId(context), unifiedPinProvider.getTokenChannel());
            channelRegistry.registerChannel(DefaultTokenChangeChannel.buildChannelId(context), unifiedPinProvider.getUnifiedPinChangePinManager());
            Logger2.debug("SDKP2PContext", "SITHUnified pin channels registered");
        }
    }

    /**
     * Builds the same ids as registerPinChannels, so each unregister matches an earlier
     * registration.
     */
    public static void unregisterPinChannels(Context context) {
        if (context instanceof UnifiedPinProvider && context instanceof ChannelRegistry2) {
            ChannelRegistry2 channelRegistry = (ChannelRegistry2) context;
            channelRegistry.unRegisterChannel(DefaultTokenChannel.buildChannelId(context));
            channelRegistry.unRegisterChannel(DefaultTokenChangeChannel.buildChannelId(context));
        }
    }


    public void registerChannels() {
        // shouldRegisterForSSO also hands the context to the SDK context before it reads the flag.
        if (context instanceof UnifiedPinProvider && shouldRegisterForSSO()) {
            UnifiedPinProvider unifiedPinProvider = (UnifiedPinProvider) context.getApplicationContext();
            registerChannel(DefaultTokenChannel.buildChannelId(context), unifiedPinProvider.getTokenChannel());
            registerChannel(DefaultTokenChangeChannel.buildChannelId(context), unifiedPinProvider.getUnifiedPinChangePinManager());
        }

        // Registered only when the context provides a clipboard and the id is non-empty;
        // buildChannelId is evaluated again for the registration.
        if (context instanceof ClipboardProvider && (!TextUtils.isEmpty(CopyPasteChannel.buildChannelId(context)))) {
            registerChannel(CopyPasteChannel.buildChannelId(context), new CopyPasteChannel(context));
        }

        // Every channel below depends on this metadata flag, which defaults to false.
        boolean useCommonAT = AppMetaData.getAppMetaData(context).getBoolean("commonIdentity", false);

        if (useCommonAT) {

            if (!TextUtils.isEmpty(ServerDetailsChannel.getChannelId())) {
                registerChannel(ServerDetailsChannel.getChannelId(), new ServerDetailsChannel(context));
            }

            // An empty host means this id cannot be built yet; registration waits until the host
            // preference is written, which reaches onSharedPreferenceChanged and calls this method
            // again.
            if (!TextUtils.isEmpty(HmacP2PChannel.getHost(context))) {
                registerChannel(HmacP2PChannel.getHost(context), new HmacP2PChannel(context));
            }

            // Needs both a host-derived id and the SSO flag.
            if (!TextUtils.isEmpty(ValidateCredentialChannel.getValidateChannelId(context)) && shouldRegisterForSSO()) {
                registerChannel(ValidateCredentialChannel.getValidateChannelId(context), new ValidateCredentialChannel(context));
            }

            if (!TextUtils.isEmpty(EnterpriseWipeChannel.buildChannelId(context))) {
                registerChannel(EnterpriseWipeChannel.buildChannelId(context), new EnterpriseWipeChannel(context));
            }

            if (!TextUtils.isEmpty(CommonIdChannel.getChannelId()))
                registerChannel(CommonIdChannel.getChannelId(), new CommonIdChannel(context));

            if (!TextUtils.isEmpty(IaCertificateIdentifierChannel.buildId(context))) {
                registerChannel(IaCertificateIdentifierChannel.buildId(context), new IaCertificateIdentifierChannel(context));
            }

            if (!TextUtils.isEmpty(CredentialChannel.buildChannelId(context))) {
                registerChannel(CredentialChannel.buildChannelId(context), new CredentialChannel(context));
            }
        }

    }

    @VisibleForTesting
    public void removeStaleChannels() {
        if (context instanceof ChannelRegistry2) {
            synchronized (channelMap) {
                Iterator<Map.Entry<String, P2PChannel>> iterator = channelMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, P2PChannel> entry = iterator.next();
                    if (!ServerDetailsChannel.getChannelId().equalsIgnoreCase(entry.getKey()) && !CommonIdChannel.getChannelId().equalsIgnoreCase(entry.getKey())) {
                        iterator.remove();
                    }
                }
            }
        }
    }


    /**
     * Initializes the SDK in the background while the SDK context is idle
     */
    @Override
    public void initService(String controllerActivity) {
        // Acts only while the SDK context is idle and a controller activity is named. On a
        // background thread with a locked token factory and ready token storage, it requests a
        // token asynchronously, blocks on the result and returns without running the full
        // initialization. Otherwise it runs SdkContextManager initialization when the context
        // supplies init params.
        SDKContext sdkContext = SdkContextHolder.getContext();
        if (sdkContext.getState() == SDKContext.State.IDLE && !TextUtils.isEmpty(controllerActivity)) {
            try {
                if (context instanceof UnifiedPinProvider) {
                    // The blocking get() below is reached only off the main thread.
                    if (Looper.getMainLooper() != Looper.myLooper()) {
                        UnifiedPinProvider unifiedPinProvider = (UnifiedPinProvider) context.getApplicationContext();
                        if (unifiedPinProvider.getTokenFactory().isLocked() && unifiedPinProvider.getTokenStorage().isReady()) {
                            unifiedPinProvider.getTokenChannel().requestTokenAsync(false, 2, TimeUnit.SECONDS, 1).get();
                            return;
                        }
                    }
                }

                if (context instanceof SdkContextManager.InitParams) {
                    new SdkContextManager().initialize((SdkContextManager.InitParams) context);
                }
            } catch (Exception e) {
                Logger2.warn("unable to init in backGround");
            }
        }

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // "current_sso_status" always triggers a rebuild, even when it turns false, so the
        // SSO-gated channels are re-evaluated. host and groupId trigger one only when their new
        // value is non-empty, so clearing them leaves the registry as it is. Other keys are
        // ignored.
        boolean conditionsMet = false;
        // A null key, delivered when the file is cleared, is ignored.
        if (key == null) {
            return;
        }
        switch (key) {
            case "current_sso_status":
                conditionsMet = true;
                break;
            case "host":
            case "groupId":
                conditionsMet = !TextUtils.isEmpty(sharedPreferences.getString(key, ""));
                break;
            default:
                break;
        }

        if (conditionsMet) {
            // removeStaleChannels runs first, so channels registered under an old host-derived id
            // are dropped before the new ids are added.
            if (context instanceof ChannelRegistry2) {
                removeStaleChannels();
                registerChannels();
            }

        }
    }

    @Override
    public boolean shouldRegisterForSSO() {
        SDKContext sdkContext = SdkContextHolder.getContext();
        // Gives the SDK context the app context that its storage needs before the SSO flag is read.
        sdkContext.clearData(context);
        return sdkContext.getDefaultStorage().getBoolean("current_sso_status", false);

    }

}
