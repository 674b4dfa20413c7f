/*
 * Marks the geopostprofile column set; it adds nothing beyond BaseColumns.
 */
package app.data.provider;

import android.provider.BaseColumns;

public interface GeoPostProfileColumns extends BaseColumns {
}
