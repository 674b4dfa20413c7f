/*
 * Gives the certificate table's content URI: the provider base URI plus "certificate".
 */
package app.data.provider;

import android.net.Uri;

public class CertificateTable extends ProviderContract implements CertificateColumns {
    public static final Uri uri = contentUri.buildUpon().appendPath("certificate").build();
}
