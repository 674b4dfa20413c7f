/*
 * Gives the alarm table's content URI: the provider base URI plus "alarm".
 */
package app.data.provider;

import android.net.Uri;

public class AlarmTable extends ProviderContract implements AlarmColumns{
    public static final Uri uri = contentUri.buildUpon().appendPath("alarm").build();
}
