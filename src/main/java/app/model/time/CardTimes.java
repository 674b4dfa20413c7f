/*
 * Exposes a count and a timestamp getter on a data-binding observable model.
 */
package app.model.time;

import androidx.databinding.BaseObservable;

public final class CardTimes extends BaseObservable {

    public final int getCount() {
        throw null;
    }

    public final long getTimestamp() {
        throw null;
    }
}
