/*
 * Keeps the app's privacy-consent state in static fields and SharedPreferences, and decides when
 * the consent screen must be shown. init must run first: it stores the preferences, fills in
 * missing defaults, and builds PrivacySettings and the APIManager on top of them. needsConsent
 * weighs the stored consent flag and a ChangeDetector result, and may record a partial ChangeSet.
 * launchPrivacyActivity or createPrivacyIntent then align the flags with the config through
 * updateConsent and target AWPrivacyMainActivity. notifyResult later passes the outcome to the
 * callback those two methods saved.
 */
package app.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanrilor.privacy.AWPrivacyConfig;
import com.lanrilor.privacy.AWPrivacyContent;
import com.lanrilor.privacy.AWPrivacyPermissionType;
import com.lanrilor.privacy.changeNotification.ChangeSet;
import com.lanrilor.privacy.ui.AWPrivacyMainActivity;

import app.privacy.changes.ChangeDetector;
import app.privacy.changes.ChangeResult;
import app.privacy.networking.APIManager;
import app.privacy.networking.ApiEndpoint;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class PrivacyManager2 {

    /**
     * Single shared instance; every field below is static, so all callers share the same state
     * whichever instance they use.
     */
    public static final PrivacyManager2 instance = new PrivacyManager2();
    /**
     * Set by launchPrivacyActivity and createPrivacyIntent and read by notifyResult; each new
     * launch replaces the previous callback.
     */
    public static PrivacyCallback callback;
    public static SharedPreferences prefs;
    /**
     * Set by needsConsent when ChangeDetector reports a partial change. While it is non-null,
     * updateConsent skips its flag reset, and createPrivacyIntent passes it as the CHANGE_SET
     * extra.
     */
    public static ChangeSet changeSet;
    public static APIManager privacyStore;
    public static ApiEndpoint.WebClipEndpoint policy;
    public static PrivacySettings privacySettings;

    public final APIManager getPrivacyStore() {
        return privacyStore;
    }

    public final ApiEndpoint.WebClipEndpoint getPolicy() {
        return policy;
    }

    /**
     * Defaults to true when the key is missing, but returns false if init has not set prefs,
     * because getBoolean then ignores its default.
     */
    public final boolean isUserConsentRequired() {
        return getBoolean("userconsentrequired", true);
    }

    public final PrivacySettings getPrivacySettings() {
        PrivacySettings privacySettingsVar;
        // Throws an uninitialized-property exception until init has run.
        if ((privacySettingsVar = privacySettings) == null) {
            Intrinsics.throwUninitializedPropertyAccessException("privacySettings");
            throw null;
        }
        return privacySettingsVar;
    }

    /**
     * Writes each default only when its key is absent, so values already stored survive repeated
     * calls. All puts go through one editor and a single apply, and nothing is written while prefs
     * is null.
     */
    public final void initDefaults() {
        SharedPreferences.Editor editor;
        SharedPreferences sharedPreferences;
        if ((sharedPreferences = prefs) != null) {
            editor = sharedPreferences.edit();
        } else {
            editor = null;
        }
        if (((sharedPreferences = prefs) == null || !sharedPreferences.contains("privacyaccpted")) && editor != null) {
            editor.putBoolean("privacyaccpted", false);
        }
        if (((sharedPreferences = prefs) == null || !sharedPreferences.contains("datasharingoptinstatus")) && editor != null) {
            editor.putBoolean("datasharingoptinstatus", false);
        }
        if (((sharedPreferences = prefs) == null || !sharedPreferences.contains("datasharingdiapresnted")) && editor != null) {
            editor.putBoolean("datasharingdiapresnted", false);
        }
        if (((sharedPreferences = prefs) == null || !sharedPreferences.contains("userconsentrequired")) && editor != null) {
            editor.putBoolean("userconsentrequired", true);
        }
        if (((sharedPreferences = prefs) == null || !sharedPreferences.contains("configdatahash")) && editor != null) {
            editor.putString("configdatahash", "default");
        }
        if (editor != null) {
            editor.apply();
        }
    }

    /**
     * Order matters: prefs must be set before initDefaults reads it, and privacySettings must
     * exist before APIManager is built from it. Calling init again replaces both objects.
     */
    public final void init(SharedPreferences pref) {
        Intrinsics.checkNotNullParameter(pref, "pref");
        prefs = pref;
        initDefaults();
        SharedPrefsStore store = new SharedPrefsStore(pref);
        privacySettings = new PrivacySettings(store);
        PrivacySettings privacySettingsVar;
        if ((privacySettingsVar = privacySettings) == null) {
            Intrinsics.throwUninitializedPropertyAccessException("privacySettings");
            throw null;
        }
        privacyStore = new APIManager(privacySettingsVar);
    }

    /**
     * Saves the callback, brings the stored flags in line with the config, then starts the consent
     * activity. Unlike createPrivacyIntent, it adds no CHANGE_SET extra.
     */
    public final void launchPrivacyActivity(Context context, AWPrivacyConfig awPrivacyConfig, PrivacyCallback privacyCallback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(awPrivacyConfig, "awPrivacyConfig");
        Intrinsics.checkNotNullParameter(privacyCallback, "callback");
        callback = privacyCallback;
        updateConsent(awPrivacyConfig);
        Intent intent = new Intent();
        intent.setClass(context, AWPrivacyMainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String appName = awPrivacyConfig.getApplicationName();
        // Mutates the passed config: a missing application name is replaced by the app's label
        // from the PackageManager before the config goes into the intent.
        awPrivacyConfig.setApplicationName(appName == null ? context.getApplicationInfo().loadLabel(context.getPackageManager()).toString() : appName);
        intent.putExtra("privacyconfigdata", awPrivacyConfig);
        intent.putExtra("PREVIEW_PRIVACY_POLICY", false);
        context.startActivity(intent);
    }

    // Requires consent again when the stored config hash differs from the current one.
    public final void updateConsent(AWPrivacyConfig config) {
        String newHash = config.versionHash();
        SharedPreferences sharedPreferences = prefs;
        String hash;
        if (sharedPreferences != null) {
            // The current hash is the fallback, so a missing key counts as unchanged; this method
            // does not write the new hash itself.
            hash = sharedPreferences.getString("configdatahash", newHash);
        } else {
            // Without prefs the stored hash is null, which differs from any non-null new hash, but
            // the reset below then finds no prefs and writes nothing.
            hash = null;
        }
        // Example: after initDefaults the stored hash is "default". A config whose versionHash()
        // is "v2" differs, so consent becomes required again and the dialog and acceptance flags
        // are cleared.
        if (!Objects.equals(hash, newHash)) {
            // The reset is skipped when config.getIgnoreConfigurationChanges() is true or a partial change set is pending.
            if (!config.getIgnoreConfigurationChanges() && changeSet == null) {
                SharedPreferences sharedPreferences2 = prefs;
                if (sharedPreferences2 != null) {
                    // Each put returns the editor, and the chain stops at the first null. Only a
                    // full chain reaches apply, which updates memory at once and writes to disk in
                    // the background.
                    SharedPreferences.Editor editor = sharedPreferences2.edit();
                    if (editor != null) {
                        SharedPreferences.Editor result = editor.putBoolean("userconsentrequired", true);
                        if (result != null) {
                            SharedPreferences.Editor result2 = result.putBoolean("datasharingdiapresnted", false);
                            if (result2 != null) {
                                SharedPreferences.Editor result3 = result2.putBoolean("privacyaccpted", false);
                                if (result3 != null) {
                                    result3.apply();
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        // Same hash: consent is still required if config.getDataSharingShow() is true and the data-sharing dialog
        // has not been shown.
        if (config.getDataSharingShow()) {
            // The outer check already ensures getDataSharingShow() is true, so only the dialog
            // flag decides here; once the dialog has been shown, the stored flag is left
            // untouched.
            if (config.getDataSharingShow() && !getBoolean("datasharingdiapresnted", false)) {
                setBoolean("userconsentrequired", true);
            }
        }
    }

    /**
     * Builds the same intent as launchPrivacyActivity without starting it and adds the pending
     * changeSet, which may be null. updateConsent runs last, after the extras are set.
     */
    public final Intent createPrivacyIntent(Context context, AWPrivacyConfig awPrivacyConfig, PrivacyCallback privacyCallback) {
        Intent intent;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(awPrivacyConfig, "awPrivacyConfig");
        Intrinsics.checkNotNullParameter(privacyCallback, "callback");
        callback = privacyCallback;
        intent = new Intent();
        intent.setClass(context, AWPrivacyMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String appName = awPrivacyConfig.getApplicationName();
        awPrivacyConfig.setApplicationName(appName == null ? context.getApplicationInfo().loadLabel(context.getPackageManager()).toString() : appName);
        intent.putExtra("privacyconfigdata", awPrivacyConfig);
        intent.putExtra("PREVIEW_PRIVACY_POLICY", false);
        intent.putExtra("CHANGE_SET", changeSet);
        updateConsent(awPrivacyConfig);
        return intent;
    }

    /**
     * Calls updatePolicy first, so each check also starts the APIManager when the config has a
     * device management link. A stored consent-required flag returns true before any change
     * detection.
     */
    public final boolean needsConsent(AWPrivacyConfig awPrivacyConfig) {
        Intrinsics.checkNotNullParameter(awPrivacyConfig, "awPrivacyConfig");
        updatePolicy(awPrivacyConfig);
        boolean required = isUserConsentRequired();
        if (required) {
            return true;
        }
        PrivacySettings privacySettingsVar;
        if ((privacySettingsVar = privacySettings) == null) {
            Intrinsics.throwUninitializedPropertyAccessException("privacySettings");
            throw null;
        }
        // Reached only when the stored flag is false. ChangeDetector gets the stored settings and
        // this config, and its result picks one of three paths.
        ChangeResult result = new ChangeDetector(privacySettingsVar, awPrivacyConfig).detectChanges();
        if (result instanceof ChangeResult.NoChange) {
            if (!awPrivacyConfig.getDataSharingShow()) {
                return false;
            }
            // With no change, consent is needed only to show a data-sharing dialog that has not
            // been presented yet.
            return awPrivacyConfig.getDataSharingShow() && !getBoolean("datasharingdiapresnted", false);
        } else if (result instanceof ChangeResult.PartialConsent) {
            // Keeps the partial change set in the static field for updateConsent and
            // createPrivacyIntent, then falls through to the return below.
            changeSet = ((ChangeResult.PartialConsent) result).getChanges();
        }
        // For partial or other changes, consent is needed unless config.getIgnoreConfigurationChanges() is true.
        return !awPrivacyConfig.getIgnoreConfigurationChanges();
    }

    /**
     * Returns whatever AWPrivacyConfig.getDefaultAppData builds for this context.
     */
    public final ArrayList<AWPrivacyContent> getPrivacyContents(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return AWPrivacyConfig.getDefaultAppData(context);
    }

    /**
     * Maps each of the ten listed permission types to its drawable; any other constant reaches the
     * default branch and throws NoWhenBranchMatchedException.
     */
    public final int getPermissionIcon(AWPrivacyPermissionType awPrivacyPermissionType) {
        Intrinsics.checkNotNullParameter(awPrivacyPermissionType, "awPrivacyPermissionType");
        switch (awPrivacyPermissionType) {
            case PERMISSION_CALENDAR:
                return DrawableIds.privacy_ic_calendar;
            case PERMISSION_CONTACTS:
                return DrawableIds.privacy_ic_contacts;
            case PERMISSION_CAMERA:
                return DrawableIds.privacy_ic_camera;
            case PERMISSION_LOCATION_SERVICES:
                return DrawableIds.privacy_ic_location;
            case PERMISSION_PHONE:
                return DrawableIds.privacy_ic_phone;
            case PERMISSION_PHOTO_GALLERY:
                return DrawableIds.privacy_ic_photo;
            case PERMISSION_NOTIFICATION:
                return DrawableIds.privacy_ic_notification;
            case PERMISSION_NETWORK:
                return DrawableIds.privacy_ic_network;
            case PERMISSION_STORAGE:
                return DrawableIds.privacy_ic_storage;
            case PERMISSION_FINGERPRINT:
                return DrawableIds.privacy_ic_fingerprint;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Does nothing before init sets prefs; otherwise saves the value asynchronously with apply.
     */
    public final void setBoolean(String prefKey, boolean value) {
        Intrinsics.checkNotNullParameter(prefKey, "prefKey");
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                SharedPreferences.Editor result = editor.putBoolean(prefKey, value);
                if (result != null) {
                    result.apply();
                }
            }
        }
    }

    /**
     * Drops the result when no callback has been registered yet.
     */
    public final void notifyResult(PrivacyResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        PrivacyCallback cb = callback;
        if (cb != null) {
            cb.onResult(result);
        }
    }

    /**
     * Returns the stored value or the given default, but returns false when prefs is null, because
     * b then stays null and fails the instanceof check.
     */
    public final boolean getBoolean(String prefKey, boolean value) {
        Intrinsics.checkNotNullParameter(prefKey, "prefKey");
        Boolean b = (Boolean) null;
        if (prefs != null) {
            b = prefs.getBoolean(prefKey, value);
        }
        if (b instanceof Boolean) {
            return b.booleanValue();
        }
        return false;
    }

    /**
     * A null device management link leaves the previous policy untouched. Otherwise a new
     * WebClipEndpoint replaces policy and, once init has created privacyStore, is passed to its
     * start method; before init, only policy changes.
     */
    public final void updatePolicy(AWPrivacyConfig config) {
        String deviceManagementLink = config.getDeviceManagementLink();
        if (deviceManagementLink != null) {
            policy = new ApiEndpoint.WebClipEndpoint(deviceManagementLink);
            APIManager store = privacyStore;
            if (store != null) {
                ApiEndpoint.WebClipEndpoint webclip = policy;
                if (webclip != null) {
                    store.start(webclip);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }
    }
}
