package app.device.registration;

import android.text.TextUtils;

/**
 * What the portal answers when it registers the device with the console: the device's master
 * HMAC, the console group (the activation code), the console host and its authentication group.
 * The registration response names the host mdmAccessUrl, the registration details
 * mdmDeviceServicesUrl: both are the host that the device services run on.
 */
public class RegistrationData {

    private String hmac;
    private String activationCode;
    private String hostname;
    private String authGroup;

    public void setDeviceHmac(String deviceHmac) {
        this.hmac = deviceHmac;
    }

    public void setMdmGroupId(String mdmGroupId) {
        this.activationCode = mdmGroupId;
    }

    public void setMdmAccessUrl(String mdmAccessUrl) {
        // Both host setters write this one field, so whichever runs last decides the host.
        this.hostname = mdmAccessUrl;
    }

    public void setMdmDeviceServicesUrl(String mdmDeviceServicesUrl) {
        // Overwrites any host set through setMdmAccessUrl, and the reverse holds too.
        this.hostname = mdmDeviceServicesUrl;
    }

    public void setMdmAuthenticationGroup(String mdmAuthenticationGroup) {
        this.authGroup = mdmAuthenticationGroup;
    }

    public String getHmac() {
        return hmac;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public String getHostname() {
        return hostname;
    }

    public String getAuthGroup() {
        return authGroup;
    }

    /**
     * Registration can only be applied with the HMAC, the group and the host that it hands on.
     */
    public boolean isValid() {
        // TextUtils.isEmpty is true for null and "", so either one fails. The auth group is not
        // required.
        return !TextUtils.isEmpty(hmac) && !TextUtils.isEmpty(activationCode) && !TextUtils.isEmpty(hostname);
    }
}
