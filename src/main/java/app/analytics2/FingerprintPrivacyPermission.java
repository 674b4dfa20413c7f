/*
 * Supplies the fingerprint row of the privacy permission list: the hardware header and text string
 * resource ids, and the fingerprint permission type that PrivacyContentList turns into an icon.
 */
package app.analytics2;

import com.lanrilor.privacy.AWPrivacyPermissionType;

import app.res.strings.StringResources;

public class FingerprintPrivacyPermission implements PrivacyPermission {
    @Override
    public int getTitleResId() {
        return StringResources.gdpr_perm_harware;
    }

    @Override
    public int getDescriptionResId() {
        return StringResources.gdpr_perm_hardware_txt;
    }

    @Override
    public AWPrivacyPermissionType getPermissionType() {
        return AWPrivacyPermissionType.PERMISSION_FINGERPRINT;
    }
}
