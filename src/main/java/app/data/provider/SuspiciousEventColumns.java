/*
 * Marks the suspicious_event column set; it adds nothing beyond BaseColumns.
 */
package app.data.provider;

import android.provider.BaseColumns;

public interface SuspiciousEventColumns extends BaseColumns {
}
