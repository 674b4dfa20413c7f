/*
 * Gives the appVpnMapping content URI: the provider base URI plus "appVpnMapping".
 */
package app.data.provider;

import android.net.Uri;

public class AppVpnMappingTable extends ProviderContract implements AppVpnMappingColumns {
    public static final Uri uri = contentUri.buildUpon().appendPath("appVpnMapping").build();
}
