/*
 * Downloads a remote file with the system DownloadManager into the app's external Downloads
 * directory, then acts on it by type: an APK is checked, recorded and handed to the package
 * installer, and an ICA file is opened with a viewer. startDownload registers a one-shot
 * ACTION_DOWNLOAD_COMPLETE receiver before it enqueues, and that receiver reacts only to the id
 * held in downloadId. downloadFile sets downloadedFile, downloadId and fileType, and the receiver
 * path reads them later, so a second startDownload replaces the first one's state and receiver.
 * Collaborators are created lazily through getters on first use.
 */
package com.lanrilor.workspace.ui.catalog;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.annotation.VisibleForTesting;
import androidx.core.content.FileProvider;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.analytics.Analytics;
import com.lanrilor.workspace.ui.InstallCompleteReceiver;
import com.crittercism.app.Crittercism;

import app.resources.StringIds;
import app.analytics3.UsageTracker;
import app.command.DownloadedAppPersister;
import app.sdkinfo.WsLog;
import app.permission.PermissionedServiceLocator;

import java.io.File;
import java.util.Set;

public class RemoteFileInstaller
{
    public enum FileType {UNKNOWN, APK, ICA}

    public static final String TAG = RemoteFileInstaller.class.getName();

    public final Context appContext;
    /**
     * Must name the same directory getDestinationFile uses, so downloadedFile matches where the
     * DownloadManager writes.
     */
    public String downloadDirectory = Environment.DIRECTORY_DOWNLOADS;
    public File downloadedFile;
    /**
     * Zero means nothing has been enqueued; installApk then uses the APK mime type directly, and
     * isOwnDownload also reads a missing broadcast extra as zero.
     */
    public long downloadId = 0;
    public FileType fileType;

    public DownloadedAppPersister installHelper;
    public BroadcastReceiver downloadReceiver;
    public InstallCompleteReceiver installCompleteReceiver;
    public UsageTracker usageTracker;
    public DownloadManager downloadManager;

    public RemoteFileInstaller(Context context)
    {
        // Only the application context is kept, so this object holds no reference to the caller's
        // activity.
        appContext = context.getApplicationContext();
    }

    public void startDownload(String url, FileType fileType)
    {
        registerDownloadReceiver();
        downloadFile(url, fileType);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public DownloadedAppPersister getInstallHelper()
    {
        if (installHelper == null)
        {
            installHelper = new DownloadedAppPersister(appContext);
        }
        return installHelper;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public InstallCompleteReceiver getInstallCompleteReceiver()
    {
        if (installCompleteReceiver == null)
        {
            installCompleteReceiver = new InstallCompleteReceiver(appContext);
        }
        return installCompleteReceiver;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public UsageTracker getUsageTracker()
    {
        if (usageTracker == null)
        {
            usageTracker = GreenboxClient.instance(appContext).getUsageTracker();
        }
        return usageTracker;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public DownloadManager getDownloadManager()
    {
        if (downloadManager == null)
        {
            downloadManager = (DownloadManager) PermissionedServiceLocator.getPermittedService(appContext, Context.DOWNLOAD_SERVICE);
        }
        return downloadManager;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public Context getContext()
    {
        return appContext;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public String getFileName(Uri uri)
    {
        // The default name is the current milliseconds followed by the URL's last path segment;
        // for example 12345 and "app.apk" give "12345app.apk", and File.getName keeps only the
        // text after any slash.
        String name = new File(System.currentTimeMillis() + uri.getLastPathSegment()).getName();
        Set<String> params = uri.getQueryParameterNames();

        // A usable appName wins: its last path component must be non-empty and not "." or "..".
        // For example appName=dir/Mail.apk gives "Mail.apk", while appName=.. falls back to the
        // timestamped name.
        if (params.contains("appName"))
        {
            String appName = uri.getQueryParameter("appName");
            if (appName != null)
            {
                String baseName = new File(appName).getName();
                if (!baseName.isEmpty() && !".".equals(baseName) && !"..".equals(baseName))
                {
                    return baseName;
                }
            }
        }
        return name;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public File getDestinationFile(Uri uri)
    {
        File localDir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return new File(localDir, getFileName(uri));
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public boolean isValidApk(String apkFilePath)
    {
        // Parsing the archive returns null when the file is not a readable package, and that null
        // result is the only test made here.
        PackageInfo packageInfo = appContext.getPackageManager().getPackageArchiveInfo(apkFilePath, PackageManager.GET_SIGNATURES);
        return packageInfo != null;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void showNotValidToast()
    {
        Toast.makeText(appContext, StringIds.app_not_valid_for_installation, Toast.LENGTH_LONG).show();
    }

    public final void verifyAndInstall()
    {
        // On a failed check the file is deleted and its DownloadManager entry removed. On success
        // the file is persisted and the install-complete listener is started before the installer
        // is launched.
        if (!isValidApk(downloadedFile.getAbsolutePath()))
        {
            showNotValidToast();
            downloadedFile.delete();
            getDownloadManager().remove(downloadId);
        }
        else
        {
            getInstallHelper().persistApplication(downloadedFile);

            getInstallCompleteReceiver().listenForInstall(null);
            installApk(appContext);
        }
    }

    public final void openIcaFile()
    {
        // Shares the file through the FileProvider authority, with a read grant for the viewer;
        // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on the application
        // context.
        Uri uri = FileProvider.getUriForFile(appContext, "com.lanrilor.workspace.fileProvider", downloadedFile);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/x-ica");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        appContext.startActivity(intent);
    }

    /**
     * Returns true only when the row for downloadId exists and its status equals
     * DOWNLOADED_STATUS. A missing row logs a warning and returns false, which the receiver treats
     * as a failed download.
     */
    public final boolean isDownloadFinished()
    {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = getDownloadManager().query(query);
        try
        {
            if (c.moveToFirst())
            {
                final int DOWNLOADED_STATUS = 8;
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (DOWNLOADED_STATUS == status)
                {
                    return true;
                }
            }
            else
            {
                WsLog.logWarning(TAG, "Empty row in download manager");
            }
        }
        finally
        {
            // The cursor is closed on every path, including the early return true.
            if (c != null)
            {
                c.close();
            }
        }
        return false;
    }

    public final void handleDownload()
    {
        // getFileType turns a null fileType into UNKNOWN, so this switch never sees null.
        switch (getFileType())
        {
            case APK:
                verifyAndInstall();
                break;
            case ICA:
                openIcaFile();
                break;
            default:
                WsLog.logVerbose(TAG, "Unknown file type downloaded. Ignoring post download actions");
        }
    }

    public final void logFailureReason()
    {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = getDownloadManager().query(query);
        try
        {
            if (c.moveToFirst())
            {
                // Logs the numeric COLUMN_REASON value recorded for this download.
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                WsLog.logWarning(TAG, "Download Fail Reason: " + String.valueOf(status));
            }
            else
            {
                WsLog.logWarning(TAG, "Cannot log failure. Empty row in download manager");
            }
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }
    }

    public final void registerDownloadReceiver()
    {
        // Listens for the download to finish.
        if (downloadReceiver != null)
        {
            getContext().unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(final Context context, Intent intent)
            {
                // The broadcast fires for every download on the device; other ids are ignored and
                // the receiver stays registered.
                if (isOwnDownload(intent))
                {
                    if (isDownloadFinished())
                    {
                        handleDownload();
                    }
                    else
                    {
                        Toast.makeText(context, StringIds.download_error, Toast.LENGTH_SHORT).show();
                        logFailureReason();
                    }
                    // Unregisters after handling its own download so it runs only once. The field
                    // is cleared only if it still points to this receiver, because a newer
                    // registration may have replaced it.
                    context.unregisterReceiver(this);
                    if (downloadReceiver == this)
                    {
                        downloadReceiver = null;
                    }
                }
            }
        };
        // Registered before downloadFile enqueues, so a fast completion cannot broadcast before
        // anything is listening.
        getContext().registerReceiver(downloadReceiver, filter);
    }

    public final boolean isOwnDownload(Intent intent)
    {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        if (id != downloadId)
        {
            WsLog.logVerbose(TAG, "Ignoring unrelated download " + id);
            return false;
        }
        return true;
    }

    public final void downloadFile(String url, FileType downloadType)
    {
        // Spaces are replaced with "%20" instead of encoding the whole url.
        url = url.replaceAll(" ", "%20");
        Uri uri = Uri.parse(url);

        downloadedFile = getDestinationFile(uri);
        // An existing file is deleted and the path computed again. With the timestamped default
        // name the new path usually differs; an appName-based name stays the same.
        if (downloadedFile.exists())
        {
            downloadedFile.delete();
            downloadedFile = getDestinationFile(uri);
        }

        // Stored before enqueueing so handleDownload can later choose between install and open.
        fileType = downloadType;

        DownloadManager.Request request = buildDownloadRequest(uri);
        // The returned id is what isOwnDownload and both cursor queries match against.
        downloadId = getDownloadManager().enqueue(request);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public DownloadManager.Request buildDownloadRequest(Uri uri)
    {
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The APK mime type is set on every request, whatever fileType is.
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Uses downloadedFile's name, so the DownloadManager writes the very file that
        // verifyAndInstall and openIcaFile later read.
        request.setDestinationInExternalFilesDir(appContext, downloadDirectory, downloadedFile.getName());
        return request;
    }

    public final FileType getFileType()
    {
        return fileType != null ? fileType : FileType.UNKNOWN;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void installApk(Context context)
    {
        // The user-flow markers wrap only the launch of the installer, since startActivity returns
        // without waiting for the install.
        Crittercism.beginUserflow("Install apk");
        getUsageTracker().trackEvent(Analytics.Type.Action, "Application Installed", "Applications");
        WsLog.logInfo(TAG, "Install apk");
        // When an id exists, the mime type comes from the DownloadManager's record; zero means no
        // enqueued download, so the APK type is used.
        String mimeType = (downloadId == 0) ?
                                  "application/vnd.android.package-archive" :
                                  getDownloadManager().getMimeTypeForDownloadedFile(downloadId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(getInstallUri(downloadedFile), mimeType);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
        else
        {
            Uri uri = Uri.fromFile(downloadedFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        Crittercism.endUserflow("Install apk");
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public Uri getInstallUri(File file)
    {
        return FileProvider.getUriForFile(appContext, "com.lanrilor.workspace.fileProvider", file);
    }
}
