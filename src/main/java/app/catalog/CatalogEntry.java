/*
 * Holds one catalog item as filled in by EntitlementParser. The entitlement parse sets its id,
 * name, type and link URLs, and the launcher merge can then overwrite them and add the launch URL.
 * Fields are public, so the accessors and direct field writes reach the same state.
 */
package app.catalog;

public class CatalogEntry {
    /**
     * Key for merging launcher details: EntitlementList.findByAppId compares it with equals, so a
     * null here makes that lookup throw.
     */
    public String appId;
    public String subType;
    /**
     * EntitlementList.findByName normalizes this value, so it must not be null when a name search
     * runs.
     */
    public String name;
    public String iconUrl;
    public String appVisibilityUrl;
    public String appDetailsUrl;
    /**
     * Only set by the launcher merge, so it stays null for entries with no matching launcher item
     * or no links there.
     */
    public String launchUrl;
    /**
     * Set with optString, so a missing key gives an empty string rather than null.
     */
    public String type;
    /**
     * False when the flag is absent; the launcher merge can overwrite it.
     */
    public boolean favorite;
    public boolean visible;

    public String getAppDetailsUrl() {
        return appDetailsUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVisibilityUrl() {
        return appVisibilityUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setAppVisibilityUrl(String appVisibilityUrl) {
        this.appVisibilityUrl = appVisibilityUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAppDetailsUrl(String appDetailsUrl) {
        this.appDetailsUrl = appDetailsUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    public String getSubType() {
        return subType;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setApprovalRequired(boolean approvalRequired) {}

    public void setCategories(String categories) {}

    public void setDisplayStatus(String displayStatus) {}

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setFavoritesUrl(String favoritesUrl) {}

    public void setInstallStatus(String installStatus) {}

    public void setInstallUrl(String installUrl) {}

    public void setMgmtRequired(boolean mgmtRequired) {}

    public void setVisible(boolean visible) {}
}
