/*
 * Loads a branding image by URL, keeping one copy per URL file name in the app's files directory.
 * loadImage runs loadBitmap on a pool thread and hands the result to a BrandImageCallback on the
 * main thread. loadBitmap downloads through BrandImageDownloader only when no cached file exists,
 * writes the image with saveBitmap, and then decodes the file from disk. The cache key is only the
 * URL's last path segment, so two URLs ending in the same segment share one file.
 */
package app.branding2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.sdkinfo.WsLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Download and cache branding images.
 */
public class BrandImageCache {

    private static final String TAG = BrandImageCache.class.getName();
    /**
     * Set from getFilesDir(), so cached images persist across launches until deleted.
     */
    private File cacheDir;
    private BrandImageDownloader downloader;

    public BrandImageCache(Context context) {
        cacheDir = context.getFilesDir();
        downloader = new BrandImageDownloader();
    }

    private Bitmap loadBitmap(String urlString) {
        Bitmap image = null;
        // For a URL with path /img/logo.png and query ?v=2 the name is logo.png, so the query
        // never changes the cache key.
        String fileName = getFileName(urlString);
        if (fileName == null) {
            WsLog.logWarning(TAG, "Brand image URL has no file name.");
            return null;
        }
        File inputFile = new File(cacheDir, fileName);

        // An existing file is used as is, with no age check, so new content under the same file
        // name is not downloaded again.
        if (!inputFile.exists()) {
            image = downloader.downloadBitmap(urlString);
            if (image == null) {
                WsLog.logWarning(TAG, "Failed to load brand image from web.");
                return image;
            }
            saveBitmap(urlString, image);
        }

        // The image is read back from disk even right after a download, so the caller gets the
        // decoded PNG. If saving failed and no file exists, opening it fails below and null is
        // returned.
        FileInputStream istream = null;
        try {
            istream = new FileInputStream(inputFile);
            image = BitmapFactory.decodeStream(istream);
        } catch (FileNotFoundException fnfe) {
            WsLog.logWarning(TAG, "Error obtaining brand image from Cache.", fnfe);
            image = null;
        } finally {
            if (istream != null) {
                try {
                    istream.close();
                } catch (IOException ioe) {
                    WsLog.logWarning(TAG, "Error closing input stream.", ioe);
                }
            }
        }

        return image;
    }

    public void loadImage(final String url, final BrandingManager.BrandImageCallback callback) {
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                Thread.currentThread().setName("AsyncTask-" + this.getClass().getName());

                // Null or empty URLs, such as a branding with no logoUrl, skip all I/O and deliver
                // null.
                if (TextUtils.isEmpty(url)) return null;

                return loadBitmap(url);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Runs on the main thread, so the callback may touch views; it receives null on
                // every failure path.
                callback.onLoaded(bitmap);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void saveBitmap(String urlString, Bitmap image) {
        String fileName = getFileName(urlString);
        FileOutputStream outStream = null;
        try {
            File outFile = new File(cacheDir, fileName);
            if (outFile.exists()) {
                WsLog.logInfo(TAG, "cache file existed. Deleted.");
                outFile.delete();
            }
            outStream = new FileOutputStream(outFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            WsLog.logVerbose(TAG, "File: " + fileName + " saved in cache.");
        } catch (IOException ioe) {
            WsLog.logWarning(TAG, "Error saving brand image in Cache.", ioe);
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException ioe) {
                    WsLog.logWarning(TAG, "Error closing output stream.", ioe);
                }

            }
        }
    }

    /**
     * Returns null for a URL without path segments.
     */
    private String getFileName(String url) {
        Uri uri = Uri.parse(url);
        return uri.getLastPathSegment();
    }
}
