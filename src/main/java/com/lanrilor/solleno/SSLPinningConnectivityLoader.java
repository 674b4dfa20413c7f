/*
 * Runs a host reachability check for SSL pinning under the androidx Loader lifecycle and delivers
 * either the list of SSLPinningStatus values or a cancellation. onStartLoading starts a check
 * through SSLPinningChecker and attaches the shared callback, which delivers the result on success
 * and logs and cancels on failure. Stopping, resetting and cancelLoad all go through doIfCancel.
 */
package com.lanrilor.solleno;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.RestrictTo;
import androidx.loader.content.Loader;

import app.solleno.SSLPinningChecker;
import app.settings2.FutureListener;
import app.settings2.TaskFuture;
import app.util2.Logger2;

import java.util.List;

/**
 * Asynchronously checks the SSL pinning connectivity to the hosts.
 */
@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SSLPinningConnectivityLoader extends Loader<List<SSLPinningStatus>> {
    public final SSLPinningChecker connectivity;
    public final FutureListener<List<SSLPinningStatus>> callback;
    /**
     * Null until the first onStartLoading; each start replaces it with a fresh check.
     */
    public TaskFuture<List<SSLPinningStatus>> future;

    public SSLPinningConnectivityLoader(Context context) {
        super(context);
        this.connectivity = new SSLPinningChecker(context);
        callback = new FutureListener<List<SSLPinningStatus>>() {
            @Override
            public void onSuccess(List<SSLPinningStatus> result) {
                deliverResult(result);
            }

            @Override
            public void onFailure(Exception e) {
                Logger2.error(TAG, "ssl pinning connectivity loader is being cancelled due to exception", e);
                deliverCancellation();
            }
        };

    }

    /**
     * Left empty, so forceLoad starts no check; only onStartLoading does.
     */
    @Override
    public void onForceLoad() {
    }

    @Override
    public void onStartLoading() {
        future = check();
    }

    @Override
    public void onStopLoading() {
        doIfCancel();
    }

    @Override
    public void onReset() {
        doIfCancel();
    }

    @Override
    public boolean onCancelLoad() {
        return doIfCancel();
    }

    /**
     * Cancels only a future that is still running. Returns false if called before onStartLoading
     * has set the future.
     */
    private boolean doIfCancel() {
        // The null test must come first so a loader stopped before starting returns false;
        // cancel(true) may interrupt the running check.
        return future != null && !future.isCancelled() && !future.isDone() && future.cancel(true);
    }

    private TaskFuture<List<SSLPinningStatus>> check() {
        final TaskFuture<List<SSLPinningStatus>> taskFuture = connectivity.checkHostReachability(TAG);
        taskFuture.addListener(callback);
        return taskFuture;
    }

    /**
     * Also passed to checkHostReachability to tag the check.
     */
    public static final String TAG = "SSLPinningConnectivityLoader";
}
