/*
 * Gives the apkinfo table's content URI: the provider base URI plus "apkinfo".
 */
package app.data.provider;

import android.net.Uri;

public class ApkInfoTable extends ProviderContract implements ApkInfoColumns{
    public static final Uri uri = contentUri.buildUpon().appendPath("apkinfo").build();
}
