/*
 * Gives the geopost table's content URI: the provider base URI plus "geopost".
 */
package app.data.provider;

import android.net.Uri;

public class GeoPostTable extends ProviderContract implements GeoPostColumns {
    public static final Uri uri = contentUri.buildUpon().appendPath("geopost").build();
}
