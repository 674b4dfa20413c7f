/*
 * Gives the geopostprofile content URI: the provider base URI plus "geopostprofile".
 */
package app.data.provider;

import android.net.Uri;

public class GeoPostProfileTable extends ProviderContract implements GeoPostProfileColumns {
    public static final Uri uri = contentUri.buildUpon().appendPath("geopostprofile").build();
}
