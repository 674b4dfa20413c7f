/*
 * Supplies the network row of the privacy permission list: the header and text string resource ids
 * and the network permission type, which PrivacyContentList resolves to text and an icon.
 */
package app.analytics2;

import com.lanrilor.privacy.AWPrivacyPermissionType;

import app.res.strings.StringResources;

public class NetworkPrivacyPermission implements PrivacyPermission {
    @Override
    public int getTitleResId() {
        return StringResources.gdpr_network_perm_header;
    }

    @Override
    public int getDescriptionResId() {
        return StringResources.gdpr_network_perm_txt;
    }

    @Override
    public AWPrivacyPermissionType getPermissionType() {
        return AWPrivacyPermissionType.PERMISSION_NETWORK;
    }
}
