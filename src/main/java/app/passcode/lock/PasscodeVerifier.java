/*
 * Checks and saves the user's passcode in one of two stores, chosen by
 * WorkspaceApplication.hasMasterHMAC(). With a master HMAC, a SHA-256 hash of the entry is checked
 * by the SSO utility, which also receives new passcodes. Without one, a hash still held by SSO is
 * checked and cleared on a match. Otherwise the passcode becomes a PBKDF2 key using a random salt
 * that is created once and kept in PasscodePreferences, and the key's hex form is compared with
 * the stored local hash. Saving also adds the passcode to the app wrapper's history.
 */
package app.passcode.lock;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.UnrecoverableException;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.workspace.WorkspaceApplication;

import app.appwrapper.AppWrapperUtility;
import app.codec.HexUtil;
import app.crypto.CryptoStore;
import app.sso.SSOUtility;
import app.util2.ByteConverter;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.SecretKey;

public class PasscodeVerifier {

    public PasscodeStore passcodeStore;

    public SSOUtility ssoUtils;

    public final Context context;

    public PasscodeVerifier(Context context) {
        this.context = context;
        ssoUtils = GreenboxClient.instance(context).getSSOUtility();
        passcodeStore = new PasscodePreferences(context);
    }

    public boolean verifyPasscode(String enteredPasscode) {
        if (WorkspaceApplication.hasMasterHMAC()) {
            String passcodeHash = CryptoStore.getProvider().hash(enteredPasscode, "SHA-256");
            // A result of 1 means a match; any other value counts as failure.
            return ssoUtils.verifyPasscodeHash(context.getPackageName(), passcodeHash) == 1;
        } else {
            if (!TextUtils.isEmpty(getStoredPasscodeHash())) {

                String passcodeHash = CryptoStore.getProvider().hash(enteredPasscode, "SHA-256");
                boolean verified = ssoUtils.verifyPasscodeHash(context.getPackageName(), passcodeHash) == 1;

                if (verified) {
                    // Clearing the SSO-held passcode after a match makes later calls in this
                    // branch go straight to the local PBKDF2 comparison.
                    ssoUtils.clearPasscode(context.getPackageName());
                }
                return verified;
            }

            SecretKey enteredKey = deriveKey(enteredPasscode);
            if (enteredKey == null) {
                return false;
            }
            String enteredPasscodeHash = HexUtil.toHex(enteredKey.getEncoded());
            // Matching needs the same salt and the same hex format that savePasscode used, so the
            // stored salt must not change between saving and verifying.
            return new PasscodePreferences(context).getWs1OnlyPasscodeHash().contentEquals(enteredPasscodeHash);
        }
    }

    public SecretKey deriveKey(final String passcode) {
        // A null or empty passcode returns null before any salt is read or created, so
        // verifyPasscode rejects it without side effects.
        if(TextUtils.isEmpty(passcode)) {
            return null;
        }
        char[] passcodeChars = passcode.toCharArray();
        try {
            byte[] salt = getOrCreateSalt();
            return KeyDerivation.derivePbkdf2Key(passcodeChars, salt);
        } catch (InvalidKeyException e) {
            // A key-size failure is rethrown unchecked, so callers never handle it as an ordinary
            // mismatch.
            throw new UnrecoverableException("encoding secure key failed: 'bad size'", e) ;
        }
    }

    public void savePasscode(String passcode) {
        if(WorkspaceApplication.hasMasterHMAC()) {
            ssoUtils.savePasscode(context.getPackageName(), ByteConverter.charsToBytes(passcode.toCharArray()));
        } else {
            // deriveKey returns null for an empty passcode, so this branch needs a non-empty one.
            String hashedPasscode = HexUtil.toHex(deriveKey(passcode).getEncoded());
            new PasscodePreferences(context).setWs1OnlyHash(hashedPasscode);
        }
        // The raw passcode bytes go to history in both branches, after the hash is stored.
        AppWrapperUtility.addPasscodeToHistory(context, context.getPackageName(), ByteConverter.charsToBytes(passcode.toCharArray()));
    }

    public final byte[] getOrCreateSalt() throws IllegalStateException {
        byte[] salt = passcodeStore.getSalt();

        // A salt is made only when none is stored: 16 bytes from SHA1PRNG, saved at once so every
        // later derivation reuses it. After clearAll a new salt is made, and the old local hash
        // can no longer match.
        if (salt == null) {
            try {
                salt = new byte[16];
                SecureRandom.getInstance("SHA1PRNG").nextBytes(salt);
                passcodeStore.setSalt(salt);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException("Couldn't get a secure random number", e);
            }
        }

        return salt;
    }

    public String getStoredPasscodeHash() {
        return SSOUtility.getInstanceForContext(context).getStoredPasscodeHash(context.getPackageName());
    }
}
