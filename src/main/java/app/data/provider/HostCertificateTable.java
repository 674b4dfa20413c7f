/*
 * Gives the hostCertificate content URI: the provider base URI plus "hostCertificate".
 */
package app.data.provider;

import android.net.Uri;

public class HostCertificateTable extends ProviderContract implements HostCertificateColumns {
    public static final Uri uri = contentUri.buildUpon().appendPath("hostCertificate").build();
}
