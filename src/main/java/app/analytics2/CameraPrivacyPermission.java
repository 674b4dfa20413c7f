/*
 * Supplies the camera row of the privacy permission list: the header and text string resource ids,
 * and the camera permission type that PrivacyContentList passes to PrivacyManager2 for an icon.
 */
package app.analytics2;

import com.lanrilor.privacy.AWPrivacyPermissionType;

import app.res.strings.StringResources;

public class CameraPrivacyPermission implements PrivacyPermission {
    @Override
    public int getTitleResId() {
        return StringResources.gdpr_camera_perm_header;
    }

    @Override
    public int getDescriptionResId() {
        return StringResources.gdpr_camera_perm_text;
    }

    @Override
    public AWPrivacyPermissionType getPermissionType() {
        return AWPrivacyPermissionType.PERMISSION_CAMERA;
    }
}
