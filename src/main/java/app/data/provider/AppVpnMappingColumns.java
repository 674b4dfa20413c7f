/*
 * Marks the appVpnMapping column set; it adds nothing beyond BaseColumns.
 */
package app.data.provider;

import android.provider.BaseColumns;

public interface AppVpnMappingColumns extends BaseColumns {
}
