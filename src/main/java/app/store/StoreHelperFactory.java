/*
 * Chooses a StoreHelper from Build.MANUFACTURER. A name containing the vendor text, checked in
 * lowercase, gets the vendor helper, and an empty, null or other name gets PlayStoreHelper.
 */
package app.store;

import android.os.Build;
import android.text.TextUtils;

public final class StoreHelperFactory {

    public static StoreHelper createStoreHelper() {
        if (TextUtils.isEmpty(Build.MANUFACTURER)) {
            return new PlayStoreHelper();
        } else if (Build.MANUFACTURER.toLowerCase().contains("amazon")) {
            return new AmazonStoreHelper();
        } else {
            return new PlayStoreHelper();
        }
    }
}
