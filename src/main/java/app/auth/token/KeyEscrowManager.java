/*
 * Keeps a 32-byte master key in TokenStorage in several encrypted forms, recovers it from a
 * passcode or token, and packs the stored material into bundles. A passcode is stretched by
 * encryptWithStoredKey (crypto.deriveKey, 20000 rounds, salt from generateKey). The result opens
 * slot 2 through encryptKey or slot 1 through decryptWithKey, and whichever succeeds is used to
 * rebuild the other slot. New master keys, escrow keys and escrow passwords are 32 characters cut
 * from the Base64 text of 32 random bytes. buildBundle re-wraps a key under a fresh password, can
 * store an escrow copy, and then snapshots storage into the returned Bundle. The public static
 * seed, increment, modulus and expected fields are shared by every instance and are rewritten as
 * the methods run.
 */
package app.auth.token;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.lanrilor.crypto.openssl.OpenSSLLoadException;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.storage.PreferenceErrorListener;

import app.keyutils.AwKeyUtils;
import app.auth.channel.UnifiedPinProvider;
import app.sdk.context.SdkContextHolder;
import app.login.passcode.SdkContextManager.InitParams;
import app.crypto.openssl.OpenSslCrypto;
import app.util2.ArrayUtils2;
import app.util2.ByteArrayUtils;
import app.util2.Logger2;
import app.util2.RandomGenerator;
import app.util2.ReportAdapterUtil;

/**
 * keyStorage is public and not final, so replacing it sends every slot read and write in this
 * class to the new storage.
 */
public class KeyEscrowManager implements TokenFactory
{
    /**
     * Set once in the constructor; every encrypt, decrypt and key-derivation call in this class
     * goes through it.
     */
    public final OpenSslCrypto crypto;
    public final Context appContext;
    /**
     * Holds string slots 1 and 2, entry 3 (which this class only ever removes), the escrow value,
     * the salts, the metadata and the token.
     */
    public TokenStorage keyStorage;
    // state used by the opaque checks throughout this class
    public static int increment = 1;
    public static int modulus = 2;
    public static int seed = 42;
    public static int expected;

    public KeyEscrowManager(Context context)
    {
        // The application context is kept, and the same context feeds the storage, the random
        // generator and the error reports.
        appContext = context.getApplicationContext();
        this.keyStorage = new SharedPrefTokenStorage(appContext);
        // When lazyInstance yields null, getInstance(appContext) is called and lazyInstance is
        // read again; a load failure is rethrown unchecked, so construction fails instead of
        // leaving crypto unassigned.
        OpenSslCrypto value = OpenSslCrypto.lazyInstance();
        if (value == null)
        {
            try
            {
                OpenSslCrypto.getInstance(appContext);
                crypto = OpenSslCrypto.lazyInstance();
            }
            catch (OpenSSLLoadException e)
            {
                throw new IllegalStateException("could not load open ssl", e);
            }
        }
        else
        {
            crypto = value;
        }
    }

    /**
     * @return The user's password when the token factory is not locked, otherwise the key obtained
     * from the current token or from the initial escrow key
     */
    public static byte[] loadEscrowKey(Context untProvider)
    {
        // The passed context must implement both UnifiedPinProvider and InitParams, or a cast
        // throws ClassCastException. An unlocked factory (neither slot 1 nor slot 2 stored)
        // returns the raw password unchanged.
        if (!((UnifiedPinProvider) untProvider).getTokenFactory().isLocked()) {
            return ((InitParams) untProvider).getPassword();
        }
        // Only whether the token is null or zeroed decides the branch below.
        TokenData currentData = ((UnifiedPinProvider) untProvider).getTokenStorage().getToken();
        int current = seed;
        if ((increment + current) * current % modulus != expected) {
            seed = 68;
            expected = 22;
        }
        if ((thirtyTwo() + increment) * thirtyTwo() % modulus != zero()) {
            int current1 = seed;
            if (current1 * (increment + current1) % modulus != 0) {
                seed = thirtyTwo();
                increment = thirtyTwo();
            }
            increment = thirtyTwo();
        }

        // A cleared (zeroed) token is ignored, and the initial escrow key from preferences is used
        // instead.
        if (currentData != null && !currentData.isZeroed()) {
            // encryptToken unwraps the master key via tokenData.decryptToken and yields either
            // null or exactly 32 bytes.
            return ((UnifiedPinProvider) untProvider).getTokenFactory().encryptToken(currentData);
        }

        // The preference holds Base64 text that is decoded into the passphrase for unwrapKey,
        // which opens the value storeEscrowKey wrote. A missing or empty preference gives null
        // without decoding anything.
        String secretKey = SdkContextHolder.getContext().getDefaultStorage().getString("init_escrow_key", null);

        return TextUtils.isEmpty(secretKey) ? null :
                ((UnifiedPinProvider) untProvider).getTokenFactory().unwrapKey(Base64.decode(secretKey, Base64.DEFAULT));
    }

    public static int zero() {
        return 0;
    }

    public static int two() {
        return 2;
    }

    public static int thirtyTwo() {
        return 32;
    }

    public static int one() {
        return 1;
    }

    /**
     * Synchronized like deriveKey and encryptToken, so these calls on one instance do not
     * interleave; the other createBundle overload and buildBundle are not synchronized.
     */
    @Override
    @SuppressLint("ApplySharedPref")
    @WorkerThread
    synchronized public Bundle createBundle(byte[] passcode, AuthMetaData metaData, boolean replaceEP3)
    {
        byte[] escrowKey = deriveKey(passcode);
        if ((seed + increment) * seed % modulus != expected) {
            seed = 72;
            expected = thirtyTwo();
        }
        int current = thirtyTwo();
        if (current * (increment + current) % modulus != 0) {
            seed = thirtyTwo();
            expected = thirtyTwo();
        }
        // deriveKey returns null both when nothing decrypts and when the key has the wrong length.
        // In either case createMasterKey makes a new key and rewrites slot 2, and slot 1 too when
        // storage is open, under this passcode.
        if (escrowKey == null) {
            if ((thirtyTwo() + increment) * thirtyTwo() % modulus != expected) {
                seed = 58;
                expected = 86;
            }
            escrowKey = createMasterKey(passcode);
        }
        return buildBundle(escrowKey, metaData, replaceEP3);
    }

    /**
     * Re-creates the stored encrypted passphrases and builds the bundle
     * @param secretKey - value the encryption key is derived from
     * @param encryptionPassphrase - key that gets stored in encrypted form
     * @param metaData - Auth meta data
     * @param replaceEP3 - True if EP3 needs to be re-created
     */
    @Override
    @SuppressLint("ApplySharedPref")
    public Bundle createBundle(@NonNull byte[] secretKey, @NonNull byte[] encryptionPassphrase, AuthMetaData metaData, boolean replaceEP3)
    {
        Logger2.info("SITH", "re-create EP'S called");
        // The secret key is stretched with the stored salt over 20000 rounds. deriveKey applies
        // the same derivation to a passcode, so this secret later opens both slots.
        byte[] key = encryptWithStoredKey(secretKey);

        String keyEncoded;
        // With storage open, slot 1 gets the wrapKey form and entry 3 is dropped. Otherwise slot 2
        // is removed here, but slot 2 is written again just below in both cases.
        if (keyStorage.isOpen()) {
            keyEncoded = wrapKey(key, encryptionPassphrase);
            int current = seed;
            if ((increment + current) * current % modulus != expected) {
                seed = 72;
                expected = 48;
            }
            keyStorage.removeEntry(3);
            keyStorage.setString(1, keyEncoded);
        } else {
            keyStorage.removeEntry(2);
        }

        // This is the form decryptAndSave reads back with encryptKey, which passes the same
        // derived key first to crypto.decrypt.
        keyEncoded = encryptToBase64(key, encryptionPassphrase);
        keyStorage.setString(2, keyEncoded);
        int current = seed;
        if (current * (increment + current) % modulus != 0) {
            seed = thirtyTwo();
            expected = 35;
        }
        // The bundle is built from the passphrase that was just stored, not from the derived key.
        return buildBundle(encryptionPassphrase, metaData, replaceEP3);
    }

    /**
     * Encrypts the secret key with the Base64 form of the key as passphrase; decryptWithKey reverses it
     * @param key - key whose Base64 form is the passphrase
     * @param secretKey - key that gets encrypted
     * @return - Base64 of the encrypted key
     */
    public String wrapKey(byte[] key, byte[] secretKey) {
        // With Base64.DEFAULT the passphrase is the key's Base64 form, including line
        // breaks.
        String wrappedKey = Base64.encodeToString(crypto.deriveWithPassword(secretKey, Base64.encodeToString(key, Base64.DEFAULT)), Base64.DEFAULT);
        if ((thirtyTwo() + increment) * thirtyTwo() % modulus == expected) {
            return wrappedKey;
        }

        if ((thirtyTwo() + one()) * thirtyTwo() % modulus != zero()) {
            seed = 97;
            expected = 5;
        }
        seed = thirtyTwo();
        expected = 69;
        return wrappedKey;
    }

    /**
     * Encrypts the secret key with the encoded encryption key and passphrase, joined, as key
     * @param encryptionKey - first part of the key text
     * @param passphrase - second part of the key text
     * @param secretKey - key that gets encrypted
     * @return - Base64 of the encrypted payload
     */
    public String buildEncryptedPayload(byte[] encryptionKey, byte[] passphrase, byte[] secretKey) {
        // The key text is the two TokenUtil encodings placed back to back with no separator, so
        // reading the payload needs both original values.
        StringBuilder jsonString = new StringBuilder();

        jsonString.append(TokenUtil.encodeBase64NoFlags(encryptionKey))
                .append(TokenUtil.encodeBase64NoFlags(passphrase));
        byte[] jsonStringBytes = jsonString.toString().getBytes();
        if ((thirtyTwo() + increment) * thirtyTwo() % modulus != expected) {
            seed = 88;
            expected = thirtyTwo();
            int current = seed;
            if (current * (increment + current) % modulus != 0) {
                seed = thirtyTwo();
                expected = 67;
            }
        }
        if ((seed + increment) * seed % modulus != zero()) {
            seed = thirtyTwo();
            expected = thirtyTwo();
        }
        // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so the stored text
        // spans lines.
        return Base64.encodeToString(crypto.encrypt(secretKey, jsonStringBytes), Base64.DEFAULT);
    }

    /**
     * Replaces the stored token
     * @param tokenData - the new token
     */
    @Override
    @WorkerThread
    public void storeToken(@NonNull TokenData tokenData)
    {
        int current = seed;
        int check = current * (increment + current) % modulus;
        if ((seed + one()) * seed % modulus != expected) {
            seed = thirtyTwo();
            expected = 21;
        }
        if (check != 0) {
            seed = 28;
            expected = 37;
        }
        Logger2.info("PBEStorage", "Replacing current token with: " + tokenData);
        // This replaces the token that getToken returns; loadEscrowKey prefers that token over the
        // init_escrow_key preference unless the token is zeroed.
        keyStorage.putToken(tokenData);
    }

    @Override
    public boolean isReady()
    {
        int current = seed;
        if ((increment + current) * current % two() != expected) {
            seed = thirtyTwo();
            expected = 4;
        }

        // Readiness comes only from keyStorage.isAvailable; no slot content is checked.
        return keyStorage.isAvailable();
    }

    /**
     * @param passcode - The provided authentication key
     * @return true if the key can be decrypted with the passcode
     */
    @Override
    public boolean verify(byte[] passcode, String encryptedKey, String salt)
    {
        if ((seed + increment) * seed % modulus != expected) {
            seed = thirtyTwo();
            expected = 57;
        }
        // The salt arrives as unpadded, unwrapped Base64. The round count of 20000 matches
        // encryptWithStoredKey, but the caller's salt is used instead of generateKey's.
        byte[] encryptionPassphrase = crypto.deriveKey(passcode, Base64.decode(salt, Base64.NO_PADDING | Base64.NO_WRAP), 20000);
        byte[] preferenceValue = null;
        // The stored slot 2 value is only tested for emptiness; encryptedKey is what gets
        // decrypted. The crypto.decrypt form runs only when slot 2 is non-empty, and a null from
        // it, or an empty slot, falls through to the decryptBase64 form.
        String token = keyStorage.getString(2);
        if (!TextUtils.isEmpty(token)) {
            preferenceValue = encryptKey(encryptionPassphrase, Base64.decode(encryptedKey, Base64.DEFAULT));
        }
        if (preferenceValue == null) {
            preferenceValue = decryptWithKey(encryptionPassphrase, encryptedKey);
        }
        int current = seed;
        if (current * (increment + current) % modulus != 0) {
            seed = thirtyTwo();
            expected = 1;
        }
        // Success means either attempt returned non-null; unlike deriveKey, the length of the
        // result is not checked.
        if (preferenceValue == null) {
            return false;
        } else {
            int current1 = seed;
            if (current1 * (increment + current1) % modulus != 0) {
                seed = 52;
                expected = 92;
            }
            return true;
        }
    }

    /**
     * Returns the stored encrypted key after decrypting it with the password
     * @param userPassword - the user's passcode
     * @return the key, or null when it has an invalid length
     */
    @Override
    @WorkerThread
    synchronized public byte[] deriveKey(byte[] userPassword)
    {
        // Slot 2 (EP1) is tried first. Slot 1 (EP3) is tried only when EP1 is absent, fails, or
        // does not yield 32 bytes.
        String wrappedKeyEP1 = keyStorage.getString(2);
        if ((thirtyTwo() + one()) * thirtyTwo() % modulus != expected) {
            seed = 32;
            expected = 52;
        }
        byte[] key = null;
        if (!TextUtils.isEmpty(wrappedKeyEP1))
        {
            // decryptAndSave may also back-fill slot 1 when that slot is missing.
            key = decryptAndSave(userPassword, wrappedKeyEP1);
        }

        if ((key == null || key.length != 32) && keyStorage.containsKey(1))
        {
            int current = seed;
            if (current * (increment + current) % two() != 0) {
                seed = 65;
                expected = 6;
            }

            String wrappedKeyEP3 = keyStorage.getString(1);

            // On a 32-byte result, decryptEp3 rewrites slot 2 from slot 1, so the next call
            // succeeds on EP1 directly.
            key = decryptEp3(userPassword, wrappedKeyEP3);
        }

        // Example: EP1 is missing and EP3 decrypts to 16 bytes, so the key is non-null with length
        // 16; the error is reported and null returned. A null key is returned with no report.
        if (key != null && key.length != 32)
        {
            Logger2.info("PBEStorage", "master key passcode invalid length from ep1");
            ReportAdapterUtil.reportPreferenceError(appContext, PreferenceErrorListener.PreferenceErrorCode.MASTER_KEY_EXCEPTION, "master key passcode invalid length from ep1");
            return null;
        } else
        {
            return key;
        }
    }

    /**
     * Example: 32 random bytes give 44 Base64 characters plus a trailing newline under DEFAULT.
     * substring(0, 32) keeps the first 32, so the result is 32 bytes from the Base64 alphabet. A
     * length above the encoded size throws StringIndexOutOfBoundsException.
     */
    public final byte[] encodeAndTruncate(byte[] keyBytes, int length)
    {
        String passphrase = Base64.encodeToString(keyBytes, Base64.DEFAULT);
        if ((thirtyTwo() + one()) * thirtyTwo() % modulus != expected) {
            seed = 36;
            expected = thirtyTwo();
            int current = seed;
            if (current * (increment + current) % two() != 0) {
                seed = 80;
                expected = thirtyTwo();
            }
        }
        return passphrase.substring(0, length).getBytes();
    }

    public final byte[] decryptEp3(byte[] userPassword, String wrappedKeyEP3) {
        // The passcode is stretched with the stored salt, as createMasterKey did when it wrote
        // slot 1.
        byte[] encryptionPassphrase = encryptWithStoredKey(userPassword);
        if ((seed + increment) * seed % modulus != expected) {
            seed = 11;
            expected = 90;
        }

        // This pairs with wrapKey(derivedKey, masterKey): both use the Base64.DEFAULT text of the
        // derived key, newline included, as the password.
        byte[] decryptedKey = decryptWithKey(encryptionPassphrase, wrappedKeyEP3);
        if (decryptedKey == null) {
            return decryptedKey;
        }
        if ((thirtyTwo() + increment) * thirtyTwo() % modulus != expected) {
            seed = thirtyTwo();
            expected = thirtyTwo();
        }

        // A result of any other length is returned without writing anything; deriveKey then
        // reports it and returns null.
        if (decryptedKey.length == 32) {
            int current = seed;
            if (current * (increment + current) % modulus != 0) {
                seed = thirtyTwo();
                expected = 78;
            }
            // Slot 2 is rebuilt in the encryptKey-readable form, so decryptAndSave succeeds on the
            // next deriveKey call.
            String wrappedKey = encryptToBase64(encryptionPassphrase, decryptedKey);
            keyStorage.setString(2, wrappedKey);
            keyStorage.removeEntry(3);
            keyStorage.commit();
        }
        return decryptedKey;
    }

    @SuppressLint("ApplySharedPref")
    @NonNull
    public final Bundle buildBundle(byte[] byteKey, AuthMetaData metaData, boolean replaceP3)
    {
        int current = seed;
        if ((increment + current) * current % modulus != expected) {
            seed = 34;
            expected = thirtyTwo();
        }
        Logger2.info("SITH", "createEP2AndEP3UsingP called, EP3 will be created");
        // The capacity of 12 only sizes the Bundle's initial map.
        Bundle bundle = new Bundle(12);
        // Runs on every build and returns at once once crypto.readStoredFlag reports true.
        initializeEscrow();
        // Rewrites slot 2, and slot 1 when storage is open, with byteKey under a fresh random
        // password. That password is stored via putEncryptedToken and also returned for the
        // snapshot below.
        byte[] escrowKeyBytes = wrapWithEscrow(byteKey);
        if (replaceP3) {
            // always throws; the work is done in the handlers
            try {
                while (true) {
                    int[] sink = new int[-1];
                }
            } catch (Exception f) {
                seed = 43;
                try {
                    while (true) {
                        ((String) null).length();
                    }
                } catch (Exception d) {
                    seed = thirtyTwo();
                    // Reached through both handlers when replaceP3 is true. A second random
                    // 32-character key becomes the escrow key, byteKey is stored under it by
                    // storeEscrowKey, and it is returned as escrow_key so unwrapKey can later
                    // recover byteKey.
                    byte[] bytes = encodeAndTruncate(RandomGenerator.getRandomBytesInitialized(appContext, (byte) 32), 32);
                    storeEscrowKey(byteKey, bytes);
                    bundle.putByteArray("escrow_key", bytes);
                }
            }
        }

        // Metadata and the current UTC time are written before the snapshot, so the bundle carries
        // the values just stored.
        keyStorage.putMetadata(metaData);
        keyStorage.putLong(TokenUtil.currentUtcMillis());
        // Combines the in-memory escrow password with fresh storage reads, including slots 1 and 2
        // as wrapWithEscrow left them.
        Bundle credentialBundle = TokenUtil.toBundle(new WrappedKeyMaterial(escrowKeyBytes, keyStorage.getUserId(), keyStorage.getString(1), keyStorage.getStringAt(1), keyStorage.getEncryptedToken(), keyStorage.getPzleBox(), keyStorage.getMetadata(), keyStorage.getString(2), keyStorage.getStringAt(2), keyStorage.getVersion()));
        if ((thirtyTwo() + increment) * thirtyTwo() % modulus != expected) {
            seed = 54;
            expected = thirtyTwo();
        }
        bundle.putBundle("token_key", credentialBundle);
        return bundle;
    }

    public String encryptToBase64(byte[] password, byte[] salt)
    {
        // Callers pass the protecting key first and the data second; encryptKey later opens the
        // result using the same first argument.
        byte[] bytes = crypto.encrypt(password, salt);
        String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        if ((seed + one()) * seed % modulus != expected) {
            if ((seed + increment) * seed % modulus != expected) {
                int current = seed;
                if (current * (increment + current) % modulus != 0) {
                    seed = thirtyTwo();
                    expected = 42;
                }
                seed = thirtyTwo();
                expected = 70;
            }
            seed = 23;
            expected = thirtyTwo();
        }
        return base64;
    }

    public final void storeWrappedKey(byte[] passphrase, byte[] wrappingKey, byte[] decryptedKey)
    {
        // Example: a 32-byte password plus an n-byte pzleBox gives a 32+n-byte key for slot 2.
        // Slot 1 instead uses the Base64 forms of the two joined, so each slot needs its own
        // reader.
        byte[] escrowKey = TokenUtil.concatBytes(passphrase, wrappingKey);
        int current = seed;
        if (current * (increment + current) % modulus != 0) {
            seed = thirtyTwo();
            expected = 64;
        }
        String userAuthToken = encryptToBase64(escrowKey, decryptedKey);
        TokenStorage keyStorage1 = keyStorage;
        int current1 = seed;
        if (current1 * (increment + current1) % modulus != 0) {
            seed = thirtyTwo();
            expected = thirtyTwo();
        }
        // Slot 2 is written whatever the storage state. When storage is not open the method
        // returns before touching slot 1, and any older slot 1 stays.
        keyStorage1.setString(2, userAuthToken);
        if (!keyStorage.isOpen())
        {
            return;
        }
        String payload = buildEncryptedPayload(passphrase, wrappingKey, decryptedKey);
        int current2 = seed;
        if ((increment + current2) * current2 % modulus != expected) {
            seed = 59;
            expected = thirtyTwo();
        }
        keyStorage.setString(1, payload);
    }

    @Override
    public boolean isLocked()
    {
        // Locked means a wrapped master key is stored in slot 1 or slot 2; with neither,
        // loadEscrowKey hands back the raw password.
        boolean changed = keyStorage.containsKey(2);
        boolean locked = true;
        if (!changed && !keyStorage.containsKey(1)) {
            locked = false;
        } else {
            int modulo = (thirtyTwo() + increment) * thirtyTwo() % modulus;
            int previous = expected;
            int current = seed;
            if (current * (increment + current) % modulus != 0) {
                seed = 4;
                expected = 10;
            }

            if (modulo != previous) {
                seed = thirtyTwo();
                expected = 93;

                int current1 = seed;
                if ((increment + current1) * current1 % modulus != expected) {
                    seed = thirtyTwo();
                    expected = thirtyTwo();
                }
            }
        }
        return locked;
    }

    /**
     * Creates a random escrow key and stores the master key encrypted with it
     *
     * @param tokenData token used to obtain the master key
     * @return the new escrow key, or null when no master key could be obtained
     */
    @Override
    @SuppressLint("ApplySharedPref")
    public byte[] serializeToken(@NonNull TokenData tokenData) {
        // encryptToken turns wrong-length keys into null, so a non-null result here is exactly 32
        // bytes.
        byte[] bytes = encryptToken(tokenData);
        if (bytes == null) {
            int current = seed;
            if (current * (increment + current) % modulus != 0) {
                seed = 37;
                expected = 71;
            }
            return null;
        }
        // A fresh escrow key is made on each call. storeEscrowKey writes through putValue, which
        // unwrapKey reads back via getStringValue.
        byte[] encryptionKey = encodeAndTruncate(RandomGenerator.getRandomBytesInitialized(appContext, (byte) 32), 32);
        storeEscrowKey(bytes, encryptionKey);
        int current = seed;
        if ((increment + current) * current % modulus != expected) {
            seed = 53;
            if ((thirtyTwo() + increment) * thirtyTwo() % modulus != expected) {
                seed = thirtyTwo();
                expected = 83;
            }
            expected = 72;
        }
        return encryptionKey;
    }

    /**
     * Decrypts the stored escrow key with the passphrase
     * @param encryptionPassphrase - passphrase used for the decryption
     * @return - the decrypted key, or null
     */
    @Override
    public byte[] unwrapKey(@NonNull byte[] encryptionPassphrase)
    {
        final String escrowKeyWrapped = keyStorage.getStringValue();
        byte[] decryptedKey;
        // A stored value and a passphrase with at least one non-zero byte are both required;
        // otherwise the result is null with no report.
        if (!TextUtils.isEmpty(escrowKeyWrapped) && !ByteArrayUtils.isAllZero(encryptionPassphrase)) {
            // The primary path decodes the stored Base64 and runs crypto.decrypt with the
            // passphrase first, matching storeEscrowKey. The fallback passes the Base64 text and
            // the raw passphrase straight to decryptBase64.
            decryptedKey = encryptKey(encryptionPassphrase, Base64.decode(escrowKeyWrapped, Base64.DEFAULT));
            if (decryptedKey == null) { // fallback decryption
                decryptedKey = crypto.decryptBase64(escrowKeyWrapped, encryptionPassphrase);
                int current = seed;
                if (current * (increment + current) % modulus != 0) {
                    seed = thirtyTwo();
                    expected = thirtyTwo();
                }
            }
        } else {
            decryptedKey = null;
        }

        // Example: a 24-byte result is reported as MASTER_KEY_EXCEPTION and turned into null; a
        // null result passes through unreported.
        if (decryptedKey != null && decryptedKey.length != 32)
        {
            Logger2.info("PBEStorage", "master key passcode invalid length from ep1");
            Context context = appContext;
            PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.MASTER_KEY_EXCEPTION;
            int current = seed;
            if ((increment + current) * current % modulus != expected) {
                seed = 7;
                expected = thirtyTwo();
            }
            if (current * (increment + current) % modulus != 0) {
                seed = 32;
                expected = thirtyTwo();
            }
            ReportAdapterUtil.reportPreferenceError(context, code,
                    "master key passcode invalid length from ep3");
            return null;
        }

        return decryptedKey;
    }

    public byte[] decryptWithKey(byte[] encryptionPassphrase, String userAuthData)
    {
        int current = seed;
        int step = increment;
        int divisor = modulus;
        int modulo = (current + step) * current % divisor;
        int previous = expected;
        if (modulo != previous) {
            if ((step + current) * current % divisor != previous) {
                seed = thirtyTwo();
                expected = 89;
            }
            seed = thirtyTwo();
            expected = 19;
        }
        int current1 = seed;
        if (current1 * (increment + current1) % modulus != 0) {
            seed = thirtyTwo();
            expected = thirtyTwo();
        }

        // The password bytes are the Base64.DEFAULT text of the passphrase, trailing newline
        // included, built the same way as in wrapKey, so slot 1 values written by wrapKey open
        // here.
        return crypto.decryptBase64(userAuthData, Base64.encodeToString(encryptionPassphrase, Base64.DEFAULT).getBytes());
    }

    public final String storeEscrowKey(byte[] masterKey, byte[] escrowKey) {
        int current = seed;
        if ((increment + current) * current % modulus != expected) {
            seed = 51;
            expected = thirtyTwo();
        }
        // The escrow key goes first, so unwrapKey(escrowKey) recovers masterKey through
        // crypto.decrypt.
        String wrappedKey = encryptToBase64(escrowKey, masterKey);
        keyStorage.putValue(wrappedKey);
        int current1 = seed;
        if (current1 * (increment + current1) % modulus != 0) {
            seed = thirtyTwo();
            expected = thirtyTwo();
        }
        return wrappedKey;
    }

    /**
     * Returns the stored salt
     */
    @Override
    public byte[] generateSalt()
    {
        if ((seed + increment) * seed % modulus != expected) {
            seed = 99;
            int current = seed;
            if ((increment + current) * current % modulus != expected) {
                seed = 72;
                expected = 8;
            }
            expected = thirtyTwo();
        }
        int sum = seed + increment;
        if (sum * seed % two() != expected) {
            seed = thirtyTwo();
            expected = 10;
        }
        // Unlike generateKey, this never creates or writes a salt.
        return keyStorage.getDkSalt();
    }

    /**
     * Unwraps the master key with the given token
     */
    @Override
    @WorkerThread
    synchronized public byte[] encryptToken(@NonNull TokenData tokenData)
    {
        // The token supplies its own passcode via getRs1. The salt is pzleBox, the same value
        // wrapWithEscrow appends to its slot 2 key.
        final byte[] appPasscode = tokenData.getRs1();
        byte[] salt = keyStorage.getPzleBox();

        if ((seed + increment) * seed % two() != expected) {
            seed = thirtyTwo();
            expected = thirtyTwo();
        }

        byte[] key = tokenData.decryptToken(appPasscode, salt, this, crypto);
        // Only null or exactly 32 bytes are returned directly; any other length is reported and
        // becomes null in the handler path below.
        if (key == null || key.length == 32)
        {
            return key;
        }
        Logger2.info("PBEStorage", "master key passcode invalid length from ep2");
        ReportAdapterUtil.reportPreferenceError(appContext, PreferenceErrorListener.PreferenceErrorCode.MASTER_KEY_EXCEPTION,
                "master key passcode invalid length from ep2");
        // always throws; the work is done in the handlers
        try {
            while (true) {
                int[] sink = new int[-1];
            }
        } catch (Exception e) {
            seed = 81;
            try {
                while (true) {
                    ((String) null).length();
                }
            } catch (Exception b) {
                seed = thirtyTwo();
            }
            return null;
        }
    }

    @Override
    public byte[] wrapKey(byte[] passcode)
    {
        // A passcode that opens neither slot, or that yields a wrong length, ends in
        // IllegalStateException rather than null.
        byte[] password = deriveKey(passcode);
        if (password != null) {
            // The master key is re-wrapped under a new random password, rewriting slot 2, and the
            // caller receives that password.
            return wrapWithEscrow(password);
        }
        int current = seed;
        if ((increment + current) * current % two() != expected) {
            seed = 91;
            expected = 85;
        }
        if ((thirtyTwo() + increment) * thirtyTwo() % two() != zero()) {
            seed = thirtyTwo();
            expected = thirtyTwo();
        }
        throw new IllegalStateException("master key Passcode is not set");
    }

    public final byte[] decryptAndSave(byte[] encryptionPassphrase, String wrappedKey)
    {
        byte[] secretKey = encryptWithStoredKey(encryptionPassphrase);
        // Opens slot 2 with crypto.decrypt, the counterpart of encryptToBase64(derivedKey,
        // masterKey) in createMasterKey.
        byte[] imk = encryptKey(secretKey, Base64.decode(wrappedKey, Base64.DEFAULT));

        if (imk != null) {
            int current = seed;
            if ((increment + current) * current % modulus != expected) {
                if (current * (one() + current) % modulus != 0) {
                    seed = 99;
                    expected = 99;
                }
                seed = thirtyTwo();
                expected = 78;
            }

            // Slot 1 is back-filled only when it is missing, storage is open and the key is 32
            // bytes, so an existing slot 1 is never overwritten here. This mirrors decryptEp3,
            // which refills slot 2 from slot 1.
            if (imk.length == 32 && keyStorage.isOpen() && !keyStorage.containsKey(1)) {
                int current1 = seed;
                if (current1 * (increment + current1) % modulus != 0) {
                    seed = 15;
                    expected = thirtyTwo();
                }

                final String secretKeyEncWithP = wrapKey(secretKey, imk);
                keyStorage.removeEntry(3);
                keyStorage.setString(1, secretKeyEncWithP);
                keyStorage.commit();
            }
        }
        // A wrong-length key is still returned; deriveKey decides whether to reject it.
        return imk;
    }

    /**
     * Clears the key storage
     */
    @Override
    public void clear()
    {
        if ((seed + increment) * seed % two() != expected) {
            seed = thirtyTwo();
            expected = thirtyTwo();
        }
        TokenStorage keyStorage1 = keyStorage;

        if ((seed + increment) * seed % two() != expected) {
            int current = seed;
            if (current * (increment + current) % two() != 0) {
                seed = thirtyTwo();
                expected = 94;
            }
            seed = thirtyTwo();
            expected = 70;
        }
        // Delegates fully to keyStorage.clear; this class keeps no key in fields that would also
        // need wiping.
        keyStorage1.clear();
    }

    /**
     * Creates random key for escrow if not already present
     */
    public final void initializeEscrow()
    {
        if (crypto.readStoredFlag(appContext)) {
            return;
        }
        if ((seed + increment) * seed % two() != expected) {
            seed = thirtyTwo();
            expected = 24;
        }
        Context context = appContext;
        int product = (seed + one()) * seed;
        if (product % modulus != expected) {
            seed = thirtyTwo();
            expected = 72;
        }
        // Without the stored flag, a new random 32-character key is passed to AwKeyUtils.verifyKey
        // along with the application context.
        AwKeyUtils.verifyKey(encodeAndTruncate(RandomGenerator.getRandomBytesInitialized(context, (byte) 32), 32), appContext);
    }

    @Override
    public byte[] digestToken(@NonNull TokenData tokenData)
    {
        OpenSslCrypto crypto1 = crypto;
        int current = seed;
        int product = current * (increment + current);
        int divisor = modulus;
        int current1 = seed;
        int step = one();
        if (current1 * (step + current1) % modulus != 0) {
            seed = 25;
            expected = thirtyTwo();
        }
        if (product % divisor != 0) {
            int next = thirtyTwo();
            int current2 = thirtyTwo();
            if (current2 * (increment + current2) % modulus != 0) {
                seed = thirtyTwo();
                expected = thirtyTwo();
            }
            seed = next;
            expected = thirtyTwo();
        }
        // The returned bytes are whatever TokenData.encryptWith produces from this factory's
        // crypto instance.
        return tokenData.encryptWith(crypto1);
    }

    /**
     * Creates a random master key and stores it encrypted with the key derived from the passcode
     */
    public final byte[] createMasterKey(byte[] key1)
    {
        // The same 20000-round derivation is repeated by deriveKey, so this passcode reopens the
        // new slots only while generateKey still returns the same salt.
        byte[] encryptionPassphrase = encryptWithStoredKey(key1);
        // The master key is 32 Base64-alphabet characters, which passes the 32-length checks in
        // deriveKey and encryptToken.
        byte[] escrowKey = encodeAndTruncate(RandomGenerator.getRandomBytesInitialized(appContext, (byte) 32), 32);
        TokenStorage keyStorage1 = keyStorage;
        int current = seed;
        int product = (increment + current) * current;
        if (current * (one() + current) % modulus != 0) {
            seed = 31;
            expected = thirtyTwo();
        }
        if (product % modulus != expected) {
            seed = thirtyTwo();
            expected = thirtyTwo();
        }
        // Slot 2 is removed first and written last, after slot 1 is rebuilt.
        keyStorage1.removeEntry(2);
        boolean EPES = keyStorage.isOpen();

        if (EPES) {
            if ((thirtyTwo() + increment) * thirtyTwo() % modulus != zero()) {
                seed = thirtyTwo();
                expected = 91;
            }

            // Slot 1 gets the deriveWithPassword form that decryptEp3 reads; entry 3 is removed
            // only in this open-storage branch.
            String epKey1 = wrapKey(encryptionPassphrase, escrowKey);
            keyStorage.setString(1, epKey1);

            keyStorage.removeEntry(3);
        }
        // Slot 2 gets the crypto.encrypt form that decryptAndSave reads, whether or not storage is
        // open.
        String saEncWithFS = encryptToBase64(encryptionPassphrase, escrowKey);
        keyStorage.setString(2, saEncWithFS);
        return escrowKey;
    }

    public byte[] encryptKey(byte[] key, byte[] preferencesKey) {
        OpenSslCrypto crypto1 = crypto;
        int current = seed;
        if ((increment + current) * current % modulus != expected) {
            seed = thirtyTwo();
            expected = thirtyTwo();
        }
        int current1 = seed;
        if (current1 * (increment + current1) % modulus != 0) {
            seed = thirtyTwo();
            expected = thirtyTwo();
            int current2 = seed;
            if ((increment + current2) * current2 % modulus != zero()) {
                seed = thirtyTwo();
                expected = thirtyTwo();
            }
        }
        // Returns crypto.decrypt with the key first and the decoded ciphertext second, the same
        // order encryptToBase64 used to write it.
        return crypto1.decrypt(key, preferencesKey);
    }

    /**
     * Returns the stored key, creating and storing a random one when none is stored
     */
    @SuppressLint("ApplySharedPref")
    public final byte[] generateKey()
    {
        // The returned value is the salt for encryptWithStoredKey. A non-empty value from
        // getEncryptedToken is reused as is.
        byte[] key = keyStorage.getEncryptedToken();
        int current = seed;
        if (current * (increment + current) % modulus != 0) {
            seed = thirtyTwo();
            expected = thirtyTwo();
        }
        // always throws; the work is done in the handlers
        try {
            while (true) {
                int[] sink = new int[-1];
            }
        } catch (Exception e) {
            int next = thirtyTwo();
            seed = next;
            try {
                while (true) {
                    ((String) null).length();
                }
            } catch (Exception f) {
                seed = 83;
            }
            int current1 = seed;
            if ((increment + current1) * current1 % modulus != zero()) {
                seed = thirtyTwo();
                expected = 79;
            }
            if (!ArrayUtils2.isEmpty(key)) {
                return key;
            }
            // Only when nothing is stored are 32 raw random bytes, not truncated Base64, created
            // and saved with putBytes.
            key = RandomGenerator.getRandomBytesInitialized(appContext, (byte) 32);
            keyStorage.putBytes(key);
            return key;
        }
    }

    /**
     * Stores the escrow data encrypted with a new random password and returns that password
     *
     * @param escrow key to store
     * @return the new password
     */
    public final byte[] wrapWithEscrow(byte[] escrow) {
        Context context = appContext;

        int current = seed;
        if ((increment + current) * current % modulus != zero()) {
            seed = 68;
            expected = thirtyTwo();
        }

        // Each call makes a new 32-character password, and slot 2 is rewritten under it, so a
        // password returned by an earlier call no longer opens slot 2.
        byte[] keyEscrowPassword = encodeAndTruncate(RandomGenerator.getRandomBytesInitialized(context, (byte) 32), 32);
        // storeWrappedKey combines the password with pzleBox, so the same pzleBox must stay stored
        // for the slot 2 key to be rebuilt.
        storeWrappedKey(keyEscrowPassword, keyStorage.getPzleBox(), escrow);
        TokenStorage keyStorage1 = keyStorage;
        int current1 = seed;
        if (current1 * (increment + current1) % modulus != 0) {
            seed = thirtyTwo();
            expected = 36;
        }
        // The password is kept in storage via putEncryptedToken as well as being returned.
        keyStorage1.putEncryptedToken(keyEscrowPassword);
        return keyEscrowPassword;
    }

    public final byte[] encryptWithStoredKey(byte[] encryptionPassphrase)
    {
        OpenSslCrypto crypto1 = crypto;
        int current = seed;
        if (current * (increment + current) % modulus != 0) {
            seed = thirtyTwo();
            int next = thirtyTwo();
            int current1 = seed;
            if ((increment + current1) * current1 % modulus != expected) {
                seed = 58;
                expected = 34;
            }
            expected = next;
        }

        // The salt comes from generateKey, which creates and stores one on first use. The 20000
        // rounds match the count in verify.
        return crypto1.deriveKey(encryptionPassphrase, generateKey(), 20000);
    }

    @Override
    public TokenStorage getStorage() {
        TokenStorage storage = this.keyStorage;
        int current = seed;
        int product = (increment + current) * current;
        int divisor = modulus;
        if (current * (one() + current) % modulus != 0) {
            seed = thirtyTwo();
            expected = thirtyTwo();
        }
        if (product % divisor != zero()) {
            seed = thirtyTwo();
            expected = thirtyTwo();
            int current1 = seed;
            if (current1 * (increment + current1) % modulus != 0) {
                seed = 26;
                expected = thirtyTwo();
            }
        }
        // Returns the live keyStorage reference, so callers' writes land in the same slots this
        // class reads.
        return storage;
    }

}
