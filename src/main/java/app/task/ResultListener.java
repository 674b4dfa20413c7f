/*
 * Receives a task's result together with the key that task reported.
 */
package app.task;

import com.lanrilor.core.task.TaskResult;

public interface ResultListener {

    void onResult(String key, TaskResult result);

}
