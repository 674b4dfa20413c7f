/*
 * Stand-in for the chameleon script engine's context (the maker's native JavaScript engine, which
 * no registry serves). It keeps the application it is created with and answers a start with
 * whether the manifest that the configuration names is among the application's assets; it runs
 * no script.
 */
package com.vmware.chameleon;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class ContextDelegate implements ChameleonContext {

    private Application application;

    @Override
    public void chameleonContextCreate(Application application) {
        this.application = application;
    }

    @Override
    public Future<Boolean> startChameleonContext(Configuration config) {
        if (application == null) {
            return CompletableFuture.completedFuture(false);
        }
        try (InputStream manifest = application.getAssets().open(config.getManifestFile())) {
            return CompletableFuture.completedFuture(true);
        } catch (IOException e) {
            return CompletableFuture.completedFuture(false);
        }
    }

    @Override
    public void stopChameleonContext() {
        application = null;
    }
}
