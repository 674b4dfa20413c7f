package app.auth.token;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;

/**
 * Factory for token bundles and key material.
 *
 */

public interface TokenFactory {

    byte[] generateSalt();

    byte[] deriveKey(byte[] password);

    byte[] wrapKey(byte[] password);

    void clear();

    boolean verify(byte[] plain, String pki, String kid);

    byte[] unwrapKey(@NonNull byte[] keydata);

    boolean isLocked();

    byte[] digestToken(TokenData token);

    byte[] encryptToken(@NonNull TokenData token);

    byte[] serializeToken(@NonNull TokenData token);

    TokenStorage getStorage();

    boolean isReady();

    /**
     * Create a token bundle from the keys given
     *
     * @param authMetaData - authentication metadata
     * @param escrowRequired - whether an escrow key is to be included
     * @return Bundle - the token bundle
     */
    public Bundle createBundle(@NonNull byte[] pwdStr, @NonNull byte[] escrowKeyData,
                               AuthMetaData authMetaData, boolean escrowRequired);

    /**
     * Overload without key data.
     */
    public Bundle createBundle(byte[] pwdStr, AuthMetaData token, boolean escrowRequired);

    public void storeToken(@NonNull final TokenData tokenData);
}
