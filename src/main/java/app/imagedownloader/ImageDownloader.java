package app.imagedownloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import app.settings2.TaskFuture;
import app.settings2.TaskQueueManager;
import app.util2.Reporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.apache.commons.io.IOUtils;

/**
 * Asynchronously download image from remote server and returns the downloaded file
 * Inorder to track the task a cache key String is returned to the caller
 */

public class ImageDownloader {

    /**
     * Keys are the values returned by startDownload; an entry is removed by the first
     * getDownloadedFile call for that key. The map is a plain HashMap, so access from several
     * threads needs outside ordering.
     */
    public final HashMap<String, Future<File>> pendingTasks = new HashMap<>();
    public static ImageDownloader instance;

    //%%%%%%%%%%%%%%%%%%%% public externally available methods %%%%%%%%%%%%%%%%%%%%%%%
    public static synchronized ImageDownloader getInstance() {
        // Lazily created on first call; the method is synchronized so two callers cannot each
        // build an instance.
        if (instance == null) {
            instance= new ImageDownloader();
        }

        return instance;
    }

    /**
     * Tries to find file in the system based on the saved file pattern.
     * @param cacheKey static value passed by client in order test and retrieve data.
     * @param context Android Context
     * @return Cached file if found else NULL
     */
    public final File findDownloadedFile(String cacheKey, Context context) {
        File rootDirectory = getImageDirectory(context);
        try {
            if (rootDirectory.exists()) {
                // listFiles can return null if the directory cannot be read, which would make the
                // loop throw instead of returning null.
                File[] fileList = rootDirectory.listFiles();
                for (File file : fileList) {
                    // Matches by prefix because the saved file name is the key plus an extension,
                    // e.g. "key.png". A key that is a prefix of another key could match the wrong
                    // file.
                    if (file.getName().startsWith(cacheKey)) {
                        return file;
                    }
                }
            }
        } catch (SecurityException ex) {
            Reporter.warn("ImageDownloader", "Couldnt access downloaded image files. " + ex.getMessage());
        }
        return null;
    }

    /**
     * Downloads the image from the server and returns the transaction id to fetch the result once the file download is done
     *
     * @param url     that hosts the image
     * @param context Android Context
     * @return cached key as transaction id
     */
    public String startDownload(URL url, Context context) {
        // generate the transaction id based on the URL and current time stamp, there shouldnt be any reason for this key to repeat
        String cachedKey = buildCacheKey(url);
        // The task runs on the shared queue under the "ImageDownloader" name; the returned future
        // is kept so the caller can wait on it later.
        TaskFuture<File> taskFutureValue = TaskQueueManager.getInstance().submit("ImageDownloader", new DownloadTask(url, cachedKey, context));
        TaskQueueManager.getInstance().setPriority("ImageDownloader", 10);
        // The future is stored only after submit, so a very fast task may finish before the key is
        // in the map; get() still returns its result.
        pendingTasks.put(cachedKey, taskFutureValue);
        return cachedKey;
    }

    /**
     * Returns the result of the pending download task, or looks for the already downloaded file if no task is pending
     *
     * @param cachedKey transactionId that was returned to client when the start Download was called. This method returns the same to query the imagedownloader to get the task result and remove pending one from list
     * @return Downloaded file
     */
    public File getDownloadedFile(@NonNull String cachedKey, @NonNull Context context) {
        try {
            // check if the task is found in hash map if not try looking at the downloaded file path
            Future<File> file = pendingTasks.get(cachedKey);
            // Removed before waiting, so a second call for the same key falls back to searching
            // the image directory.
            pendingTasks.remove(cachedKey);
            // get() blocks until the download finishes; a task that returned null yields null here
            // too.
            return file == null ? findDownloadedFile(cachedKey, context) : file.get();
        } catch (Exception ex) {
            Reporter.error("ImageDownloader", "getResultAndRemoveTask exception ", ex);
            return null;
        }
    }

    /**
     * Directory in the files folder of the APP where the images are cached.
     *
     * @return File base directory
     */
    public static File getImageDirectory(Context context) {
        // Files live under the app's private files directory, in an "images" subfolder.
        return new File(context.getFilesDir(), "images");
    }

    /**
     * Generates a unique key based on the current URL and time stamp.
     *
     * @param url URL of the image
     * @return Compressed String
     */
    public final String buildCacheKey(URL url) {
        // remove all non alpha numerics from the URL
        return url.toString().replaceAll("[\\W]", "") + Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Retrieves and downloads the image fom the server and stores it in the App cache
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public static class DownloadTask implements Callable<File> {

        public String cacheKey;
        public URL url;
        public Context context;
        public File downloadedFile;

        public DownloadTask(@NonNull URL url, @NonNull String cacheKey, Context context) {
            this.url = url;
            this.cacheKey = cacheKey;
            this.context = context;
        }

        @Override
        public File call() throws Exception {
            try {
                Reporter.info("ImageDownloader", "ImageDownloader.call() ");

                // Any IOException from opening or downloading is logged and the task result
                // becomes null.
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

                return download(httpURLConnection);
            } catch (IOException ex) {
                Reporter.error("ImageDownloader", "ImageDownloader.call io exception ", ex);
                return null;
            }
        }

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        public File download(HttpURLConnection httpURLConnection) throws IOException {

            // exit if the connection object is null
            if (httpURLConnection == null) {
                Reporter.info("ImageDownloader", "ImageDownloader.call() httpURLConnection is null");
                // Returns the field, which is still null unless an earlier call on this task set
                // it.
                return downloadedFile;
            }

            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            Bitmap bitmap = null;
            try {
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                inputStream = httpURLConnection.getInputStream();

                // read the stream and process the data
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoding fills options.outMimeType, which is read next to choose the extension
                // and format.
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                if (bitmap == null) {
                    Reporter.info("ImageDownloader", "ImageDownloader.download() could not decode image");
                    return null;
                }

                // The extension is the MIME subtype, e.g. "image/jpeg" gives "jpeg".
                String imageExtnNae = extractExtension(options.outMimeType);
                String fileName = joinFileName(cacheKey, imageExtnNae);

                File imageCacheDirectory = getImageDirectory(context);
                // Ensures the folder exists before the output stream is opened; the result is not
                // checked.
                imageCacheDirectory.mkdirs();

                downloadedFile = new File(imageCacheDirectory, fileName);
                fileOutputStream = new FileOutputStream(downloadedFile);

                // The bitmap is known to be non-null here, since an undecodable stream returns
                // earlier. Quality 75 only affects JPEG.
                bitmap.compress(toCompressFormat(imageExtnNae), 75, fileOutputStream);// must be after creating the outputstream

                fileOutputStream.flush();
            } finally {

                // Closed quietly in finally so a failure in one close does not hide the original
                // exception; the bitmap is recycled to free its pixel memory.
                IOUtils.closeQuietly(fileOutputStream);
                IOUtils.closeQuietly(inputStream);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }

            return downloadedFile;
        }

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        public String extractExtension(String mimeType) {
            if (mimeType == null || mimeType.trim().length() == 0) { // default format if the mime type is missing
                return "png";
            }
            // Takes everything after the last '/', or the whole string when there is none.
            return mimeType.substring(mimeType.lastIndexOf('/') + 1);
        }

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        public Bitmap.CompressFormat toCompressFormat(String format) {
            // Only "jpeg" maps to JPEG; "jpg", "webp" and every other value are saved as PNG even
            // though the file keeps that extension.
            switch (format) {
                case "jpeg":
                    return Bitmap.CompressFormat.JPEG;
                case "png":
                default:
                    return Bitmap.CompressFormat.PNG;
            }
        }

        public final String joinFileName(String baseName, String extension) {
            return baseName + "." + extension;
        }
    }
}
