/*
 * Gives the suspicious_event content URI: the provider base URI plus "suspicious_event".
 */
package app.data.provider;

import android.net.Uri;

public class SuspiciousEventTable extends ProviderContract implements SuspiciousEventColumns {

    public static final Uri uri = ProviderContract.contentUri.buildUpon().appendPath("suspicious_event").build();
}
