/*
 * Marks the registered_app column set; it adds nothing beyond BaseColumns.
 */
package app.data.provider;

import android.provider.BaseColumns;

public interface RegisteredAppColumns extends BaseColumns {
}
