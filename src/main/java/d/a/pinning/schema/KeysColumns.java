/*
 * Marker interface that gives key-table code the BaseColumns _ID and _COUNT names.
 */
package d.a.pinning.schema;

import android.provider.BaseColumns;

public interface KeysColumns extends BaseColumns {}
