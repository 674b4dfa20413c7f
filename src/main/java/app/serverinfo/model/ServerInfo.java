/*
 * Holds the server URLs, group ID and console version as a mutable value object and derives which
 * combination of servers is configured. getMode classifies the three URLs by emptiness. equals and
 * hashCode compare and hash all five fields, so two nulls in the same field count as equal and a
 * null field hashes as 0. The no-argument constructor starts every field as an empty string.
 */
package app.serverinfo.model;

import com.lanrilor.deviceManager.common.enums.ServerMode;

import app.util2.StringUtils2;

import java.util.Objects;

public class ServerInfo {

    public String awUrl;
    public String groupId;
    public String gbUrl;
    public String vidmUrl;
    public String consoleVersion;

    static {
        new Companion();
    }

    public ServerInfo(String awUrl, String groupId, String gbUrl, String vidmUrl, String consoleVersion) {
        this.awUrl = awUrl;
        this.groupId = groupId;
        this.gbUrl = gbUrl;
        this.vidmUrl = vidmUrl;
        this.consoleVersion = consoleVersion;
    }

    // All values default to empty strings
    public ServerInfo() {
        this("", "", "", "", "");
    }

    public String getAwUrl() {
        return awUrl;
    }

    public String getGbUrl() {
        return gbUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGbUrl(String gbUrl) {
        this.gbUrl = gbUrl;
    }

    public String getConsoleVersion() {
        return consoleVersion;
    }

    public String getVidmUrl() {
        return vidmUrl;
    }

    public ServerMode getMode() {
        // When StringUtils2.anyBlank finds a blank URL, the lengths are matched against four
        // combinations. For example, awUrl "a" with gbUrl and vidmUrl empty gives AW, and any
        // other mix, such as only gbUrl set, gives UNKNOWN. AW_GB_VIDM is returned only when
        // anyBlank reports none blank.
        if (StringUtils2.anyBlank(getAwUrl(), getGbUrl(), getVidmUrl())) {
            if (getAwUrl().length() > 0 && getGbUrl().length() > 0 && getVidmUrl().length() == 0) {
                return ServerMode.AW_GB;
            }

            if (getAwUrl().length() > 0 && getGbUrl().length() == 0 && getVidmUrl().length() > 0) {
                return ServerMode.AW_VIDM;
            }

            if (getAwUrl().length() == 0 && getGbUrl().length() > 0 && getVidmUrl().length() > 0) {
                return ServerMode.GB_VIDM;
            }

            if (getAwUrl().length() > 0 && getGbUrl().length() == 0 && getVidmUrl().length() == 0) {
                return ServerMode.AW;
            }
            return ServerMode.UNKNOWN;
        }
        return ServerMode.AW_GB_VIDM;
    }

    public void setVidmUrl(String vidmUrl) {
        this.vidmUrl = vidmUrl;
    }

    /**
     * All five fields take part, including awUrl and consoleVersion, which are public and have no
     * setter. Changing any field after the object is placed in a hash-based collection changes its
     * hash.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ServerInfo)) {
            return false;
        }
        ServerInfo other = (ServerInfo) o;
        return Objects.equals(getAwUrl(), other.getAwUrl())
                && Objects.equals(getGroupId(), other.getGroupId())
                && Objects.equals(getGbUrl(), other.getGbUrl())
                && Objects.equals(getVidmUrl(), other.getVidmUrl())
                && Objects.equals(getConsoleVersion(), other.getConsoleVersion());
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals, multiplying by 31 between them:
        // ((((aw*31+group)*31+gb)*31+vidm)*31)+version, with a null field adding 0, so equal
        // objects get equal hashes.
        String awUrl = getAwUrl();
        int result = (awUrl != null ? awUrl.hashCode() : 0) * 31;
        String groupId = getGroupId();
        result = (result + (groupId != null ? groupId.hashCode() : 0)) * 31;
        String gbUrl = getGbUrl();
        result = (result + (gbUrl != null ? gbUrl.hashCode() : 0)) * 31;
        String vidmUrl = getVidmUrl();
        result = (result + (vidmUrl != null ? vidmUrl.hashCode() : 0)) * 31;
        String consoleVersion = getConsoleVersion();
        return result + (consoleVersion != null ? consoleVersion.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ServerInfo(awUrl=" + getAwUrl() + ", groupId=" + getGroupId() + ", gbUrl=" + getGbUrl()
                + ", vidmUrl=" + getVidmUrl() + ", consoleVersion=" + getConsoleVersion() + ")";
    }

    public static final class Companion {
        public Companion() {}
    }

}
