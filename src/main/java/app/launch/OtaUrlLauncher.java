package app.launch;

import android.app.Activity;
import android.os.AsyncTask;

import app.catalog.CatalogEntry;
import app.ota.OtaRetriever;

/**
 * Launches the url of a {@see app.catalog.CatalogEntry} with an OTA value appended
 */
public class OtaUrlLauncher {

    /**
     * Launches the url constructed from the given entry and activity context,
     * similar to calling {@see app.launch.BrowserLauncher#launchUrl(String, String)}
     * @param entry catalog entry whose launch url is opened
     * @param activity activity used to fetch the OTA value and start the launch
     */
    public void launchWithOta(final CatalogEntry entry, final Activity activity) {
        // The OTA fetch runs on the thread pool. The launch happens in onPostExecute on the main
        // thread, since it starts activities.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String url = entry.getLaunchUrl();
                OtaRetriever retriever = new OtaRetriever(activity);
                return retriever.fetchOta(url);
            }

            @Override
            protected void onPostExecute(String ota) {
                String urlWithOta = entry.getLaunchUrl() + "?ota=" + ota;
                // Passed as "true" or "false". launchUrl opens the dedicated browser only for
                // "true".
                String visible = Boolean.toString(entry.isVisible());
                BrowserLauncher launcher = new BrowserLauncher(activity);
                launcher.launchUrl(urlWithOta, visible);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
