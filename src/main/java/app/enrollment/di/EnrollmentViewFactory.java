/*
 * Supplies CreateNewUserInteractor by passing seven resolved dependencies to
 * EnrollmentModule2.provideCreateEnrollmentUserInteractor: the enrollment processor,
 * CreateEnrollmentUser, the direct API executor, the CheckUserExistStepHandler Creator,
 * CheckUserExist, a Handler and a DispatcherProvider. get() resolves all seven providers on every
 * call, in that order, then hands them with the module to the static provideEnrollmentView, which
 * throws NullPointerException if the module returns null. Field names do not follow their types;
 * the Provider type parameter says what each one delivers.
 */
package app.enrollment.di;

import android.os.Handler;
import app.enrollment.blocked.viewmodel.factory.CreateNewUserInteractor;
import app.enrollment.message.CheckUserExist;
import app.enrollment.message.CreateEnrollmentUser;
import app.enrollment.model.EnrollmentDirectApiExecutor;
import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import enrollment.processor.IEnrollmentProcessor;
import enrollment.state.handlers.CheckUserExistStepHandler;
import javax.inject.Provider;

public final class EnrollmentViewFactory implements Factory<CreateNewUserInteractor> {
    public final EnrollmentModule2 module;

    public final Provider<IEnrollmentProcessor> sessionProvider;

    public final Provider<CreateEnrollmentUser> helperProvider;

    /**
     * Delivers the EnrollmentDirectApiExecutor despite the config name.
     */
    public final Provider<EnrollmentDirectApiExecutor> configProvider;

    /**
     * Delivers a CheckUserExistStepHandler.Creator;
     * EnrollmentModule.provideEnrollmentRequestBuilder is one source of that type, returning a new
     * Creator per call.
     */
    public final Provider<CheckUserExistStepHandler.Creator> modelProvider;

    public final Provider<CheckUserExist> dataProvider;

    /**
     * Handler of the type HandlerFactory supplies.
     */
    public final Provider<Handler> handlerProvider;

    /**
     * Delivers the DispatcherProvider, not preferences.
     */
    public final Provider<DispatcherProvider> preferencesProvider;

    public EnrollmentViewFactory(
            EnrollmentModule2 module,
            Provider<IEnrollmentProcessor> sessionProvider,
            Provider<CreateEnrollmentUser> helperProvider,
            Provider<EnrollmentDirectApiExecutor> configProvider,
            Provider<CheckUserExistStepHandler.Creator> modelProvider,
            Provider<CheckUserExist> dataProvider,
            Provider<Handler> handlerProvider,
            Provider<DispatcherProvider> preferencesProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
        this.helperProvider = helperProvider;
        this.configProvider = configProvider;
        this.modelProvider = modelProvider;
        this.dataProvider = dataProvider;
        this.handlerProvider = handlerProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static EnrollmentViewFactory create(
            EnrollmentModule2 module,
            Provider<IEnrollmentProcessor> sessionProvider,
            Provider<CreateEnrollmentUser> helperProvider,
            Provider<EnrollmentDirectApiExecutor> configProvider,
            Provider<CheckUserExistStepHandler.Creator> modelProvider,
            Provider<CheckUserExist> dataProvider,
            Provider<Handler> handlerProvider,
            Provider<DispatcherProvider> preferencesProvider) {
        return new EnrollmentViewFactory(module, sessionProvider, helperProvider, configProvider, modelProvider, dataProvider, handlerProvider, preferencesProvider);
    }

    /**
     * Static path that get() also uses, so the null check on the module's result applies whether
     * or not a factory instance exists.
     */
    public static CreateNewUserInteractor provideEnrollmentView(
            EnrollmentModule2 instance,
            IEnrollmentProcessor session,
            CreateEnrollmentUser helper,
            EnrollmentDirectApiExecutor config,
            CheckUserExistStepHandler.Creator model,
            CheckUserExist data,
            Handler handler,
            DispatcherProvider preferences) {
        return Preconditions.checkNotNull(instance.provideCreateEnrollmentUserInteractor(session, helper, config, model, data, handler, preferences), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CreateNewUserInteractor get() {
        // The interactor receives whatever instances the providers return now; this factory adds
        // no caching.
        return provideEnrollmentView(module, sessionProvider.get(), helperProvider.get(), configProvider.get(), modelProvider.get(), dataProvider.get(), handlerProvider.get(), preferencesProvider.get());
    }
}
