/*
 * Base for Task2 implementations that holds a Context and a fresh TaskResult; onComplete does
 * nothing unless overridden.
 */
package app.task;

import android.content.Context;

import com.lanrilor.core.task.TaskResult;

public abstract class AbstractTask implements Task2 {

    public Context context;

    public AbstractTask(Context context) {
        this.context = context;
        this.result = new TaskResult();
    }


    public TaskResult result;


    @Override
    public void onComplete(TaskResult result) {

    }

}
