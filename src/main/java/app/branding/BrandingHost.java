/*
 * Supplies a BrandingManager and says whether the input screen logo may be branded.
 */
package app.branding;

import androidx.annotation.NonNull;

public interface BrandingHost {

    boolean isInputLogoBrandable();

    @NonNull
    BrandingManager getBrandingManager();
}
