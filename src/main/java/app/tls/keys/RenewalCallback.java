/*
 * Callback receiving an alias, a column index and a long value.
 */
package app.tls.keys;

import androidx.annotation.NonNull;

public interface RenewalCallback {
    void onEntry(@NonNull String alias, int columnIndex, long value);
}
