/*
 * Runs a task in three steps: onPreExecute on a handler thread (the main looper by default),
 * doInBackground on a named task queue thread, then onPostExecute back on the handler. Each
 * execute call queues its arguments and submits this same object as a callable; call takes the
 * oldest queued arguments, so executions and arguments pair up in order.
 */
package app.settings2;

import android.os.Handler;
import android.os.Looper;

import app.util2.Reporter;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

public abstract class BackgroundTask<Params, Progress, Result> implements Callable<Result> {
    public static final String TAG = "e";

    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    public static final Object[] EMPTY_PARAMS = new Object[0];

    public final Handler handler;
    public final String queueName;
    public ConcurrentLinkedQueue<Params[]> paramsQueue = new ConcurrentLinkedQueue<Params[]>();

    public BackgroundTask(final String queueName) {
        this(queueName, MAIN_HANDLER);
    }

    public BackgroundTask(final String queueName, Handler handler) {
        this.queueName = queueName;
        this.handler = handler;
    }

    public boolean postToHandler(final Runnable r) {
        return handler.post(r);
    }

    public abstract Result doInBackground(Params... args);

    public TaskFuture<Result> execute(Params... args) {
        // Null arguments become an empty array, so execute never queues null.
        paramsQueue.add(args != null ? args : (Params[]) EMPTY_PARAMS);
        return TaskQueueManager.getInstance().submit(queueName, this);
    }

    @Override
    public Result call() {
        Result result = null;

        final Params[] taskParams = paramsQueue.poll();
        // call blocks on this latch until onPreExecute has run on the handler; counting down in
        // finally releases it even when onPreExecute throws.
        final CountDownLatch latch = new CountDownLatch(1);
        postToHandler(new Runnable() {
            @Override
            public void run() {
                try {
                    onPreExecute();
                }
                finally {
                    latch.countDown();
                }
            }
        });

        try {
            latch.await();
            result = doInBackground(taskParams);
            final Result finalRes = result;
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    onPostExecute(finalRes);
                }
            });
        }
        catch (InterruptedException e) {
            // If interrupted while waiting, doInBackground and onPostExecute are skipped and call
            // returns null.
            Reporter.verbose(TAG, "not executing onPostExecute due to thread interrupt");
        }
        return result;
    }

    public void onPreExecute() {
    }

    public void onPostExecute(Result r) {
    }
}
