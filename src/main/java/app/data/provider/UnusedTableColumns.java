/*
 * Declares a column set that adds nothing beyond BaseColumns.
 */
package app.data.provider;

import android.provider.BaseColumns;

public interface UnusedTableColumns extends BaseColumns {
}
