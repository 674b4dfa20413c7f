/*
 * Marks the geopost table's column set; it adds nothing beyond BaseColumns.
 */
package app.data.provider;

import android.provider.BaseColumns;

public interface GeoPostColumns extends BaseColumns {
}
