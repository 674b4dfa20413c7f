/*
 * Applies console-delivered branding to the app. isApplicable reads every stored group of the
 * branding type from ProfileDbAdapter, copies its enable flag and two colours into
 * ConfigurationManager, clears the policy data, and starts a logo download when branding is on.
 * Each group it handles is then marked with status 1, so a later pass skips it. Removal goes
 * through isDuplicateOf, which deletes the app-wrapper data for the removed group's profile and
 * broadcasts the apply-branding action locally so that listeners can redraw.
 */
package appwrapper.profile;

import android.content.Intent;
import android.graphics.Color;
import android.webkit.URLUtil;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanrilor.afw.lib.AfwApp;

import app.config.ConfigurationManager;
import app.db2.ProfileDbAdapter;
import app.devicepolicy.PolicyFactory;
import app.appwrapper.AppWrapperUtility;
import app.imagedownloader.ImageDownloader;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.res.strings.StringResources;
import app.util2.Logger2;

import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

public class BrandingProfileGroup extends ProfileGroup {

    private static final String BRANDING_PROFILE_GROUP = "BrandingSettingsV2";
    private static final String TYPE_BRANDING = "Branding";

    public BrandingProfileGroup(String profileIdentifier, int installStatus, String payloadUuid) {
        super(TYPE_BRANDING, BRANDING_PROFILE_GROUP, profileIdentifier, installStatus, payloadUuid);
    }

    public static void reset() {
        // Intentionally empty.
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process for the
     * same action string see it.
     */
    public static void broadcastApplyBranding() {
        LocalBroadcastManager.getInstance(AfwApp.getAppContext()).sendBroadcast(new Intent("com.lanrilor.workspace.action.APPLY_BRANDING"));
    }

    /**
     * True for a density of 1.5 or more, so 2.0 qualifies and 1.0 does not; applyPolicies uses
     * this to prefer the high-res logo.
     */
    public boolean isHighResDisplay() {
        return AfwApp.getAppContext().getResources().getDisplayMetrics().density >= 1.5;
    }

    @Override
    public boolean canApply(Profile profile) {
        // If the incoming profile carries no branding group, the root restrictions stored for that
        // profile's identifier are cleared before returning true.
        for (ProfileGroup group : profile.getPayloads()) {
            if(group instanceof BrandingProfileGroup) {
                return true;
            }
        }
        AppWrapperUtility.clearRootRestrictions(AfwApp.getAppContext(), profile.getIdentifier());
        return true;
    }

    /**
     * Keeps red, green and blue and forces alpha to 255, so 0x00336699 becomes 0xFF336699 and a
     * colour sent without an alpha byte is not drawn transparent.
     */
    public final int toOpaqueColor(int color) {
        return Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public boolean isApplicable() {
        return applyPolicies(BRANDING_PROFILE_GROUP);
    }

    @Override
    public boolean isDuplicateOf(ProfileGroup profileGroup) {
        // Looks up the profile id through the other group's UUID, not this one's. It then deletes
        // that profile's stored data, runs the empty reset and broadcasts so branding is
        // re-applied without it.
        String profileId = ProfileDbAdapter.getInstance().getProfileId(profileGroup.getGroupUuid());
        Logger2.debug("AppwrapperBranding : groupRemoved id : " + profileId);
        AppWrapperUtility.deleteProfileData(profileId);
        reset();
        broadcastApplyBranding();
        return true;
    }

    @Override
    public boolean conflictsWith(ProfileGroup profileGroup) {
        return conflictsWithGroup(profileGroup);
    }

    @Override
    public boolean isRemovable() {
        return true;
    }

    @Override
    public CharSequence getDisplayName() {
        return AfwApp.getAppContext().getResources().getString(StringResources.app_wrapper_branding_profile_description);
    }

    @Override
    public String getDescription() {
        return AfwApp.getAppContext().getResources().getString(StringResources.app_wrapper_brand_profile_name);
    }

    /**
     * Any exception is logged and makes the result false, such as a NumberFormatException from a
     * non-numeric colour or a malformed logo URL. Groups handled before the failure keep status 1.
     */
    public boolean applyPolicies(String groupType) {
        try {
            Vector<ProfileGroup> profileGroups = ProfileDbAdapter.getInstance().getProfilesOfType(groupType);
            Logger2.debug("Checking if Branding policy is available.");
            for (ProfileGroup profileGroup : profileGroups) {
                // The isHubGreenboxBrandingAvailable check is repeated for each group; while it is
                // true every group is skipped and the configuration is left unchanged.
                if (profileGroup.getStatus() == 1 || ConfigurationManager.getInstance().isHubGreenboxBrandingAvailable()) {
                    Logger2.i("AppWrapperAndSDKBrandingSettingsProfileGroup", "Ignoring console's brand profile. Either already installed or Greenbox brand available");
                    continue;
                }
                String brandLogoUrl = "";
                String brandHighResLogoUrl = "";
                boolean isBrandingEnabled = false;
                // These defaults are used when a colour setting is missing or empty, and they are
                // stored as they are, without passing through toOpaqueColor.
                int brandingPrimaryColor = -1;
                int brandingSecondaryColor = 31083;
                Iterator<ProfileSetting> iterator = profileGroup.getSettings().iterator();
                // Names match case-insensitively and each check is independent, so when a name
                // repeats, the last value in the list wins.
                while (iterator.hasNext()) {
                    ProfileSetting setting = iterator.next();
                    if (setting.getName().equalsIgnoreCase("EnableBranding")) {
                        isBrandingEnabled = Boolean.parseBoolean(setting.getValue());
                    }
                    if (setting.getName().equalsIgnoreCase("PrimaryColor")) {
                        if(!setting.getValue().isEmpty()) {
                            brandingPrimaryColor = toOpaqueColor(Integer.parseInt(setting.getValue()));
                        }
                    }
                    if (setting.getName().equalsIgnoreCase("CompanyLogoPhone")) {
                        brandLogoUrl = setting.getValue();
                    }
                    if (setting.getName().equalsIgnoreCase("SecondaryColor")) {
                        if(!setting.getValue().isEmpty()) {
                            brandingSecondaryColor = toOpaqueColor(Integer.parseInt(setting.getValue()));
                        }
                    }
                    if (setting.getName().equalsIgnoreCase("CompanyLogoPhoneHighRes")) {
                        brandHighResLogoUrl = setting.getValue();
                    }
                }
                ConfigurationManager config = ConfigurationManager.getInstance();
                config.setBrandingEnabled(isBrandingEnabled);
                config.setBrandingPrimaryColor(brandingPrimaryColor);
                config.setBrandingSecondaryColor(brandingSecondaryColor);
                // The colours and the enable flag are saved before the policy data is cleared, and
                // the logo is handled only after that.
                PolicyFactory.getPolicy(AfwApp.getAppContext()).clearData();
                if (isBrandingEnabled) {
                    // The high-res URL replaces the standard one only on a dense display and only
                    // when it is non-empty; otherwise the CompanyLogoPhone value is kept.
                    if (isHighResDisplay() && !brandHighResLogoUrl.isEmpty()) {
                        brandLogoUrl = brandHighResLogoUrl;
                        Logger2.i("High res logo is applicable!");
                    }
                    // An invalid or empty URL is skipped without logging, leaving the previously
                    // stored logo URL and identifier untouched.
                    if (URLUtil.isValidUrl(brandLogoUrl)) {
                        config.setBrandLogoUrl(brandLogoUrl);
                        // The identifier returned by startDownload is stored next to the URL.
                        config.setBrandingLogoIdentifier(ImageDownloader.getInstance().startDownload(new URL(brandLogoUrl), AfwApp.getAppContext()));
                    }
                }
                Logger2.i("Branding values have been applied.");
                // The group is marked even when branding is disabled or no logo download was
                // started.
                ProfileDbAdapter.getInstance().setGroupStatus(profileGroup.getGroupUuid(), 1);
            }
        } catch (Exception e) {
            Logger2.error(e.getMessage());
            return false;
        }
        return true;
    }
}
