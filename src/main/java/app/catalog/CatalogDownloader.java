/*
 * Downloads the app catalog and stores it. When the database probe succeeds, it fetches the
 * entitlement list and lets the launcher fetch merge launch links and details into that same list
 * in place. It then saves the merged list. The two fetchers and the item storage are built once in
 * the constructor and reused on every download. A CatalogException from either fetch or the merge
 * is logged and ends the run before anything is saved.
 */
package app.catalog;

import android.content.Context;

import app.greenbox.storage.CatalogItemStorage;
import app.greenbox.storage.DatabaseAvailability;
import app.greenbox.storage.PlainDatabase;
import app.sdkinfo.WsLog;

import com.lanrilor.greenclient.features.catalog.CatalogException;
import com.lanrilor.greenclient.storage.CatalogStorage;

public class CatalogDownloader {

    public static final String TAG = CatalogDownloader.class.getName();

    public EntitlementsFetcher entitlementsFetcher;
    public LauncherItemsFetcher launcherFetcher;
    public CatalogStorage storage;

    public CatalogDownloader(final PlainDatabase database,
                             final DatabaseAvailability availability,
                             final Context context) {

        this.storage = new CatalogItemStorage(database);
        entitlementsFetcher = new EntitlementsFetcher(availability, context);
        launcherFetcher = new LauncherItemsFetcher(availability, context);
    }

    public void downloadCatalog() {

        // A failed database probe only logs; no request is sent.
        if (isInitialized()) {
            try {
                WsLog.logInfo(TAG, "Beginning catalog download.");
                final EntitlementList entitlements = entitlementsFetcher.fetchEntitlements();
                // Must run after the entitlements fetch: it edits the list it is given rather than
                // building a new one, so the save below stores the merged entries.
                launcherFetcher.fetchLauncherItems(entitlements);
                storage.saveItems(entitlements);
                WsLog.logInfo(TAG, "Downloaded entitlements and launcher items.  Spotlight search " +
                                   "is available.");
            }

            catch (CatalogException e) {
                // Only CatalogException is caught here; any other runtime exception from the
                // fetchers or the storage reaches the caller.
                WsLog.logWarning(TAG,
                                 "Error downloading catalog from Greenbox, spotlight search may " +
                                 "not available",
                                 e);
            }
        }

        else {
            WsLog.logInfo(TAG, "Cannot download catalog, not initialized.");
        }
    }

    public final boolean isInitialized() {
        return entitlementsFetcher.isDatabaseAccessible();
    }
}
