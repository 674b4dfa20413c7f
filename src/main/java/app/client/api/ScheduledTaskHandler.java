/*
 * Lists sample stores and task files (never null) and runs scheduled tasks by type.
 */
package app.client.api;

import androidx.annotation.NonNull;

import com.lanrilor.agent.scheduler.task.TaskType;

import app.sampling2.SampleStore;

import java.io.File;

public interface ScheduledTaskHandler {

    SampleStore[] getTaskList();
    void runTask(TaskType type);
    @NonNull
    File[] getTaskFiles();

}
