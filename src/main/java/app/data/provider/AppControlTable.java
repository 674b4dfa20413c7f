/*
 * Gives the app_control content URI: the provider base URI plus "app_control".
 */
package app.data.provider;

import android.net.Uri;

public class AppControlTable extends ProviderContract implements AppControlColumns{
    public static final Uri uri = contentUri.buildUpon().appendPath("app_control").build();
}
