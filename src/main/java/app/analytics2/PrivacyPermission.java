/*
 * Contract for one permission row: title and description string resource ids plus its permission
 * type.
 */
package app.analytics2;

import com.lanrilor.privacy.AWPrivacyPermissionType;

public interface PrivacyPermission {
    int getTitleResId();
    int getDescriptionResId();
    AWPrivacyPermissionType getPermissionType();
}
