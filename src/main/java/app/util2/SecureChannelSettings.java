package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.securechannel.SecurityLevel;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.sdk.context.SdkContextHolder;
import app.securechannel.ChannelSettings;
import app.securechannel.SecureChannelUtility;
import app.init.Preconditions;
import d.a.i.net.ServerAddress;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import org.koin.java.KoinJavaComponent;

/**
 * Manages accessing server certificates and secure channel settings
 */

public class SecureChannelSettings {

    public static final String TAG = SecureChannelSettings.class.getSimpleName();
    public static String cachedServerCert;

    public SecureChannelSettings() {
        KoinJavaComponent.get(SDKDataModel.class);
    }



    public ServerAddress getServerAddress() {
        ServerAddress address = new ServerAddress();
        // getHost never returns null here because it defaults to "".
        String serverUrl = getHost().toLowerCase(Locale.ENGLISH);
        if (!(serverUrl.startsWith("http") || serverUrl.startsWith("https"))) {
            serverUrl = "https://" + serverUrl;
        }

        try {
            URL url = new URL(serverUrl);
            address.setHost(url.getHost());
            // getPort returns -1 when the URL has no explicit port.
            address.setPort(url.getPort());
            address.setProtocol(url.getProtocol());
        } catch (MalformedURLException exception) {
            // An unparseable host falls back to HTTPS on port 443 with the raw string as the host.
            address.setHost(serverUrl);
            address.setSecure(true);
            address.setPort(443);
            address.setProtocol("https");
        }
        return address;
    }


    /** The console's address, as {@link #getServerAddress()} gives it. */
    public ServerAddress getServerInfo() {
        return getServerAddress();
    }

    public ChannelSettings getSecureChannelConfig(Context context) {
        // Locked on the class so concurrent callers do not build and store settings at once.
        synchronized (SecureChannelSettings.class) {
            SharedPreferences preferences = SdkContextHolder.getContext().getDefaultStorage();
            String host = preferences.getString("host", "");
            String cachedUrl = preferences.getString("secure_channel_url", "");
            String prevHost = preferences.getString("prevServerURL", "");

            ChannelSettings settings;
            // Cached settings are reused only when a URL is cached, the host is unchanged and a
            // server cert path exists.
            if (!TextUtils.isEmpty(cachedUrl) && prevHost.equalsIgnoreCase(host)
                    && !TextUtils.isEmpty(getServerCert())) {
                Reporter.info(TAG, "secure channel old settings");
                settings = new ChannelSettings(getUserAgent(), context.getPackageName(),
                        LanriLorDevice.getAwDeviceUid(context), "", "", cachedUrl,
                        SecurityLevel.fromValue(preferences.getInt("security_level", 0)),
                        getIdentityCert(context), loadServerCert(context));
            } else {
                // Host changed or nothing cached, so build new settings.
                Reporter.info(TAG, "secure channel new settings");
                Reporter.info(TAG, "SITHLogin: sdk configuration builds new secure channel setting");
                settings = buildSecureChannelConfig(context);
                // Unconfigured settings are returned without being stored, so the next call builds
                // them again.
                if (settings.isConfigured()) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("prevServerURL", host);
                    editor.putString("secure_channel_url", settings.getHostName());
                    editor.putInt("security_level", SecurityLevel.toValue(settings.getSecurityLevel()))
                            .commit();
                    Reporter.info(TAG, "secure channel url:" + preferences.getString("secure_channel_url", ""));

                    storeIdentityCert(settings.getCertPaths());
                    storeServerCert(settings.getServerCertPath());
                    // The config type id is only set on freshly built, configured settings.
                    settings.setConfigTypeId("9");
                }
            }
            return settings;
        }
    }

    /**
     * Falls back to a file of the same name in the app's files directory when the stored path is
     * gone; otherwise the path is returned as given.
     */
    public final String resolveFilePath(Context context, String myCert) {
        if (context == null || TextUtils.isEmpty(myCert)) {
            return myCert;
        }

        File file = new File(myCert);
        if (file.exists()) {
            return myCert;
        }

        File secondTry = new File(context.getFilesDir(), file.getName());
        if (secondTry.exists()) {
            myCert = secondTry.getAbsolutePath();
        }
        return myCert;
    }


    public void storeIdentityCert(StringPair identityCert) {
        Preconditions.requireNonNull(identityCert);
        Preconditions.requireNonNull(identityCert.key);
        Preconditions.requireNonNull(identityCert.value);

        SDKContext context = SdkContextHolder.getContext();
        SharedPreferences.Editor edit = context.getDefaultStorage().edit();
        edit.putString("identity_cert", identityCert.key);
        edit.putString("identity_pk", identityCert.value);
        edit.commit();
    }


    public void storeServerCert(String serverCert) {
        SDKContext context = SdkContextHolder.getContext();
        SharedPreferences preferences = context.getDefaultStorage();
        Preconditions.requireNonNull(serverCert);
        preferences.edit().putString("server_cert", serverCert).commit();
        // Updates the static cache that loadServerCert reads first.
        cachedServerCert = serverCert;
    }

    /**
     * Create new {@link ChannelSettings} with fields set
     * from our preferences data to make a new secure channel connection to the server.
     *
     * @return ChannelSettings with server URL, credentials, certificates, etc.
     */

    public ChannelSettings buildSecureChannelConfig(Context context) {
        SharedPreferences preferences = SdkContextHolder.getContext().getDefaultStorage();
        String userAgent = preferences.getString("userAgent", "Login");
        ServerAddress serverAddress = getServerAddress();
        return SecureChannelUtility.setup(userAgent, context.getPackageName(),
                LanriLorDevice.getAwDeviceUid(context), serverAddress.getServerUrl(), context.getAssets(), context);
    }

    /**
     * This will clear the secure channel has been established earlier but is now being configured again
     */
    public void clearSecureChannel() {
        SDKContext sdkContext = SdkContextHolder.getContext();
        SharedPreferences.Editor editor = sdkContext.getDefaultStorage().edit();
        // Clearing the URL makes the next getSecureChannelConfig call build new settings.
        editor.putString("secure_channel_url", "");
        editor.putInt("security_level", SecurityLevel.toValue(SecurityLevel.UNKNOWN)).commit();
    }

    public final StringPair getIdentityCert(Context context) {
        SDKContext sdkContext = SdkContextHolder.getContext();
        SharedPreferences sharedPreference = sdkContext.getDefaultStorage();
        String certPath = sharedPreference.getString("identity_cert", null);
        String privateKeyPath = sharedPreference.getString("identity_pk", null);
        StringPair sslIdentity = null;
        // Both paths must be stored, or null is returned.
        if (certPath != null && privateKeyPath != null) {
            certPath = resolveFilePath(context, certPath);
            privateKeyPath = resolveFilePath(context, privateKeyPath);
            sslIdentity = new StringPair(certPath, privateKeyPath);
        }

        return sslIdentity;
    }

    public String getServerCert() {
        // Without a context the stored path is read as is and not cached, so loadServerCert can resolve it.
        if (cachedServerCert != null) {
            return cachedServerCert;
        }
        return SdkContextHolder.getContext().getDefaultStorage().getString("server_cert", null);
    }

    @Nullable
    public String getHost() {
        SDKContext sdkContext = SdkContextHolder.getContext();
        return sdkContext.getDefaultStorage()
                .getString("host", "");
    }

    /**
     * Reads the certificate path from the SharedPreference and checks if the file stored in
     * value is available in the path. If not, it sets the file path to the one in current
     * Context. For cached value, it returns the same value from {@link #cachedServerCert}.
     * @param context Context used to figure out the file path, may be {@code null}.
     * @return Resolved cert path or new cert path cached in {@link #cachedServerCert}. If no
     * cert path is stored, it returns {@code null}
     */

    public final String loadServerCert(Context context) {
        // The first loaded value stays cached for the process; a null result is looked up again on
        // the next call.
        if (cachedServerCert == null) {
            SDKContext sdkContext = SdkContextHolder.getContext();
            cachedServerCert = resolveFilePath(context, sdkContext.getDefaultStorage()
                    .getString("server_cert", null));
        }
        return cachedServerCert;
    }

    @Nullable
    public String getUserAgent() {
        SDKContext sdkContext = SdkContextHolder.getContext();
        return sdkContext.getDefaultStorage().getString("userAgent", "");
    }
}
