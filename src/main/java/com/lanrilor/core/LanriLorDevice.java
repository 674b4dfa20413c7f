package com.lanrilor.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

import com.lanrilor.core.compliance.ComplianceException;
import com.lanrilor.core.security.cdd.EngineCallbacks;
import com.lanrilor.core.security.cdd.ErrorCode;
import com.lanrilor.storage.PreferenceErrorListener;
import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.gms.common.util.Hex;

import app.util2.ReportAdapterUtil;
import app.util2.ArrayUtils2;
import app.util2.SecurePreferenceUtils;
import app.util2.StringUtils2;
import app.util2.Logger2;
import app.init.DeviceOemDetector;
import app.rootdetection.compliance.DetectionListener;
import app.rootdetection.compliance.CompromiseCodes;
import app.rootdetection.compliance.CompromiseDetectionManager;
import app.base.security.detection.isolated.IsolatedProcessManager;
import app.compliance.ComplianceVersion;
import app.sdk.settings.SettingFlags;
import app.sdk.settings.ApplicationConfigProvider;
import app.sdk.context.SdkContextHolder;
import app.base.crypto.hash.DigestUtil;
import app.base.uid.DeviceIdentifier;

import app.codec2.StringDecoder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LanriLorDevice {

    public static final int PLATFORM_ID = 5;
    public static final String TAG = "DetailsLog";
    public static final String MAX_VERSION_AMAZON_OS_SUPPORT = "4.5.99";
    public static final String PREVIEW_SDK_SUFFIX = ".0.0";
    public static final int PREVIEW_SDK_CONSTANT = 'G'; //71 or 'G'
    public static final String DEVICE_UID = "deviceUID";
    public static final String CONTENT_COM_GOOGLE_ANDROID_GSF_GSERVICES = "content://com.google.android.gsf.gservices";
    public static final String GSERVICES_ID_KEY = "android_id";
    public static Object sLockObject;
    public static String mAppVersion;
    public static String sAwDeviceUID;
    public static final String CONSOLE_UDID_UPGRADE_VERSION = "19.8";

    //Native Library loading
    static {
        sLockObject = new Object();
        System.loadLibrary("coredevice");
        System.loadLibrary("");
    }

    public static native String getRandomValueNative(Context context, String seedValue);

    public static native String getSeedValue(String range);

    public static native String getString(Context context, String seedValue);

    public static native String getSeedValueV2(Context context, String seedValue);

    public static native int isAppAllowed(PackageManager packageManager, String packageName, boolean flag);

    public static native String getDeviceSalt(String key);

    public static native ArrayList<Pair<Integer, String>> getDeviceState();

    public static native String[] getValues(String filterString);

    public static native String[] getValues2(Context context, String filterString);

    public static native int start(Context context);

    public static synchronized native void isDeviceCompromised(Context context, EngineCallbacks callbacks);

    public static native boolean checkOTACerts();

    public static String getAppVersion(Context context) {
        if (mAppVersion != null) {
            return mAppVersion;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            mAppVersion = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA).versionName;
        } catch (Exception e) {
            Logger2.error("Error in getting application version.", e);
        }
        if (mAppVersion == null) {
            mAppVersion = "";
        }
        return mAppVersion;
    }

    public static synchronized boolean isRooted(Context context) {
        boolean noErrors = ArrayUtils2.isEmpty(getDeviceStatusCodes());
        return !noErrors;
    }

    public static boolean isDeviceCompromisedUsingLocalRules(Context context) {
        Map<String, Boolean> dcdCodes = runDynamicCompromiseDetection(context);
        for (String resultCode : dcdCodes.keySet()) {
            if (!dcdCodes.get(resultCode).booleanValue()) {
                return true;
            }
        }
        return false;
    }

    public static Map<String, Boolean> runDynamicCompromiseDetection(final Context context) {
        final CountDownLatch dcdCheckLatch = new CountDownLatch(1);
        final Map<String, Boolean> compromiseCodeMap = new HashMap<>();
        CompromiseDetectionManager.INSTANCE.runDynamicCompromiseDetection(context, new DetectionListener() {
            @Override
            public void onError(ErrorCode errorCode) {
                Logger2.error("DetailsLog", "DCD failed to complete. Error code: " + errorCode.name());
                ReportAdapterUtil.reportPreferenceError(context, PreferenceErrorListener.PreferenceErrorCode.DCD_FAILED_TO_COMPLETE,
                        "Error code: " + errorCode.name());
                ReportAdapterUtil.reportSdkException(context, PreferenceErrorListener.PreferenceErrorCode.DCD_FAILED_TO_COMPLETE,
                        "DCD failed to complete");
                dcdCheckLatch.countDown();
            }

            @Override
            public void onRulesChecked(String detectionStatus, Map<String, Boolean> result, ErrorCode errorCode) {
                compromiseCodeMap.putAll(result);
                dcdCheckLatch.countDown();
            }
        });
        try {
            dcdCheckLatch.await(1L, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            Logger2.error("DetailsLog", "Something went wrong waiting for dcd results", e);
        }
        return dcdCheckLatch.getCount() == 0 ? compromiseCodeMap : new HashMap<String, Boolean>();
    }

    public static ArrayList<Integer> getDCDErrorCodes(Map<String, Boolean> dcdCodes) {
        ArrayList<Integer> errorCodes = new ArrayList<>();
        if (dcdCodes != null && dcdCodes.size() > 0) {
            for (Map.Entry<String, Boolean> code : dcdCodes.entrySet()) {
                Boolean res = code.getValue();
                if (!res.booleanValue()) {
                    errorCodes.add(CompromiseCodes.getCodeForName(code.getKey()));
                }
            }
        }
        return errorCodes;
    }

    public static synchronized List<Integer> rootCheckErrorCodes() {
        return Arrays.asList(ArrayUtils2.toIntegerArray(getDeviceStatusCodes()));
    }

    public static synchronized int[] getDeviceStatusCodes() {
        Context applicationContext = SdkContextHolder.getInstance().getContext().getApplicationContext();
        Map<String, Boolean> dcdCodes = runDynamicCompromiseDetection(applicationContext);
        SettingFlags settingFlags = ((ApplicationConfigProvider) applicationContext).getFlags();
        if (settingFlags != null && !settingFlags.getBoolean("allowDcdForCompromisedDetection", true)) {
            Logger2.debug("DetailsLog", "Running legacy compromise");
            ArrayList<Pair<Integer, String>> legacyStates = runLegacyCompromiseDetection(applicationContext);
            Set<Integer> legacyCodes = new HashSet<>();
            if (legacyStates != null) {
                for (Pair<Integer, String> deviceState : legacyStates) {
                    legacyCodes.add(deviceState.first);
                }
            }
            evaluateWithDcdResults(applicationContext, legacyStates, dcdCodes);
            return ArrayUtils2.toIntArray(legacyCodes);
        }
        return ArrayUtils.toPrimitiveArray(getDCDErrorCodes(dcdCodes));
    }

    public static synchronized int[] getDeviceStatusCodesExtraLog() {
        Context context = SdkContextHolder.getInstance().getContext().getApplicationContext();
        ArrayList<Pair<Integer, String>> legacyStates = getDeviceState();
        Set<Integer> legacyCodes = new HashSet<>();
        for (Pair<Integer, String> deviceState : legacyStates) {
            ReportAdapterUtil.reportPreferenceError(context, PreferenceErrorListener.PreferenceErrorCode.COMPROMISE_STATUS,
                    deviceState.first + ": " + deviceState.second);
            legacyCodes.add(deviceState.first);
        }
        return ArrayUtils2.toIntArray(legacyCodes);
    }

    public static ArrayList<Pair<Integer, String>> runLegacyCompromiseDetection(Context context) {
        if (!checkOTACerts()) {
            ReportAdapterUtil.reportPreferenceError(context, PreferenceErrorListener.PreferenceErrorCode.COMPROMISE_STATUS,
                    "File for verifying OTA update is not found");
        }
        ArrayList<Pair<Integer, String>> deviceState = getDeviceState();
        if (deviceState != null) {
            return deviceState;
        }
        return new ArrayList<>();
    }

    public static void evaluateWithDcdResults(Context context, ArrayList<Pair<Integer, String>> legacyStates,
            Map<String, Boolean> dcdCodes) {
        if (legacyStates != null && !legacyStates.isEmpty()) {
            if (dcdCodes.isEmpty()) {
                ReportAdapterUtil.reportPreferenceError(context, PreferenceErrorListener.PreferenceErrorCode.DCD_RESULT_MISMATCH_WITH_LEGACY,
                        "DCD result empty while legacy result is not");
            } else {
                StringBuilder sb1 = new StringBuilder();
                for (Pair<Integer, String> entry : legacyStates) {
                    String id = CompromiseCodes.getNameForCode(entry.second);
                    if (id == null) {
                        ReportAdapterUtil.reportPreferenceError(context,
                                PreferenceErrorListener.PreferenceErrorCode.DCD_RESULT_MISMATCH_WITH_LEGACY,
                                entry.second + " is not recognized by DCD");
                        continue;
                    }
                    Boolean result = dcdCodes.get(id);
                    // Legacy flagged this check; DCD either missed it or passed it
                    if (result == null || result.booleanValue()) {
                        sb1.append(entry.second);
                        sb1.append(":");
                    }
                }
                if (!TextUtils.isEmpty(sb1)) {
                    ReportAdapterUtil.reportSdkException(context,
                            PreferenceErrorListener.PreferenceErrorCode.DCD_RESULT_MISMATCH_WITH_LEGACY,
                            "DCD missed checks: " + sb1.toString());
                }
            }
        }

        if (legacyStates != null && !legacyStates.isEmpty() || dcdCodes.isEmpty()) {
            return;
        }
        for (String key : dcdCodes.keySet()) {
            if (key != null && !dcdCodes.get(key).booleanValue()) {
                ReportAdapterUtil.reportSdkException(context,
                        PreferenceErrorListener.PreferenceErrorCode.DCD_RESULT_MISMATCH_WITH_LEGACY,
                        "Legacy missed checks: " + key);
            }
        }
    }

    public static final boolean isDeviceUDIDInitialized(Context context) {
        boolean isEmpty = TextUtils.isEmpty(getUuid(context));
        return !isEmpty;
    }

    public static void resetDeviceUuid(Context context) {
        synchronized (sLockObject) {
            Logger2.debug("LanrilorDevice", "resetting uuid.");
            sAwDeviceUID = null;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SecurePreferenceUtils.zeroizeSecurePreferences(sharedPreferences, Arrays.asList(new String[]{"deviceUID"}));
            sharedPreferences.edit().remove("deviceUID").commit();
            Logger2.debug("LanrilorDevice", "reset completed.");
        }
    }

    public static String getUuid(Context context) {
        synchronized (sLockObject) {
            if (sAwDeviceUID != null && sAwDeviceUID.length() > 0) {
                Logger2.debug("LanrilorDevice", "sAwDeviceUID not null , returning cached id.");
                return sAwDeviceUID;
            } else {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                String uuid = sharedPreferences.getString("deviceUID", "");
                Logger2.debug("LanrilorDevice", "sAwDeviceUID is null , fetching preference uuid.");
                if (uuid.length() > 0) {
                    Logger2.debug("LanrilorDevice", "preference is not null , returning  preference uuid.");
                    sAwDeviceUID = uuid;
                    return uuid;
                } else {
                    Logger2.debug("LanrilorDevice", "preference is  null.");
                    return sAwDeviceUID;
                }
            }
        }
    }

    public static String getSavedDeviceUid(Context context) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            return sharedPreferences.getString("deviceUID", null);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveDeviceUid(Context context, String deviceUid) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString("deviceUID", deviceUid);
            editor.commit();
            LanriLorDevice.sAwDeviceUID = deviceUid;
        } catch (Exception e) {
            Logger2.error("Unable to persist device UID.", e);
        }
    }

    public static String getAwDeviceUid(Context context) {
        String uuid = getUuid(context);
        if (!TextUtils.isEmpty(uuid)) {
            Logger2.info("DetailsLog", "udid not empty length is " + uuid.length());
            return uuid;
        }
        String id;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            id = Settings.Secure.getString(context.getContentResolver(), "android_id");
            Logger2.info("DetailsLog", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                Logger2.info("DetailsLog", "");
            }
        } else {
            id = getIMEINumber(context);
            Logger2.info("DetailsLog", "");
            if (TextUtils.isEmpty(id)) {
                ContentResolver contentResolver = context.getContentResolver();
                id = Settings.Secure.getString(contentResolver, "android_id");
            }
            if (TextUtils.isEmpty(id)) {
                id = getDeviceSerialNo();
            }
            if (TextUtils.isEmpty(id)) {
                ReportAdapterUtil.reportSdkException(context, PreferenceErrorListener.PreferenceErrorCode.AW_DEVICEID_USES_MODEL,
                        "Model name used in UID, possibility of duplicate device ID");
                id = "uid:" + Build.MODEL;
            }
        }
        SharedPreferences preferences = SdkContextHolder.getInstance().getDefaultStorage();
        String consoleVersion = preferences.getString("console_version", "");
        String deviceUid;
        if (isConsoleVersionUpgraded(consoleVersion)) {
            deviceUid = formatString(id).substring(0, 42);
        } else {
            deviceUid = formatString(id).substring(0, 32);
        }
        saveDeviceUid(context, deviceUid);
        Logger2.info("DetailsLog", "Acme Device UID with length equals " + deviceUid.length());
        return deviceUid;
    }

    public static String getAwRandomUid() {
        String randomId = UUID.randomUUID().toString();
        if (randomId == null) {
            return null;
        }
        return formatDeviceUid(randomId);
    }

    @Deprecated
    public static String getAwUniqueUid(Context context) {
        return DeviceIdentifier.getUniqueUid(context);
    }

    @Deprecated
    public static String getAwUniqueUidV2(Context context) {
        return DeviceIdentifier.getUniqueUidV2(context);
    }

    public static String getRandomUid() {
        String randomId = UUID.randomUUID().toString();
        return formatString(randomId);
    }

    @Deprecated
    public static String formatDeviceUid(String uid) {
        if (uid == null || uid.length() == 0) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(uid.getBytes());
            byte[] bytes = digest.digest();
            StringBuilder builder = new StringBuilder(32);
            for (byte b : bytes) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() < 2) {
                    builder.append('0');
                }
                builder.append(hex);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger2.error("Unable to format UID.", e);
            return uid;
        } catch (Exception e) {
            Logger2.error("Unable format UID.", e);
            return uid;
        }
    }

    @NonNull
    public static String formatString(@NonNull String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        byte[] digest = DigestUtil.digest(str);
        return Hex.bytesToStringUppercase(digest).toLowerCase();
    }

    @VisibleForTesting
    public static boolean isConsoleVersionUpgraded(String consoleVersion) {
        try {
            return (new ComplianceVersion(consoleVersion)).compareTo(new ComplianceVersion(CONSOLE_UDID_UPGRADE_VERSION)) >= 0;
        } catch (ComplianceException e) {
            Logger2.error("DetailsLog", "Console version comparison failed");
            return false;
        }
    }

    public static String getReleaseVersion() {
        String release = Build.VERSION.RELEASE;
        // Preview releases report a letter instead of a number; map it to a numeric version
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && StringUtils2.startsWithLetter(release)) {
            release = String.valueOf(release.toUpperCase().charAt(0) - PREVIEW_SDK_CONSTANT) + PREVIEW_SDK_SUFFIX;
        }
        return release;
    }

    public static boolean isInstalled(Context context, String... packageNames) {
        for (String pkg : packageNames) {
            if (isInstalled(context, pkg)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        if (packageName.trim().length() == 0) {
            return false;
        }
        boolean contains = getInstalledPackageList(context).contains(packageName);
        if (!contains && !doesPackageNameExist(context, packageName)) {
            return false;
        }
        return true;
    }

    public static String getIMEINumber(Context context) {
        String imei = "";
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != 0) {
            Logger2.error("DetailsLog", "android.permission.READ_PHONE_STATEnot granted!");
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        if (tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                imei = tm.getDeviceId();
            } else {
                String firstImei = tm.getImei();
                if (firstImei == null) {
                    imei = tm.getMeid();
                } else {
                    imei = tm.getImei();
                }
            }
        }
        return (imei == null || "0".equals(imei)) ? "" : imei;
    }

    public static String getOem() {
        return (new DeviceOemDetector()).getOemName();
    }

    public static LanriLorEnum.OemId getOemId() {
        DeviceOemDetector detector = new DeviceOemDetector();
        return detector.getOemId();
    }

    public static String getDeviceSerialNo() {
        String serialNo = "";
        String value;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            value = (String) systemProperties.getMethod("get", String.class).invoke(systemProperties, "ro.serialno");
        } catch (Exception e) {
            value = "";
        }
        if (value != null && !"unknown".equalsIgnoreCase(value)) {
            serialNo = value;
        }
        return serialNo;
    }

    public static String getSystemProperty(String key) {
        try {
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) method.invoke(null, key);
        } catch (Exception e) {
            Logger2.error("Failure when trying to getSystemProperty");
            return null;
        }
    }

    public static String getGsfAndroidId(Context context) {
        Uri uri = Uri.parse("content://com.google.android.gsf.gservices");
        Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{"android_id"}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst() || cursor.getColumnCount() < 2) {
                return null;
            }
            return Long.toHexString(Long.parseLong(cursor.getString(1)));
        } catch (NumberFormatException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    public static <T> HashSet<String> getInstalledPackageList(Context context) {
        Intent mainIntent = new Intent("android.intent.action.MAIN");
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(mainIntent, 0);
        HashSet<String> installedPackageList = getInstalledPackageList(activities);
        installedPackageList.addAll(getInstalledPackageList(pm.queryContentProviders(null, 0, 0)));
        return installedPackageList;
    }

    public static <T> HashSet<String> getInstalledPackageList(List<T> componentInfoList) {
        if (componentInfoList == null) {
            return new HashSet<>();
        }
        HashSet<String> packageNames = new HashSet<>();
        for (T o : componentInfoList) {
            if (o instanceof ResolveInfo) {
                ResolveInfo info = (ResolveInfo) o;
                if (info.activityInfo != null && info.activityInfo.packageName != null) {
                    packageNames.add(info.activityInfo.packageName);
                }
            } else if (o instanceof ProviderInfo) {
                ProviderInfo providerInfo = (ProviderInfo) o;
                if (providerInfo.packageName != null) {
                    packageNames.add(providerInfo.packageName);
                }
            }
        }
        return packageNames;
    }

    public static boolean doesPackageNameExist(Context context, String packageName) {
        if (packageName == null || packageName.trim().length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            Logger2.warn(packageName + " is not present in device");
            return false;
        }
    }

    public static void clearApplicationData(Context context) {
        if (context == null) {
            return;
        }
        try {
            File cacheDir = context.getCacheDir();
            if (cacheDir == null) {
                return;
            }
            String awDeviceUid = getAwDeviceUid(context);
            File appDir = new File(cacheDir.getParent());
            boolean deleted = false;
            if (appDir.exists()) {
                for (String child : appDir.list()) {
                    if (!"lib".equals(child) && !"databases".equals(child) && !"reset.flag".equals(child)) {
                        deleteDir(new File(appDir, child));
                        deleted = true;
                    }
                }
            }
            // The stored UID survives the wipe
            if (deleted) {
                saveDeviceUid(context, awDeviceUid);
            }
        } catch (Exception e) {
            Logger2.error("An unexpected exception occurred while clearing application data.", e);
        }
    }

    public static boolean deleteDir(File file) {
        if (file == null) {
            return true;
        }
        boolean descend;
        try {
            Method checkMethod = File.class.getMethod(StringDecoder.decode("", '\u00e2', '\u0002'));
            descend = (Boolean) checkMethod.invoke(file);
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw sneakyThrow(e);
        }
        if (descend) {
            String[] children = file.list();
            for (String child : children) {
                if (!deleteDir(new File(file, child))) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    public static boolean checkIsolatedProcess(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            IsolatedProcessManager.INSTANCE.bind(context);
            boolean isolated = false;
            try {
                isolated = IsolatedProcessManager.INSTANCE.getService().isIsolatedProcess();
                Logger2.debug("DetailsLog", "checkIsolatedProcess value " + isolated);
            } catch (Exception e) {
                Logger2.error("DetailsLog", "Error while starting isolated process " + e.getMessage());
            } finally {
                IsolatedProcessManager.INSTANCE.unbind(context);
            }
            return isolated;
        }
        return false;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
