/*
 * Work item for TaskExecutor: execute runs on a worker thread, and onComplete then receives its
 * result.
 */
package app.task;

import androidx.annotation.WorkerThread;

import com.lanrilor.core.task.TaskResult;

public interface Task2 {

    @WorkerThread
    TaskResult execute();

    void onComplete(TaskResult result);

    String getKey();

}
