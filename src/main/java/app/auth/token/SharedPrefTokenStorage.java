/*
 * Stores token parts as entries in the app's default shared preferences. The ep1 entry is wrapped
 * by OpenSslCrypto, with the bytes of the salt entry as the wrapping key. Every read goes through
 * the `preferences` field and every write through `editor`, so the file touched depends on the
 * last call that reassigned them: beginTransaction points both at the private "temp_unifiedpin"
 * file, and endTransaction and flush point them back at the default file. endTransaction snapshots
 * the temp values, switches files and rewrites them salt first, then zeroizes and clears the temp
 * file.
 */
package app.auth.token;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.lanrilor.crypto.openssl.OpenSSLLoadException;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.storage.PreferenceErrorListener;

import app.auth.channel.TokenChannel;
import app.auth.channel.UnifiedPinProvider;
import app.crypto.openssl.OpenSslCrypto;
import app.keyutils.AwKeyUtils;
import app.util2.ArrayUtils2;
import app.util2.ReportAdapterUtil;
import app.util2.Reporter;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Token storage backed by shared preferences.
 */

public class SharedPrefTokenStorage implements TokenStorage {

    /**
     * Wraps and unwraps ep1; the constructor either leaves it non-null or throws
     * IllegalStateException.
     */
    public OpenSslCrypto keyManager;
    public Context context;

    public SharedPrefTokenStorage(Context context) {
        // getTokenChannel casts this application context to UnifiedPinProvider, so the Application
        // class must implement it.
        this.context = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        keyManager = OpenSslCrypto.lazyInstance();
        // One editor is reused by the setters; its changes reach the file only on commit or apply.
        editor = preferences.edit();

        // lazyInstance may return null before the library is loaded; getInstance(context) loads it
        // and the instance is read again, and a load failure becomes IllegalStateException.
        if (keyManager == null) {
            try {
                OpenSslCrypto.getInstance(this.context);
                keyManager = OpenSslCrypto.lazyInstance();
            } catch (OpenSSLLoadException e) {
                throw new IllegalStateException("could not load open ssl", e);
            }
        }
        // Re-wraps a stored ep1 that cannot be unwrapped. No-op if there is no ep1
        migrateLegacyEp1();
    }

    /**
     * Checks whichever file `preferences` currently points at, so during a transaction it looks in
     * the temp file.
     */
    public boolean hasPreference(String preferenceName) {
        if (preferences.contains(preferenceName)) {
            return true;
        }
        return false;
    }

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * Entries are zeroized through TokenUtil.clearAllKeys first. Then two index-1 entries are set
     * to empty strings instead of being removed, the rest are removed, and everything is committed
     * synchronously.
     */
    public void clearPreferences(SharedPreferences sharedPrefs) {
        TokenUtil.clearAllKeys(sharedPrefs);
        SharedPreferences.Editor prefs =
                sharedPrefs.edit().putString("\u03ad\u03bd\u03b4\u03b5\u03b9\u03be\u03b7", "")
                .putString("\u03ba\u03bb\u03b5\u03b9\u03b4\u03af", "").remove("encrypt_flag")
                .remove("~\u03ba\u03bb\u03b5\u03b9\u03b4\u03af~").remove("~\u03ad\u03bd\u03b4\u03b5\u03b9\u03be\u03b7~")
                .remove("\u03ba\u03b1\u03c4\u03b1\u03bd\u03b1\u03bb\u03c9\u03c4\u03ae")
                .remove("\u03ac\u03bb\u03b1\u03c2").remove("authType").remove("Rs1").remove("e_version")
                .remove("saveRS1").remove("token_version").remove("data_shared");
        prefs.commit();
    }

    @Override
    public void beginTransaction() {
        // The saveRS1 flag is read from the default file before the switch, because isAvailable
        // afterwards reads the temp file.
        boolean hasRs1Val = isAvailable();
        preferences = context.getSharedPreferences("temp_unifiedpin", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Copying the flag into the temp file lets putDkSalt accept Rs1 during the transaction.
        // When true, Rs1 is also fetched from the token channel.
        setRs1Enabled(hasRs1Val);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void endTransaction() {
        // All values are snapshotted from the temp file before the switch. getString(1) returns
        // ep1 already unwrapped, so setString(1) below wraps it again with the salt written to the
        // default file.
        String ep1 = getString(1);
        String ep1_org = getStringAt(1);
        String value = getStringValue();
        String ep2 = getString(2);
        String ep2_org = getStringAt(2);
        AuthMetaData metaData = getMetadata();
        byte[] oldEncryptedToken = getEncryptedToken();
        Long userId = getUserId();
        boolean useRs1 = isAvailable();
        byte[] savedRs1 = getDkSalt();
        int version = getVersion();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        SharedPreferences.Editor prefToCommit = preferences.edit();
        // The salt is written and committed first, because setString(1) reads it back through
        // getEncryptedToken as the ep1 wrapping key.
        putBytes(oldEncryptedToken);
        prefToCommit.commit();
        setString(1, ep1);
        setString(2, ep2);
        removeEntry(version);
        putString(1, ep1_org);
        putString(2, ep2_org);
        // An empty value skips putValue, leaving the default file's existing entry in place.
        if (!TextUtils.isEmpty(value)) {
            putValue(value);
        }
        // A null metadata removes authType and writes 0 to token_version; putLong on the next line
        // then overwrites that with userId.
        putMetadata(metaData);
        putLong(userId);
        // Rs1 is restored only if the temp file had saveRS1 set, and setRs1Enabled(true) also
        // queries the token channel.
        if (useRs1) {
            setRs1Enabled(true);
            putDkSalt(savedRs1);
        }
        prefToCommit.commit();

        // The temp file is zeroized and then emptied, so a later beginTransaction starts without
        // old values.
        SharedPreferences migrationPreference = context.getSharedPreferences("temp_unifiedpin", Context.MODE_PRIVATE);
        TokenUtil.clearAllKeys(migrationPreference);
        migrationPreference.edit().clear().commit();
    }

    @Override
    public void clear() {
        clearPreferences(PreferenceManager.getDefaultSharedPreferences(context));
        clearPreferences(context.getSharedPreferences("temp_unifiedpin", Context.MODE_PRIVATE));
    }

    /**
     * Same order as endTransaction: the salt goes first so ep1 is wrapped with it. If newData's
     * salt is empty, putBytes skips it and the already-stored salt is used.
     */
    @Override
    public void putToken(TokenData newData) {
        putBytes(newData.getDkSalt());
        editor.commit();

        setString(1, newData.getStoredString(1));
        setString(2, newData.getStoredString(2));
        putString(1, newData.getKeyName(1));
        putString(2, newData.getKeyName(2));
        removeEntry(newData.getVersion());
        putMetadata(newData.getMetadata());
        putLong(newData.userId);
        putEncryptedToken(newData.getPzleBox());
        // Rs1 is written only when saveRS1 is set in the current file.
        if (isAvailable())
            putDkSalt(newData.getRs1());
        editor.commit();
    }

    @Override
    public void putMetadata(AuthMetaData metaData) {
        if (metaData == null) {
            editor.remove("authType").commit();
            putLong(0l);
            return;
        }
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        editor.putString("authType", metaData.convertToString()).apply();
    }

    @Override
    public void putValue(String value) {
        editor.putString("\u03ba\u03b1\u03c4\u03b1\u03bd\u03b1\u03bb\u03c9\u03c4\u03ae", value).commit();
    }

    @Override
    public void putEncryptedToken(byte[] wrappedKey) {
        // Only a non-empty 32-byte value is passed to AwKeyUtils.verifyKey; other lengths are
        // ignored.
        if (!ArrayUtils2.isEmpty(wrappedKey) && wrappedKey.length == 32) {
            AwKeyUtils.verifyKey(wrappedKey, context);
        }
    }

    @Override
    public void putFlag(boolean flag) {
        // Always targets the default file, whichever file `preferences` currently points at.
        getDefaultPreferences().edit().putBoolean("encrypt_flag", flag).commit();

    }

    @Override
    public void putLong(long userId) {
        // The value goes under "token_version", which getUserId reads back.
        editor.putLong("token_version", userId).apply();
    }

    @Override
    public void putBytes(byte[] dkSalt) {
        // Null or empty input leaves the stored salt unchanged. It is encoded without padding or
        // wrap to match decodeBase64 in getEncryptedToken.
        if (ArrayUtils2.isEmpty(dkSalt)) {
            return;
        }
        editor.putString("\u03ac\u03bb\u03b1\u03c2", TokenUtil.encodeBase64(dkSalt)).commit();
    }

    @SuppressLint("ApplySharedPref")
    public void setRs1Enabled(boolean enable) {
        // The flag must be set before the fetch, since putDkSalt checks isAvailable; apply makes
        // it visible in memory at once.
        editor.putBoolean("saveRS1", enable).apply();
        if (enable) {
            try {
                TokenChannel tokenChannel = getTokenChannel();
                // Blocks for up to 5 seconds. A timeout, a null bundle (fromBundle then returns
                // null) or a failed cast in getTokenChannel all end in the catch and leave Rs1 as
                // it was.
                Bundle tokenBundle = tokenChannel.waitForToken(5, TimeUnit.SECONDS);
                TokenData token = TokenUtil.fromBundle(tokenBundle);
                if (!token.isRs1Empty()) {
                    SharedPreferences.Editor editor = preferences.edit();
                    putDkSalt(token.getRs1());
                    editor.commit();
                }
            } catch (Exception e) {
                // ignored
            }
        } else {
            // Turning the flag off drops any stored Rs1.
            editor.remove("Rs1").commit();
        }
    }

    @Override
    public boolean isAvailable() {

        return preferences.getBoolean("saveRS1", false);
    }

    @Override
    public boolean isOpen() {
        return getDefaultPreferences().getBoolean("encrypt_flag", false);
    }

    @Override
    public byte[] getDkSalt() {
        String rs1 = preferences.getString("Rs1", "");
        // A missing entry gives "", which decodeRs1 turns into null.
        return TokenUtil.decodeRs1(rs1);
    }

    @Override
    public void putDkSalt(byte[] rs1Bytes) {
        // Skipped when the input is empty or saveRS1 is off.
        if (ArrayUtils2.isEmpty(rs1Bytes) || !isAvailable()){
            return;
        }
        String rs1 = TokenUtil.encodeBase64NoFlags(rs1Bytes);
        editor.putString("Rs1", rs1).commit();
    }

    @Override
    public byte[] getEncryptedToken() {
        // Returns null when absent. These bytes are the key that wraps and unwraps ep1.
        String ekey = preferences.getString("\u03ac\u03bb\u03b1\u03c2", "");
        if (TextUtils.isEmpty(ekey)) {
            return null;
        }
        return TokenUtil.decodeBase64(ekey);
    }


    public final TokenChannel getTokenChannel() {
        return ((UnifiedPinProvider) context).getTokenChannel();
    }

    @Override
    public String getStringValue() {
        return preferences.getString("\u03ba\u03b1\u03c4\u03b1\u03bd\u03b1\u03bb\u03c9\u03c4\u03ae", "");
    }

    @Override
    public int getVersion() {
        // Defaults to 1 when absent; a non-numeric entry makes parseInt throw
        // NumberFormatException.
        String rawValue = preferences.getString("e_version", String.valueOf(1));
        return Integer.parseInt(rawValue);
    }

    @Override
    public void setString(int index, String value) {
        // Index 1 is wrapped through setEp1, index 2 is stored trimmed as plain text, and any
        // other index only commits.
        switch (index) {
            case 1:
                setEp1(value);
                break;
            case 2:
                if (!TextUtils.isEmpty(value)) {
                    value = value.trim();
                }
                editor.putString("~\u03ba\u03bb\u03b5\u03b9\u03b4\u03af~", value);
                break;
        }
        editor.commit();
    }

    @Override
    public String getString(int index) {
        // Any index other than 1 or 2 returns "".
        String secure = "";
        switch (index) {
            case 1:
                secure = getEp1Decrypted();
                break;
            case 2:
                String cipherToken = preferences.getString("~\u03ba\u03bb\u03b5\u03b9\u03b4\u03af~", "");
                secure = cipherToken;
                break;
        }

        return secure;
    }


    @Override
    public void putString(int index, String value) {
        switch (index) {
            case 1:
                editor.putString("\u03ad\u03bd\u03b4\u03b5\u03b9\u03be\u03b7", value);
                break;
            case 2:
                editor.putString("~\u03ad\u03bd\u03b4\u03b5\u03b9\u03be\u03b7~", value);
                break;
        }
        editor.commit();
    }

    // Stores the version number
    @Override
    public void removeEntry(int value) {
        editor.putString("e_version", Integer.toString(value)).commit();
    }

    public SharedPreferences getDefaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Reads the wrapped ep1, Base64-decodes it and unwraps it with the stored salt, then
     * re-encodes the result with DEFAULT flags. If ep1 or the salt is missing, the stored value is
     * returned unchanged. If unwrapping fails, the still-wrapped stored value is reported and
     * returned.
     */
    public final String getEp1Decrypted() {
        byte[] ep2ModifiedBytes = getEncryptedToken();
        String secure = "";

        String ep1 = preferences.getString("\u03ba\u03bb\u03b5\u03b9\u03b4\u03af", "");
        if (TextUtils.isEmpty(ep1) || ArrayUtils2.isEmpty(ep2ModifiedBytes)) {
            Reporter.info("Token File Storage", "Encryption ep1 does not exist or fetching failed");
            return ep1;
        }
        byte[] bytes = Base64.decode(ep1, Base64.DEFAULT);
        byte[] key_bytes = keyManager.unwrapKey(ep2ModifiedBytes, bytes);
        if (!ArrayUtils2.isEmpty(key_bytes)) {
            ep1 = Base64.encodeToString(key_bytes, Base64.DEFAULT);
        } else {
            // report whether the stored value starts with the wrap header
            byte[] readPrefix = new byte[8];
            System.arraycopy(Base64.decode(ep1, Base64.DEFAULT), 0, readPrefix, 0, 8);
            byte[] digest = OpenSslCrypto.lazyInstance().digest(readPrefix);
            ReportAdapterUtil.reportPreferenceError(context,
                    PreferenceErrorListener.PreferenceErrorCode.KEY_WRAP_LENGTH_MISMATCH,
                    "getEp1" + "Current length of ep1 " + Base64.decode(ep1, Base64.DEFAULT).length + " dksalt length " + ep2ModifiedBytes.length
                    + " Is wrap header present: " + Arrays.equals(digest, OpenSslCrypto.expectedMagic));
        }

        // DEFAULT encoding appends a line feed, which trim removes; an empty ep1 yields "".
        return !TextUtils.isEmpty(ep1) ? ep1.trim() : secure;
    }

    /**
     * Trims the value, Base64-decodes it and wraps it with the stored salt, so the salt must be
     * stored first. If wrapping fails, the unwrapped value is stored and the lengths are reported.
     */
    public final void setEp1(String value) {
        if (!TextUtils.isEmpty(value)) {
            value = value.trim();
        }
        if (TextUtils.isEmpty(value)) {
            // No commit here; setString commits after this returns.
            editor.putString("\u03ba\u03bb\u03b5\u03b9\u03b4\u03af", "");
            return;
        }
        byte[] keySalt = getEncryptedToken();
        byte[] bytes = Base64.decode(value, Base64.DEFAULT);
        byte[] keyData = keyManager.wrapKey(keySalt, bytes);
        if (!ArrayUtils2.isEmpty(keyData)) {
            value = Base64.encodeToString(keyData, Base64.DEFAULT);
        } else {
            ReportAdapterUtil.reportPreferenceError(context,
                    PreferenceErrorListener.PreferenceErrorCode.KEY_WRAP_LENGTH_MISMATCH,
                    "setEP1 " + "Current length of ep1 " + Base64.decode(value, Base64.DEFAULT).length + " dksalt length " + (keySalt == null ? 0 : keySalt.length));
        }
        editor.putString("\u03ba\u03bb\u03b5\u03b9\u03b4\u03af", value);
        editor.commit();
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void flush() {
        // Clears whichever file is current, which is the temp file during a transaction, before
        // pointing back at the default file.
        clearPreferences(preferences);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    /**
     * A failed unwrap is taken to mean ep1 is stored unwrapped, so it is wrapped through setEp1
     * and encrypt_flag is set. No e_version is written, so the check repeats on every construction
     * but does nothing once ep1 unwraps.
     */
    public void migrateLegacyEp1() {
        // Only stores without a version entry that still hold an ep1 need checking
        if (!hasPreference("e_version") && hasPreference("\u03ba\u03bb\u03b5\u03b9\u03b4\u03af")) {
            String ep1 = preferences.getString("\u03ba\u03bb\u03b5\u03b9\u03b4\u03af", "");
            byte[] ep2 = getEncryptedToken();

            // If the stored ep1 unwraps, nothing needs to change
            if (!TextUtils.isEmpty(ep1) && !ArrayUtils2.isEmpty(ep2)) {
                byte[] bytes = Base64.decode(ep1, Base64.DEFAULT);
                byte[] unwrappedBytes = keyManager.unwrapKey(ep2, bytes);

                if (ArrayUtils2.isEmpty(unwrappedBytes)) {
                    setEp1(ep1);
                    putFlag(true);
                    editor.commit();
                }
            }
        }
    }

    @Override
    public AuthMetaData getMetadata() {
        // Returns null when no authType entry exists.
        String metadataStr = preferences.getString("authType", "");
        if (!TextUtils.isEmpty(metadataStr)) {
            return AuthMetaData.getAuthMetaDataFromString(metadataStr);
        }
        return null;
    }

    @Override
    public Long getUserId() {
        return preferences.getLong("token_version", 0);
    }

    @Override
    public String getStringAt(int index) {
        String secure = "";
        switch (index) {
            case 1:
                secure = preferences.getString("\u03ad\u03bd\u03b4\u03b5\u03b9\u03be\u03b7", "");
                break;
            case 2:
                secure = preferences.getString("~\u03ad\u03bd\u03b4\u03b5\u03b9\u03be\u03b7~", "");
                break;
        }

        return secure;
    }

    @Override
    public byte[] getPzleBox() {
        // The puzzle-box key is loaded only when keyManager reports the stored flag as set;
        // otherwise null.
        if (keyManager.readStoredFlag(context)) {
            return AwKeyUtils.loadPuzzleBoxKey(context);
        } else {
            return null;
        }
    }

    @Override
    public void commit() {
        editor.commit();
    }

    @Override
    public void removeKey(int index) {
        // Blanks the key-name entries to "" rather than removing them, so hasPreference still
        // reports them.
        switch (index) {
            case 1:
                editor.putString("\u03ad\u03bd\u03b4\u03b5\u03b9\u03be\u03b7", "");
                break;
            case 2:
                editor.putString("~\u03ad\u03bd\u03b4\u03b5\u03b9\u03be\u03b7~", "");
                break;
        }
        editor.commit();
    }

    @Override
    public void removeAt(int index) {
        // Blanks the ep1 or ep2 entries to "" rather than removing them.
        switch (index) {
            case 1:
                editor.putString("\u03ba\u03bb\u03b5\u03b9\u03b4\u03af", "");
                break;
            case 2:
                editor.putString("~\u03ba\u03bb\u03b5\u03b9\u03b4\u03af~", "");
                break;
        }
        editor.commit();
    }

    @Override
    public boolean containsKey(int rewrap) {
        // Checks the raw stored value without unwrapping it; an empty string counts as absent, and
        // any other index gives false.
        switch (rewrap) {
            case 1:
                return !TextUtils.isEmpty(preferences.getString("\u03ba\u03bb\u03b5\u03b9\u03b4\u03af", ""));
            case 2:
                return !TextUtils.isEmpty(preferences.getString("~\u03ba\u03bb\u03b5\u03b9\u03b4\u03af~", ""));
        }
        return false;
    }

    @Override
    public boolean isShared() {
        return preferences.getBoolean("data_shared", false);
    }

    @Override
    public void setDataShared(boolean shared) {
        editor.putBoolean("data_shared", shared).commit();
    }
}
