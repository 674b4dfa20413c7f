/*
 * Gives the profileTarget content URI: the provider base URI plus "profileTarget".
 */
package app.data.provider;

import android.net.Uri;

public class ProfileTargetTable extends ProviderContract implements ProfileTargetColumns {
    public static final Uri uri = contentUri.buildUpon().appendPath("profileTarget").build();
}
