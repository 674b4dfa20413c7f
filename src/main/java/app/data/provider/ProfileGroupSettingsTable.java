/*
 * Gives the profileGroupSettings content URI: the provider base URI plus "profileGroupSettings".
 */
package app.data.provider;

import android.net.Uri;

public class ProfileGroupSettingsTable extends ProviderContract implements ProfileGroupColumns {
    public static final Uri uri = contentUri.buildUpon().appendPath("profileGroupSettings").build();
}
