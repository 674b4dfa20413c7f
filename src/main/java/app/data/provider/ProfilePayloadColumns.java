/*
 * Marks the profilePayload column set; it adds nothing beyond BaseColumns.
 */
package app.data.provider;

import android.provider.BaseColumns;

public interface ProfilePayloadColumns extends BaseColumns {
}
