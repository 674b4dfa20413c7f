/*
 * Gives the profile table's content URI: the provider base URI plus "profile".
 */
package app.data.provider;

import android.net.Uri;

public class ProfileTable extends ProviderContract implements ProfileColumns {
    public static final Uri uri = contentUri.buildUpon().appendPath("profile").build();
}
