package app.store;

import android.content.Intent;

/**
 * Store-specific behaviour chosen by StoreHelperFactory.
 */
public interface StoreHelper {
    boolean isPlayStoreAvailable();

    Intent buildMarketIntent(String packageName);

    /** Whether the device has Google Mobile Services. */
    boolean isGmsDevice();
}
