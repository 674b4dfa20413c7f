/*
 * Holds one Wi-Fi network definition read from JSON through Gson. Each field's SerializedName
 * gives its JSON key, and the field initializers supply the values for keys missing from the input
 * when Gson builds the object through the no-arg constructor. The long constructor instead sets
 * every field from its arguments, so the initializer defaults do not apply there and a null
 * argument stays null, except for the client and CA certificate strings, which become empty.
 * requiresCertificates lets callers decide whether certificates must be fetched before the network
 * is set up.
 */
package app.profile;

import com.google.gson.annotations.SerializedName;

import app.util2.StringUtils2;

/**
 * Data Model class for Wi-Fi data from JSON.
 */
public class WifiConfig
{
    @SerializedName("ssid")
    public String ssid = "";
    @SerializedName("password")
    public String password = "";
    @SerializedName("makeActive")
    public boolean makeActive = false;
    @SerializedName("ssidHidden")
    public boolean ssidHidden = false;
    @SerializedName("encryption")
    public String encryption = "";
    /**
     * These two UUIDs are the only fields requiresCertificates looks at.
     */
    @SerializedName("certificateUUID")
    public String certificateUuid = "";
    @SerializedName("caCertificateUUID")
    public String caCertificateUuid = "";
    @SerializedName("enterpriseEAP")
    public String enterpriseEap = "";
    @SerializedName("enterpriseClientCert")
    public String enterpriseClientCert = "";
    @SerializedName("enterprisePhase2")
    public String enterprisePhase2 = "";
    @SerializedName("enterpriseAnonIdent")
    public String enterpriseAnonIdent = "";
    @SerializedName("enterpriseCACert")
    public String enterpriseCaCert = "";
    @SerializedName("enterpriseUser")
    public String enterpriseUser = "";
    @SerializedName("enterprisePassword")
    public String enterprisePassword = "";
    @SerializedName("fusionSettings")
    public boolean fusionSettings = false;
    /**
     * Unlike fusionSettings and fusionCountryCodeSet, the 80211d and RF band flags default to
     * true, so JSON that omits them leaves those options marked as set and enabled.
     */
    @SerializedName("fusion80211dSet")
    public boolean fusion80211dSet = true;
    @SerializedName("fusion80211dEnable")
    public boolean fusion80211dEnable = true;
    @SerializedName("fusionCountryCodeSet")
    public boolean fusionCountryCodeSet = false;
    @SerializedName("fusionCountryCode")
    public String fusionCountryCode = "";
    @SerializedName("fusionRFBandSet")
    public boolean fusionRfBandSet = true;
    @SerializedName("fusion24RFBandSet")
    public boolean fusion24RfBandSet = true;
    @SerializedName("fusion24RFBandEnable")
    public boolean fusion24RfBandEnable = true;
    /**
     * "all" is the channel value both bands get when their channel key is missing.
     */
    @SerializedName("fusion24RFBandChannel")
    public String fusion24RfBandChannel = "all";
    @SerializedName("fusion5RFBandSet")
    public boolean fusion5RfBandSet = true;
    @SerializedName("fusion5RFBandEnable")
    public boolean fusion5RfBandEnable = true;
    @SerializedName("fusion5RFBandChannel")
    public String fusion5RfBandChannel = "all";
    @SerializedName("disableOthers")
    public boolean disableOthers = false;

    @SerializedName("proxyAddress")
    public String proxyAddress = "";
    @SerializedName("proxyPort")
    public int proxyPort = 0;
    @SerializedName("proxyBypass")
    public String proxyBypass = "";
    /**
     * Defaults to -1 rather than 0, so an omitted key can be told apart from an explicit 0.
     */
    @SerializedName("proxyState")
    public int proxyState = -1;
    @SerializedName("proxyUsername")
    public String proxyUsername = "";
    @SerializedName("proxyPassword")
    public String proxyPassword = "";
    @SerializedName("proxyPacUrl")
    public String proxyPacUrl = "";
    @SerializedName("enterpriseIdentity")
    public String enterpriseIdentity = "";
    @SerializedName("usesDerivedCredentials")
    public boolean usesDerivedCredentials = false;

    /**
     * Assigns every field, so none of the declared defaults survive. The parameters fusion802dSet
     * and fusion802dEnable feed fusion80211dSet and fusion80211dEnable, and fusionRFBandSet feeds
     * fusionRfBandSet.
     */
    public WifiConfig(String ssid,
                      String password,
                      boolean makeActive,
                      boolean ssidHidden,
                      String encryption,
                      boolean ignore,
                      String certificateUuid,
                      String caCertificateUuid,
                      String enterpriseEap,
                      String enterpriseClientCert,
                      String enterpriseClientKey,
                      String enterprisePhase2,
                      String enterpriseIdentity,
                      String enterpriseAnonIdent,
                      String enterpriseCaCert,
                      String enterpriseUser,
                      String enterprisePassword,
                      String identity,
                      String domain,
                      String altSubject,
                      String authEapFast,
                      String authEapTls,
                      String authMschapv2,
                      String authGtc,
                      String authPap,
                      boolean fusionSettings,
                      boolean fusion802dSet,
                      boolean fusion802dEnable,
                      boolean fusionCountryCodeSet,
                      String fusionCountryCode,
                      boolean fusionRFBandSet,
                      boolean fusion24RfBandSet,
                      boolean fusion24RfBandEnable,
                      String fusion24RfBandChannel,
                      boolean fusion5RfBandSet,
                      boolean fusion5RfBandEnable,
                      String fusion5RfBandChannel,
                      boolean disableOthers,
                      String proxyAddress,
                      int proxyPort,
                      String proxyBypass,
                      int proxyState,
                      String proxyUsername,
                      String proxyPassword,
                      String proxyPacUrl,
                      boolean usesDerivedCredentials)
    {
        this.ssid = ssid;
        this.password = password;
        this.makeActive = makeActive;
        this.ssidHidden = ssidHidden;
        this.encryption = encryption;
        this.certificateUuid = certificateUuid;
        this.caCertificateUuid = caCertificateUuid;
        this.enterpriseEap = enterpriseEap;
        // Null or zero-length input becomes "", so after this constructor the field is never null,
        // unlike most string fields set here. For example, null gives "" and "client.pem" is kept
        // as is.
        this.enterpriseClientCert = (null == enterpriseClientCert) || (enterpriseClientCert.length() <= 0) ? "" : enterpriseClientCert;
        this.enterprisePhase2 = (null == enterprisePhase2) || (enterprisePhase2.length() <= 0) ? enterprisePhase2 : enterprisePhase2;
        this.enterpriseIdentity = enterpriseIdentity;
        this.enterpriseAnonIdent = enterpriseAnonIdent;
        // Uses the same null-or-empty to "" normalisation as the client certificate field.
        this.enterpriseCaCert = (null == enterpriseCaCert) || (enterpriseCaCert.length() <= 0) ? "" : enterpriseCaCert;
        this.enterpriseUser = enterpriseUser;
        this.enterprisePassword = enterprisePassword;
        this.fusionSettings = fusionSettings;
        this.fusion80211dSet = fusion802dSet;
        this.fusion80211dEnable = fusion802dEnable;
        this.fusionCountryCodeSet = fusionCountryCodeSet;
        this.fusionCountryCode = fusionCountryCode;
        this.fusionRfBandSet = fusionRFBandSet;
        this.fusion24RfBandSet = fusion24RfBandSet;
        this.fusion24RfBandEnable = fusion24RfBandEnable;
        this.fusion24RfBandChannel = fusion24RfBandChannel;
        this.fusion5RfBandSet = fusion5RfBandSet;
        this.fusion5RfBandEnable = fusion5RfBandEnable;
        this.fusion5RfBandChannel = fusion5RfBandChannel;
        this.disableOthers = disableOthers;
        this.proxyAddress = proxyAddress;
        this.proxyPort = proxyPort;
        this.proxyBypass = proxyBypass;
        this.proxyState = proxyState;
        this.proxyUsername = proxyUsername;
        this.proxyPassword = proxyPassword;
        this.proxyPacUrl = proxyPacUrl;
        this.usesDerivedCredentials = usesDerivedCredentials;
    }

    public boolean getUsesDerivedCredentials()
    {
        return usesDerivedCredentials;
    }

    /** The network names a client or CA certificate that must be fetched before it is configured. */
    public boolean requiresCertificates()
    {
        // The two checks are joined by OR, so an empty certificateUuid together with a non-blank
        // caCertificateUuid still returns true. The result is false only when StringUtils2.isBlank
        // reports both UUIDs blank.
        return !StringUtils2.isBlank(certificateUuid) || !StringUtils2.isBlank(caCertificateUuid);
    }

    /**
     * With this constructor every field keeps its initializer value, which deserialization relies
     * on for omitted keys.
     */
    public WifiConfig()
    {
    }
}
