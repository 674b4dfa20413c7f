package app.auth.token;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;

import app.crypto.openssl.OpenSslCrypto;
import app.util2.ArrayUtils2;

/**
 * Abstract class that encapsulates the token data.
 *
 */

public abstract class TokenData {
    /**
     * Token is treated as empty when this array is null or zero-length, per isRs1Empty.
     */
    public byte[] rs1Token; // RS1 token
    public byte[] dkSalt; // DK salt
    public byte[] pzleBox; // PZLE box
    public AuthMetaData metadata;// Auth metadata
    public long userId;// The token version (kept as token_version; TokenUtil.isNewerToken compares it)
    /**
     * Defaults to 1 unless a subclass sets it.
     */
    public int version = 1;// Version

    public String getMetadataString() {
        if (metadata != null) {
            return metadata.convertToString();
        }
        return null;
    }

    public AuthMetaData getMetadata() {
        return metadata;
    }

    public void setRs1(byte[] rs1Token) {
        this.rs1Token = rs1Token;
    }

    public byte[] getDkSalt() {
        return dkSalt;
    }

    public abstract String getStoredString(int idx);

    public abstract String getKeyName(int idx);

    public void setPzleBox(byte[] pzleBox) {
        this.pzleBox = pzleBox;
    }

    public byte[] getPzleBox() {
        return pzleBox;
    }

    public byte[] getRs1() {
        return rs1Token;
    }

    public abstract boolean unlock(TokenFactory tokenFactory, boolean b);

    public abstract boolean matches(TokenData other);

    public abstract boolean isValid();

    public abstract boolean isUsable();

    /**
     * Retrieve the version of the token data
     *
     * @return version
     */
    public int getVersion() {
        return version;
    }

    /**
     * True when the PZLE box is empty.
     *
     * @return boolean
     */
    public boolean isPzleBoxEmpty() {
        return ArrayUtils2.isEmpty(pzleBox);
    }

    /**
     * Determine whether the RS1 token is empty or completely zeroed out.
     *
     * @return boolean
     */
    public boolean isZeroed() {
        // An empty token counts as zeroed, so the loop never sees a null array.
        if (isRs1Empty()) {
            return true;
        }

        for (int i = 0; i < rs1Token.length; i++) {
            if (rs1Token[i] != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * True when the RS1 token is empty.
     *
     * @return boolean
     */
    public boolean isRs1Empty() {
        return ArrayUtils2.isEmpty(rs1Token);

    }

    @Override
    public abstract boolean equals(Object other);

    public String toString() {
        // Reports only presence of secrets, never their values.
        return "token rs1 present: " + !ArrayUtils2.isEmpty(this.rs1Token)
                + "\npzlebox present: " + !TextUtils.isEmpty(TokenUtil.encodeBase64NoFlags(this.pzleBox))
                + "\ndksalt present: " + !TextUtils.isEmpty(TokenUtil.encodeBase64(this.dkSalt))
                + "\nMetadata: " + this.metadata;
    }

    public abstract byte[] decryptToken(byte[] salt, byte[] data, TokenFactory tokenFactory, OpenSslCrypto openSslCrypto);

    public abstract byte[] encryptWith(OpenSslCrypto openSsl);

    public abstract Bundle saveToBundle(@NonNull Bundle bundle);
}
