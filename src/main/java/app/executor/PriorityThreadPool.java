/*
 * A thread pool whose work queue is a PriorityBlockingQueue ordered by PriorityRunnableTask's
 * comparator. Tasks sent through submit pass through newTaskFor, which wraps each one in a
 * PriorityFutureTask. That wrapper carries the priority read from the task, or DEFAULT when the
 * task is not a PriorityRunnableTask. Except for the two newTaskFor methods, the overrides only
 * delegate to ThreadPoolExecutor and change no behaviour.
 */
package app.executor;

import com.lanrilor.executor.priority.PriorityRunnableTask;
import com.lanrilor.executor.priority.PriorityRunnableTask.EnumPriorityRunnable;

import app.util2.Logger2;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Implementation of PriorityExecutor. This is basically a BlockingQueue provided to the ThreadPool that forces all the
 * PriorityRunnableTask to run in the order of their priority.
 **/
public class PriorityThreadPool extends ThreadPoolExecutor implements PriorityExecutor
{
    // Keep-alive time, in seconds
    private static final int KEEP_ALIVE = 60;

    // Sets the initial (core pool size) and maximum (maxPoolSize) thread pool size
    private static final int CORE_THREAD_POOL_SIZE = 4;
    /**
     * With fewer than four processors the maximum is fixed at 6; otherwise it equals the processor
     * count. For example, 2 cores give 6 and 8 cores give 8.
     */
    public static final int maxPoolSize = Runtime.getRuntime().availableProcessors() < 4 ? 6 : Runtime.getRuntime().availableProcessors();

    public PriorityThreadPool()
    {
        // An initial capacity of 11 is only a starting size, because a PriorityBlockingQueue grows
        // as needed.
        super(CORE_THREAD_POOL_SIZE,
              maxPoolSize,
              KEEP_ALIVE, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(11,
                new PriorityRunnableTask.PriorityComparator()));
    }

    @Override
    public void allowCoreThreadTimeOut(boolean value)
    {
        super.allowCoreThreadTimeOut(value);
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException
    {
        return super.awaitTermination(timeout, unit);
    }

    @Override
    public void execute(Runnable runnable)
    {
        super.execute(runnable);
    }

    @Override
    public boolean isShutdown()
    {
        return super.isShutdown();
    }

    @Override
    public boolean isTerminated()
    {
        return super.isTerminated();
    }

    @Override
    public <T> RunnableFuture<T> newTaskFor(Callable<T> callable)
    {
        // Plain callables get DEFAULT priority. Only PriorityRunnableTask instances bring their
        // own priority.
        EnumPriorityRunnable priority = EnumPriorityRunnable.DEFAULT;
        if(callable instanceof PriorityRunnableTask)
        {
            PriorityRunnableTask priorityRunnableTask = (PriorityRunnableTask)callable;
            priority = priorityRunnableTask.priority;
        }
        Logger2.verbose("Current Thread pool" + getPoolSize());
        // The wrapper keeps the priority beside the callable, so the task still carries it after
        // wrapping.
        return new PriorityFutureTask<>(priority, callable);
    }

    @Override
    public <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value)
    {
        EnumPriorityRunnable priority = EnumPriorityRunnable.DEFAULT;
        if(runnable instanceof PriorityRunnableTask)
        {
            // The same rule applies as for callables: a runnable that is not a
            // PriorityRunnableTask falls back to DEFAULT.
            priority = ((PriorityRunnableTask)runnable).priority;
        }
        Logger2.verbose(""+ priority + " Current Thread pool" + getPoolSize());
        return new PriorityFutureTask<>(priority, runnable, value);
    }

    @Override
    public void setCorePoolSize(int corePoolSize)
    {
        super.setCorePoolSize(corePoolSize);
    }

    @Override
    public void setMaximumPoolSize(int maximumPoolSize)
    {
        super.setMaximumPoolSize(maximumPoolSize);
    }

    /**
     * Couples a FutureTask with the priority chosen in newTaskFor. compareTo orders by
     * threadPriorityValue ascending, so a value of -2 sorts before 0.
     */
    public static final class PriorityFutureTask<T> extends FutureTask<T> implements Comparable<PriorityFutureTask<T>>
    {
        public final EnumPriorityRunnable priority;

        public PriorityFutureTask(EnumPriorityRunnable priority, Callable<T> riorityRunnableTask)
        {
            super(riorityRunnableTask);
            this.priority = priority;
        }

        public PriorityFutureTask(EnumPriorityRunnable priority, Runnable priorityRunnableTask, T value)
        {
            super(priorityRunnableTask, value);
            this.priority = priority;
        }

        @Override
        public int compareTo(PriorityFutureTask<T> other)
        {
            return (Integer.valueOf(this.priority.threadPriorityValue).compareTo(
                Integer.valueOf(other.priority.threadPriorityValue)));
        }

        @Override
        public int hashCode()
        {
            // A null priority hashes to 0; otherwise the hash is the priority's
            // threadPriorityValue.
            return this.priority != null ? this.priority.threadPriorityValue : 0;
        }

        @Override
        public boolean equals(Object obj)
        {
            if(this == obj) return true;
            if(obj == null || PriorityFutureTask.class != obj.getClass())
            {
                return false;
            }
            PriorityFutureTask cob = (PriorityFutureTask)obj;
            // Equality depends only on the priority value, matching hashCode and compareTo. Two
            // different tasks with the same priority are therefore equal.
            return Integer.valueOf(this.priority.threadPriorityValue).equals(cob.priority.threadPriorityValue);
        }
    }
}
