/*
 * Holds the settings for one secure channel: server URL, bundle id, device uid, host name, config
 * type id, version, security level, and the paths to the client certificate, its private key and
 * the server certificate. The full constructor passes each value through its setter, so null
 * strings become empty and a null or empty bundle id becomes a fixed default. It then asks the
 * OpenSSL wrapper to rewrite the device certificate from the certificate and key paths and the
 * uid. SecureChannel checks isConfigured before it builds or parses any message.
 */
package app.securechannel;

import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.securechannel.SecurityLevel;

import app.crypto.openssl.OpenSslCrypto;
import app.util2.StringPair;

public class ChannelSettings
{
    /**
     * The key holds the client certificate path and the value holds its private key path; the
     * constructor and SecureChannel both read them that way.
     */
    public StringPair certPaths;
    public String bundleId = "";
    public String uid = "";
    public String hostName = "";
    public String configTypeId = "";
    public SecurityLevel securityLevel = SecurityLevel.NONE;
    public String serverCertPath;
    public String url = "";
    /**
     * Unlike the other strings, version may stay null, because setVersion does not replace null;
     * readers test it with TextUtils.isEmpty.
     */
    public String version = null;

    public ChannelSettings() {}

    public ChannelSettings(String url,
                           String bundleId,
                           String uid,
                           String configTypeId,
                           String version,
                           String hostName,
                           SecurityLevel securityLevel,
                           StringPair certPaths,
                           String serverCertPath)
    {
        setUrl(url);
        setBundleId(bundleId);
        setUid(uid);
        setConfigTypeId(configTypeId);
        setHostName(hostName);
        setSecurityLevel(securityLevel);
        setCertPaths(certPaths);
        setServerCertPath(serverCertPath);
        setVersion(version);
        // The certPaths argument must be non-null, or this line throws NullPointerException after
        // all the setters have run.
        OpenSslCrypto.lazyInstance().rewriteDeviceCertificate(certPaths.key, uid, certPaths.value, LanriLorDevice.getSeedValue("VEVNUF9LRVkx"));
    }

    public String getConfigTypeId()
    {
        return this.configTypeId;
    }

    public void setSecurityLevel(SecurityLevel securityLevel)
    {
        this.securityLevel = securityLevel;
    }

    public void setCertPaths(StringPair certPaths)
    {
        this.certPaths = certPaths;
    }

    public void setConfigTypeId(String configTypeId)
    {
        // Storing "" instead of null lets buildRequest call length() on the result without a null
        // check.
        this.configTypeId = (configTypeId == null ? "" : configTypeId);
    }

    public String getVersion()
    {
        return this.version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public StringPair getCertPaths()
    {
        return this.certPaths;
    }

    public void setUid(String uid)
    {
        this.uid = (uid == null ? "" : uid);
    }

    public String getUid()
    {
        return this.uid;
    }

    public void setBundleId(String bundleId)
    {
        // For example, null or "" stores the fixed default id, while "a.b" is kept as given.
        this.bundleId = ((bundleId == null) || (bundleId.length() == 0) ? "com.lanrilor.androidagent" : bundleId);
    }

    public String getBundleId()
    {
        return this.bundleId;
    }

    public void setHostName(String hostName)
    {
        this.hostName = (hostName == null ? "" : hostName);
    }

    public String getHostName()
    {
        return this.hostName;
    }

    public void setServerCertPath(String serverCertPath)
    {
        this.serverCertPath = serverCertPath;
    }

    public SecurityLevel getSecurityLevel()
    {
        return this.securityLevel;
    }

    public void setUrl(String url)
    {
        this.url = (url == null ? "" : url);
    }

    public String getServerCertPath()
    {
        return this.serverCertPath;
    }

    public String getUrl()
    {
        return this.url;
    }

    /**
     * The cheap field checks run first and return early, so the certificate validity check runs
     * only when host name, certificate pair and server certificate path are all present.
     */
    public boolean isConfigured()
    {
        // The setter never stores null, but the field is public and can be assigned directly, so
        // null is checked as well.
        if ((this.hostName == null) || (this.hostName.length() == 0)) {
            return false;
        }
        if (this.certPaths == null) {
            return false;
        }
        if (TextUtils.isEmpty(this.serverCertPath)) {
            return false;
        }
        if (!SecureChannelUtility.isClientCertificateValid(this)) {
            return false;
        }

        return true;
    }
}
