package com.vmware.chameleon;

import android.app.Application;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * The script context that an application hosts: created with the application, then started with a
 * configuration (the future tells whether it started) and stopped.
 */
public interface ChameleonContext {

    void chameleonContextCreate(Application application);

    /**
     * Call only after chameleonContextCreate; the future yields false when the context did not
     * start.
     */
    Future<Boolean> startChameleonContext(Configuration config);

    void stopChameleonContext() throws InterruptedException, ExecutionException;
}
