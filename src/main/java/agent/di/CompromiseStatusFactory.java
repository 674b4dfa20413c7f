package agent.di;

import com.lanrilor.afw.lib.AfwApp;

import app.concurrency.CompromiseStatus;
import app.di.AppModule;
import dagger.internal.Factory;

import javax.inject.Provider;

/** Dagger factory: the application's compromise status (AfwApp.getDevice(), built once there). */
public final class CompromiseStatusFactory implements Factory<CompromiseStatus> {

    public final AppModule module;
    public final Provider<AfwApp> applicationProvider;

    public CompromiseStatusFactory(AppModule module, Provider<AfwApp> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static CompromiseStatusFactory create(AppModule module, Provider<AfwApp> applicationProvider) {
        return new CompromiseStatusFactory(module, applicationProvider);
    }

    @Override
    public CompromiseStatus get() {
        // Nothing is built here: each get() asks the application again and passes on what
        // getDevice returns.
        return applicationProvider.get().getDevice();
    }
}
