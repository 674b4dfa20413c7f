package com.google.android.apps.work.dpcsupport;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Executor that creates an instance of {@link HandlerThread} for each {@link Runnable} job that it
 * receives and posts the job to this newly created thread.
 */
public class HandlerThreadExecutor implements Executor {
    /**
     * Each job gets its own new thread, so jobs never share a thread and may run concurrently.
     */
    @Override
    public void execute(Runnable r) throws NullPointerException, RejectedExecutionException {
        if (r == null) {
            throw new NullPointerException("Runnable cannot be null");
        }
        HandlerThread t = new HandlerThread(r.getClass().getName());
        t.start();
        new Handler(t.getLooper()).post(r);
        // quitSafely lets the already posted job run before the looper exits, then the thread ends
        // on its own.
        t.quitSafely();
    }
}
