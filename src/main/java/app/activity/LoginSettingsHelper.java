/*
 * Keeps one shared, process-wide copy of the login and passcode state: policy settings,
 * authentication metadata and the token it came from, with plain fields as fallbacks while no
 * metadata is loaded. getOrCreate rebinds context, policies and token on every call, then
 * loadState reads metadata from the token or from the token factory storage. Getters read the
 * metadata first; setters change the field and, when the metadata differs, write back through
 * saveAuthState. Several paths cast the application context to UnifiedPinProvider,
 * ChannelRegistry2 or SdkContextManager.InitParams, so it must implement them.
 */
package app.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.login.ui.jsonmodel.PasscodeHistory;
import com.lanrilor.login.ui.jsonmodel.PasscodeMetadata;
import com.lanrilor.login.ui.jsonmodel.PasscodeSettingMetadata;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.framework.activity.ui.passcode.PasscodeDetailsHelper;
import d.a.e0.u.passcode.PasscodeHistoryStore;
import app.pbe.DefaultTokenChannel;
import app.pbe.TokenRotationHandler;
import app.auth.channel.UnifiedPinProvider;
import app.auth.token.KeyEscrowManager;
import app.auth.token.TokenData;
import app.auth.token.TokenFactory;
import app.auth.token.TokenUtil;
import app.auth.token.WrappedKeyMaterial;
import app.sdk.context.SdkContextHolder;
import app.login.passcode.PasscodeHandler;
import app.login.passcode.SdkContextManager;
import app.login.passcode.SdkDataModelImpl;
import app.context.handlers.ClearSessionTask;
import app.p2p.ChannelRegistry2;
import app.p2p.P2PChannel;
import app.p2p.P2PChannelManager;
import app.sdk.settings.SettingsProvider;
import app.util2.ArrayUtils2;
import app.util2.Logger2;

import java.util.ArrayList;

public class LoginSettingsHelper {

    /**
     * Created by the first getOrCreate and cleared by reset; the other static helpers work without
     * it.
     */
    public static LoginSettingsHelper instance;

    public SettingsProvider policies;
    public PasscodePolicy2 passcodePolicy;
    public AuthMetaData authMetaData;

    /**
     * These four fields are what the getters return, and what currentAuthMetaData copies, while
     * authMetaData is null.
     */
    public boolean userAuthenticated = false;
    public boolean passcodeSet = false;
    public long lastUserAuthTime = 0;
    public int offlineAttempts = 0;
    public SDKDataModel dataModel;
    public Context context;
    public TokenData authToken;
    public PasscodeHistoryStore passcodeHistoryManager;
    public PasscodeDetailsHelper passcodeDetailsHelper;

    public long lastCredentialsEntryTime = 0;

    /**
     * Only the first call creates the instance and its data model; every call overwrites context,
     * policies and token and reloads state, so the latest caller's token applies to everyone
     * sharing the instance.
     */
    public static synchronized LoginSettingsHelper getOrCreate(TokenData tokenData, SettingsProvider policies, Context context) {
        if (instance == null) {
            instance = new LoginSettingsHelper();
            instance.dataModel = new SdkDataModelImpl(context);
        }
        instance.context = context.getApplicationContext();
        instance.policies = policies;
        instance.authToken = tokenData;
        instance.loadState();
        return instance;
    }

    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int labelRes = applicationInfo.labelRes;
        // A label resource id of 0 means the label comes from nonLocalizedLabel; an empty result
        // falls back to a fixed default name.
        String string = labelRes == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(labelRes);
        if (TextUtils.isEmpty(string)) {
            return "LanriLor";
        }
        return string;
    }

    public static void clearAndNotify(Context context, ClearReasonCode clearReasonCode) {
        new ClearSessionTask(context, clearReasonCode).process(new SdkDataModelImpl(context));
    }

    public static void clearTokens(Context context, ClearReasonCode clearReasonCode) {

        // The stored token is replaced with a clear token first; the session clear and
        // notification run only when a P2P channel exists for this context's channel id.
        TokenData clearToken = TokenUtil.createClearToken();
        ((UnifiedPinProvider) context).getTokenStorage().setToken(clearToken);
        P2PChannel channel = ((ChannelRegistry2) context).getChannel(DefaultTokenChannel.buildChannelId(context));
        if (channel != null) {
            channel.isReady();
            clearAndNotify(context, clearReasonCode);
        }
    }

    public static void reset() {
        instance = null;
    }

    public static int getSavedAuthType() {
        // The preference holds an AuthMetaData as JSON; a missing or empty value yields 0.
        String string = PreferenceManager.getDefaultSharedPreferences(SdkContextHolder.getContext().getContext()).getString("authType", "");
        if (!TextUtils.isEmpty(string)) {
            return new com.google.gson.Gson().fromJson(string, AuthMetaData.class).authType;
        }
        return 0;
    }

    /**
     * Returns the loaded metadata, or a fresh snapshot of the fallback fields that is not stored
     * back into authMetaData.
     */
    public AuthMetaData getAuthMetaData() {
        return currentAuthMetaData();
    }


    public final AuthMetaData buildAuthMetaData(char[] passcode, int authType) {
        PasscodeHistoryStore historyStore = getPasscodeHistoryManager();
        // Before a new passcode replaces the current one, the old entry (stored string 1, or 2
        // when 1 is empty, a space, then the Base64 salt) is added to history; under these same
        // conditions getPasscodeHistoryManager returns its cached store, so the entry is kept
        // there.
        if (authToken != null && authMetaData != null && authMetaData.authType == 1) {
            historyStore.add((!TextUtils.isEmpty(this.authToken.getStoredString(1)) ? this.authToken.getStoredString(1) : this.authToken.getStoredString(2)) + " " + TokenUtil.encodeBase64(this.authToken.getDkSalt()));
        }
        PasscodeMetadata passcodeMetadata = null;
        if (authType == 1) {
            // Passcode details exist only for auth type 1: "ab12" gives complexity 2 (letters and
            // digits) and length 4, plus the common-passcode flag, creation time and symbol count.
            passcodeMetadata = new PasscodeMetadata(PasscodeHandler.hasLetterAndDigit(passcode) ? 2 : 1, PasscodeHandler.isCommonPasscode(passcode), passcode.length, TokenUtil.currentUtcMillis(), PasscodeHandler.countSymbols(passcode));
        }
        // The result marks the user authenticated with a last auth time of now, resets offline
        // attempts to 0 and sets isPasscodeSet only for auth type 1.
        return new AuthMetaData(historyStore.getHistory(), passcodeMetadata, getPasscodePolicy().getSettings(), authType, true, TokenUtil.currentUtcMillis(), 0, authType == 1, TokenUtil.currentUtcMillis(), this.context.getPackageName(), getAppName(this.context), this.lastCredentialsEntryTime);
    }

    /**
     * Builds a new token carrying the same key material with replaced metadata and timestamp; the
     * source token is not changed.
     */
    public final TokenData copyTokenWith(TokenData tokenData, AuthMetaData metadata, long timestamp) {
        return new WrappedKeyMaterial(tokenData.getRs1(), timestamp, tokenData.getStoredString(1), tokenData.getKeyName(1), tokenData.getDkSalt(), tokenData.getPzleBox(), metadata, tokenData.getStoredString(2), tokenData.getKeyName(2), tokenData.getVersion());
    }

    public void setOfflineAttempts(int attempts) {
        this.offlineAttempts = attempts;
        AuthMetaData authMetaData2 = this.authMetaData;
        // The field always changes, but metadata is written and saved only when present and
        // different, so repeating the same count causes no save.
        if (authMetaData2 != null && authMetaData2.currentOfflineAttempts != attempts) {
            this.authMetaData.currentOfflineAttempts = attempts;
            saveAuthState();
        }
    }

    public void setLastCredentialsEntryTime(long time){
        this.lastCredentialsEntryTime = time;
        // The time goes to default storage on every call, whether or not metadata is loaded.
        SdkContextHolder.getContext().getDefaultStorage().edit().putLong("lastCredEntryTimeCurrentApp", time).apply();
        // Metadata only moves forward: an earlier time is ignored, and nothing is saved here, so
        // the change reaches storage with the next saveAuthState.
        if(this.authMetaData != null && time > this.authMetaData.lastCredentialsEntryTime)
            this.authMetaData.lastCredentialsEntryTime = time;
    }

    /**
     * forceAuthStateSave picks the save path: true saves through saveAuthState, false writes the
     * token, or goes through saveAuthState when authToken is null.
     */
    public void setLastUserAuthTime(long time, boolean forceAuthStateSave) {
        this.lastUserAuthTime = time;
        AuthMetaData authMetaData2 = this.authMetaData;
        if (authMetaData2 != null && authMetaData2.lastUserAuthTime != time) {
            this.authMetaData.lastUserAuthTime = time;
            if (forceAuthStateSave || this.authToken == null) {
                saveAuthState();
            } else {
                saveTokenState();
            }
        }
    }

    public void applyPolicies(SettingsProvider newPolicies) {
        // Policies are ignored while the SDK context is IDLE or when the new set is empty.
        if (SdkContextHolder.getContext().getState() != SDKContext.State.IDLE && newPolicies.size() > 0) {
            this.policies = newPolicies;
            // The passcode policy is rebuilt only when both a token and metadata are loaded; a
            // changed policy is saved into the metadata and may then trigger the switch to
            // disabled authentication.
            if (this.authToken != null) {
                AuthMetaData authMetaData2 = this.authMetaData;
                if (authMetaData2 != null) {
                    this.passcodePolicy = createPasscodePolicy();
                    PasscodeSettingMetadata settings = this.passcodePolicy.getSettings();
                    if (!settings.equals(this.authMetaData.passcodePolicy)) {
                        this.authMetaData.passcodePolicy = settings;
                        saveAuthState();
                        enforceDisabledAuthentication();
                    }
                }
            }
            // With single sign-on off, the SSO flag is cleared, PIN channels are unregistered and
            // the method returns before the rotation check, so rotation is requested only while
            // SSO is enabled.
            if (!newPolicies.getBooleanSetting("PasscodePoliciesV2", "EnableSingleSignOn")) {
                SdkContextHolder.getContext().getDefaultStorage().edit().putBoolean("current_sso_status", false).apply();
                P2PChannelManager.unregisterPinChannels(this.context);
                return;
            }
            if (this.dataModel.isRotationRequired()) {
                new TokenRotationHandler(this.context, this.dataModel, null).requestRotation();
            }
        }
    }

    public void setUserAuthenticated(boolean authenticated) {
        this.userAuthenticated = authenticated;
        AuthMetaData authMetaData2 = this.authMetaData;
        if (authMetaData2 != null && authMetaData2.isUserAuthenticated != authenticated) {
            this.authMetaData.isUserAuthenticated = authenticated;
            saveAuthState();
        }
    }

    public final void disableWithKeys(byte[] key, byte[] iv) {
        // An empty key or an empty IV leaves everything unchanged.
        if (ArrayUtils2.isEmpty(key)) {
            return;
        }
        if (!ArrayUtils2.isEmpty(iv)) {
            try {
                // The fields are cleared only after unlock, channel refresh and escrow check all
                // return; if one throws SDKContextException or IllegalArgumentException, the error
                // is logged and the state stays as it was.
                SdkContextHolder.getContext().unlock(this.context, key, iv);
                ((UnifiedPinProvider) this.context).getTokenChannel().refresh();
                ((UnifiedPinProvider) this.context).getEscrowKeyManager().isEscrowComplete();
                this.authMetaData = null;
                this.authToken = null;
                this.passcodePolicy = null;
                this.lastUserAuthTime = 0;
                this.dataModel.setRefreshRequired(true);
            } catch (SDKContextException | IllegalArgumentException e) {
                Logger2.error("SDKLoginSettingsHelper", "Rotation to disabled failed", e);
            }
        }
    }

    public int getAuthType() {
        AuthMetaData authMetaData2 = this.authMetaData;
        if (authMetaData2 != null) {
            return authMetaData2.authType;
        }
        // Without metadata the policy decides: an unset setting (Integer.MIN_VALUE) or an existing
        // HMAC token gives 0, so policy value 1 with an HMAC token still yields 0.
        int intSetting = this.policies.getIntSetting("PasscodePoliciesV2", "AuthenticationType");
        return (intSetting == Integer.MIN_VALUE || this.dataModel.hasHmacToken()) ? 0 : intSetting;
    }

    public AuthMetaData createAuthMetaData(char[] passcode, int authType) {
        return buildAuthMetaData(passcode, authType);
    }

    public int getBiometricMode() {
        return SdkContextHolder.getContext().getDefaultStorage().getInt("biometric_mode", 0);
    }

    public int getOfflineAttempts() {
        AuthMetaData authMetaData2 = this.authMetaData;
        return authMetaData2 == null ? this.offlineAttempts : authMetaData2.currentOfflineAttempts;
    }

    public long getLastUserAuthTime() {
        AuthMetaData authMetaData2 = this.authMetaData;
        return authMetaData2 != null ? authMetaData2.lastUserAuthTime : this.lastUserAuthTime;
    }

    public int getMaxFailedAttempts() {
        PasscodePolicy2 passcodePolicy2 = this.passcodePolicy;
        if (passcodePolicy2 != null) {
            return passcodePolicy2.getMaxFailedAttempts();
        }
        return this.policies.getIntSetting("PasscodePoliciesV2", "MaximumFailedAttempts");
    }

    public final AuthMetaData currentAuthMetaData() {
        AuthMetaData authMetaData2 = this.authMetaData;
        // In this branch authMetaData is null, so the history is a new empty one and
        // getPasscodeDetails returns null; the rest comes from the fallback fields.
        if (authMetaData2 == null) {
            PasscodeHistory history = getPasscodeHistoryManager().getHistory();
            PasscodeMetadata metadata = getPasscodeDetails() == null ? null : getPasscodeDetails().getMetadata();
            PasscodeSettingMetadata settings = getPasscodePolicy().getSettings();
            int authType = getAuthType();
            boolean isUserAuthenticated = this.userAuthenticated;
            long lastUserAuthTime = this.lastUserAuthTime;
            boolean isPasscodeSet = this.passcodeSet;
            long currentUtcMillis = TokenUtil.currentUtcMillis();
            String packageName = this.context.getPackageName();
            String appName = getAppName(this.context);
            long lastCredentialsEntryTime = this.lastCredentialsEntryTime;
            authMetaData2 = new AuthMetaData(history, metadata, settings, authType, isUserAuthenticated, lastUserAuthTime, this.offlineAttempts, isPasscodeSet, currentUtcMillis, packageName, appName, lastCredentialsEntryTime);
        }
        return authMetaData2;
    }

    public PasscodeDetailsHelper getPasscodeDetails() {
        AuthMetaData authMetaData2 = this.authMetaData;
        if (authMetaData2 == null || authMetaData2.passcodeDetails == null) {
            return null;
        }
        // Built once from the metadata's details and reused until loadState clears it.
        if (this.passcodeDetailsHelper == null) {
            this.passcodeDetailsHelper = new PasscodeDetailsHelper(this.authMetaData.passcodeDetails);
        }
        return this.passcodeDetailsHelper;
    }

    public PasscodeHistoryStore getPasscodeHistoryManager() {
        // Only a token-backed passcode setup (type 1) gets the cached store, which keeps
        // additions; otherwise each call returns a new empty store, and entries added to it are
        // discarded.
        if (this.authToken != null && this.authMetaData != null && this.authMetaData.authType == 1) {
            if (this.passcodeHistoryManager == null) {
                this.passcodeHistoryManager = new PasscodeHistoryStore(this.authMetaData.passcodeHistory, getPasscodePolicy().getPasscodeHistoryLimit());
            }
            return this.passcodeHistoryManager;
        }
        return new PasscodeHistoryStore(new PasscodeHistory(new ArrayList<>()), getPasscodePolicy().getPasscodeHistoryLimit());
    }

    public PasscodePolicy2 getPasscodePolicy() {
        PasscodePolicy2 passcodePolicy2 = this.passcodePolicy;
        if (passcodePolicy2 != null) {
            return passcodePolicy2;
        }
        // A policy built from settings is not cached, so each call reads the settings again until
        // applyPolicies or loadState stores one.
        return createPasscodePolicy();
    }

    public final PasscodePolicy2 createPasscodePolicy() {
        int intSetting = this.policies.getIntSetting("PasscodePoliciesV2", "AuthenticationType");
        // An unset authentication type becomes 0; the timeout setting is divided by 60 with
        // integer division, so 900 becomes 15 and 90 becomes 1.
        if (intSetting == Integer.MIN_VALUE) {
            intSetting = 0;
        }
        return new PasscodePolicy2(intSetting, this.policies.getIntSetting("PasscodePoliciesV2", "PasscodeMode"), this.policies.getIntSetting("PasscodePoliciesV2", "MaximumFailedAttempts"), this.policies.getIntSetting("PasscodePoliciesV2", "MinimumPasscodeLength"), this.policies.getIntSetting("PasscodePoliciesV2", "MinimumNumberComplexCharacters"), this.policies.getBooleanSetting("PasscodePoliciesV2", "AllowSimple"), this.policies.getLongSetting("PasscodePoliciesV2", "MaximumPasscodeAge"), this.policies.getIntSetting("PasscodePoliciesV2", "PasscodeHistory"), this.policies.getLongSetting("PasscodePoliciesV2", "PasscodeTimeout") / 60);
    }

    public long getPasscodeTimeout() {
        PasscodePolicy2 passcodePolicy2 = this.passcodePolicy;
        if (passcodePolicy2 != null) {
            return passcodePolicy2.getPasscodeTimeoutInMinutes();
        }
        return this.policies.getLongSetting("PasscodePoliciesV2", "PasscodeTimeout") / 60;
    }

    public boolean isPasscodeAuthRequired() {
        AuthMetaData authMetaData2 = this.authMetaData;
        if (authMetaData2 != null) {
            // With metadata this is true only when the stored type is 2 while the stored policy
            // asks for type 1; without metadata it is just whether the policy type is 1.
            return authMetaData2.authType == 2 && this.authMetaData.passcodePolicy.mAuthenticationType == 1;
        }
        return getPasscodePolicy().getAuthenticationType() == 1;
    }

    public boolean isTokenAuthRequired() {
        AuthMetaData authMetaData2 = this.authMetaData;
        if (authMetaData2 != null) {
            // Mirror of isPasscodeAuthRequired: stored type 1 while the stored policy asks for
            // type 2.
            return authMetaData2.authType == 1 && this.authMetaData.passcodePolicy.mAuthenticationType == 2;
        }
        return getPasscodePolicy().getAuthenticationType() == 2;
    }

    public final boolean isPasscodeDisabled() {
        AuthMetaData authMetaData2 = this.authMetaData;
        // Missing metadata counts as disabled; when not disabled, the call also clears the data
        // model's refresh-required flag.
        boolean disabled = authMetaData2 == null || authMetaData2.passcodePolicy.mAuthenticationType == 0;
        if (!disabled) {
            this.dataModel.setRefreshRequired(false);
        }
        return disabled;
    }

    public boolean isPasscodeSet() {
        AuthMetaData authMetaData2 = this.authMetaData;
        return authMetaData2 == null ? this.passcodeSet : authMetaData2.isPasscodeSet;
    }

    public boolean isPolicyCompatible() {
        TokenData tokenData = this.authToken;
        // Checks the token's own metadata against the policy saved with it, not the current
        // policies; with no token or no metadata it counts as compatible.
        if (tokenData == null || tokenData.getMetadata() == null) {
            return true;
        }
        AuthMetaData metadata = this.authToken.getMetadata();
        PasscodePolicy2 passcodePolicy2 = new PasscodePolicy2(metadata.passcodePolicy);
        int authType = metadata.authType;
        if (authType == 2) {
            // Type 2 needs a policy type of 2, type 1 needs passcode details that comply with the
            // policy, and any other type passes.
            return passcodePolicy2.getAuthenticationType() == metadata.authType;
        } else if (authType == 1) {
            return new PasscodeDetailsHelper(metadata.passcodeDetails).isCompliant(passcodePolicy2);
        } else {
            return true;
        }
    }

    public boolean isUserAuthenticated() {
        // A missing token while an auth type is in force, or an incompatible policy, reports
        // unauthenticated before the stored flag is read.
        if ((this.authToken == null && getAuthType() != 0) || !isPolicyCompatible()) {
            return false;
        }
        AuthMetaData authMetaData2 = this.authMetaData;
        return authMetaData2 == null ? this.userAuthenticated : authMetaData2.isUserAuthenticated;
    }

    public void saveAuthState() {
        TokenFactory tokenFactory = ((UnifiedPinProvider) this.context).getTokenFactory();
        boolean saved = false;
        // A token takes priority and is re-wrapped with the metadata; without one, bare metadata
        // and a timestamp go to the factory storage; with neither, nothing is written and the
        // channel is not touched.
        if (this.authToken != null) {
            saveTokenState();
            saved = true;
        } else if (this.authMetaData != null) {
            tokenFactory.getStorage().putMetadata(getAuthMetaData());
            tokenFactory.getStorage().putLong(TokenUtil.currentUtcMillis());
            saved = true;
        }
        if (saved) {
            Context ctx = this.context;
            P2PChannel channel = ((ChannelRegistry2) ctx).getChannel(DefaultTokenChannel.buildChannelId(ctx));
            if (channel != null) {
                channel.isReady();
            }
        }
    }

    public final void enforceDisabledAuthentication() {
        // isPasscodeDisabled runs first, so its refresh-flag side effect happens even when the
        // factory is unlocked or the SDK is IDLE; the escrow key and the context's password are
        // passed as key and IV.
        if (isPasscodeDisabled() && ((UnifiedPinProvider) this.context).getTokenFactory().isLocked() && SdkContextHolder.getContext().getState() != SDKContext.State.IDLE) {
            Logger2.info("SDKLoginSettingsHelper", "SITHAuthentication type is set to 'Disabled'.");
            disableWithKeys(KeyEscrowManager.loadEscrowKey(this.context), ((SdkContextManager.InitParams) this.context).getPassword());
        }
    }

    public final void saveTokenState() {
        TokenFactory tokenFactory = ((UnifiedPinProvider) this.context).getTokenFactory();
        // Requires a non-null authToken; metadata, stored timestamp and the new token all share
        // one timestamp value.
        AuthMetaData currentAuthMetaData = getAuthMetaData();
        long currentUtcMillis = TokenUtil.currentUtcMillis();
        TokenData copyTokenWith = copyTokenWith(this.authToken, currentAuthMetaData, currentUtcMillis);
        tokenFactory.getStorage().putMetadata(currentAuthMetaData);
        tokenFactory.getStorage().putLong(currentUtcMillis);
        ((UnifiedPinProvider) this.context).getTokenStorage().setToken(copyTokenWith);
    }

    public final void loadState() {
        AuthMetaData authMetaData2;
        TokenData tokenData = this.authToken;
        // Metadata from the token wins; otherwise it is read from the token factory storage when
        // the context provides one, and with neither the metadata and policy are cleared.
        if (tokenData == null || tokenData.getMetadata() == null) {
            Context ctx = this.context;
            if (ctx instanceof UnifiedPinProvider) {
                authMetaData2 = ((UnifiedPinProvider) ctx).getTokenFactory().getStorage().getMetadata();
            } else {
                authMetaData2 = null;
            }
            if (authMetaData2 == null) {
                this.authMetaData = null;
                this.passcodePolicy = null;
            } else {
                this.authMetaData = authMetaData2;
                this.passcodePolicy = new PasscodePolicy2(this.authMetaData.passcodePolicy);
            }
        } else {
            this.authMetaData = this.authToken.getMetadata();
            this.passcodePolicy = new PasscodePolicy2(this.authMetaData.passcodePolicy);
        }
        // The disabled check runs on the freshly loaded metadata, and the detail and history
        // caches are dropped afterwards so the next getters rebuild them from it.
        enforceDisabledAuthentication();
        this.passcodeDetailsHelper = null;
        this.passcodeHistoryManager = null;
    }
}
