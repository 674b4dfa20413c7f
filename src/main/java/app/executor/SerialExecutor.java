/*
 * Runs submitted runnables one at a time on a wrapped executor, picking the queued task that sorts
 * first under the priority comparator. execute wraps each runnable in a PriorityRunnableTask and
 * queues it. When a wrapper finishes, it calls runNext, which polls the next task into active and
 * hands it to the executor. The lock guards both the queue and active. A null active means nothing
 * is running, so execute must start the chain.
 */
package app.executor;

import android.annotation.SuppressLint;

import com.lanrilor.executor.priority.PriorityRunnableTask;
import com.lanrilor.executor.priority.PriorityRunnableTask.EnumPriorityRunnable;

import app.util2.Logger2;

import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

/**
 *  Serializes all tasks submitted to it.
 */
@SuppressLint("NewApi")
public class SerialExecutor implements PriorityExecutor
{
    public final Executor executor;
    public final Queue<PriorityRunnableTask> taskQueue;
    public Runnable active;
    public final ReentrantLock lock = new ReentrantLock();

    public SerialExecutor(Executor executor)
    {
        this.executor = executor;
        int initialQueueSize = 11;
        this.taskQueue = new PriorityQueue<>(initialQueueSize, new PriorityRunnableTask.PriorityComparator());
    }

    public void runNext()
    {
        lock.lock();
        try
        {
            // An empty queue leaves active null, which lets the next execute call restart
            // processing.
            if((active = taskQueue.poll()) != null)
            {
                Logger2.verbose("Picking from Q :" + ((PriorityRunnableTask)active).priority);
                executor.execute(active);
            }
        } finally
        {
            lock.unlock();
        }
    }

    @Override
    public void execute(final Runnable runnable)
    {
        lock.lock();
        try
        {
            EnumPriorityRunnable priority = runnable instanceof PriorityRunnableTask ? ((PriorityRunnableTask) runnable).priority : EnumPriorityRunnable.DEFAULT;
            taskQueue.offer(new PriorityRunnableTask(priority)
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Sets the worker thread's OS scheduling priority from the task before
                        // running it.
                        android.os.Process.setThreadPriority(this.priority.threadPriorityValue);
                        runnable.run();
                    } finally
                    {
                        // Sits in finally so the next queued task still starts when the runnable
                        // throws.
                        SerialExecutor.this.runNext();
                    }
                }
            });
            // If a task is already running, its own finally call to runNext picks up the new entry
            // later.
            if(active == null)
            {
                // The lock is reentrant, so runNext can take it again while execute still holds
                // it.
                runNext();
            }
        } finally
        {
            lock.unlock();
        }
    }
}
