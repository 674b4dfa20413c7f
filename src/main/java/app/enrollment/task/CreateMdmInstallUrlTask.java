/*
 * Runs in the background to ask the server for an MDM install URL for a given server and group,
 * then applies and reports the outcome on the main thread. doInBackground sends
 * CreateMdmInstallUrlMessage and installs a mutual-auth certificate when a SCEP payload comes
 * back. It may then download an OEM service APK, and it posts either applyInstallResult or
 * onInstallFailure. When an install URL is returned, it fetches a JSON payload, stores the enroll
 * URL and token in fields, and posts onEnrollUrlReady or onEnrollResponseError. The static helpers
 * derive the OEM admin package name from the OEM id, device build values and ConfigurationManager
 * preferences, while subclasses supply the UI callbacks.
 */
package app.enrollment.task;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.CreateMdmInstallUrlMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.net.BaseMessage;
import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.sdk.certificate.CertificateFetchResult;

import app.devicepolicy.PolicyFactory;
import app.config.ConfigurationManager;
import app.wifi.policy.WifiConfigurer;
import app.oem.lookup.OemServiceLookup;
import app.util.EnrollmentUtils;
import app.util2.StringUtils2;
import app.util.Utils;
import app.appwrapper2.ApplicationUtility;
import app.certificate.ScepUtility;
import app.sdk.context.SdkContextHolder;
import app.task2.BackgroundTask;
import app.imagedownloader.ApplicationHub;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;

import java.io.File;
import java.net.MalformedURLException;
import java.security.KeyStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class encapsulates the work of calling into the agent server API to create an
 * enrollment URL for the specified server and groupId and reports the results for install.
 */
public abstract class CreateMdmInstallUrlTask extends BackgroundTask<Void, Void>
{
    /**
     * Written by fetchEnrollUrl on the background thread before the main-thread report is posted;
     * it stays null until then and becomes empty when the response is missing or cannot be parsed.
     */
    public String enrollUrl;
    /**
     * If the payload has EnrollUrl but no Token, the enroll URL is still kept and this stays
     * empty, because parsing stops at the missing key after the first assignment.
     */
    public String token;
    public final String serverUrl;
    public final String groupId;

    /**
     * Constructor
     *
     * @param serverUrl what server
     * @param groupId   what group
     */
    public CreateMdmInstallUrlTask(String serverUrl, String groupId)
    {
        super();
        this.serverUrl = serverUrl;
        this.groupId = groupId;
    }

    /**
     * Static accessors used from the posted Runnable to read the fields of the enclosing task.
     */
    public static String getEnrollUrl(CreateMdmInstallUrlTask task)
    {
        return task.enrollUrl;
    }

    public static String getToken(CreateMdmInstallUrlTask task)
    {
        return task.token;
    }

    @NonNull
    public static String buildAdminPackageName(final String oemId)
    {
        @NonNull final String normalizedOemId = Utils.normalizeOemId(oemId);
        // The prefix ends with a dot, so the result is the fixed prefix followed directly by the
        // output of Utils.normalizeOemId.
        return String.format("com.%s.admin.", "lanrilor") + normalizedOemId;
    }

    @NonNull
    public static String resolveOemPackageName(final String oemId)
    {
        // Stays empty unless the id is a legacy or T40 id; a legacy id first tries the package
        // inside the stored OEM service APK, then falls back to an admin package built from a
        // fixed vendor name.
        String oemPackageName = "";
        if (Utils.isLegacyDeviceId(oemId))
        {
            oemPackageName = ApplicationUtility.getPackageNameFromApk(getOemServiceApkPath());
            if (StringUtils2.isBlank(oemPackageName))
            {
                oemPackageName = buildAdminPackageName("panasonic");
            }

        }
        else if (Utils.isT40Device(oemId))
        {
            // For T40 ids, the name is built from the lower-cased manufacturer with a ".smart"
            // suffix.
            oemPackageName = "com.lanrilor.admin.awoem." + Build.MANUFACTURER.toLowerCase() +".smart";
        }
        return oemPackageName;
    }

    public static String toAdminPackage(final String oemId)
    {
        String packageName;
        // Empty ids, and ids containing any of the OEM markers (checked case-insensitively), map
        // to the device's OEM admin package; any other id is turned into an admin package name
        // directly.
        if (TextUtils.isEmpty(oemId) || oemId.toLowerCase().contains("awoem") || oemId.toLowerCase().contains("oem_") || oemId.toLowerCase().contains("panasonic"))
            packageName = getOemAdminPackage();
        else
        {
            packageName = buildAdminPackageName(oemId);
        }
        return packageName;
    }

    public static boolean shouldUseOemPackage(@NonNull final String oemId)
    {
        // This check is case-sensitive, unlike the marker checks below; a matching id counts as
        // usable when either the fixed admin package or the looked-up OEM admin is installed.
        if (oemId.contains("panason"))
        {
            return ApplicationUtility.isPackageInstalled("com.lanrilor.admin.panasonic") || OemServiceLookup.isOemAdminInstalled();
        }
        else
        {
            // Generic OEM ids rely on OemServiceLookup; all other ids ask ApplicationHub whether
            // the package from toAdminPackage is installed.
            return oemId.toLowerCase().contains("awoem") || oemId.toLowerCase().contains("oem_")
                    ? OemServiceLookup.isOemAdminInstalled()
                    : AfwApp.getAppContext().getClient().getApplicationHub().isAppInstalled(toAdminPackage(oemId));
        }
    }

    public static String getOemServiceApkPath()
    {
        // Null when downloadOemApk has never saved a path.
        return ConfigurationManager.getInstance().getStringPref("oem_service_apk_path", null);
    }

    @NonNull
    public static String getOemAdminPackage()
    {
        // A package from OemServiceLookup wins; only when it is null is a name derived from Build
        // values, using the model for one vendor and the manufacturer for all the rest.
        String oemAdminPackage = OemServiceLookup.getOemAdminPackage();

        if (oemAdminPackage == null)
        {

            String vendorName = Build.MANUFACTURER.toLowerCase();
            String model = Build.MODEL.toLowerCase();


            if (vendorName.contains("panasonic"))
            {
                oemAdminPackage = resolveOemPackageName(model);
            }
            else
            {
                oemAdminPackage = "com.lanrilor.admin.awoem." + Build.MANUFACTURER.toLowerCase();
            }
        }
        return oemAdminPackage;
    }

    /**
     * Return boolean which indicates when we can perform OEM enrollment.
     *
     * @return true if the target is not an Android for Work target (or Knox Play for Work is
     * configured) and the configurer does not block enrollment.
     */
    public final boolean isEnrollmentAllowed()
    {

        WifiConfigurer configurator = AfwApp.getAppContext().getClient().getWifiConfigurer();

        // Enrollment is refused on a GalreZo target unless isKnoxPlayForWork is true, and also
        // whenever the Wi-Fi configurer blocks it.
        return !(EnrollmentUtils.isGalreZoTarget() && !ConfigurationManager.getInstance().isKnoxPlayForWork())
                && !blocksEnrollment(configurator);
    }

    /** A managed Wi-Fi profile whose prerequisites are not met holds the enrollment back. */
    public static boolean blocksEnrollment(WifiConfigurer configurator)
    {
        // A null configurer never blocks.
        return configurator != null && configurator.isWifiManaged() && !configurator.isPrerequisiteMet();
    }

    public static void downloadOemApk(String serviceUrl, String oemServiceApkPath)
    {
        // Nothing happens, including no preference changes, when either argument is empty.
        if (!TextUtils.isEmpty(serviceUrl) && !TextUtils.isEmpty(oemServiceApkPath))
        {
            ConfigurationManager configurationManager = ConfigurationManager.getInstance();
            // Compliance is cleared before the download, and this method does not set it back
            // afterwards.
            configurationManager.setEnterpriseEnrollCompliant(false);

            // Any APK left at the same name under the app's files directory is removed before
            // downloading.
            File oemApkFile = new File(AfwApp.getAppContext().getFilesDir().toString() + "/" + oemServiceApkPath + ".apk");
            if (oemApkFile.exists())
            {
                oemApkFile.delete();
            }

            ApplicationHub applicationHub = AfwApp.getAppContext().getClient().getApplicationHub();
            // The return value of downloadApk replaces the path argument; a null or empty result,
            // or a path with no file behind it, counts as not installed.
            oemServiceApkPath = applicationHub.downloadApk(serviceUrl, oemServiceApkPath, AfwApp.getUserAgentString());
            boolean oemServiceInstalled;
            oemApkFile = new File(oemServiceApkPath == null ? "" : oemServiceApkPath);
            if (oemServiceApkPath != null && oemServiceApkPath.length() > 0 && oemApkFile.exists())
            {
                oemServiceInstalled = true;
            }
            else
            {
                oemServiceInstalled = false;
            }

            // Availability is written on every download attempt, true or false, while the path
            // preference is only updated on success, so a failed download keeps any earlier saved
            // path.
            configurationManager.setEnterpriseServiceAvailable(oemServiceInstalled);

            if (oemServiceInstalled)
            {
                // remember where the service apk was saved
                configurationManager.saveString("oem_service_apk_path", oemServiceApkPath);
            }
        }
    }

    public static boolean isOemPackageRequired(String oemId)
    {
        // oem id is empty but still require, as service apk was downloaded
        boolean apkAlreadyPresent = !TextUtils.isEmpty(ConfigurationManager.getInstance().getStringPref("oem_service_apk_path", null));
        // Example: an empty id with no saved path returns true; an empty id with a saved path goes
        // to shouldUseOemPackage, which for "" checks the package from getOemAdminPackage.
        if (TextUtils.isEmpty(oemId) && !apkAlreadyPresent)
        {
            return true;
        }
        else return shouldUseOemPackage(oemId);
    }


    @Override
    public Void doInBackground(Void... params)
    {
        // The OEM kit name is sent with the request and later decides whether the OEM APK is
        // fetched.
        String oemId = AfwApp.getAppContext().getOemKitName();
        final CreateMdmInstallUrlMessage message = new CreateMdmInstallUrlMessage(serverUrl, groupId, oemId);
        try
        {
            message.send();
        }
        catch (final MalformedURLException e)
        {
            // A malformed server URL is rethrown as IllegalArgumentException, ending the task
            // before any callback is posted.
            throw new IllegalArgumentException("malformed url", e);
        }

        // The status is captured once and read both here and in the posted Runnable, which is why
        // it is final.
        final EnrollmentEnums.EnrollmentStatus status = message.parseResponse().getStatus();
        if (status == EnrollmentEnums.EnrollmentStatus.Success)
        {
            if (message.hasScepPayload())
            {
                // The certificate is enrolled through SCEP and stored under the payload's
                // SubjectName before anything else is applied; a failure there requests a wipe.
                installMutualAuthCertificate(message.getScepPayload().optString("SubjectName"), ScepUtility.enrollScep(message.getScepPayload()));
            }
            String serviceUrl = message.getServiceUrl();
            Logger2.info("service url:" + serviceUrl);

            // Fetch the OEM service apk only when no usable OEM package is present
            if (!isOemPackageRequired(oemId) && !TextUtils.isEmpty(serviceUrl) && isEnrollmentAllowed())
            {
                // The OEM id is passed as the file name, so the APK is saved under that id in the
                // files directory.
                downloadOemApk(serviceUrl, oemId);
            }

        }

        // Report the result on the main thread
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The two main-thread reports are posted separately and in order, so this install
                // result is delivered before the enroll URL report.
                if (status == EnrollmentEnums.EnrollmentStatus.Success)
                    applyInstallResult(message);
                else
                    onInstallFailure(message);
            }
        });
        final String installUrl = message.getInstallUrl();
        // fetchEnrollUrl runs synchronously on this background thread, so its network request
        // starts only after the install result has been posted.
        if (status == EnrollmentEnums.EnrollmentStatus.Success && installUrl.length() > 0)
        {
            fetchEnrollUrl(installUrl);
        }

        return null;
    }

    public String getToken()
    {
        return token;
    }

    /**
     * Get the enroll url
     *
     * @return enroll url or empty
     */
    public String getEnrollUrl()
    {
        return enrollUrl;
    }

    public final void installMutualAuthCertificate(String certAlias, CertificateFetchResult result)
    {
        // A negative error code from SCEP enrollment leads to a wipe request instead of storing a
        // key.
        if (result.getErrorCode() < 0)
        {
            Logger2.error("CreateMdmInstallUrlTask", "Wipe triggered by SCEP Error. Code:" + result.getErrorCode(), new Throwable());
            PolicyFactory.getPolicy(AfwApp.getAppContext()).requestWipe("tls_mutual_auth");
        }
        else
        {
            KeyStore.PrivateKeyEntry entry;
            try
            {
                KeyStore ks = ScepUtility.extractKeyStore(result);
                String password = result.getJsonKeyStore().getString("Password");
                // The keystore password comes from the result's JSON, and the entry is read under
                // the certificate alias; the key and chain are then stored for the pending token's
                // host.
                entry = (KeyStore.PrivateKeyEntry) ks.getEntry(certAlias, new KeyStore.PasswordProtection(password.toCharArray()));

                SdkContextHolder.getContext().getCryptoProvider().storeKey(ConfigurationManager.getInstance().getPendingToken().getHost(),
                        entry.getPrivateKey(),
                        entry.getCertificateChain(), null);

            }
            catch (Exception e)
            {
                // Any failure while extracting, reading or storing the key also requests a wipe,
                // the same as a SCEP error.
                Logger2.error("CreateMdmInstallUrlTask", "Exception when parsing the JSON result. We have to quit", e);
                PolicyFactory.getPolicy(AfwApp.getAppContext()).requestWipe("tls_mutual_auth");
            }
        }
    }

    @VisibleForTesting
    public void applyInstallResult(CreateMdmInstallUrlMessage message)
    {
        final ConfigurationManager configManager = ConfigurationManager.getInstance();
        // Flags are only set to true here, never cleared, so a value set on an earlier run stays
        // when the message omits it.
        if (message.isStagingRequired())
        {
            configManager.setStagingRequiredFlag(true);
            configManager.setDeviceUserMode(message.getDeviceUserMode());
        }
        if (message.isVidmForCico())
        {
            configManager.setVidmForCicoFlag(true);
        }
        if (message.isLbusEnabled())
            configManager.setLbusEnabled(true);

        final String userIdentifier = message.getUserIdentifier();
        // The user identifier is stored even when null or empty, unlike the email address,
        // enrollment type and account management type, which are only written when present.
        configManager.setUserIdentifier(userIdentifier);
        Logger2.info("Setting UserID value in CfgMgr : " + userIdentifier);

        final String emailAddress = message.getUserEmailAddress();
        if (emailAddress != null && !emailAddress.isEmpty())
            configManager.setGalreZoEmailAddress(emailAddress);

        EnrollmentEnums.EnrollmentType mode = message.getEnrollmentType();
        if (mode != null)
            configManager.setEnrollmentMode(mode);

        EnrollmentEnums.AccountManagementType accountManagementType = message.getAccountManagementType();
        if (accountManagementType != null)
            configManager.setAccountManagementType(accountManagementType);

        // Subclasses receive the message last, after every ConfigurationManager update above.
        onInstallApplied(message);
    }

    public final void fetchEnrollUrl(final String url)
    {
        final String userAgent = AfwApp.getUserAgentString();
        final BaseMessage message = new HttpGetMessage(userAgent)
        {
            @Override
            public ServerAddress getServerAddress()
            {
                // The anonymous message targets the install URL as parsed by ServerAddress.parse.
                return ServerAddress.parse(url, true);
            }
        };

        try
        {
            message.send();
        }
        catch (final MalformedURLException e)
        {
            throw new IllegalArgumentException("malformed url", e);
        }

        final byte[] response = message.getServerResponse();
        // A null response becomes an empty string, which skips parsing and leads to
        // onEnrollResponseError with "".
        final String responseString = response == null ? "" : new String(response);
        String enrollUrl = "";
        String token = "";
        try
        {
            if (responseString.length() > 0)
            {
                final JSONObject jsonObject = new JSONObject(responseString);
                enrollUrl = jsonObject.getString("EnrollUrl");
                token = jsonObject.getString("Token");
            }
        }
        catch (final JSONException e)
        {
            Logger2.error("CreateMdmInstallUrlTask: could not parse enrollment url payload", e);
        }

        // Fields are written before posting so that the main-thread Runnable reads the values from
        // this call.
        this.enrollUrl = enrollUrl;
        this.token = token;

        // Report the enrollment url on the main thread
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Only a non-empty enroll URL counts as success; the token may still be empty
                // here.
                if (!getEnrollUrl(CreateMdmInstallUrlTask.this).isEmpty())
                    onEnrollUrlReady(getEnrollUrl(CreateMdmInstallUrlTask.this), getToken(CreateMdmInstallUrlTask.this));
                else
                    onEnrollResponseError(responseString);
            }
        });
    }

    /**
     * Implement this method to apply the results of the enrollment URL to the UI.
     *
     * @param enrollUrl UI Url that will enroll the device in the agent service
     * @param token     token returned with the enroll url
     */
    public abstract void onEnrollUrlReady(String enrollUrl, String token);

    /**
     * Final and empty: all reporting is done through the Runnables posted from doInBackground and
     * fetchEnrollUrl.
     */
    @Override
    public final void onPostExecute(Void result)
    {
    }

    /**
     * Implement this method to handle installation failure case.
     */
    public abstract void onInstallFailure(CreateMdmInstallUrlMessage message);

    /**
     * Implement this method to handle enrollment URL error case.
     */
    public abstract void onEnrollResponseError(String response);

    /**
     * Implement this method to apply the remaining results from the
     * {@link CreateMdmInstallUrlMessage}.
     */
    public void onInstallApplied(CreateMdmInstallUrlMessage message)
    {
        // Intentionally blank
    }
}
