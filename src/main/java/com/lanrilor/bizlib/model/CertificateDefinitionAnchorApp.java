/*
 * Extends the certificate model with an issuer, an original name and a source, and computes a
 * SHA-1 thumbprint from the certificate bytes. Instances come from raw Base64 data plus a
 * password, from a profile group's named settings, from a full field list, or from a parcel. For
 * storage it implements ContentRecord, mapping fields to ContentValues under the names in
 * columnNames and using the Base64 data as its key. Parcelling writes the base class's nine
 * strings and then a second array of three strings, and the Parcel constructor reads them back in
 * that order.
 */
package com.lanrilor.bizlib.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.VisibleForTesting;

import app.util2.ByteConverter;
import app.util2.Reporter;
import app.certificates.CertificateInstaller;
import app.certificates.ContentRecord;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Enumeration;
import java.util.zip.DataFormatException;

public class CertificateDefinitionAnchorApp extends CertificateDefinition implements ContentRecord {
    /**
     * Null when the object is built through the two- or three-argument data constructors, which
     * pass null.
     */
    public String issuer = "";
    /**
     * Holds the certificate name from the profile before it is converted to an alias name.
     */
    public String originalName = "";
    public String source = "";

    @VisibleForTesting
    public void setSource(String source) {
        this.source = source;
    }

    public static final Creator<CertificateDefinitionAnchorApp> CREATOR = new Creator<CertificateDefinitionAnchorApp>() {

        @Override
        public CertificateDefinitionAnchorApp createFromParcel(final Parcel source) {
            return new CertificateDefinitionAnchorApp(source);
        }

        @Override
        public CertificateDefinitionAnchorApp[] newArray(final int size) {
            return new CertificateDefinitionAnchorApp[size];
        }
    };

    /**
     * Eleven column names; toContentValues fills all of them except "_id", which it never sets.
     */
    public static String[] columnNames = new String[]{
            "_id", "thumbprint", "uuid", "data", "type", "pwd", "name",
            "crdpw", "package_name", "installable", "issuer"
    };

    /**
     * Delegates with a null type and issuer, so the type stays PKCS12 and the thumbprint is taken
     * from the PKCS12 container.
     */
    public CertificateDefinitionAnchorApp(String dataString, String password) {
        this(dataString, password, null, null);
    }

    public CertificateDefinitionAnchorApp(String dataString, String password, String type) {
        this(dataString, password, type, null);
    }

    public CertificateDefinitionAnchorApp(String dataString, String password,
                                          String type, String issuer) {
        super(dataString, password);

        // A null or empty type leaves the PKCS12 default that the superclass constructor set.
        if (!TextUtils.isEmpty(type)) {
            setType(type);
        }
        // The thumbprint uses the stored type, so a null type is treated as the default PKCS12.
        setThumbprint(computeThumbprint(dataString, password, getType()));
        this.issuer = issuer;
    }

    public CertificateDefinitionAnchorApp(String dataString, String password,
                                          String type, String issuer, String packageId) {
        super(dataString, password);

        if (!TextUtils.isEmpty(type)) {
            setType(type);
        }
        setThumbprint(computeThumbprint(dataString, password, type));
        setAppId(packageId);
        this.issuer = issuer;
    }

    public CertificateDefinitionAnchorApp(ProfileGroup group) {
        super();
        if (group == null) {
            return;
        }

        // Settings are matched by name ignoring case, unknown names are skipped, and a repeated
        // name overwrites the earlier value. No thumbprint is computed here, so it stays empty
        // unless a CertificateThumbprint setting supplies one.
        this.setUuid(group.getGroupUuid());
        for (final ProfileSetting setting : group.getSettings()) {
            final String key = setting.getName();

            if (key.equalsIgnoreCase("CertificateName")) {
                this.setName(setting.getValue());
                // The raw name is kept in originalName before being replaced by its alias form, so
                // both stay available.
                if (this.getName() != null) {
                    originalName = this.getName();
                    this.setName(CertificateInstaller.toAliasName(this.getName()));

                }
            } else if (key.equalsIgnoreCase("CertificateData")) {
                this.setDataString(setting.getValue());
            } else if (key.equalsIgnoreCase("CertificatePassword")) {
                this.setPassword(setting.getValue());
            } else if (key.equalsIgnoreCase("CertificateThumbprint")) {
                this.setThumbprint(setting.getValue());
            } else if (key.equalsIgnoreCase("CertificateType")) {
                this.setType(setting.getValue());
            } else if (key.equalsIgnoreCase("packageid")) {
                this.setAppId(setting.getValue());
            } else if (key.equalsIgnoreCase("enableTimaKeystore")) {
                try {
                    this.setEnableTima(setting.getBooleanValue());
                } catch (final DataFormatException error) {
                    Reporter.error(String.format("The setting for %s was not in the correct format.",
                            key), error);
                }
            } else if (key.equalsIgnoreCase("CertificateInstallable")) {
                try {
                    this.setCertificateInstallable(setting.getBooleanValue());
                } catch (final DataFormatException error) {
                    Reporter.error(String.format("The setting for %s was not in the correct format.",
                            key), error);
                }
            } else if (key.equalsIgnoreCase("CertificateSource")) {
                this.setSource(setting.getValue());
            }
        }
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }


    /**
     * Returns the length of the certificate chain stored with the first private-key entry found in
     * the PKCS12 data, for example 3 for leaf, intermediate and root. It returns 0 when no
     * password is set or no entry holds a private key, and load or entry errors propagate to the
     * caller.
     */
    public int getChainLength() throws KeyStoreException, CertificateException,
            NoSuchAlgorithmException, IOException, UnrecoverableEntryException {
        int len = 0;
        if (!TextUtils.isEmpty(getPassword()) && getCertificateData() != null) {
            byte[] certificateData = getCertificateData();
            char[] password = getPassword().toCharArray();
            KeyStore certificateKeyStore = KeyStore.getInstance("PKCS12");

            // Extract the certificate from the Base64 encoded data
            certificateKeyStore.load(new ByteArrayInputStream(certificateData), password);

            // Get the private key alias
            Enumeration<String> e = certificateKeyStore.aliases();
            // The same password unlocks both the keystore and its entries.
            KeyStore.ProtectionParameter protParam = new KeyStore.PasswordProtection(password);
            while (e.hasMoreElements()) {
                String entryAlias = e.nextElement();
                if (certificateKeyStore.entryInstanceOf(entryAlias, KeyStore.PrivateKeyEntry.class)) {
                    KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)
                            certificateKeyStore.getEntry(entryAlias, protParam);
                    Certificate[] chain = privateKeyEntry.getCertificateChain();
                    len = chain.length;
                    break;
                }
            }
        }
        return len;

    }

    public String getIssuer() {
        return issuer;
    }

    public String getSource() {
        return source;
    }

    @Override
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("thumbprint", this.getThumbprint());
        values.put("uuid", this.getUuid());
        values.put("data", this.getCertificateString());
        values.put("type", this.getType());
        values.put("pwd", this.getPassword());
        values.put("name", this.getName());
        values.put("crdpw", this.getCredentialPwd());
        values.put("package_name", this.getAppPackage());
        // Stored as a Boolean value, unlike GeoPost, which stores its flags as 1 or 0.
        values.put("installable", this.isCertificateInstallable());
        values.put("issuer", this.getIssuer());

        return values;
    }

    /**
     * Records are keyed by the Base64 certificate text, so two records with identical data map to
     * the same key.
     */
    @Override
    public String toKey() {
        return this.getCertificateString();
    }

    public String getOriginalName() {
        return originalName;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        final String[] tmpStringArray = new String[]{
                this.issuer,
                this.originalName,
                this.source
        };
        // Written after the base array, so the Parcel constructor must read the two arrays in the
        // same order.
        dest.writeStringArray(tmpStringArray);
    }

    public CertificateDefinitionAnchorApp(final Parcel source) {
        super(source);

        // Slots 0 to 2 follow the order issuer, originalName, source used in writeToParcel.
        final String[] tmpStringArray = new String[3];
        source.readStringArray(tmpStringArray);
        this.issuer = tmpStringArray[0];
        this.originalName = tmpStringArray[1];
        this.source = tmpStringArray[2];
    }

    public CertificateDefinitionAnchorApp(String thumbprint, String dataString, String type, String password, String name, String uuid, String credentialPwd,
                                             String appId, String issuer, int id, boolean certificateInstallable) {
        super(thumbprint, dataString, type, password, name, uuid, credentialPwd, appId, id, certificateInstallable);
        this.issuer = issuer;

    }

    /**
     * For PKCS12, opens the keystore with the password and hashes the encoded form of the
     * certificate under its first alias. For any other type it hashes the decoded bytes directly.
     * The listed checked errors are reported and leave the result as an empty string.
     */
    public final String computeThumbprint(String certificateData, String certificatePassword, String type) {
        String thumbprint = "";
        try {
            if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("PKCS12")) {
                KeyStore certificateKeyStore = KeyStore.getInstance("PKCS12");

                // Extract the certificate from the Base64 encoded data
                certificateKeyStore.load(new ByteArrayInputStream(Base64.decode(certificateData, Base64.DEFAULT)), certificatePassword.toCharArray());
                // Only the first alias is used, so a container with several certificates is
                // thumbprinted by whichever alias the keystore enumerates first.
                final Certificate certificate = certificateKeyStore.getCertificate(certificateKeyStore.aliases().nextElement());
                thumbprint = computeThumbprint(certificate.getEncoded());
            } else {
                thumbprint = computeThumbprint(Base64.decode(certificateData, Base64.DEFAULT));
            }
        } catch (ClassCastException | IOException | KeyStoreException | NoSuchAlgorithmException | CertificateException e) {
            Reporter.error("Unable to generate thumbprint", e);
        }

        return thumbprint;
    }

    /**
     * Hashes the bytes with SHA-1 and renders the 20-byte digest through ByteConverter.bytesToHex.
     * Returns an empty string if SHA-1 is unavailable.
     */
    public final String computeThumbprint(byte[] certificateData) {
        String thumbprint = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            byte[] byteArray = messageDigest.digest(certificateData);
            thumbprint = ByteConverter.bytesToHex(byteArray);
        } catch (NoSuchAlgorithmException e) {
            Reporter.error("Couldn't has the certificate data", e);
        }
        return thumbprint;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
