/*
 * Runs Task2 objects one at a time from a bounded queue, or at once on a thread pool, and reports
 * each result with a non-empty key to a softly held listener. enqueue adds a task and starts the
 * chain when no task is current. runNext polls one task and submits it to the single-thread
 * executor, then calls itself again when that task finishes; an empty queue sets currentTask to
 * null.
 */
package app.task;

import android.text.TextUtils;

import com.lanrilor.core.task.TaskResult;

import java.lang.ref.SoftReference;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public class TaskExecutor {

    public Task2 currentTask;

    public BlockingDeque<Task2> queue;

    //Only one task at a time
    public ExecutorService serialExecutor = Executors.newSingleThreadExecutor();

    //Unlimited concurrency: total number of threads depends on number of tasks.
    public ExecutorService parallelExecutor = Executors.newCachedThreadPool();

    /**
     * Held softly, so the listener can be collected under memory pressure, after which no results
     * are delivered.
     */
    public SoftReference<ResultListener> listener;

    public final Object lock = new Object();

    public TaskExecutor() {
        // Holds at most 16 tasks; a task offered to a full queue is not added.
        queue = new LinkedBlockingDeque<>(16);
    }

    public void enqueue(Task2 task) {
        queue.offer(task);
        startIfIdle();
    }

    public void setListener(ResultListener listener) {
        this.listener = new SoftReference<>(listener);
    }

    public void notifyListener(String key, TaskResult result) {
        synchronized (lock) {
            // Runs on executor threads, so the listener is called there, one call at a time under
            // lock.
            if (listener != null && listener.get() != null) {
                listener.get().onResult(key, result);
            }
        }
    }

    public final synchronized void runNext() {
        Task2 task = queue.poll();
        currentTask = task;
        if (task != null) {
            serialExecutor.submit(() -> {
                try {
                    runTask(task);
                } finally {
                    // finally calls runNext even when the task throws, so the chain moves on to
                    // the next queued task.
                    runNext();
                }
            });
        }
    }

    public final void runTask(Task2 task) {
        TaskResult result = task.execute();
        String key = task.getKey();
        // Tasks with a null or empty key still run and get onComplete but are not reported.
        if (!TextUtils.isEmpty(key)) {
            notifyListener(key, result);
        }
        task.onComplete(result);
    }

    public synchronized void startIfIdle() {
        // currentTask is null only after runNext found the queue empty, so a task enqueued while
        // another runs waits its turn in the queue.
        if (currentTask == null) {
            runNext();
        }
    }

    /**
     * Runs the task concurrently with currently running task.
     *
     * @param task the task to run.
     */
    public void runConcurrently(Task2 task) {
        parallelExecutor.submit(() -> runTask(task));
    }
}
