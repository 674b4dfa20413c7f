package app.keystore;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import app.util2.ArrayUtils2;
import app.util2.CertificateUtils;
import app.util2.Logger2;
import app.util2.StreamUtils;

import app.crypto.openssl.OpenSslCrypto;
import d.a.keyguard.KeyGuard;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Custom implementation of Java KeyStore in order to store key material, certificates, trust anchors securely on user
 * devices.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AWKeyStore extends KeyStoreSpi {
  private static final String TAG = "AWKeyStore";
  public static Context appContext;

  public final Uri tableUri;
  public final ContentResolver resolver;
  /**
   * May be null, and wrapKey and unwrapKey check for that before use; the constructor does not.
   */
  public final OpenSslCrypto cryptUtil;
  /**
   * Shared singleton that holds the wrapping key used by wrapKey and unwrapKey for every stored
   * key blob.
   */
  public final AWKeyStoreKey keyHolder;

  /**
   * Create an instance of this Keystore.
   */
  public AWKeyStore() {
    // init must run before any instance is built, because appContext is read here and a null
    // context would throw.
    String authority = appContext.getPackageName() + ".securepreferences";
    // Each alias maps to at most one row in this table, and every lookup below filters on "alias =
    // ?" against it.
    tableUri = Uri.parse("content://" + authority).buildUpon()
        .appendPath("AWKeyStoreTable").build();
    resolver = appContext.getContentResolver();
    cryptUtil = OpenSslCrypto.lazyInstance();
    keyHolder = AWKeyStoreKey.getInstance();
  }

  /**
   * Sets the application context used by new instances.
   *
   * @param context Context of the Process where the provider loads
   */
  public static void init(Context context) {
    appContext = context.getApplicationContext();
  }

  @Override
  public Enumeration<String> engineAliases() {
    Set<String> aliases = new HashSet<>();
    // A HashSet drops duplicate aliases, so each name is listed once even if the table returns it
    // twice.
    Cursor cursor = resolver.query(tableUri, new String[]{"alias"}, null, null, null);
    if (cursor != null && cursor.getCount() > 0) {
      while (cursor.moveToNext()) {
        // The loop runs only when the query returned rows, so a null or empty cursor gives an
        // empty enumeration.
        aliases.add(cursor.getString(cursor.getColumnIndex("alias")));
      }
    }
    // The cursor is closed outside any finally block, so an exception raised inside the loop would
    // leave it open.
    StreamUtils.closeCursor(cursor);
    return Collections.enumeration(aliases);
  }

  @Override
  public boolean engineContainsAlias(String alias) {
    // A null or empty alias is reported as absent without querying the provider.
    if (TextUtils.isEmpty(alias)) {
      return false;
    }

    Cursor cursor = null;
    try {
      cursor = resolver.query(tableUri, null, "alias = ?", new String[]{alias}, null);
      return cursor != null && cursor.getCount() > 0;
    } finally {
      StreamUtils.closeCursor(cursor);
    }
  }

  @Override
  public int engineSize() {
    Cursor cursor = null;
    try {
      cursor = resolver.query(tableUri, new String[]{"alias"}, null, null, null);
      // A null cursor from the provider counts as an empty store.
      return cursor == null ? 0 : cursor.getCount();
    } finally {
      StreamUtils.closeCursor(cursor);
    }
  }

  /**
   * Delete entry for given alias.
   *
   * @param alias alias name of the entry
   */
  @Override
  public void engineDeleteEntry(String alias) throws KeyStoreException {
    if (TextUtils.isEmpty(alias)) {
      return;
    }

    // Exactly one row is expected per alias. Any other count, including zero for an unknown alias,
    // is only logged and never thrown.
    if (resolver.delete(tableUri, "alias = ?", new String[]{alias}) != 1) {
      Logger2.info(TAG, "Failed to delete entry: " + alias);
    }
  }

  /**
   * Get certificate of trusted certificate entry or get leaf certificate of private key entry.
   * If it is other type of entry the return null.
   *
   * @param alias alias of KeyStore entry
   * @return Certificate or null if no such entry
   */
  @Nullable
  @Override
  public Certificate engineGetCertificate(String alias) {
    if (TextUtils.isEmpty(alias)) {
      Logger2.error(TAG, "Alias cannot be empty.");
      return null;
    }

    Cursor cursor = null;
    byte[] encoded = null;
    try {
      cursor = resolver.query(tableUri, new String[]{"entry_type", "leaf_certificate",
              "ca_certificates"}, "alias = ?", new String[] {alias}, null);
      if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
        // Entry types used throughout this class: 0 is a private key, 1 is a secret key, 2 is a
        // trusted certificate.
        if (cursor.getInt(cursor.getColumnIndex("entry_type")) == 0) {
          // Private key entry, get leaf certificate.
          encoded = cursor.getBlob(cursor.getColumnIndex("leaf_certificate"));
        } else if (cursor.getInt(cursor.getColumnIndex("entry_type")) == 2) {
          // Trust entry, get first CA.
          encoded = cursor.getBlob(cursor.getColumnIndex("ca_certificates"));
        } else {
          Logger2.error(TAG, "Entry is neither PrivateKey nor TrustedCertificate.");
        }
      }
    } finally {
      StreamUtils.closeCursor(cursor);
    }
    // The encoded value is still null when there is no row, or when the row is a secret key, and
    // it is passed to the parser unchanged.
    return CertificateUtils.parseCertificate(encoded);
  }

  /**
   * Get first alias matching for the given certificate.
   *
   * @param cert certificate to check alias for
   * @return alias name for the given certificate or null if no alias matches
   */
  @Override
  public String engineGetCertificateAlias(Certificate cert) {
    // Stored certificates are compared as X.509 encodings, so any other type cannot match and is
    // rejected before querying.
    if (cert == null || !cert.getType().equalsIgnoreCase("X.509")) {
      Logger2.info(TAG, "Invalid certificate.");
      return null;
    }

    byte[] encoded = null;
    try {
      encoded = cert.getEncoded();
    } catch (CertificateEncodingException e) {
      Logger2.error(TAG, "Unable to encode the given certificate.");
    }

    // An encoding failure is only logged above; this check turns it into a null result.
    if (encoded == null) {
      return null;
    }

    Cursor cursor = null;
    try {
      // Check for private key entries.
      cursor =
          resolver.query(tableUri, new String[]{"alias", "leaf_certificate"}, "entry_type = ?",
              new String[]{"0"}, null);

      // Private key leaves are searched first, so a private key entry wins over a trusted entry
      // that holds the same bytes.
      if (cursor != null && cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
          byte[] leaf = cursor.getBlob(cursor.getColumnIndex("leaf_certificate"));
          // The match is byte-for-byte on the full DER encoding, not a logical comparison of
          // certificates.
          if (leaf != null && Arrays.equals(encoded, leaf)) {
            return cursor.getString(cursor.getColumnIndex("alias"));
          }
        }
      }
      // The first cursor is closed here before the variable is reused. The finally block closes
      // only the second one.
      StreamUtils.closeCursor(cursor);

      // Check for trusted entries.
      cursor =
          resolver.query(tableUri, new String[]{"alias", "ca_certificates"}, "entry_type = ?",
              new String[]{"2"}, null);
      if (cursor != null && cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
          byte[] ca = cursor.getBlob(cursor.getColumnIndex("ca_certificates"));
          // A trusted entry stores a single encoding in ca_certificates, so equality checks
          // exactly one certificate.
          if (ca != null && Arrays.equals(encoded, ca)) {
            return cursor.getString(cursor.getColumnIndex("alias"));
          }
        }
      }
    } finally {
      StreamUtils.closeCursor(cursor);
    }
    return null;
  }

  /**
   * Get a certificate chain of given alias.
   *
   * @param s alias of KeyStore entry
   * @return certificate chain or null
   */
  @Nullable
  @Override
  public Certificate[] engineGetCertificateChain(String s) {
    if (TextUtils.isEmpty(s)) {
      Logger2.error(TAG, "Alias cannot be empty.");
      return null;
    }

    byte[] encoded = null;
    Cursor cursor = null;
    try {
      cursor = resolver.query(tableUri, new String[]{"entry_type",
          "leaf_certificate", "ca_certificates"}, "alias = ?", new String[]{s}, null);
      if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
        // For key entries the chain is the leaf followed by the stored CA bytes. For example, a
        // 900-byte leaf plus 1,800 bytes of CAs gives a 2,700-byte buffer that is parsed as
        // consecutive certificates.
        if (cursor.getInt(cursor.getColumnIndex("entry_type")) == 0) {
          // Private key entry, get certificate chain.
          encoded = cursor.getBlob(cursor.getColumnIndex("leaf_certificate"));
          byte[] ca = cursor.getBlob(cursor.getColumnIndex("ca_certificates"));
          // A key entry with only a leaf has null ca_certificates, and in that case the leaf alone
          // is returned as the chain.
          if (ca != null) {
            byte[] chain = new byte[encoded.length + ca.length];
            System.arraycopy(encoded, 0, chain, 0, encoded.length);
            System.arraycopy(ca, 0, chain, encoded.length, ca.length);
            encoded = chain;
          }
        } else if (cursor.getInt(cursor.getColumnIndex("entry_type")) == 2) {
          // Trust entry, get first CA.
          encoded = cursor.getBlob(cursor.getColumnIndex("ca_certificates"));
        } else {
          Logger2.error(TAG, "Entry is neither PrivateKey nor TrustedCertificate.");
        }
      }
    } finally {
      StreamUtils.closeCursor(cursor);
    }
    Collection<? extends Certificate> certificates = CertificateUtils.parseCertificates(encoded);
    // A null parse result comes back as null, not as an empty array.
    return certificates != null ? certificates.toArray(new Certificate[0]) : null;
  }

  /**
   * Method not supported.
   *
   * @param alias alias name
   */
  @Override
  public Date engineGetCreationDate(String alias) {
    throw new UnsupportedOperationException("Operation not supported currently.");
  }

  /**
   * Get private or secret key entry.
   *
   * For private key entry it will return private key corresponding to the algorithm
   * specified with it.
   *
   * Password is not supported so password parameter is unused for both type of
   * entries.
   *
   * For other entries it will return null.
   *
   * @param alias alias of KeyStore entry
   * @param password ignore the char array
   * @return private key or null
   * @throws NoSuchAlgorithmException invalid algorithm was specified
   * @throws UnrecoverableKeyException in case couldn't unwrap stored data
   */
  @Nullable
  @Override
  public Key engineGetKey(String alias, char[] password)
      throws NoSuchAlgorithmException, UnrecoverableKeyException {
    // The password is never read. Stored keys are protected by the wrapping key, not by a caller
    // password.
    if (TextUtils.isEmpty(alias)) {
      Logger2.error(TAG, "Alias cannot be empty.");
      return null;
    }

    PKCS8EncodedKeySpec encodedKeySpecPrivate = null;
    SecretKeySpec encodedKeySpecSecret = null;
    KeyFactory keyFactory;
    Cursor cursor = null;
    try {
      cursor = resolver.query(tableUri, new String[]{"entry_type",
          "private_or_secret_key", "key_algorithm"}, "alias = ?", new String[]{alias}, null);
      if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
        // The stored bytes are PKCS#8 that was wrapped by wrapKey, and key_algorithm selects the
        // KeyFactory used to rebuild the key.
        if (cursor.getInt(cursor.getColumnIndex("entry_type")) == 0) {
          // Private key entry, generate private key.
          encodedKeySpecPrivate =
              new PKCS8EncodedKeySpec(unwrapKey(cursor.getBlob(
                  cursor.getColumnIndex("private_or_secret_key"))));
          // Get algorithm and get private key instance.
          keyFactory =
              KeyFactory.getInstance(cursor.getString(cursor.getColumnIndex("key_algorithm")));
          // An unknown algorithm name surfaces as NoSuchAlgorithmException from
          // KeyFactory.getInstance above.
          return keyFactory.generatePrivate(encodedKeySpecPrivate);
        } else if (cursor.getInt(cursor.getColumnIndex("entry_type")) == 1) {
          // Secret key entry, generate secret key.
          encodedKeySpecSecret =
              new SecretKeySpec(
                  unwrapKey(cursor.getBlob(cursor.getColumnIndex("private_or_secret_key"))),
                  cursor.getString(cursor.getColumnIndex("key_algorithm")));
          // Secret keys are rebuilt directly from the RAW bytes that putSecretKeyEntry stored.
          return encodedKeySpecSecret;
        } else {
          Logger2.error(TAG, "Entry is neither PrivateKey nor SecretKey.");
        }
      }
    } catch (InvalidKeySpecException ex) {
      // Bad key-spec bytes are reported as unrecoverable, and the original exception is not
      // attached as the cause.
      throw new UnrecoverableKeyException("InvalidKeySpecException while decoding key material");
    } finally {
      StreamUtils.closeCursor(cursor);
    }
    // Returns null for a missing alias, an empty alias, or a trusted certificate entry.
    return null;
  }

  /**
   * Check if entry at given alias is certificate entry.
   *
   * @param alias alias name
   * @return true if trusted certificate entry else false
   */
  @Override
  public boolean engineIsCertificateEntry(String alias) {
    return isTrustedCertificateEntry(alias);
  }

  /**
   * Check if the entry at given alias is key entry.
   *
   * @param alias alias name
   * @return true if it is key entry else false
   */
  @Override
  public boolean engineIsKeyEntry(String alias) {
    return isKeyEntryAlias(alias);
  }

  /**
   * Only a null stream and a null password are accepted.
   *
   * @param inputStream for specifying the file to load
   * @param password to used for integrity checking or unlocking load
   */
  @Override
  public void engineLoad(InputStream inputStream, char[] password) throws IOException,
      NoSuchAlgorithmException, CertificateException {
    // This store has nothing to read from a stream. Load is a validity check only, so any non-null
    // argument is rejected.
    if (inputStream != null) {
      throw new IllegalArgumentException("InputStream not supported.");
    }

    if (password != null) {
      throw new IllegalArgumentException("password not supported.");
    }
  }

  /**
   * Parameters are not supported and are ignored.
   */
  @Override
  public void engineLoad(KeyStore.LoadStoreParameter param) throws IOException,
      NoSuchAlgorithmException, CertificateException {
    // Any parameter object, including one carrying a password, is ignored and treated as a plain
    // null load.
    engineLoad(null, null);
  }

  /**
   * Add a certificate to the KeyStore.
   *
   * If entry exists for given alias then update it with given certificate.
   *
   * @param alias alias name
   * @param certificate certificate to be entered
   */
  @Override
  public void engineSetCertificateEntry(String alias, Certificate certificate)
      throws KeyStoreException {
    if (TextUtils.isEmpty(alias) || certificate == null) {
      throw new IllegalArgumentException("Invalid input");
    }

    byte[] encoded = null;
    try {
      encoded = certificate.getEncoded();
    } catch (CertificateEncodingException ex) {
      throw new KeyStoreException("Certificate encoding is improper", ex);
    }

    if (encoded == null) {
      throw new KeyStoreException("Certificate encoding is improper.");
    }

    // If alias already used as private or secret key entry, throw exception.
    if (isKeyEntryAlias(alias)) {
      throw new KeyStoreException("Entry exists and is not a trusted certificate.");
    }

    ContentValues values = new ContentValues();
    values.put("ca_certificates", encoded);
    // An existing trusted entry is updated in place and keeps its alias and type, so only the
    // certificate column is written.
    if (isTrustedCertificateEntry(alias)) {
      if (resolver.update(tableUri, values, "alias = ?", new String[]{alias}) != 1) {
        throw new KeyStoreException("Updating trusted certificate entry failed.");
      }
    } else {
      // Alias and type are added only on insert, because an update must not change them.
      values.put("alias", alias);
      values.put("entry_type", 2);
      if (resolver.insert(tableUri, values) == null) {
        throw new KeyStoreException("Adding trusted certificate entry failed.");
      }
    }
  }

  /**
   * Add private or secret key entry to the KeyStore.
   *
   * Password is not supported so the password is ignored, hence it is recommended to pass null
   * password array.
   *
   * If entry exists for given alias then update it with new entry.
   *
   * @param alias alias name
   * @param key new key material
   * @param password not supported so ignored
   * @param certificates [leaf, CA1, ...] in order, required for private keys
   */
  @Override
  public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] certificates)
      throws KeyStoreException {
    // Validate input, null password is ok.
    if (TextUtils.isEmpty(alias) || key == null) {
      throw new IllegalArgumentException("Invalid input");
    }

    // A supplied password only triggers a log message. The entry is stored without it either way.
    if (!ArrayUtils2.isEmpty(password)) {
      Logger2.info(TAG, "Entries are internally protected by awsdk. Cannot protect with "
          + "custom password.");
    }

    // Routing uses runtime type. A key that is both PrivateKey and SecretKey would take the
    // private path.
    if (key instanceof PrivateKey) {
      putPrivateKeyEntry(alias, (PrivateKey) key, certificates);
    } else if (key instanceof SecretKey) {
      putSecretKeyEntry(alias, (SecretKey) key);
    } else {
      // If not Private or Secret key, then throw exception.
      throw new KeyStoreException("Only PrivateKey and SecretKey are supported.");
    }
  }

  /**
   * Not supported.
   */
  @Override
  public void engineSetKeyEntry(String alias, byte[] encodedKey, Certificate[] cert)
      throws KeyStoreException {
    // Pre-encoded keys are refused because their format cannot be checked or wrapped here.
    throw new KeyStoreException("Operation not supported for custom password protected keys");
  }

  @Override
  public void engineStore(OutputStream outputStream, char[] password)
      throws IOException, NoSuchAlgorithmException, CertificateException {
    throw new UnsupportedOperationException("Cannot serialize AWKeyStore to OutputStream.");
  }

  /**
   * Returns -1 when the alias has no row, and the put methods treat that value as "insert new".
   */
  public final int getEntryType(@NonNull String alias) {
    Cursor cursor = null;
    try {
      cursor = resolver.query(tableUri, new String[]{"entry_type"}, "alias = ?",
          new String[] {alias}, null);
      if (cursor != null && cursor.moveToFirst()) {
        return cursor.getInt(cursor.getColumnIndex("entry_type"));
      }
    } finally {
      StreamUtils.closeCursor(cursor);
    }
    return -1;
  }

  public final void putPrivateKeyEntry(String alias, PrivateKey key, Certificate[] certificates)
      throws KeyStoreException {
    // Only PKCS#8 is supported.
    String format = key.getFormat();
    // Only PKCS#8 is accepted, because engineGetKey rebuilds private keys with
    // PKCS8EncodedKeySpec.
    if (format == null || !"PKCS#8".equals(format)) {
      throw new KeyStoreException("Unsupported private key export format. "
          + "Only PKCS#8 format supported.");
    }

    byte[] encoded = key.getEncoded();
    if (encoded == null) {
      throw new KeyStoreException("Failed to export Private key in PKCS#8 format.");
    }

    // A private key must come with at least its leaf certificate, since the chain is stored as
    // leaf plus CAs.
    if (certificates == null || certificates.length == 0) {
      throw new KeyStoreException("No certificate supplied with PrivateKey.");
    }

    X509Certificate[] x509Certificates = new X509Certificate[certificates.length];
    for (int i = 0; i < certificates.length; i++) {
      // Every element is checked before anything is written, so a bad certificate anywhere rejects
      // the whole entry.
      if (!"X.509".equals(certificates[i].getType()) || !(certificates[i] instanceof X509Certificate)) {
        throw new KeyStoreException("Only X.509 format certificates are supported.");
      }
      x509Certificates[i] = (X509Certificate)certificates[i];
    }

    // Assume it is ordered data: leaf first, then CA certificates.
    byte[] leaf = null;
    try {
      leaf = x509Certificates[0].getEncoded();
    } catch (CertificateEncodingException ex) {
      throw new KeyStoreException("Failed to get encoded data for leaf certificate.", ex);
    }

    byte[] ca = null;
    // For a chain of length 1, ca stays null and engineGetCertificateChain returns the leaf alone.
    if (certificates.length > 1) {
      int length = 0;
      byte[][] encodings = new byte[x509Certificates.length - 1][];
      for (int i = 0; i < encodings.length; i++) {
        try {
          encodings[i] = x509Certificates[i + 1].getEncoded();
          length += encodings[i].length;
        } catch (CertificateEncodingException ex) {
          // The index in this message is zero-based among the CAs. Index 0 means the second
          // certificate in the chain.
          throw new KeyStoreException("Failed to encode certificate #" + i, ex);
        }
      }

      // Copy all now.
      ca = new byte[length];
      int pos = 0;
      for (int i = 0; i < encodings.length; i++) {
        length = encodings[i].length;
        // The CA encodings are written back to back in chain order. For example, encodings of 600
        // and 700 bytes land at offsets 0 and 600 in a 1,300-byte array.
        System.arraycopy(encodings[i], 0 , ca, pos, length);
        pos += length;
        // Release the copied certificate encoding.
        encodings[i] = null;
      }
    }

    ContentValues values = new ContentValues();
    // Key bytes are stored only in wrapped form. If wrapping fails, it throws before any row is
    // written.
    values.put("private_or_secret_key", wrapKey(encoded));
    values.put("key_algorithm", key.getAlgorithm());
    values.put("leaf_certificate", leaf);
    values.put("ca_certificates", ca);

    // This reads the type and then writes in a separate step, so the check and the write are not
    // atomic across concurrent callers.
    int entryType = getEntryType(alias);
    switch (entryType) {
      case -1:
        // New entry.
        values.put("alias", alias);
        values.put("entry_type", 0);
        if (resolver.insert(tableUri, values) == null) {
          throw new KeyStoreException("Adding private key entry failed.");
        }
        break;
      case 0:
        // Private key.
        if (resolver.update(tableUri, values, "alias = ?", new String[] {alias}) != 1) {
          throw new KeyStoreException("Updating private key entry failed.");
        }
        break;
      default:
        throw new KeyStoreException("Entry exists and is not a private key entry.");
    }
  }

  public final void putSecretKeyEntry(String alias, SecretKey key) throws KeyStoreException {
    String format = key.getFormat();
    // Only RAW is accepted, because engineGetKey rebuilds secret keys from the raw bytes with
    // SecretKeySpec.
    if (format == null || !"RAW".equals(format)) {
      throw new KeyStoreException("Unsupported secret key export format. "
          + "Only RAW format supported.");
    }

    byte[] encoded = key.getEncoded();
    if (encoded == null) {
      throw new KeyStoreException("Failed to encode secret key material in RAW format.");
    }

    ContentValues values = new ContentValues();
    // Secret key rows store no certificates, so the certificate columns are left unset.
    values.put("private_or_secret_key", wrapKey(encoded));
    values.put("key_algorithm", key.getAlgorithm());

    int entryType = getEntryType(alias);
    switch (entryType) {
      case -1:
        values.put("alias", alias);
        values.put("entry_type", 1);
        if (resolver.insert(tableUri, values) == null) {
          throw new KeyStoreException("Adding secret key entry failed.");
        }
        break;
      case 1:
        // Secret key.
        if (resolver.update(tableUri, values, "alias = ?", new String[] {alias}) != 1) {
          throw new KeyStoreException("Updating secret key entry failed.");
        }
        break;
      default:
        throw new KeyStoreException("Entry exists and is not a secret key entry.");
    }
  }

  public final byte[] unwrapKey(byte[] encrypted) throws UnrecoverableKeyException {
    byte[] key;
    if (cryptUtil == null) {
      throw new UnrecoverableKeyException("OpenSSLCryptUtil instance is null.");
    }

    // The header is checked first so that data not produced by encryptPadded fails as
    // unrecoverable before any unwrap is tried.
    if (!cryptUtil.isValidHeader(encrypted)) {
      throw new UnrecoverableKeyException("unwrapping of KeyStore entry failed.");
    }

    // Each call fetches the wrapping key from keyHolder, which can create or reload it.
    key = cryptUtil.unwrapPayload(keyHolder.getKey(appContext), encrypted);
    // The unwrapped key bytes are handed to KeyGuard with the value 100, matching every other key
    // buffer in these files.
    KeyGuard.storeByteKey(key, 100);
    return key;
  }

  public final boolean isTrustedCertificateEntry(String alias) {
    if (TextUtils.isEmpty(alias)) {
      return false;
    }

    boolean isTrustedCertificateEntry = false;
    Cursor cursor = null;
    try {
      cursor =
          resolver.query(tableUri, new String[]{"entry_type"}, "alias = ?", new String[]{alias},
              null);
      if (cursor != null && cursor.moveToFirst()) {
        if (cursor.getInt(cursor.getColumnIndex("entry_type")) == 2) {
          isTrustedCertificateEntry = true;
        }
      }
    } finally {
      StreamUtils.closeCursor(cursor);
    }
    return isTrustedCertificateEntry;
  }

  public final byte[] wrapKey(byte[] secret) throws KeyStoreException {
    byte[] ciphertext;
    if (cryptUtil == null) {
      throw new KeyStoreException("OpenSSLCryptUtil instance is null.");
    }

    ciphertext = cryptUtil.encryptPadded(keyHolder.getKey(appContext), secret);

    if (ciphertext == null) {
      throw new KeyStoreException("wrapping of KeyStore entry failed.");
    }

    return ciphertext;
  }

  public final boolean isKeyEntryAlias(String alias) {
    boolean isKeyEntryAlias = false;
    if (TextUtils.isEmpty(alias)) {
      return false;
    }

    Cursor cursor = null;
    try {
      cursor =
          resolver.query(tableUri, new String[]{"entry_type"}, "alias = ?", new String[]{alias},
              null);
      if (cursor != null && cursor.moveToFirst()) {
        int entryTypeIndex = cursor.getColumnIndex("entry_type");
        // Types 0 and 1 both count as key entries. Type 2 and a missing row do not.
        if (cursor.getInt(entryTypeIndex) == 0 || cursor.getInt(entryTypeIndex) == 1) {
          isKeyEntryAlias = true;
        }
      }
    } finally {
      StreamUtils.closeCursor(cursor);
    }
    return isKeyEntryAlias;
  }
}
