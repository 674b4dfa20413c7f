/*
 * Builds the app's dependency injection graph over one AppModule2. The constructor runs
 * initialize, which creates provider chains, some wrapped in DoubleCheck so the first value is
 * cached for the component's lifetime, while the rest are rebuilt on each request. Getters hand
 * out single objects. Each interface inject method forwards to a helper that sets members on an
 * already created activity, task or profile group through that type's injector class. The cached
 * providers are shared state, so every injection that reads one gets the same instance. Builder
 * and create supply a default AppModule2 when none is given.
 */
package app.di;

import android.content.Context;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.agent.delegate.afw.migration.WifiProfileMigrator;
import com.lanrilor.agent.profile.group.google.mdm.AEGlobalProxyProfileGroup;
import com.lanrilor.agent.remoteconfig.RemoteConfigWorker;
import com.lanrilor.agent.ui.activity.BaseOnboardingActivity;
import com.lanrilor.agent.ui.activity.PrivacyNoticeActivity;
import com.lanrilor.agent.ui.activity.ValidateUsernameActivity;
import com.lanrilor.agent.ui.activity.ValidateVIDMGroupIdentifierActivity;
import com.lanrilor.agent.ui.activity.ValidateVIDMLoginCredentialsActivity;
import com.lanrilor.agent.ui.activity.compliance.PolicyComplianceActivity;

import agent.nativecico.NativeCICOProcessor;

import app.agent.command.CommandHandler;
import app.comm.binding.ProfileTablesCommunicationProcessor;
import app.config.ConfigurationManager;
import app.db.AgentProfileDBAdapter;
import app.db2.ProfileDbAdapter;
import app.devicepolicy.DevicePolicy;
import app.enrollment.auto.EnrollmentSendTask;
import app.enrollment.auto.EnrollmentSendTaskInjector;
import app.enrollment.auto.UsernameValidator;
import app.enrollment.callback.CompletionCallback;
import app.enrollment.callback.EnrollmentCallback;
import app.enrollment.callback.EnrollmentController;
import app.enrollment.callback.ErrorCallback;
import app.enrollment.callback.FlagProvider;
import app.enrollment.callback.MessageCallback;
import app.enrollment.callback.SessionSupplier;
import app.enrollment.callback.TokenSupplier;
import app.enrollment.callback.UrlSource;
import app.enrollment.callback.staging.StagingStateCallback;
import app.enrollment.chain.ValidateGroupIdentifierHandler;
import app.enrollment.chain.ValidateGroupIdentifierHandlerInjector;
import app.health.auth.DataStore;
import app.health.auth.GlobalCallbacks;
import app.health.auth.GlobalCallbacksMembersInjector;
import app.profile.ProfileCallback;
import app.profile.afw.ProfileGroupInjector;
import app.profile.afw.ProxyGroupInjector;
import com.lanrilor.agent.profile.group.google.mdm.AEScepCertificateProfileGroup;
import app.profile.datetime.AeDateTimeProfileGroup;
import app.profile.datetime.AeDateTimeProfileGroupInjector;
import app.profile.datetime.GroupSettingsMapper;
import app.remoteconfig.FirebaseRemoteConfigHub;
import app.remoteconfig.RemoteConfigFactory;
import app.remoteconfig.RemoteConfigFactoryMembersInjector;
import app.remoteconfig.RemoteConfigWorkerMembersInjector;
import app.tls.keys.CertificateSql;
import app.elritor.login.OnboardingActivityInjector;
import app.elritor.login.PrivacyNoticeActivityInjector;
import app.elritor.login.ValidateUsernameActivityInjector;
import app.elritor.login.ValidateVidmGroupIdentifierActivityInjector;
import app.elritor.login.ValidateVidmLoginCredentialsActivityInjector;
import app.elritor.login.StagingActivityInjector;
import app.elritor.login.VidmUrlBuilder;
import d.a.c.v0.d.compliance.PolicyComplianceActivityInjector;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Every provider and factory call reads from this module, so all values in the graph come from
   * this one instance.
   */
  public final AppModule2 module;

  /**
   * Cached through DoubleCheck: the module's context is fetched once, then reused by getClient,
   * getHttpClient, getCertificateStore and notificationProvider.
   */
  public Provider<Context> contextProvider;

  /**
   * Cached result of PassThroughFactory built over settingsProvider; it is the only input given to
   * policyProvider.
   */
  public Provider<EnrollmentCallback> accountProvider;

  /**
   * Unscoped, so each get() asks the module again; it is read only when building accountProvider.
   */
  public Provider<EnrollmentCallback> settingsProvider;

  /**
   * Cached EnrollmentController shared by the VIDM credentials and VIDM group identifier
   * injections, so both activities receive the same instance.
   */
  public Provider<EnrollmentController> policyProvider;

  /**
   * Unscoped; most call sites skip it and call ProvideAppConfigFactory.provideAppConfig directly,
   * which has the same per-call effect.
   */
  public Provider<ConfigurationManager> appConfigProvider;

  /**
   * Cached FlagProvider built by SyncManagerFactory over appConfigProvider; injected as the VIDM
   * credentials activity's login processor.
   */
  public Provider<FlagProvider> vidmProvider;

  /**
   * Cached StagingStateCallback injected into PrivacyNoticeActivity.
   */
  public Provider<StagingStateCallback> vidmCredentialsProvider;

  /**
   * Cached AfwApp shared by the SCEP, proxy and date-time profile group injections.
   */
  public Provider<AfwApp> afwAppProvider;

  /**
   * Cached DevicePolicy built from contextProvider; given to the proxy and date-time profile
   * groups.
   */
  public Provider<DevicePolicy> notificationProvider;

  /**
   * Cached ProfileDbAdapter: getSettingsStore and all three profile group injections receive the
   * same adapter.
   */
  public Provider<ProfileDbAdapter> deviceConfigProvider;

  /**
   * Read only by injectRemoteConfigFactory, which wraps it in a new Lazy for each injected
   * instance.
   */
  public Provider<FirebaseRemoteConfigHub> hubConfigProvider;

  /**
   * Wires every provider field before the component is returned, because the getters and inject
   * methods read those fields.
   */
  public DaggerAppComponent(AppModule2 module) {
    this.module = module;

    initialize(module);
  }

  /**
   * Uses a default AppModule2, since Builder.build creates one when no module is set.
   */
  public static AppComponent create() {
    return new Builder().build();
  }

  /**
   * Fields are assigned in dependency order. Each factory receives a field's value when it is
   * created, so settingsProvider, accountProvider, appConfigProvider and contextProvider must be
   * set before the factories that take them, or those factories would hold null.
   */
  public final void initialize(AppModule2 module) {
    // DoubleCheck.provider memoizes the first result under a lock, which makes the factory a
    // component-wide singleton.
    this.contextProvider = DoubleCheck.provider(ProvideContextFactory.create(module));
    this.settingsProvider = ProvidesLoginCallbackFactory.create(module);
    this.accountProvider = DoubleCheck.provider(PassThroughFactory.create(module, settingsProvider));
    this.policyProvider = DoubleCheck.provider(NodeFactory.create(module, accountProvider));
    this.appConfigProvider = ProvideAppConfigFactory.create(module);
    this.vidmProvider = DoubleCheck.provider(SyncManagerFactory.create(module, appConfigProvider));
    this.vidmCredentialsProvider = DoubleCheck.provider(ProfileSourceFactory.create(module));
    this.afwAppProvider = DoubleCheck.provider(AppFactory.create(module));
    this.notificationProvider = DoubleCheck.provider(ProvidesContextFactory.create(module, contextProvider));
    this.deviceConfigProvider = DoubleCheck.provider(ProvideDeviceConfigFactory.create(module));
    // Left unwrapped; caching happens per Lazy in injectRemoteConfigFactory.
    this.hubConfigProvider = ProvidesAnalyticsSessionFactory.create(module, appConfigProvider);
  }

  /**
   * Among the overridden getters, only getSettingsStore returns a cached value; the rest, like
   * this one, ask the module again on each call.
   */
  @Override
  public ProfileTablesCommunicationProcessor getComplianceManager() {
    return ProvidesNullLocatorFactory.provideNullLocator(module);
  }

  @Override
  public CommandHandler getIdentityStore() {
    return ProvideStorageFactory.provideStorage(module);
  }

  /**
   * Combines the cached context with a ConfigurationManager provided anew; the returned processor
   * is obtained again on every call.
   */
  @Override
  public NativeCICOProcessor getCertificateStore() {
    return ProvidesSecureStorageFactory.provideSecureStorage(module, contextProvider.get(), ProvideAppConfigFactory.provideAppConfig(module));
  }

  @Override
  public ErrorCallback getSessionManager() {
    return ProvidesErrorListenerFactory.provideErrorListener(module);
  }

  /**
   * Returns the cached adapter, which is the same object the three profile group injections
   * receive.
   */
  @Override
  public ProfileDbAdapter getSettingsStore() {
    return deviceConfigProvider.get();
  }

  @Override
  public WifiProfileMigrator getWifiProfileMigrator() {
    return ProvideWifiMigratorFactory.provideWifiMigrator(module);
  }

  @Override
  public CompletionCallback getPolicyStore() {
    return ProvidesStateListenerFactory.provideStateListener(module);
  }

  @Override
  public MessageCallback getProfileStore() {
    return ProvidesNullGatewayFactory.provideNullGateway(module);
  }

  @Override
  public SessionSupplier getGroupStore() {
    return ProvidesIdentityFactoryFactory.provideIdentityFactory(module);
  }

  @Override
  public DataStore getDataStore() {
    return RepositoryFactory.provideRepository(module);
  }

  @Override
  public EnrollmentCallback getStatusStore() {
    return ProvidesLoginCallbackFactory.provideLoginCallback(module);
  }

  /**
   * Used only by injectVidmLoginActivity2; it asks the module for a new IClient on each call,
   * using the cached context.
   */
  public final IClient getClient() {
    return ProvideClientFactory.provideClient(module, contextProvider.get());
  }

  /**
   * Asks the module for a new UrlSource from the cached context; getCredentialsFlow calls this, so
   * each URL builder gets its own source.
   */
  public final UrlSource getHttpClient() {
    return ProvideRepositoryFactory.provideRepository(module, contextProvider.get());
  }

  /**
   * Username validator built from a ConfigurationManager provided anew, then injected into
   * ValidateUsernameActivity.
   */
  public final UsernameValidator getWorkflow() {
    return ModelFactory.provideModel(module, ProvideAppConfigFactory.provideAppConfig(module));
  }

  /**
   * Chains two values obtained anew, a UrlSource from getHttpClient and a ConfigurationManager,
   * into the module's provideDeviceViewModel.
   */
  public final VidmUrlBuilder getCredentialsFlow() {
    return ProvideBundleFactory.provideBundle(module, getHttpClient(), ProvideAppConfigFactory.provideAppConfig(module));
  }

  /**
   * Wraps the module's map from ViewModel class to provider in a new ViewModelFactory on every
   * call.
   */
  public final ViewModelFactory getPolicyComplianceModel() {
    return new ViewModelFactory(ProvideViewModelsFactory.provideViewModels(module));
  }

  /**
   * TokenSupplier built from a newly provided event sink, injected as the VIDM credentials
   * activity's login validator.
   */
  public TokenSupplier getAppSettings() {
    return ProcessorFactory.provideProcessor(module, ProvidesEventSinkFactory.provideEventSink(module));
  }

  /**
   * The interface's void inject methods delegate to helpers that return the instance they filled,
   * so those helpers can also be chained.
   */
  @Override
  public void injectGlobalCallbacks(GlobalCallbacks globalCallbacks) {
    injectGlobalCallbacks2(globalCallbacks);
  }

  @Override
  public void injectOnboardingActivity(BaseOnboardingActivity baseOnboardingActivity) {
    injectOnboardingActivity2(baseOnboardingActivity);
  }

  @Override
  public void injectSessionFeature(EnrollmentSendTask enrollmentSendTask) {
    injectEnrollmentSendTask(enrollmentSendTask);
  }

  @Override
  public void injectStatusFeature(
      ValidateGroupIdentifierHandler validateGroupIdentifierHandler) {
    injectValidateGroupIdentifierHandler(validateGroupIdentifierHandler);
  }

  @Override
  public void injectVidmCredentials(ValidateVIDMLoginCredentialsActivity validateVIDMLoginCredentialsActivity) {
    injectVidmLoginActivity2(validateVIDMLoginCredentialsActivity);
  }

  @Override
  public void injectVidmGroupId(ValidateVIDMGroupIdentifierActivity validateVIDMGroupIdentifierActivity) {
    injectVidmGroupActivity2(validateVIDMGroupIdentifierActivity);
  }

  @Override
  public void injectUsername(ValidateUsernameActivity validateUsernameActivity) {
    injectUsernameActivity2(validateUsernameActivity);
  }

  @Override
  public void injectPrivacyNotice(PrivacyNoticeActivity privacyNoticeActivity) {
    injectPrivacyNoticeActivity2(privacyNoticeActivity);
  }

  /**
   * Despite the method name, this fills an AEScepCertificateProfileGroup through
   * injectProfileHandler2.
   */
  @Override
  public void injectComplianceTask(AEScepCertificateProfileGroup scepProfileGroup) {
    injectProfileHandler2(scepProfileGroup);
  }

  @Override
  public void injectGroupProxy(AEGlobalProxyProfileGroup profileGroup) {
    injectProxyProfileGroup2(profileGroup);
  }

  @Override
  public ProfileCallback getMdmFeature() {
    return ProvidesResultListenerFactory.provideResultListener(module);
  }

  @Override
  public void injectDateTimeProfileGroup(AeDateTimeProfileGroup aeDateTimeProfileGroup) {
    injectDateTimeProfileGroup2(aeDateTimeProfileGroup);
  }

  @Override
  public void injectEventReceiver(RemoteConfigFactory remoteConfigFactory) {
    injectRemoteConfigFactory(remoteConfigFactory);
  }

  /**
   * The certificate table holds no injected members.
   */
  @Override
  public void injectTaskFactory(CertificateSql certificateSql) {
  }

  @Override
  public void injectRemoteConfigWorker(RemoteConfigWorker remoteConfigWorker) {
    injectRemoteConfigWorker2(remoteConfigWorker);
  }

  @Override
  public void injectPolicyCompliance(PolicyComplianceActivity policyComplianceActivity) {
    injectPolicyComplianceActivity2(policyComplianceActivity);
  }

  /**
   * Sets three members from the module: a login callback, an error listener and an identity
   * factory, each provided anew for this instance.
   */
  public final GlobalCallbacks injectGlobalCallbacks2(GlobalCallbacks instance) {
    GlobalCallbacksMembersInjector.injectEnrollmentCallback(instance, ProvidesLoginCallbackFactory.provideLoginCallback(module));
    GlobalCallbacksMembersInjector.injectErrorCallback(instance, ProvidesErrorListenerFactory.provideErrorListener(module));
    GlobalCallbacksMembersInjector.injectSessionSupplier(instance, ProvidesIdentityFactoryFactory.provideIdentityFactory(module));
    return instance;
  }

  /**
   * Gives each send task a state listener provided anew as its callback.
   */
  public final EnrollmentSendTask injectEnrollmentSendTask(EnrollmentSendTask instance) {
    EnrollmentSendTaskInjector.setCallback(instance, ProvidesStateListenerFactory.provideStateListener(module));
    return instance;
  }

  /**
   * The module's listener becomes the handler's certificate pin store member.
   */
  public final ValidateGroupIdentifierHandler injectValidateGroupIdentifierHandler(ValidateGroupIdentifierHandler instance) {
    ValidateGroupIdentifierHandlerInjector.injectCertificatePinStore(instance, ListenerFactory.provideListener(module));
    return instance;
  }

  /**
   * Fills members through StagingActivityInjector first, then through
   * ValidateVidmLoginCredentialsActivityInjector. policyProvider and vidmProvider hand out
   * component-wide instances, while every other value here is obtained anew for this activity.
   */
  public final ValidateVIDMLoginCredentialsActivity injectVidmLoginActivity2(
      ValidateVIDMLoginCredentialsActivity instance) {
    StagingActivityInjector.injectClient(instance, getClient());
    StagingActivityInjector.injectConfigurationManager(instance, ProvideAppConfigFactory.provideAppConfig(module));
    StagingActivityInjector.injectStagingPresenter(instance, ProfileFactory.provideProfile(module));
    ValidateVidmLoginCredentialsActivityInjector.injectCredentialsValidator(instance, policyProvider.get());
    ValidateVidmLoginCredentialsActivityInjector.injectLoginNavigator(instance, ProvidesIdentityFactoryFactory.provideIdentityFactory(module));
    ValidateVidmLoginCredentialsActivityInjector.injectLoginValidator(instance, getAppSettings());
    ValidateVidmLoginCredentialsActivityInjector.injectUrlBuilder(instance, getCredentialsFlow());
    ValidateVidmLoginCredentialsActivityInjector.injectLoginProcessor(instance, vidmProvider.get());
    ValidateVidmLoginCredentialsActivityInjector.injectLoginStatusHandler(instance, ProvideSettingsFactory.provideSettings(module));
    return instance;
  }

  /**
   * Receives the same cached EnrollmentController as the VIDM credentials activity.
   */
  public final ValidateVIDMGroupIdentifierActivity injectVidmGroupActivity2(
      ValidateVIDMGroupIdentifierActivity instance) {
    ValidateVidmGroupIdentifierActivityInjector.injectGroupIdentifierValidator(instance, policyProvider.get());
    return instance;
  }

  /**
   * Sets the onboarding controller through the shared onboarding injector, then the members
   * specific to username validation.
   */
  public final ValidateUsernameActivity injectUsernameActivity2(ValidateUsernameActivity instance) {
    OnboardingActivityInjector.injectOnboardingController(instance, ProvidesErrorListenerFactory.provideErrorListener(module));
    ValidateUsernameActivityInjector.injectConfigurationManager(instance, ProvideAppConfigFactory.provideAppConfig(module));
    ValidateUsernameActivityInjector.injectUsernameValidator(instance, getWorkflow());
    return instance;
  }

  /**
   * The privacy notice member is the cached StagingStateCallback, so repeated injections share one
   * instance.
   */
  public final PrivacyNoticeActivity injectPrivacyNoticeActivity2(PrivacyNoticeActivity instance) {
    OnboardingActivityInjector.injectOnboardingController(instance, ProvidesErrorListenerFactory.provideErrorListener(module));
    PrivacyNoticeActivityInjector.injectPrivacyNotice(instance, vidmCredentialsProvider.get());
    return instance;
  }

  /**
   * Sets only the error listener; the username and privacy notice helpers repeat this call for
   * their own instances.
   */
  public final BaseOnboardingActivity injectOnboardingActivity2(BaseOnboardingActivity instance) {
    OnboardingActivityInjector.injectOnboardingController(instance, ProvidesErrorListenerFactory.provideErrorListener(module));
    return instance;
  }

  /**
   * The SCEP group receives the cached AfwApp and adapter, plus a SchedulerProvider obtained anew
   * from the module.
   */
  public final AEScepCertificateProfileGroup injectProfileHandler2(AEScepCertificateProfileGroup instance) {
    ProfileGroupInjector.injectAfwApp(instance, afwAppProvider.get());
    ProfileGroupInjector.injectProfileManager(instance, deviceConfigProvider.get());
    ProfileGroupInjector.injectProxySettings(instance, ProvideConfigFactory.provideConfig(module));
    return instance;
  }

  /**
   * Every member here comes from a cached provider, so all proxy groups share the same three
   * objects.
   */
  public final AEGlobalProxyProfileGroup injectProxyProfileGroup2(AEGlobalProxyProfileGroup instance) {
    ProxyGroupInjector.injectAfwApp(instance, afwAppProvider.get());
    ProxyGroupInjector.injectPolicyManager(instance, notificationProvider.get());
    ProxyGroupInjector.injectProfileManager(instance, deviceConfigProvider.get());
    return instance;
  }

  /**
   * The adapter is cast to AgentProfileDBAdapter, so the module's token store must be of that type
   * or this throws ClassCastException. The AfwApp is passed as the context, and each group gets
   * its own new GroupSettingsMapper.
   */
  public final AeDateTimeProfileGroup injectDateTimeProfileGroup2(AeDateTimeProfileGroup instance) {
    AeDateTimeProfileGroupInjector.injectContext(instance, afwAppProvider.get());
    AeDateTimeProfileGroupInjector.injectProfileDbAdapter(instance, (AgentProfileDBAdapter) deviceConfigProvider.get());
    AeDateTimeProfileGroupInjector.injectAfwManager(instance, notificationProvider.get());
    AeDateTimeProfileGroupInjector.injectDateTimeSettingsParser(instance, new GroupSettingsMapper());
    AeDateTimeProfileGroupInjector.injectConfigManager(instance, ProvideAppConfigFactory.provideAppConfig(module));
    return instance;
  }

  /**
   * Each call builds its own Lazy, so the hub is created on that factory's first get() and reused
   * only by that factory; a second injected factory builds another hub.
   */
  public final RemoteConfigFactory injectRemoteConfigFactory(RemoteConfigFactory instance) {
    RemoteConfigFactoryMembersInjector.injectHubFirebaseRemoteConfig(instance, DoubleCheck.lazy(hubConfigProvider));
    return instance;
  }

  /**
   * The module's reporter becomes the worker's config factory member.
   */
  public final RemoteConfigWorker injectRemoteConfigWorker2(RemoteConfigWorker instance) {
    RemoteConfigWorkerMembersInjector.injectConfigFactory(instance, ProvidesReporterFactory.provideReporter(module));
    return instance;
  }

  /**
   * Each activity gets its own ViewModelFactory over the module's view model map.
   */
  public final PolicyComplianceActivity injectPolicyComplianceActivity2(
      PolicyComplianceActivity instance) {
    PolicyComplianceActivityInjector.injectViewModelFactory(instance, getPolicyComplianceModel());
    return instance;
  }

  /**
   * Callers may assign module before calling build; if it is left null, build substitutes a
   * default AppModule2.
   */
  public static final class Builder {
    public AppModule2 module;

    public Builder() {
    }

    public AppComponent build() {
      if (module == null) {
        this.module = new AppModule2();
      }
      return new DaggerAppComponent(module);
    }
  }
}
