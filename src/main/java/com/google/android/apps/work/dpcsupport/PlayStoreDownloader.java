package com.google.android.apps.work.dpcsupport;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Downloads the Play Store apk from Google storage. The Play Store package that is
 * downloaded depends on the Play Store signature version on the device.
 */
public class PlayStoreDownloader extends BroadcastReceiver {

  /** A callback to report that the Play Store apk has been successfully downloaded. */
  public interface DownloadCompleteListener {

    /**
     * Callback for a successful download.
     *
     * @param inputStream {@link InputStream} to the downloaded apk.
     */
    void onComplete(InputStream inputStream);

    /**
     * Callback for a failure during download.
     *
     * @param error The {@link WorkingEnvironmentCallback.Error} that caused the failure.
     */
    void onFailure(WorkingEnvironmentCallback.Error error);

    /**
     * Callback when syncing progress updates.
     *
     * @param progress Progress in the range 0.0 to 1.0
     */
    void onProgressChange(float progress);
  }

  /**
   * Relative to the app's external files directory, which is prepended in downloadPlayStore; the
   * leading slash joins the two parts.
   */
  @VisibleForTesting
  public static final String PLAY_STORE_LOCAL_DOWNLOAD_PATH =
      "/dpcsupport_download_cache/play-store.apk";

  public static final IntentFilter DOWNLOAD_COMPLETE_INTENT_FILTER =
      new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
  public static final Uri PLAY_STORE_PROD_URI =
      Uri.parse("https://storage.googleapis.com/dpcsupport/play-store.apk");
  public static final Uri PLAY_STORE_DEBUG_URI =
      Uri.parse("https://storage.googleapis.com/dpcsupport/play-store-debug.apk");
  /**
   * 10 hours, which is 36,000,000 ms.
   */
  @VisibleForTesting
  public static final long PLAY_STORE_DOWNLOAD_TIMEOUT_MS =
      TimeUnit.MILLISECONDS.convert(10, TimeUnit.HOURS);

  public final DownloadManager downloadManager;
  public final PackageManager packageManager;
  public final Handler backgroundHandler;
  public final Context context;

  public DownloadCompleteListener listener;
  /**
   * Set once, by whichever of success() or fail() runs first. It also stops the progress polling
   * loop, and it makes later timeouts or broadcasts no-ops.
   */
  public boolean downloadFinished;
  /**
   * Boxed so cleanup() can clear it to null. Once it is null, a late completion broadcast no
   * longer matches in processCompletedDownload.
   */
  public Long downloadId;
  public File downloadedFile;

  /**
   * @param context The application context to fetch the play store package with.
   * @param backgroundHandler A handler associated with a background thread.
   */
  public PlayStoreDownloader(Context context, Handler backgroundHandler) {
    this.context = context;
    this.backgroundHandler = backgroundHandler;
    downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    packageManager = context.getPackageManager();
  }

  /**
   * Enqueue a download request for the Play Store apk, depending on the releaser key that the
   * caller is compatible with. The {@link DownloadCompleteListener} will be notified when the
   * apk is finished downloading, or if there is a failure.
   *
   *  <p>Must be called on a worker thread.
   *
   * @param listener The {@link DownloadCompleteListener} to notify on a download event.
   */
  @WorkerThread
  public void downloadPlayStore(final DownloadCompleteListener listener) {
    this.listener = listener;
    // Registered before the URI lookup because a lookup failure calls fail(), and fail()'s
    // cleanup() unregisters this receiver. Unregistering a receiver that was never registered
    // throws.
    context.registerReceiver(
        this, DOWNLOAD_COMPLETE_INTENT_FILTER);
    Uri downloadUri = getPlayStoreDownloadUri();
    if (downloadUri == null) {
      // Failure handled inside getPlayStoreDownloadUri().
      return;
    }
    // The timeout is armed only once a download URI exists.
    activateTimeout();
    String cachePath =
        context.getApplicationContext().getExternalFilesDir(null)
            + PLAY_STORE_LOCAL_DOWNLOAD_PATH;
    downloadedFile = new File(cachePath);
    // Creates the cache directory so DownloadManager has somewhere to write the destination file.
    downloadedFile.getParentFile().mkdirs();

    DownloadManager.Request request = new DownloadManager.Request(downloadUri)
        .setDestinationUri(Uri.fromFile(downloadedFile)).setVisibleInDownloadsUi(false)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

    downloadId = downloadManager.enqueue(request);
    // Polls progress every 1000 ms on backgroundHandler until downloadFinished is set.
    backgroundHandler.post(new Runnable() {
      @Override
      public void run() {
        if (!downloadFinished) {
          float progress = getDownloadProgress();
          listener.onProgressChange(progress);
          backgroundHandler.postDelayed(this, 1000);
        }
      }
    });
  }

  /** Handles any cleanup work once the download is done, whether by success, failure or timeout. */
  private void cleanup() {
    Log.i("dpcsupport", "Cleanup Play Store download");
    context.unregisterReceiver(this);
    if (downloadId != null) {
      downloadManager.remove(downloadId);
      downloadId = null;
    }
  }

  /** Calls the listener with the appropriate error and calls {@link #cleanup}. */
  private void fail(WorkingEnvironmentCallback.Error error) {
    // The first outcome wins. A timeout, failure or completion arriving after that is ignored.
    if (downloadFinished) {
      return;
    }
    downloadFinished = true;
    listener.onFailure(error);
    cleanup();
  }

  /**
   * Fetch download progress from {@link DownloadManager}.
   *
   * @return A percentage from 0.0f to 1.0f
   */
  private float getDownloadProgress() {
    DownloadManager.Query query = new DownloadManager.Query();
    query.setFilterById(downloadId);
    Cursor cursor = null;
    float progress;
    try {
      cursor = downloadManager.query(query);
      cursor.moveToFirst();
      int bytesSoFar = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
      int totalBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
      // totalBytes stays non-positive until the size is known, which reports 0. Example: 5,000,000
      // of 20,000,000 bytes gives 0.25.
      progress =
          totalBytes > 0 ? bytesSoFar / (float)totalBytes : 0.0f;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    // Clamps negative ratios to 0 so listeners only see values from 0.0 up.
    return progress >= 0.0f ? progress : 0.0f;
  }

  /**
   * Check the play store signature and get the appropriate uri.
   *
   * @return returns the appropriate uri, null on failure.
   */
  private Uri getPlayStoreDownloadUri() {
    PackageInfo packageInfo;
    Signature[] signatures;
    try {
      packageInfo =
          packageManager.getPackageInfo(
              "com.android.vending", PackageManager.GET_SIGNATURES);
      signatures = packageInfo.signatures;
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("dpcsupport", "Play Store was not installed", e);
      fail(WorkingEnvironmentCallback.Error.PLAY_STORE_NOT_FOUND);
      return null;
    }

    // The first signature matching either key decides. The release key is checked before the debug
    // key for each signature.
    for (Signature signature : signatures) {
      if (signature.equals(Constants.PLAY_STORE_RELEASE_KEY)) {
        return PLAY_STORE_PROD_URI;
      }
      if (signature.equals(Constants.PLAY_STORE_DEBUG_KEY)) {
        return PLAY_STORE_DEBUG_URI;
      }
    }

    Log.e("dpcsupport", "No matching Play Store signature found.");
    fail(WorkingEnvironmentCallback.Error.PLAY_STORE_SIGNATURE_MISMATCH);
    return null;
  }

  /**
   * Start a failure timer that will automatically fail a download if it doesn't complete within
   * {@link #PLAY_STORE_DOWNLOAD_TIMEOUT_MS}. This prevents enqueued downloads from blocking new
   * download requests if something goes wrong.
   */
  private void activateTimeout() {
    backgroundHandler.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            fail(WorkingEnvironmentCallback.Error.PLAY_STORE_DOWNLOAD_TIMEOUT);
          }
        },
        PLAY_STORE_DOWNLOAD_TIMEOUT_MS);
  }

  @Override
  public void onReceive(final Context context, final Intent intent) {
    // Processing is moved onto backgroundHandler so it runs in sequence with the timeout and
    // progress runnables that also touch downloadFinished.
    backgroundHandler.post(new Runnable() {
      @Override
      public void run() {
        // -1L is used when the broadcast carries no id.
        long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        processCompletedDownload(completedId);
      }
    });
  }

  /**
   * Processes a completed play store download if it is the play store requested by a {@link
   * #downloadPlayStore} call. Also calls the listener with the downloaded apk inputStream if the
   * download was successful, or an appropriate error if not.
   *
   * @param completedId The Android DownloadManager id of the completed download.
   */
  @WorkerThread
  private void processCompletedDownload(Long completedId) {
    // Ignores completions of other downloads. Also ignores completions after cleanup(), because
    // equals(null) is false.
    if (!completedId.equals(this.downloadId)) {
      return;
    }
    int status, reason;
    Cursor cursor = null;
    try {
      cursor =
          downloadManager.query(
              new DownloadManager.Query().setFilterById(downloadId.longValue()));
      cursor.moveToFirst();
      status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
      reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    // Any status other than successful, such as failed or paused, is reported as a download
    // failure.
    switch (status) {
      case DownloadManager.STATUS_SUCCESSFUL:
        break;
      default:
        Log.e("dpcsupport", "Download failed with reason " + reason + ".");
        fail(WorkingEnvironmentCallback.Error.PLAY_STORE_DOWNLOAD_FAILED);
      return;
    }
    InputStream inputStream;
    try {
      // The stream is opened before cleanup() removes the download from DownloadManager. Closing
      // it is up to the listener.
      inputStream = new FileInputStream(downloadedFile);
      Log.i("dpcsupport", "Completed Play Store download.");
    } catch (IOException e) {
      Log.e("dpcsupport", "Failed to open play store apk", e);
      fail(WorkingEnvironmentCallback.Error.PLAY_STORE_DOWNLOAD_FAILED);
      return;
    }
    success(inputStream);
  }

  /** Calls the listener with the passed in inputStream and calls {@link #cleanup}. */
  private void success(InputStream inputStream) {
    if (downloadFinished) {
      return;
    }
    downloadFinished = true;
    // The listener is called before cleanup(), so it gets the stream before the download is
    // removed.
    listener.onComplete(inputStream);
    cleanup();
  }
}
