/*
 * Supplies GroupIdSelectorInteractor objects to Dagger by delegating to
 * EnrollmentModule2.provideGroupIdSelectionInteractor. The graph calls create once with the module
 * and four providers, then calls get on each request. get pulls a value from every provider and
 * passes them in the module method's parameter order. The static proxy method makes the same call
 * from arguments the caller has already resolved. Both paths reject a null result with
 * Preconditions.checkNotNull, which throws NullPointerException.
 */
package app.enrollment.di;

import com.lanrilor.afw.lib.AfwApp;
import app.enrollment.message.GroupSelectionRequest;
import enrollment.processor.IEnrollmentProcessor;
import enrollment.groupidselector.GroupIdSelectorInteractor;
import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideActivityFactory
    implements Factory<GroupIdSelectorInteractor> {
  public final EnrollmentModule2 module;

  public final Provider<IEnrollmentProcessor> repositoryProvider;

  public final Provider<AfwApp> appProvider;

  /**
   * Named stateProvider but yields the GroupSelectionRequest argument; settingsProvider below
   * yields the DispatcherProvider.
   */
  public final Provider<GroupSelectionRequest> stateProvider;

  public final Provider<DispatcherProvider> settingsProvider;

  public ProvideActivityFactory(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> repositoryProvider,
      Provider<AfwApp> appProvider,
      Provider<GroupSelectionRequest> stateProvider,
      Provider<DispatcherProvider> settingsProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.appProvider = appProvider;
    this.stateProvider = stateProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProvideActivityFactory create(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> repositoryProvider,
      Provider<AfwApp> appProvider,
      Provider<GroupSelectionRequest> stateProvider,
      Provider<DispatcherProvider> settingsProvider) {
    return new ProvideActivityFactory(module, repositoryProvider, appProvider, stateProvider,
        settingsProvider);
  }

  /**
   * Static entry for callers that already hold the four values; their order must match the module
   * method.
   */
  public static GroupIdSelectorInteractor proxyProvideGroupIdSelectionInteractor(
      EnrollmentModule2 instance, IEnrollmentProcessor repository, AfwApp app,
      GroupSelectionRequest state, DispatcherProvider settings) {
    return Preconditions.checkNotNull(
        instance.provideGroupIdSelectionInteractor(repository, app, state, settings),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * No caching: each call resolves all four providers, left to right, and calls the module again.
   */
  @Override
  public GroupIdSelectorInteractor get() {
    return Preconditions.checkNotNull(module.provideGroupIdSelectionInteractor(repositoryProvider.get(), appProvider.get(),
            stateProvider.get(), settingsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
