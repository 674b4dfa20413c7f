/*
 * Holds a version-1 token with two master-key strings, ep1Mk and ep2Mk. Only index 1 maps to them:
 * getStoredString(1) gives ep1Mk and getKeyName(1) gives ep2Mk, and every other index gives "".
 * saveToBundle writes the v1 string keys that TokenUtil.fromBundle converts when "tk_ver" is
 * absent. Decryption uses a salt made from the Base64 text of rs1 and the puzzle box.
 */
package app.auth.token;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import app.crypto.openssl.OpenSslCrypto;
import app.util2.ArrayUtils2;

/**
 * Version 1 token holding the ep1 and ep2 master-key values.
 */
public class TokenDataV1 extends TokenData {

    public String ep1Mk = "";
    public String ep2Mk = "";

    @Override
    public Bundle saveToBundle(@NonNull Bundle outState) {
        // Each field uses different Base64 flags, and fromBundle decodes pb_salt with NO_WRAP and
        // mk_salt with NO_PADDING|NO_WRAP, so encoder and decoder must stay paired.
        outState.putString("rs1", TokenUtil.encodeBase64NoFlags(rs1Token));
        outState.putLong("ver", version);
        outState.putString("ep1_mk", ep1Mk);
        outState.putString("ep2_mk", ep2Mk);
        if (dkSalt != null) {
            outState.putString("mk_salt", TokenUtil.encodeBase64(dkSalt));
        }
        if (pzleBox != null) {
            outState.putString("pb_salt", TokenUtil.encodeBase64NoWrap(pzleBox));
        }
        return outState;
    }

    @Override
    public String getStoredString(int key) {
        if (1 == key) {
            return ep1Mk == null ? "" : ep1Mk;
        }
        return "";
    }

    @Override
    public boolean matches(TokenData newTokenData) {
        // Only ep1 is compared; ep2 and version are not.
        return newTokenData.getStoredString(1).equals(ep1Mk);
    }

    @Override
    public boolean unlock(TokenFactory tokenFactory, boolean expectToUnlock) {
        // Storage returns ep1 already unwrapped, so this compares plain values.
        String rep1 = tokenFactory.getStorage().getString(1);
        return rep1.equals(ep1Mk);
    }

    @Override
    public byte[] encryptWith(OpenSslCrypto keyManager) {
        // Returns null when ep2 is empty or when rs1 or the puzzle box is empty.
        if (TextUtils.isEmpty(ep2Mk) || isRs1Empty() || isPzleBoxEmpty()) {
            return null;
        }

        // The salt is rs1 in DEFAULT Base64 (line feeds included) followed by the puzzle box in
        // NO_WRAP Base64; decryptToken builds it the same way.
        String saltValue = TokenUtil.encodeBase64NoFlags(rs1Token) + TokenUtil.encodeBase64NoWrap(pzleBox);
        return keyManager.decryptBase64(ep2Mk, saltValue.getBytes());
    }

    @Override
    public byte[] decryptToken(byte[] rs1Token, byte[] pzleBox, TokenFactory tokenFactory, OpenSslCrypto keyManager) {
        String saltValue = TokenUtil.encodeBase64NoFlags(rs1Token) + TokenUtil.encodeBase64NoWrap(pzleBox);
        // After putToken, the storage's index-1 key name holds ep2Mk, because getKeyName(1) is
        // what was stored.
        return keyManager.decrypt(Base64.decode(tokenFactory.getStorage().getStringAt(1), Base64.DEFAULT), saltValue.getBytes());
    }

    @Override
    public String getKeyName(int key) {
        if (1 == key) {
            return ep2Mk == null ? "" : ep2Mk;
        }
        return "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TokenData that = (TokenData)o;

        // equals compares version and both values but hashCode ignores version; equal objects
        // still hash alike.
        if (version != that.version) return false;
        if (!ep1Mk.equals(that.getStoredString(1))) return false;
        return ep2Mk.equals(that.getKeyName(1));
    }

    @Override
    public int getVersion() {
        // Returns 1 when ep1Mk is set, otherwise 0.
        return !TextUtils.isEmpty(ep1Mk) ? 1 : 0;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(ep1Mk);
    }

    @Override
    public int hashCode() {
        int result = ep1Mk != null ? ep1Mk.hashCode() : 0;
        result = 31 * result + (ep2Mk != null ? ep2Mk.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isUsable() {
        // Requires rs1, both values and dkSalt; the puzzle box is not checked.
        return !ArrayUtils2.isEmpty(rs1Token) && !TextUtils.isEmpty(ep2Mk) && !TextUtils.isEmpty(ep1Mk)
                && !ArrayUtils2.isEmpty(dkSalt);
    }
}
