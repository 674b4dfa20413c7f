/*
 * Fetches one image over HTTPS and decodes it into a Bitmap, returning null instead of throwing
 * when an I/O step fails. openConnection is kept separate and package-visible so tests can supply
 * their own connection.
 */
package app.branding2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.VisibleForTesting;

import app.sdkinfo.WsLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Download brand images from network.
 */
public class BrandImageDownloader {
    private static final String TAG = BrandImageDownloader.class.getName();

    public Bitmap downloadBitmap(String strUrl) {
        Bitmap bitmap = null;
        HttpsURLConnection connection = null;
        InputStream inStream = null;
        try {
            connection = openConnection(strUrl);
            inStream = connection.getInputStream();
            // A rejected non-HTTPS URL, a malformed URL or an error HTTP status raised by
            // getInputStream all throw IOException, end in the catch and yield null.
            bitmap = BitmapFactory.decodeStream(inStream);
        } catch (IOException ioe) {
            WsLog.logWarning(TAG, "Error downloading brand image", ioe);
            bitmap = null;
        } finally {
            try {
                if (connection != null) connection.disconnect();
                if (inStream != null) inStream.close();
            } catch (IOException ioe) {
                WsLog.logWarning(TAG, "Error in closing connection", ioe);
            }
        }

        return bitmap;
    }

    @VisibleForTesting
    HttpsURLConnection openConnection(String urlString) throws IOException {
        URLConnection urlConnection = new URL(urlString).openConnection();
        // An http: URL opens a plain HttpURLConnection, so it is refused here rather than
        // downloaded.
        if (!(urlConnection instanceof HttpsURLConnection)) {
            throw new IOException("Brand image URL is not HTTPS");
        }
        return (HttpsURLConnection) urlConnection;
    }
}
