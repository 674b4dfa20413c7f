/*
 * Records a downloaded package file as an application in the Downloaded state in the client's
 * application store, after first asking the task scheduler to run a command check. The File's
 * absolute path becomes the stored file name of the new entry.
 */
package app.command;

import android.content.Context;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.scheduler.task.TaskType;
import com.lanrilor.bizlib.appmanagement.ApplicationInformation;

import app.scheduler.TaskScheduler;
import app.sdkinfo.WsLog;

import java.io.File;

/**
 * Persists application information for a downloaded package and triggers a command check.
 */
public class DownloadedAppPersister
{

    private static final String TAG = DownloadedAppPersister.class.getName();
    private final Context context;

    public DownloadedAppPersister(Context context)
    {
        this.context = context;
    }

    private void requestCommandCheck()
    {
        WsLog.logInfo(TAG, "Starting command check");
        TaskScheduler.getInstance().runTask(TaskType.CheckForCommand);
    }


    /**
     * The command check is requested before the record is added, so whether that check sees the
     * new entry depends on how runTask schedules CheckForCommand.
     */
    public void persistApplication(File filePath)
    {
        // Record the downloaded file as an application in the downloaded state.
        requestCommandCheck();
        String downloadedFileName = filePath.getAbsolutePath();
        ApplicationInformation applicationInformation = new ApplicationInformation(context, ApplicationInformation.ApplicationState.Downloaded, downloadedFileName);
        AfwApp.getAppContext().getClient().getApplicationManager().getApplicationStore().addAppInfo(applicationInformation);
        WsLog.logInfo(TAG, "Application information persisted.");
    }
}
