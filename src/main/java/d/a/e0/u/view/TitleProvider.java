package d.a.e0.u.view;

import androidx.annotation.StringRes;

/**
 * Provides a string resource ID for a user readable title.
 */

public interface TitleProvider {
    @StringRes
    int getTitleResId();
}
