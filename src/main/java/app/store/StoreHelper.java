package app.store;

import android.content.Intent;

/**
 * Store-specific behaviour chosen by StoreHelperFactory.
 */
public interface StoreHelper {
    boolean isPlayStoreAvailable();

    Intent buildMarketIntent(String packageName);
}
