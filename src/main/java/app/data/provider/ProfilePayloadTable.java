/*
 * Gives the profilePayload content URI: the provider base URI plus "profilePayload".
 */
package app.data.provider;

import android.net.Uri;

public class ProfilePayloadTable extends ProviderContract implements ProfilePayloadColumns {
    public static final Uri uri = contentUri.buildUpon().appendPath("profilePayload").build();
}
