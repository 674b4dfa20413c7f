/*
 * Holds one certificate's data and metadata in public fields with getters and setters, and lets it
 * cross process boundaries as a Parcelable. The certificate itself is kept as Base64 text in
 * dataString and is decoded on demand by getCertificateData. Parcelling writes nine strings in a
 * fixed order, and the Parcel constructor reads them back by position, so both must change
 * together. cost, refCount, enableTima and certificateInstallable are not in that array, so they
 * come back with their field defaults.
 */
package com.lanrilor.bizlib.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

public class CertificateDefinition implements Parcelable {
    public String password = "";
    public String uuid = "";
    public String thumbprint = "";
    /**
     * -1 marks an id that has not been assigned; it survives parcelling as the text "-1".
     */
    public int id = -1;
    public String dataString = "";
    public int cost = -1;
    public String type = "";
    public String name = "";
    /**
     * Defaults to true, which is also the value every unparcelled instance gets, because this flag
     * is not written to the parcel.
     */
    public boolean certificateInstallable = true;
    public String appId = "";
    public String credentialPwd = "";
    public int refCount = -1;
    public boolean enableTima = false;


    /**
     * Required by the Parcelable contract; it rebuilds instances through the Parcel constructor
     * below.
     */
    public static final Creator<CertificateDefinition> CREATOR = new Creator<CertificateDefinition>() {

        @Override
        public CertificateDefinition createFromParcel(final Parcel source) {
            return new CertificateDefinition(source);
        }

        @Override
        public CertificateDefinition[] newArray(final int size) {
            return new CertificateDefinition[size];
        }
    };

    public CertificateDefinition() {
    }

    /**
     * Copies ten of the fields through their getters, while cost, refCount and enableTima keep
     * their defaults. A null source yields an instance with all defaults rather than throwing.
     */
    public CertificateDefinition(CertificateDefinition definition) {
        if (definition == null) {
            return;
        }

        id = definition.getId();
        uuid = definition.getUuid();
        password = definition.getPassword();
        thumbprint = definition.getThumbprint();
        dataString = definition.getCertificateString();
        type = definition.getType();
        name = definition.getName();
        appId = definition.getAppPackage();
        credentialPwd = definition.getCredentialPwd();
        certificateInstallable = definition.isCertificateInstallable();
    }

    /**
     * Fixes the type to PKCS12, so a caller holding another format must call setType afterwards.
     */
    public CertificateDefinition(String dataString, String password) {
        this.type = "PKCS12";
        this.dataString = dataString;
        this.password = password;
    }

    public CertificateDefinition(String thumbprint, String dataString, String type,
                                 String password, String name, String uuid, String credentialPwd,
                                 String appId, int id, boolean certificateInstallable) {
        this.thumbprint = thumbprint;
        this.dataString = dataString;
        this.type = type;
        this.password = password;
        this.name = name;
        this.uuid = uuid;
        this.credentialPwd = credentialPwd;
        this.appId = appId;
        this.id = id;
        this.certificateInstallable = certificateInstallable;

    }

    public CertificateDefinition(final Parcel source) {
        // The array size and slot indices must match the order in writeToParcel. Slot 8 carries
        // the id as decimal text, for example id 42 is written as "42" and parsed back to 42.
        final String[] tmpStringArray = new String[9];
        source.readStringArray(tmpStringArray);
        this.thumbprint = tmpStringArray[0];
        this.dataString = tmpStringArray[1];
        this.type = tmpStringArray[2];
        this.password = tmpStringArray[3];
        this.name = tmpStringArray[4];
        this.uuid = tmpStringArray[5];
        this.credentialPwd = tmpStringArray[6];
        this.appId = tmpStringArray[7];
        this.id = Integer.parseInt(tmpStringArray[8]);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAppPackage() {
        return appId;
    }

    /**
     * Decodes the stored Base64 text on every call, so each call returns a new byte array.
     */
    public byte[] getCertificateData() {
        return Base64.decode(dataString, Base64.DEFAULT);
    }

    public String getCertificateString() {
        return dataString;
    }

    public String getCredentialPwd() {
        return credentialPwd;
    }

    public boolean getEnableTima() {
        return enableTima;
    }

     public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getThumbprint() {
        return thumbprint;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isCertificateInstallable() {
        return certificateInstallable;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public void setCertificateInstallable(final boolean certificateInstallable) {
        this.certificateInstallable = certificateInstallable;
    }

    public void setCredentialPwd(final String credentialPwd) {
        this.credentialPwd = credentialPwd;
    }

    public void setDataString(final String dataString) {
        this.dataString = dataString;
    }

    public void setEnableTima(final boolean enableTima) {
        this.enableTima = enableTima;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setThumbprint(final String thumbprint) {
        this.thumbprint = thumbprint;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This order defines the parcel layout read by the Parcel constructor; subclasses append
        // their own arrays after this one.
        final String[] tmpStringArray = new String[]{
                this.thumbprint,
                this.dataString,
                this.type,
                this.password,
                this.name,
                this.uuid,
                this.credentialPwd,
                this.appId,
                Integer.toString(id)
        };
        dest.writeStringArray(tmpStringArray);
    }


}
