package com.lanrilor.agent.remoteconfig;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lanrilor.afw.lib.AfwApp;

import app.remoteconfig.RemoteConfigCallback;
import app.remoteconfig.RemoteConfigFactory;
import app.util2.Logger2;

/**
 * Background work that refreshes the remote configuration: the component hands it the config
 * factory, and the remote config hub (type 0) fetches and applies the values.
 */
public class RemoteConfigWorker extends Worker {
    public RemoteConfigFactory remoteConfigFactory;

    public RemoteConfigWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // WorkManager builds the worker through the constructor, which sets nothing, so the
        // factory only arrives through this injection.
        AfwApp.getAppContext().getAfwInjectionComponent().injectRemoteConfigWorker(this);
        // Without a factory, or when it yields no config for type 0, the work fails instead of
        // reporting success.
        if (remoteConfigFactory == null) {
            Logger2.error("RemoteConfigWorker", "no remote config factory");
            return Result.failure();
        }
        RemoteConfigCallback remoteConfig = remoteConfigFactory.create(0);
        if (remoteConfig == null) {
            return Result.failure();
        }
        remoteConfig.onConfigChanged();
        return Result.success();
    }
}
