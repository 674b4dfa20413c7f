/*
 * Holds the user name, password, certificate alias and name, plus a notification type, for one
 * credential notification; equals decides identity by type and compares only the fields that type
 * uses.
 */
package app.notification3;

import com.lanrilor.greenclient.wificerts.AFWNotificationType;

/***
 * CredentialNotification contains the data for a credential.
 */
public class CredentialNotification {

    public String userName;
    public String password;
    public String certificateAlias;
    public String certificateName;
    public AFWNotificationType type;

    public CredentialNotification(String userName, String password, String certificateAlias, String certificateName, AFWNotificationType type) {
        this.userName = userName;
        this.password = password;
        this.certificateAlias = certificateAlias;
        this.certificateName = certificateName;
        this.type = type;
    }

    /**
     * Leaves all four string fields null; equals reads none of them when the type is CRED_STORE.
     */
    public CredentialNotification(AFWNotificationType type) {
        this.type = type;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public AFWNotificationType getType() {
        return type;
    }

    public String getPassword() {
        return password;
    }

    public String getUserName() {
        return userName;
    }

    public String getCertificateAlias() {
        return certificateAlias;
    }

    @Override
    public boolean equals(Object other) {
        CredentialNotification otherCred = (CredentialNotification) other;
        // Different types are never equal; with the same type, CRED_STORE always matches,
        // WIFI_CERT_INSTALL compares alias and certificate name, ENTERPRISE_EAP_PASSWORD compares
        // user name and password, and any other type falls through to false.
        if (this.type == otherCred.getType()) {

            if (this.type == AFWNotificationType.CRED_STORE) {
                return true;
            } else if (this.type == AFWNotificationType.WIFI_CERT_INSTALL) {
                return this.certificateAlias.equals(otherCred.getCertificateAlias()) && this.certificateName.equals(otherCred.getCertificateName());
            } else if (this.type == AFWNotificationType.ENTERPRISE_EAP_PASSWORD) {
                return this.userName.equals(otherCred.userName) && this.password.equals(otherCred.password);
            }
        }
        return false;

    }
}
