package app.store;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lanrilor.afw.lib.AfwApp;

/**
 * The app store of Amazon devices: its own store app stands where the Play Store stands, and its
 * details pages open by the amzn scheme.
 */
public class AmazonStoreHelper implements StoreHelper {

    private static final String AMAZON_STORE_PACKAGE = "com.amazon.venezia";

    @Override
    public boolean isPlayStoreAvailable() {
        try {
            return AfwApp.getAppContext().getPackageManager().getApplicationInfo(AMAZON_STORE_PACKAGE, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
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
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
