package app.login.passcode;

import android.util.Pair;

import androidx.annotation.MainThread;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;

import app.settings2.FutureListener;
import app.settings2.TaskFuture;
import app.settings2.TaskQueueManager;
import app.util2.Reporter;

import java.util.concurrent.Callable;

/**
 * Performs transactions that modify the LanriLor SDK context and reports the outcome to a callback.
 */
public abstract class SdkContextCallable implements Callable<Pair<Integer, Object>>, FutureListener<Pair<Integer, Object>>
{
    public final SdkContextManager.ResultCallback callback;

    public SdkContextCallable(SdkContextManager.ResultCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Queue SDK transaction for execution.
     *
     * @return Future object that contains a reference to the success result or the exception.
     */
    public static TaskFuture<Pair<Integer, Object>> submit(SdkContextCallable task)
    {
        return submit(task, "AWSDKContextCallable");
    }

    /**
     * Queue SDK transaction for execution.
     *
     * @return Future object that contains a reference to the success result or the exception.
     */
    public static TaskFuture<Pair<Integer, Object>> submit(SdkContextCallable task, String name)
    {
        TaskFuture<Pair<Integer, Object>> future = TaskQueueManager.getInstance().submit(name, task);
        // Registering the task as its own listener is what routes the outcome of call() to
        // onSuccess or onFailure, and so to the callback.
        future.addListener(task);
        return future;
    }

    public Pair<Integer, Object> toPair(int key, Object value)
    {
        return new Pair<>(key, value);
    }

    @MainThread
    @Override
    public void onSuccess(Pair<Integer, Object> result)
    {
        // The integer key and the value of the pair produced by call() are passed to the callback
        // unchanged.
        callback.onResult(result.first, result.second);
    }

    /**
     * Called when callable is completed exceptionally
     * @param e exception thrown from Callable call method
     */
    @MainThread
    @Override
    public final void onFailure(Exception e)
    {
        // forward any LanriLorSDKException's directly up the chain
        if (e instanceof LanriLorSDKException)
        {
            callback.onError((LanriLorSDKException) e);
        }
        else
        {
            Reporter.error("AWSDKContextCallable", "unexpected exception for AW SDK context", e);
            callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION));
        }
    }
}
