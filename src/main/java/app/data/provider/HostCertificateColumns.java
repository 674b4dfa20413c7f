/*
 * Marks the hostCertificate column set; it adds nothing beyond BaseColumns.
 */
package app.data.provider;

import android.provider.BaseColumns;

public interface HostCertificateColumns extends BaseColumns {
}
