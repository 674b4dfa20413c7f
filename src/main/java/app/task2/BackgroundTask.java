/*
 * A Callable base class that works like AsyncTask. call runs on an executor thread: it posts
 * onPreExecute to the main looper and waits for it, runs doInBackground, then posts onPostExecute
 * with the result. Parameters travel through paramQueue: executeOn enqueues one set before
 * submitting, and call polls one. future holds the latest submission and backs cancel and
 * isCancelled, so those need an execute call first.
 */
package app.task2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 *  Defines a lightweight way to offload background processing. Implementation is similar to an AsyncTask:
 *  onPreExecute and onPostExecute are posted to the main thread, doInBackground runs on the executor.
 *
 * The running task can be interrupted with cancel(true); {@link #onCancelled()} is then posted to the main thread.
 **/
public abstract class
BackgroundTask<S, T> implements Callable<T>
{
  public static final ThreadFactory threadFactory = new ThreadFactory()
  {
    private final AtomicLong threadCounter = new AtomicLong();

    @Override
    public Thread newThread(Runnable r)
    {
      // Gives threads names such as BackgroundTask-1 and BackgroundTask-2; the atomic counter
      // keeps the numbers unique across threads.
      return new Thread(r, BackgroundTask.class.getSimpleName() + "-" + threadCounter.incrementAndGet());
    }
  };

  public static final ExecutorService defaultExecutor = Executors.newCachedThreadPool(threadFactory);
  public static final Object[] emptyArgs = new Object[0];

  public Future<T> future;
  public ConcurrentLinkedQueue<S[]> paramQueue = new ConcurrentLinkedQueue<>();
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Executes on the shared cached thread pool.
   */
  public Future<T> execute()
  {
    return executeOn(defaultExecutor);
  }

  public Future<T> executeOn(ExecutorService executorService)
  {
    return executeOn(executorService, (S[])emptyArgs);
  }

  public Future<T> executeOn(ExecutorService executorService, S... params)
  {
    // A null parameter array is replaced by the emptyArgs sentinel.
    paramQueue.add(params == null ? (S[])emptyArgs : params);
    future = executorService.submit(this);
    return future;
  }

  public boolean cancel(boolean mayInterrupt)
  {
    // onCancelled is posted only when the future actually cancelled; a finished task returns false
    // and posts nothing.
    boolean cancelled = future.cancel(mayInterrupt);
    if(cancelled)
    {
      mainHandler.post(this::onCancelled);
    }
    return cancelled;
  }

  public Future<T> executeWithParams(S... params)
  {
    return this.executeOn(defaultExecutor, params);
  }

  public void onPreExecute()
  {
  }

  public abstract T doInBackground(S... passedParams);

  public void onPostExecute(T result)
  {
  }

  public boolean isCancelled()
  {
    return future.isCancelled();
  }

  public void onCancelled()
  {
  }

  @Override
  public final T call() throws Exception
  {
    // Each call takes one parameter set, in the FIFO order in which executeOn added them.
    S[] passedParams = paramQueue.poll();
    CountDownLatch firstStepCompleted = new CountDownLatch(1);
    mainHandler.post(() -> {
      try
      {
        onPreExecute();
      } finally
      {
        firstStepCompleted.countDown();
      }
    });
    // Blocks the worker until onPreExecute has run on the main thread. countDown sits in finally,
    // so the wait also ends when onPreExecute throws.
    firstStepCompleted.await();
    // The identity check turns the shared emptyArgs array back into null, so runs without
    // arguments receive null rather than an empty array.
    T result = doInBackground(passedParams == emptyArgs ? null : passedParams);
    mainHandler.post(() -> onPostExecute(result));
    return result;
  }
}
