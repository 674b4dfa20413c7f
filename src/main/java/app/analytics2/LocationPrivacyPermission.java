/*
 * Supplies the location row of the privacy permission list, which PrivacyPolicyManager adds only
 * when ConfigurationManager reports GPS use, together with the location services permission type.
 */
package app.analytics2;

import com.lanrilor.privacy.AWPrivacyPermissionType;

import app.res.strings.StringResources;

public class LocationPrivacyPermission implements PrivacyPermission{
    @Override
    public int getTitleResId() {
        return StringResources.gdpr_loca_perm_header;
    }

    @Override
    public int getDescriptionResId() {
        return StringResources.gdpr_loca_perm_text;
    }

    @Override
    public AWPrivacyPermissionType getPermissionType() {
        return AWPrivacyPermissionType.PERMISSION_LOCATION_SERVICES;
    }
}
