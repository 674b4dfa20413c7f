/*
 * Lazily creates one process-wide serial executor and one priority thread pool. The synchronized
 * getters make each one get built on first use and then returned on every later call.
 */
package app.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class ExecutorProvider
{
    public static synchronized SerialExecutor getSerialExecutor()
    {
        if(null == serialExecutor)
        {
            // Tasks handed to this serial executor end up on a single worker thread.
            serialExecutor = new SerialExecutor(Executors.newSingleThreadExecutor());
        }
        return serialExecutor;
    }

    public static synchronized ThreadPoolExecutor getThreadPool()
    {
        if(null == threadPool)
        {
            threadPool = new PriorityThreadPool();
        }
        return threadPool;
    }

    public static SerialExecutor serialExecutor;
    public static ThreadPoolExecutor threadPool;
}
