/*
 * Marks the profileTarget column set; it adds nothing beyond BaseColumns.
 */
package app.data.provider;

import android.provider.BaseColumns;

public interface ProfileTargetColumns extends BaseColumns {
}
