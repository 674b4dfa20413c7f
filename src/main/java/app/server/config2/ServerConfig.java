package app.server.config2;

import java.net.URL;
import java.util.Objects;

/**
 * Server URLs and related settings. Each URL field may be null. Note that lanrilorServerUrl backs
 * the app server, and lanrilorServerUrl2 backs the LanriLor server.
 */
public class ServerConfig {

    public URL lanrilorServerUrl; // This field is actually named appServer
    public URL greenboxServerUrl;
    public URL lanrilorServerUrl2; // This field is actually named lanrilorServer
    public URL deviceServicesUrl;
    public String groupId;
    public String authProviderType;

    public void setLanrilorServer(URL awServer) {
        lanrilorServerUrl2 = awServer;
    }

    public URL getLanrilorServer() {
        return lanrilorServerUrl2;
    }

    public void setGreenboxServer(URL gbServer) {
        greenboxServerUrl = gbServer;
    }

    public void setAppServer(URL appServ) {
        lanrilorServerUrl = appServ;
    }

    public URL getGreenboxServer() {
        return greenboxServerUrl;
    }

    public void setDeviceServicesUrl(URL url) {
        deviceServicesUrl = url;
    }

    public URL getDeviceServicesUrl() {
        return deviceServicesUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setAuthProviderType(String authProviderType) {
        this.authProviderType = authProviderType;
    }

    public String getAuthProviderType() {
        return authProviderType;
    }

    public URL getAppServer() {
        return lanrilorServerUrl;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality here rests on matching hash codes and then on every field being equal.
        if (obj == this) {
            // Nothing to see here, this is the very same object!
            return true;
        }
        if (!(obj instanceof ServerConfig)) {
            // Nothing to see here, not the same type of object!
            return false;
        }

        ServerConfig other = (ServerConfig) obj;
        if (hashCode() != other.hashCode()) {
            // There may be something here, but the hash codes differ.
            return false;
        }

        return Objects.equals(urlToString(lanrilorServerUrl), urlToString(other.lanrilorServerUrl))
                && Objects.equals(urlToString(greenboxServerUrl), urlToString(other.greenboxServerUrl))
                && Objects.equals(urlToString(lanrilorServerUrl2), urlToString(other.lanrilorServerUrl2))
                && Objects.equals(urlToString(deviceServicesUrl), urlToString(other.deviceServicesUrl))
                && Objects.equals(groupId, other.groupId)
                && Objects.equals(authProviderType, other.authProviderType);
    }


    /**
     * 0 means not yet computed. The cache is never reset, so a setter called after the first
     * hashCode() leaves a stale value. A configuration whose hash really is 0 is recomputed on
     * every call.
     */
    public volatile int hashCache;

    @Override
    public int hashCode() {
        if (hashCache == 0) {
            hashCache = computeHash();

        }
        return hashCache;
    }

    @Override
    public String toString() {
        return ServerConfig.class.getSimpleName() +
                ": " + urlToString(lanrilorServerUrl) +
                ", " + urlToString(greenboxServerUrl) +
                ", " + urlToString(lanrilorServerUrl2) +
                ", " + urlToString(deviceServicesUrl) +
                ", " + groupId +
                ", " + authProviderType;
    }

    public static String urlToString(URL url) {
        if (url == null) {
            return null;
        }
        return url.toString();
    }

    /**
     * Standard 17/31 combination over all six fields, where a null field contributes 0. The field
     * order matters.
     */
    public final int computeHash() {
        int result = 17;

        result = 31 * result + hashOf(lanrilorServerUrl);
        result = 31 * result + hashOf(greenboxServerUrl);
        result = 31 * result + hashOf(lanrilorServerUrl2);
        result = 31 * result + hashOf(deviceServicesUrl);
        result = 31 * result + hashOf(groupId);
        result = 31 * result + hashOf(authProviderType);

        return result;
    }

    public final int hashOf(Object object) {
        int hash = 0;
        if (object != null) {
            hash = object.hashCode();
        }
        return hash;
    }
}
