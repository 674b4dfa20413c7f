/*
 * Turns a certificate definition into an Android credential-install intent and launches it.
 * installCertificate picks the path from the definition's password. A non-blank password means the
 * data is a PKCS#12 store: copyKeyStore and copyEntry re-pack it under thumbprint-based aliases,
 * and buildPkcs12Intent serializes it with the caller's password. Otherwise buildX509Intent parses
 * the data as one X.509 certificate. Both start paths build the intent on a new thread and launch
 * it from there with a path-specific request code, so results arrive through the activity's
 * onActivityResult. Failures are logged and show up as a null or incomplete intent rather than as
 * exceptions.
 */
package app.certificates;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;

import app.init.Preconditions;
import app.util2.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStore.Entry;
import java.security.KeyStore.PasswordProtection;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.KeyStore.TrustedCertificateEntry;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

public class CertificateInstaller {
    /**
     * Installs the CA certificate or a PKCS #12 file containing the cert and private key.
     *
     * @param certificateInfo   the certificate definition: a PKCS#12 keystore when it has a password,
     *                          otherwise an X.509 certificate.
     * @param keystorePassword  the password for the keystore. Only required if a keystore is provided.
     * @param activity          the activity of the caller.
     */
    public static void installCertificate(Activity activity,
                                          CertificateDefinitionAnchorApp certificateInfo,
                                          String keystorePassword) {
        // Both arguments are checked before the branch below reads the definition's password.
        Preconditions.requireNonNull(certificateInfo);
        Preconditions.requireNonNull(activity);

        // Whitespace-only passwords count as absent, so a password of spaces takes the X.509
        // branch. keystorePassword plays no part in this choice; it only protects the re-packed
        // store.
        if (certificateInfo.getPassword() != null &&
                certificateInfo.getPassword().trim().length() > 0) { // PKCS#12 file
            startKeystoreInstall(activity, certificateInfo, keystorePassword);
        } else { // X.509 certificate only.
            startCertificateInstall(activity, certificateInfo);
        }
    }

    /**
     * Starts the activity to install the keystore on a background thread.
     * The keys and certs are copied from the keystore into a new keystore protected by the given
     * password, and a single Intent is made from it.
     * Each cert gets a different alias, so the thumbprint is appended to it.
     *
     * @param activity         Activity of caller
     * @param certificateInfo  the certificate definition.
     * @param password         password that is used to create the pkcs12 file
     */
    public static void startKeystoreInstall(final Activity activity,
                                            final CertificateDefinitionAnchorApp certificateInfo,
                                            final String password) {
        // The intent is built off the calling thread because loading, copying and storing the
        // keystore all happen inside createInstallIntent. This method returns before the intent
        // exists.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Intent certificateIntent =
                        createInstallIntent(activity, certificateInfo, password);

                // A null intent means the keystore could not be read or copied; that failure was
                // already logged, so nothing is launched.
                if (certificateIntent != null) {
                    // request code for the keystore install
                    activity.startActivityForResult(certificateIntent, 41);
                }
            }
        });
        thread.start();
    }

    /**
     * Entry point separate from startKeystoreInstall, so the intent can be built without an
     * activity or a thread; it delegates unchanged.
     */
    public static Intent createInstallIntent(Context context, CertificateDefinitionAnchorApp certificateInfo, String password) {
        return createKeystoreIntent(context, certificateInfo, password);
    }

    /**
     * Returns null for a null definition or for any failure while reading or copying; otherwise
     * returns the installer intent carrying the re-packed store.
     */
    public static Intent createKeystoreIntent(Context context, CertificateDefinitionAnchorApp certificateInfo, String password) {
        //need to copy the keystore to a new keystore
        //the alias should be unique for each cert, so we append the thumbprint

        if (certificateInfo == null) {
            return null;
        }
        // Stays null unless every step succeeds, so any exception below yields a null result for
        // the caller.
        Intent certificateIntent = null;
        try {
            // Create the keystore in-memory
            KeyStore ks = KeyStore.getInstance("PKCS12");
            InputStream stream = new ByteArrayInputStream(certificateInfo.getCertificateData());
            // The store is opened with the definition's own password, which installCertificate
            // already required to be non-blank. The same characters are reused to read each entry
            // in copyKeyStore.
            ks.load(stream, certificateInfo.getPassword().toCharArray()); // uses the certificate's own password

            // The thumbprint becomes the alias suffix; a thumbprint T gives USRPKEY_T for the key.
            // A null copy means an entry could not be recovered.
            KeyStore customCA = copyKeyStore(ks,
                    certificateInfo.getPassword().toCharArray(),
                    certificateInfo.getThumbprint());

            if (customCA != null) {
                // The definition's name becomes the credential name passed to the installer. The
                // caller's password, not the source one, protects the serialized copy.
                certificateIntent = buildPkcs12Intent(customCA, certificateInfo.getName(), password);
            }
        } catch (Exception e) {
            // Catching Exception covers both the checked keystore exceptions and runtime failures,
            // turning all of them into a null intent.
            Logger2.info("Could not install the keys from the keystore.");
        }
        return certificateIntent;
    }

    /**
     * Starts the activity to install an X.509 certificate only.
     *
     * @param activity         Activity of caller
     * @param certificateInfo  the certificate definition.
     */
    public static void startCertificateInstall(final Activity activity, final CertificateDefinitionAnchorApp certificateInfo) {
        // Same threading as startKeystoreInstall; the different request code lets the activity
        // tell this result from a keystore install.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Intent certificateIntent = createCertificateIntent(certificateInfo);

                if (certificateIntent != null) {
                    // request code for the certificate install
                    activity.startActivityForResult(certificateIntent, 42);
                }
            }
        });
        thread.start();
    }

    public static Intent createCertificateIntent(CertificateDefinitionAnchorApp certificateInfo) {
        return buildX509Intent(certificateInfo);
    }

    /**
     * Builds an intent explicitly addressed to the platform certificate installer component, then
     * attaches the certificate after re-encoding it.
     */
    public static Intent buildX509Intent(CertificateDefinitionAnchorApp certificateInfo) {
        Intent certificateIntent;
        certificateIntent = new Intent("android.credentials.INSTALL");
        certificateIntent.setClassName("com.android.certinstaller", "com.android.certinstaller.CertInstallerMain");

        ByteArrayInputStream is = null;
        try {
            is = new ByteArrayInputStream(certificateInfo.getCertificateData());
            CertificateFactory factory = CertificateFactory.getInstance("X509");
            // Parsing before attaching means only data that decodes as X.509 is sent. getEncoded
            // re-serializes the parsed certificate, so the CERT extra is always DER.
            X509Certificate certificate = (X509Certificate) factory.generateCertificate(is);

            certificateIntent.putExtra("name", certificateInfo.getName());
            certificateIntent.putExtra("CERT", certificate.getEncoded());
        } catch (CertificateException e) {
            // On a parse failure the intent is still returned, but without the name and CERT
            // extras, since both are added only after parsing succeeds.
            Logger2.error("The certificate from the console could not be cast as an X509. Failing to install cert.", e);
        } finally  {
            // Closing a ByteArrayInputStream has no effect, so this only keeps the stream handling
            // uniform.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Logger2.warn("Error in closing input stream.");
            }
        }
        return certificateIntent;
    }

    public static Intent buildPkcs12Intent(KeyStore customCA, String certificateAlias, String password) {
        Intent certificateIntent;
        certificateIntent = new Intent("android.credentials.INSTALL");
        certificateIntent.setClassName("com.android.certinstaller", "com.android.certinstaller.CertInstallerMain");

        // The keystore is serialized into memory so its bytes can travel as an intent extra.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // The caller's password protects the serialized store; the installer needs that
            // password to open the PKCS12 extra.
            customCA.store(baos, password.toCharArray());
        } catch (KeyStoreException e) {
            Logger2.error("KeyStoreException during creation of System Install Intent"
                    + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Logger2.error("NoSuchAlgorithmException during creation of System Install Intent"
                    + e.getMessage());
        } catch (CertificateException e) {
            Logger2.error("CertificateException during creation of System Install Intent"
                    + e.getMessage());
        } catch (IOException e) {
            Logger2.error("IOException during creation of System Install Intent"
                    + e.getMessage());
        }

        // Read after the catch blocks. If store failed, the extra carries whatever was written
        // before the failure, possibly an empty array, and the intent is still returned.
        byte[] keystoreBytes = baos.toByteArray();

        try {
            baos.close();
        } catch (IOException e) {
            Logger2.error("IOException during close of baos in System Install Intent"
                    + e.getMessage());
        }
        Logger2.info("PKCS12 cert name " + certificateAlias);
        certificateIntent.putExtra("name", certificateAlias);
        certificateIntent.putExtra("PKCS12", keystoreBytes);
        return certificateIntent;
    }

    /**
     * Builds an alias from a file name: the extension and all other dots are removed,
     * and the result is cut to 32 characters.
     *
     * @param fileName The file name.
     * @return the alias, or null if the file name is empty.
     */
    public static String toAliasName(String fileName) {
        // Null or empty names yield null rather than an empty alias.
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        String name = fileName;

        // last dot, except for the extension.
        int lastDotIndex = name.lastIndexOf(".");
        // Index 0 is excluded so that a name that is only an extension keeps its text. For .p12 no
        // cut happens, and dot removal then gives p12.
        if (lastDotIndex > 0) {
            name = name.substring(0, lastDotIndex);
        }
        // replaceAll takes a regex, hence the escaped dot. For example, my.cert.p12 is first cut
        // to my.cert and then becomes mycert.
        name = name.replaceAll("\\.", ""); // remove dots.

        // the alias is limited to 32 characters
        if (name.length() > 32) {
            // Trimming after the cut means the result can be shorter than 32 characters when it
            // ends in spaces.
            name = name.substring(0, 32).trim();
        }

        return name;
    }

    /**
     * Creates a new keystore and adds all the keys and certs from the keystore to it.
     * We will create a key called
     * <p> USRPKEY_[thumbprint]
     * <p> for the private key entry and will add the certificates
     * <p> CACERT_[thumbprint] for the CA certificates.
     * <p> USRCERT_[thumbprint] for the client certificate.
     *
     * @return null if an entry of the keystore could not be recovered.
     */
    public static KeyStore copyKeyStore(KeyStore keystore, char[] password, String thumbprint)
            throws KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException, IOException {
        // Builds a fresh PKCS12 store rather than reusing the source, so only private-key and
        // trusted-certificate entries reach the installer, and only under the new aliases.
        KeyStore customCA = null;
        // create an empty key store.
        PasswordProtection param = new PasswordProtection(password);
        customCA = KeyStore.getInstance("PKCS12");
        // Loading with a null stream initializes an empty store; setEntry throws KeyStoreException
        // on a store that was never loaded.
        customCA.load(null, null);

        // go through all the entries in the keystore.
        // Secret keys are ignored.
        for (Enumeration<String> aliasEnumeration = keystore.aliases(); aliasEnumeration.hasMoreElements(); ) {
            String alias = aliasEnumeration.nextElement();
            Logger2.info("The following alias exists in the keystore: " + alias);

            try {
                // Reading with the password is tried first. The fallback passes false, which only
                // changes the certificate alias prefix in copyEntry.
                try {
                    // We will assume that the keystore has the password
                    Entry entry = keystore.getEntry(alias, param);
                    // copyEntry receives true here, which gives trusted certificates the USRCERT_
                    // prefix.
                    copyEntry(thumbprint, param, customCA, entry, true);
                } catch (UnsupportedOperationException e) {
                    // The entry may not support password protection.
                    Entry entry = keystore.getEntry(alias, null);
                    // Retried without protection when the store rejects a protection parameter for
                    // this entry; trusted certificates then get the CACERT_ prefix.
                    copyEntry(thumbprint, param, customCA, entry, false);
                }
            } catch (UnrecoverableEntryException e) {
                // Setting customCA to null is how failure is reported to createKeystoreIntent,
                // which builds no intent for a null store.
                Logger2.error("The keystore entry was not found.", e);
                customCA = null;
            }
        }
        return customCA;
    }

    /**
     * verifies the 'entry' type and copies it to the keystore.
     *
     * @param thumbprint the thumbprint to make the keys and certs unique.
     */
    public static void copyEntry(String thumbprint, PasswordProtection param, KeyStore customCA, Entry entry, boolean isMarshmallowOrAbove) throws KeyStoreException {
        // Every private key gets the same alias. When the source holds several, setEntry replaces
        // the earlier one and the copy keeps only the last.
        if (entry instanceof PrivateKeyEntry) {
            String privateKeyAlias = "USRPKEY_" + thumbprint;
            customCA.setEntry(privateKeyAlias, entry, param);
            Logger2.info("Added the private key to the keystore " + privateKeyAlias);
        } else if (entry instanceof TrustedCertificateEntry) {
            // The boolean only picks the prefix: true gives USRCERT_, false gives CACERT_. Other
            // entry types, such as secret keys, match neither branch and are not copied.
            String certAlias = isMarshmallowOrAbove ? "USRCERT_" + thumbprint : "CACERT_" + thumbprint;
            // Trusted certificate entries take no protection parameter, so null is passed instead
            // of param.
            customCA.setEntry(certAlias, entry, null);
            Logger2.info("Added the certificate to the keystore " + certAlias);
        }
    }

}
