/*
 * Derives and manages the key for the encrypted database. A passphrase kept in the SDK's default
 * preferences is run through PBKDF2 with a salt from the same preferences, and the Base64 of the
 * result becomes dbKey. getDbKey fills dbKey on first use through ensurePassphrase, which loads
 * the stored passphrase, moves one over from PrefValueStore, or creates a new one when no database
 * exists yet. changePassphrase swaps in a new salt and key while a listener rekeys the database. A
 * separate "keys" preferences file records the encryption version next to the passphrase.
 */
package app.greenbox.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.lanrilor.UnrecoverableException;
import com.lanrilor.greenclient.GreenboxClient;
import com.crittercism.app.Crittercism;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import app.auth.channel.UnifiedPinProvider;
import app.greenbox.server.GreenboxRegistrationHandler;
import app.sdk.SdkContextWrapper;
import app.sdkinfo.WsLog;
import app.storage2.PrefValueStore;

public class DatabaseKeyManager
{
    private static final String TAG = "GreenboxDatabaseKeyV5";
    private static final String SALT_VALUE = "salt_value";
    /**
     * Used as the salt only for a database that already exists when no salt has been stored yet;
     * see the constructor.
     */
    private static final String MASTER_SALT = "REPLACE_WITH_SALT";
    private static final String KEYS = "keys";
    private static final String KEYS_PER_ORG_GROUP = "hav_blue";
    private static final String KEYS_ENCRYPTION_VERSION = "encryption_version";
    /**
     * Written with each stored passphrase; getEncryptionVersion reads 2 when nothing was written.
     */
    private static final int ENC_VERSION = 5;

    /**
     * Callback for changePassphrase: needsUpgrade decides whether a rekey happens at all, and
     * onPassphraseChanged receives the new derived key, not the passphrase, before anything is
     * stored.
     */
    public interface PassphraseListener
    {
        void onPassphraseChanged(final String newPassphrase);

        boolean needsUpgrade();
    }

    /**
     * Static, so getDbKey and changePassphrase are serialized across all instances, not just
     * within one.
     */
    public static final Object lock = new Object();

    public Context context;
    public SharedPreferences sdkPrefs;
    public SharedPreferences keysPrefs;
    public GreenboxRegistrationHandler sdkInitializer;

    /**
     * Derived key in Base64; null until ensurePassphrase or changePassphrase sets it.
     */
    public String dbKey;

    public DatabaseKeyManager(Context c, UnifiedPinProvider pinProvider)
    {
        this.context = c;
        this.sdkPrefs = SdkContextWrapper.getInstance().getDefaultStorage();

        // Dealing with salt generation
        if(sdkPrefs != null && sdkPrefs.getString(SALT_VALUE, null) == null)
        {
            // Without a stored salt, getOrCreateSalt would create a random one and derive a
            // different key from the same passphrase, so an existing database gets the fixed
            // constant salt instead. When no database exists, the random salt is left to
            // deriveDbKey.
            if(dbExists())
            {
                // Set up salt value
                byte[] saltBytes = MASTER_SALT.getBytes();
                storeSalt(saltBytes);
            }
        }
        keysPrefs = c.getSharedPreferences(KEYS, Context.MODE_PRIVATE);

        sdkInitializer = GreenboxClient.instance(c).getLanriLorSdkInitializer();
        // Starts SDK initialization unless the initializer already reports busy.
        if(!sdkInitializer.isSdkBusy())
        {
            GreenboxClient.instance(c).getLanriLorSdkInitializer().initSdk();
        }
    }

    /**
     * Fills dbKey. A stored passphrase wins. Otherwise, if the version is not 5 and PrefValueStore
     * still holds a passphrase, that one is moved over and reloaded. Otherwise a new passphrase is
     * created, which throws if a database already exists.
     */
    public final void ensurePassphrase()
    {
        String passphrase = loadPassphrase();

        if(passphrase == null)
        {
            WsLog.logInfo(TAG, "passphrase is null");
            if(!isV5() && getV2Passphrase() != null)
            {
                WsLog.logInfo(TAG, "Using V2 encryption, upgrading");
                upgradeV2ToV5();
                passphrase = loadPassphrase();
                //if the db is upgraded, then passphrase would be in sdk prefs
                //if not then generate new one
                if(passphrase == null)
                {
                    WsLog.logInfo(TAG, "Using V2 passphrase null, so generating new");
                    passphrase = createPassphraseV5();
                }
            }
            else
                passphrase = createPassphraseV5();
        }

        // Leaves dbKey null, so getDbKey returns null, rather than deriving from nothing.
        if (passphrase == null)
            return;

        dbKey = deriveDbKey(passphrase);
    }

    /**
     * Returns the cached key, deriving it on the first call under the static lock so that
     * concurrent callers run ensurePassphrase only once.
     */
    @NonNull
    public String getDbKey()
    {
        synchronized (lock)
        {
            if (dbKey == null)
            {
                WsLog.logInfo(TAG, "key is null");
                ensurePassphrase();
            }
            WsLog.logInfo(TAG, "getDBKey is null? " + (dbKey == null));
            return dbKey;
        }
    }

    public void changePassphrase(final PassphraseListener listener)
    {
        synchronized (lock)
        {
            // Nothing changes unless the listener asks for it. When it does, a fresh 16-byte salt
            // yields a new key even when the stored passphrase is reused.
            if (listener.needsUpgrade())
            {
                // Generate new random salt value
                byte[] saltValue = randomSalt();

                String passphrase = loadPassphrase();

                if(passphrase == null)
                {
                    passphrase = generatePassphrase();
                }

                final String newKey = toBase64(pbkdf2Key(passphrase.toCharArray(), saltValue).getEncoded());

                // The listener rekeys first. Passphrase, salt and dbKey are updated only if it
                // returns normally, so a failed rekey leaves the stored salt matching the old key.
                listener.onPassphraseChanged(newKey);
                WsLog.logVerbose(TAG, "DB Pass changed");

                storePassphrase(passphrase);
                storeSalt(saltValue);
                dbKey = newKey;
                WsLog.logVerbose(TAG, "Keys stored");
            }
        }
    }

    public final boolean dbExists()
    {
        boolean dbExist = GreenboxClient.instance(context).doesDBExists();
        WsLog.logVerbose(TAG, "DB Exists?" + dbExist);
        return dbExist;
    }

    /**
     * When no database exists, returns a new 256-byte random passphrase that has already been
     * stored. If a database exists, it throws through reportMissingPassphrase, so it does not
     * return null.
     */
    public final String createPassphraseV5()
    {
        String passphrase = null;

        if (dbExists())
        {
            // the database exists but no passphrase is stored; this always throws
            reportMissingPassphrase();
        }
        else
        {
            WsLog.logInfo(TAG, "generating v5 passphrase");
            WsLog.logVerbose(TAG,"DB does not exist");

            passphrase = generatePassphrase();

            storePassphrase(passphrase);
        }

        return passphrase;
    }

    /**
     * Copies the PrefValueStore passphrase into sdkPrefs, which also records version 5, and then
     * clears the old store. If nothing is stored there, it only logs.
     */
    public void upgradeV2ToV5()
    {
        final PrefValueStore prefValueStore = new PrefValueStore(context);

        String passphrase = prefValueStore.getStoredValue();

        if(passphrase != null)
        {
            WsLog.logInfo(TAG, "Upgrade V2 to V5 encryption");

            storePassphrase(passphrase);
            prefValueStore.clearStoredValues();
        }
        else
        {
            WsLog.logInfo(TAG, "phrase in V2 in null, so upgrade");
        }

    }

    /**
     * Leaves a crash-reporter breadcrumb and a warning, then always throws.
     */
    public final void reportMissingPassphrase()
    {
        Crittercism.leaveBreadcrumb("PassphraseNullDBNotNull");
        WsLog.logWarning(TAG, "passphrase null but DB is available");

        throw new RuntimeException("passphrase null but DB is available");
    }

    public final String toBase64(byte[] bits)
    {
        // NO_WRAP keeps the output on one line, so the string serves as a key or preference value
        // as it is.
        return new String(Base64.encode(bits, Base64.NO_WRAP));
    }

    public final String generatePassphrase()
    {
        WsLog.logInfo(TAG, "generating phrase");
        // 256 random bytes encode to a 344-character Base64 passphrase: 86 groups of 3 bytes, the
        // last one padded.
        byte[] seed = new byte[256];
        (new SecureRandom()).nextBytes(seed);
        return toBase64(seed);
    }

    public final byte[] randomSalt()
            throws IllegalStateException
    {
        try
        {
            // The salt is 16 bytes.
            byte[] seed = new byte[16];
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.nextBytes(seed);

            return seed;
        }
        catch(NoSuchAlgorithmException e)
        {
            throw new IllegalStateException("Couldn't get a secure random number", e);
        }
    }

    /**
     * Uses the stored salt, or creates and stores one on first use, so later calls derive the same
     * key from the same passphrase.
     */
    public final String deriveDbKey(final String passphrase)
    {
        byte[] saltValue = getOrCreateSalt();

        return toBase64(pbkdf2Key(passphrase.toCharArray(), saltValue).getEncoded());
    }


    public static SecretKey pbkdf2Key(char[] password, byte[] salt)
    {
        SecretKey secret;
        try
        {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // 891 iterations with a 1024-bit output give 128 bytes, which toBase64 turns into 172
            // characters.
            PBEKeySpec keySpec = new PBEKeySpec(password, salt, 891, 1024);
            secret = factory.generateSecret(keySpec);
        }
        catch(NoSuchAlgorithmException|InvalidKeySpecException e)
        {
            // Both checked failures are wrapped in UnrecoverableException, so callers need not
            // declare them.
            throw new UnrecoverableException(e.getMessage(), e);
        }
        return secret;
    }


    public final byte[] getOrCreateSalt()
    {
        byte[] result;
        String saltValue = sdkPrefs.getString(SALT_VALUE, null);

        if(saltValue == null)
        {
            // no salt stored yet, generate and store a random one
            result = randomSalt();
            storeSalt(result);
        }
        else
        {
            // Reverses storeSalt's Arrays.toString format. For example, "[12, -3, 0]" loses its
            // brackets to become "12, -3, 0", is split on ", " and parses to the bytes 12, -3, 0.
            saltValue = saltValue.substring(1, saltValue.length() - 1);
            String[] s = saltValue.split(", ");
            result = new byte[s.length];
            for(int i = 0; i < s.length; i++)
            {
                result[i] = Byte.parseByte(s[i]);
            }
        }

        return result;
    }

    public void storeSalt(byte[] salt)
    {
        SharedPreferences.Editor editor = sdkPrefs.edit();
        // Stored as Arrays.toString text, for example "[12, -3, 0]", which getOrCreateSalt parses
        // back.
        editor.putString(SALT_VALUE, Arrays.toString(salt));
        editor.commit();
    }

    public final int getEncryptionVersion()
    {
        // Returns 2 when no version was ever stored, that is, before storePassphrase first ran.
        return keysPrefs.getInt(KEYS_ENCRYPTION_VERSION, 2);
    }

    public final synchronized String loadPassphrase()
    {
        String passPhrase = sdkPrefs.getString(KEYS_PER_ORG_GROUP, null);
        if(passPhrase != null)
        {
            WsLog.logVerbose(TAG, "loaded V5 passphrase");
        }
        return passPhrase;
    }

    public final void storePassphrase(String passPhrase)
    {
        // With no SDK preferences, neither the passphrase nor the version is written, and the
        // caller is not told.
        if (sdkPrefs != null)
        {
            WsLog.logInfo(TAG, "storing passphrase");

            SharedPreferences.Editor editor = sdkPrefs.edit();
            editor.putString(KEYS_PER_ORG_GROUP, passPhrase);
            editor.commit();

            // The version goes to the separate keys file, where isV5 reads it to decide whether
            // the PrefValueStore migration is tried.
            SharedPreferences.Editor keysPrefsEditor = keysPrefs.edit();
            keysPrefsEditor.putInt(KEYS_ENCRYPTION_VERSION, ENC_VERSION);
            keysPrefsEditor.commit();
        }
        else
        {
            WsLog.logWarning(TAG, "sdk pref null");
        }
    }

    public final boolean isV5()
    {
        WsLog.logInfo(TAG, "is V5?" + getEncryptionVersion());
        return getEncryptionVersion() == ENC_VERSION;
    }

    /**
     * The same value that upgradeV2ToV5 migrates; null when PrefValueStore holds none.
     */
    public final String getV2Passphrase()
    {
        final PrefValueStore prefValueStore = new PrefValueStore(context);

        String phrase = prefValueStore.getStoredValue();

        if(phrase != null)
        {
            WsLog.logInfo(TAG, "V2 phrase not null");
            return phrase;
        }

        return null;
    }
}
