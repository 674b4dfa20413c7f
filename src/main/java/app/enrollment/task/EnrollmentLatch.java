/*
 * Holds one process-wide, lazily created latch: one thread waits on it with a timeout, while
 * another records a success flag and a result Bundle and then calls signal. tryReset swaps in a
 * fresh latch, flag and null result only once the latch has reached zero, so a new round can
 * start.
 */
package app.enrollment.task;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wrapper class to signal the completion of the enrollment task interface
 */
public class EnrollmentLatch
{
    public static EnrollmentLatch instance;
    public CountDownLatch latch = new CountDownLatch(1);
    public AtomicBoolean succeeded = new AtomicBoolean(false);
    public Bundle result = null;

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized EnrollmentLatch getInstance()
    {
        if (instance == null)
        {
            instance = new EnrollmentLatch();
        }
        return instance;
    }

    public void signal()
    {
        this.latch.countDown();
    }

    public Bundle getResult()
    {
        return result;
    }

    /**
     * Returns false while the count is still 1, leaving a pending round untouched.
     */
    public boolean tryReset()
    {
        boolean didReset = false;
        if (this.latch.getCount() == 0)
        {
            this.latch = new CountDownLatch(1);
            this.succeeded = new AtomicBoolean(false);
            this.result = null;
            didReset = true;
        }
        return didReset;
    }

    public boolean isSucceeded()
    {
        return this.succeeded.get();
    }

    /**
     * Returns on signal or after the timeout, without reporting which one happened.
     */
    public void await(long timeout, TimeUnit unit) throws InterruptedException
    {
        this.latch.await(timeout, unit);
    }

    public void setSucceeded(boolean succeeded)
    {
        this.succeeded.set(succeeded);
    }

    public void setResult(Bundle result)
    {
        this.result = result;
    }
}
