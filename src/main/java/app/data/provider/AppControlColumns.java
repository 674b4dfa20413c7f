/*
 * Marks the app_control column set; it adds nothing beyond BaseColumns.
 */
package app.data.provider;

import android.provider.BaseColumns;

public interface AppControlColumns extends BaseColumns {
}
