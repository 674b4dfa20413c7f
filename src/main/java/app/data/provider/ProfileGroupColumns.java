/*
 * Marks the profileGroup column set; it adds nothing beyond BaseColumns.
 */
package app.data.provider;

import android.provider.BaseColumns;

public interface ProfileGroupColumns extends BaseColumns {
}
