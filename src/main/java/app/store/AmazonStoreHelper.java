package app.store;

import android.content.Intent;
import android.net.Uri;

/**
 * The app store of Amazon devices: its own store app stands where the Play Store stands, and its
 * details pages open by the amzn scheme.
 */
public class AmazonStoreHelper extends PlayStoreHelper {

    private static final String AMAZON_STORE_PACKAGE = "com.amazon.venezia";

    /** The Amazon store app is installed and enabled (PlayStoreHelper.isPackageEnabled). */
    @Override
    public boolean isPlayStoreAvailable() {
        return isPackageEnabled(AMAZON_STORE_PACKAGE);
    }

    /** Amazon devices come without Google Mobile Services. */
    @Override
    public boolean isGmsDevice() {
        return false;
    }

    @Override
    public Intent buildMarketIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("amzn://apps/android?p=" + packageName));
        // NEW_TASK lets a context that is not an activity start this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
