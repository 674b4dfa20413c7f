/*
 * Marks the certificate table's column set; it adds nothing beyond BaseColumns.
 */
package app.data.provider;

import android.provider.BaseColumns;

public interface CertificateColumns extends BaseColumns {
}
