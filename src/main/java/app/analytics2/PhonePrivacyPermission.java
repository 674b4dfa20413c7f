/*
 * Supplies the phone row of the privacy permission list: the header and text string resource ids
 * and the phone permission type, which PrivacyContentList resolves to text and an icon.
 */
package app.analytics2;

import com.lanrilor.privacy.AWPrivacyPermissionType;

import app.res.strings.StringResources;

public class PhonePrivacyPermission implements PrivacyPermission {
    @Override
    public int getTitleResId() {
        return StringResources.gdpr_phone_perm_header;
    }

    @Override
    public int getDescriptionResId() {
        return StringResources.gdpr_phone_perm_txt;
    }

    @Override
    public AWPrivacyPermissionType getPermissionType() {
        return AWPrivacyPermissionType.PERMISSION_PHONE;
    }
}
