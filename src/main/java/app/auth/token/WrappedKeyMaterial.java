package app.auth.token;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;

import app.crypto.openssl.OpenSslCrypto;
import app.util2.ArrayUtils2;

/**
 * Version 2 token: the RS1 token with two wrapped master-key slots (1 and 2), each a stored
 * value and the name of the key it is wrapped with, the DK salt, the puzzle box, the user id and
 * the auth metadata. In a bundle slot n is "epn_mk" with its key in "epn_wrapped_mk"; version 1
 * bundles (without "tk_ver") hold slot 1 alone, as "ep1_mk" and "ep2_mk".
 */
public class WrappedKeyMaterial extends TokenData {

    public final String[] storedStrings = {"", "", ""};
    public final String[] keyNames = {"", "", ""};

    public WrappedKeyMaterial(byte[] rs1Token, long userId, String stored1, String keyName1, byte[] dkSalt,
                              byte[] pzleBox, AuthMetaData metadata, String stored2, String keyName2,
                              int version) {
        this.rs1Token = rs1Token;
        this.userId = userId;
        this.dkSalt = dkSalt;
        this.pzleBox = pzleBox;
        this.metadata = metadata;
        this.version = version;
        setSlot(1, stored1, keyName1);
        setSlot(2, stored2, keyName2);
    }

    public WrappedKeyMaterial(Bundle bundle) {
        this.rs1Token = bundle.getByteArray("rs1_v2");
        this.pzleBox = bundle.getByteArray("pb_salt_v2");
        this.dkSalt = bundle.getByteArray("mk_salt_v2");
        this.userId = bundle.getLong("user_id", 0L);
        this.metadata = AuthMetaData.getAuthMetaDataFromString(bundle.getString("auth_metadata"));
        if (TextUtils.isEmpty(bundle.getString("tk_ver"))) {
            // A version 1 bundle holds one slot under its own names.
            this.version = (int) bundle.getLong("ver", 1L);
            setSlot(1, bundle.getString("ep1_mk"), bundle.getString("ep2_mk"));
        } else {
            this.version = Integer.parseInt(bundle.getString("tk_ver"));
            setSlot(1, bundle.getString("ep1_mk"), bundle.getString("ep1_wrapped_mk"));
            setSlot(2, bundle.getString("ep2_mk"), bundle.getString("ep2_wrapped_mk"));
        }
    }

    public final void setSlot(int idx, String stored, String keyName) {
        storedStrings[idx] = stored == null ? "" : stored;
        keyNames[idx] = keyName == null ? "" : keyName;
    }

    @Override
    public String getStoredString(int idx) {
        return idx == 1 || idx == 2 ? storedStrings[idx] : "";
    }

    @Override
    public String getKeyName(int idx) {
        return idx == 1 || idx == 2 ? keyNames[idx] : "";
    }

    @Override
    public Bundle saveToBundle(@NonNull Bundle bundle) {
        bundle.putString("tk_ver", String.valueOf(version));
        bundle.putByteArray("rs1_v2", rs1Token);
        bundle.putByteArray("pb_salt_v2", pzleBox);
        bundle.putByteArray("mk_salt_v2", dkSalt);
        bundle.putLong("user_id", userId);
        bundle.putString("auth_metadata", getMetadataString());
        bundle.putString("ep1_mk", storedStrings[1]);
        bundle.putString("ep1_wrapped_mk", keyNames[1]);
        bundle.putString("ep2_mk", storedStrings[2]);
        bundle.putString("ep2_wrapped_mk", keyNames[2]);
        return bundle;
    }

    /**
     * The token unlocks the factory's storage when each slot it holds equals the stored one.
     */
    @Override
    public boolean unlock(TokenFactory tokenFactory, boolean expectToUnlock) {
        TokenStorage storage = tokenFactory.getStorage();
        boolean any = false;
        for (int idx = 1; idx <= 2; idx++) {
            if (!TextUtils.isEmpty(storedStrings[idx])) {
                if (!storedStrings[idx].equals(storage.getString(idx))) {
                    return false;
                }
                any = true;
            }
        }
        return any;
    }

    @Override
    public boolean matches(TokenData other) {
        return other != null && storedStrings[1].equals(other.getStoredString(1))
                && storedStrings[2].equals(other.getStoredString(2));
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(storedStrings[1]) || !TextUtils.isEmpty(storedStrings[2]);
    }

    @Override
    public boolean isUsable() {
        return !ArrayUtils2.isEmpty(rs1Token) && !ArrayUtils2.isEmpty(dkSalt)
                && (usableSlot(1) || usableSlot(2));
    }

    public final boolean usableSlot(int idx) {
        return !TextUtils.isEmpty(storedStrings[idx]) && !TextUtils.isEmpty(keyNames[idx]);
    }

    /**
     * Unwraps the key of the first slot that has a key name, salted with the RS1 token and the
     * puzzle box; null without RS1 token, puzzle box or key name.
     */
    @Override
    public byte[] encryptWith(OpenSslCrypto openSsl) {
        if (isRs1Empty() || isPzleBoxEmpty()) {
            return null;
        }
        for (int idx = 1; idx <= 2; idx++) {
            if (!TextUtils.isEmpty(keyNames[idx])) {
                return openSsl.decryptBase64(keyNames[idx], salt(rs1Token, pzleBox));
            }
        }
        return null;
    }

    @Override
    public byte[] decryptToken(byte[] rs1Token, byte[] pzleBox, TokenFactory tokenFactory, OpenSslCrypto openSslCrypto) {
        int idx = TextUtils.isEmpty(tokenFactory.getStorage().getStringAt(1)) ? 2 : 1;
        return openSslCrypto.decrypt(Base64.decode(tokenFactory.getStorage().getStringAt(idx), Base64.DEFAULT),
                salt(rs1Token, pzleBox));
    }

    /**
     * The salt is the RS1 token's Base64 text with line breaks followed by the puzzle box's
     * without, as for version 1 tokens.
     */
    public static byte[] salt(byte[] rs1Token, byte[] pzleBox) {
        return (TokenUtil.encodeBase64NoFlags(rs1Token) + TokenUtil.encodeBase64NoWrap(pzleBox)).getBytes();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WrappedKeyMaterial)) {
            return false;
        }
        WrappedKeyMaterial that = (WrappedKeyMaterial) other;
        return version == that.version && matches(that) && keyNames[1].equals(that.keyNames[1])
                && keyNames[2].equals(that.keyNames[2]);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * storedStrings[1].hashCode() + storedStrings[2].hashCode()) + version;
    }
}
