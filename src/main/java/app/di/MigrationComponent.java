/*
 * Wires migration objects by hand in the Dagger style. The builder supplies the two modules, and
 * the constructor stores them and builds two DoubleCheck providers. Each AppInjector bind method
 * forwards to an inject method, which sets fields on the given instance through static member
 * injectors. The ConfigurationManager and MigrationStatusListener come from those providers, so
 * every injection made by one component shares the same two objects. The reporter, state manager
 * and analytics manager are asked for afresh on each injection.
 */
package app.di;

import com.lanrilor.agent.ui.CrossProfileCommunicationActivity;

import app.config.ConfigurationManager;
import app.analytics.AgentAnalyticsManager;
import app.galrezo.password.CrossProfileMembersInjector;
import ae.valnotra.AeMigrationManager;
import ae.valnotra.AeMigrationManagerInjector;
import migration.reporting.AndroidEnterpriseMigrationReporter;
import migration.reporting.MigrationStatusListener;
import app.migration.state.MigrationStateManager;
import app.migration.cope.CopeMigrationHandler;
import app.migration.cope.CopeMigrationHandlerInjector;
import com.lanrilor.agent.delegate.afw.copemigration.CopeMigrOrchResultHandler;
import com.lanrilor.agent.delegate.afw.copemigration.CopeMigrOrchResultHandler_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

 public final class MigrationComponent implements AppInjector {
	 public final NetworkModule workModule;
	 public final AppModule appModule;
	 /**
	  * Null until initProviders runs. Once set, get() returns the same ConfigurationManager for
	  * the life of this component.
	  */
	 public Provider<ConfigurationManager> clientProvider;
	 public Provider<MigrationStatusListener> tokenProvider;
	
	 public final void initProviders(AppModule appModule, NetworkModule workModule) {
		 this.clientProvider = DoubleCheck.provider(ProvidesSettingsFactory.create(appModule));
		 // DoubleCheck memoizes the first get(), so CallbackFactory's provider runs at most once.
		 // The resulting listener is shared by injectPinHandler, injectActivity and
		 // injectFragment.
		 this.tokenProvider = DoubleCheck.provider(CallbackFactory.create(workModule));
	 }
	
	 /**
	  * Sets ten members on the given manager and returns that same instance. It reads both
	  * provider fields, directly and through createHelper, so it must not run before
	  * initProviders. Each static provider throws NullPointerException if AppModule returns null.
	  */
	 public final AeMigrationManager injectPinHandler(AeMigrationManager instance) {
		 AeMigrationManagerInjector.injectAfwApp(instance, ProvidesAfwAppFactory.provideAfwApp(appModule));
		 AeMigrationManagerInjector.injectConfigurationManager(instance, clientProvider.get());
		 AeMigrationManagerInjector.injectClassFunction(instance, ProvidesFunctionClassFactory.provideFunctionClass(appModule));
		 AeMigrationManagerInjector.injectLifecycleListenerFunction(instance, ProvidesLifecycleListenerFunctionFactory.provideLifecycleListenerFunction(appModule));
		 AeMigrationManagerInjector.injectMigrationTargetFunction(instance, ProvidesMigrationTargetFunctionFactory.provideMigrationTargetFunction(appModule));
		 AeMigrationManagerInjector.injectMigrationReporter(instance, this.createHelper());
		 AeMigrationManagerInjector.injectStatusListener(instance, tokenProvider.get());
		 AeMigrationManagerInjector.injectDeviceManager(instance, DeviceManagerFactory.provideDeviceManager(appModule));
		 AeMigrationManagerInjector.injectStateManager(instance, this.createNotifier());
		 AeMigrationManagerInjector.injectAnalyticsManager(instance, createStore());
		 return instance;
	 }
	
	 /**
	  * Builds a new MigrationStateManager on every call; nothing here caches it.
	  */
	 public final MigrationStateManager createNotifier() {
		 return new MigrationStateManager(ContextFactory.provideContext(appModule));
	 }
	
	 /**
	  * Going through ProvidesCertificateStoreFactory means a null from AppModule fails here with
	  * NullPointerException rather than later.
	  */
	 public final AgentAnalyticsManager createStore() {
		 return ProvidesCertificateStoreFactory.provideCertificateStore(appModule, ContextFactory.provideContext(appModule));
	 }
	
	 public final CrossProfileCommunicationActivity injectActivity(CrossProfileCommunicationActivity instance) {
		 CrossProfileMembersInjector.injectStatusListener(instance, tokenProvider.get());
		 return instance;
	 }
	
	 public final CopeMigrationHandler injectReceiver(CopeMigrationHandler instance) {
		 // The manager comes from AeMigrationManager.getInstance via AppModule, not from a
		 // provider field.
		 CopeMigrationHandlerInjector.injectMigrationManager(instance, ProvidesDeviceSettingsFactory.provideDeviceSettings(appModule));
		 CopeMigrationHandlerInjector.injectConfigurationManager(instance, clientProvider.get());
		 CopeMigrationHandlerInjector.injectAnalyticsManager(instance, createStore());
		 return instance;
	 }
	
	 /**
	  * Shares the component's single ConfigurationManager with the reporter built by the network
	  * module.
	  */
	 public final AndroidEnterpriseMigrationReporter createHelper() {
		 return NetworkClientFactory.provideNetworkClient(workModule, clientProvider.get(), ContextFactory.provideContext(appModule));
	 }
	
	 public final CopeMigrOrchResultHandler injectFragment(CopeMigrOrchResultHandler instance) {
		 CopeMigrOrchResultHandler_MembersInjector.injectMigrationReportingGuarantor(instance, tokenProvider.get());
		 return instance;
	 }
	
	 /**
	  * The fields are assigned before initProviders. The providers are built from the parameters,
	  * which are the same objects.
	  */
	 public MigrationComponent(AppModule appModule, NetworkModule workModule) {
		 this.appModule = appModule;
		 this.workModule = workModule;
		 initProviders(appModule, workModule);
	 }
	
	 public static Builder builder() {
		 return new Builder();
	 }
	
	 public static final class Builder {
		 public AppModule appModule;
		 public NetworkModule workModule;
	
		 public Builder() {
		 }
	
		 public Builder setAppModule(AppModule appModule) {
			 Preconditions.checkNotNull(appModule);
			 this.appModule = appModule;
			 return this;
		 }
	
		 /**
		  * setAppModule rejects null, so appModule is null here only when it was never set.
		  * workModule has no setter and stays null unless its public field was assigned directly,
		  * so a new NetworkModule is normally made.
		  */
		 public AppInjector build() {
			 if (appModule == null) {
				 this.appModule = new AppModule();
			 }
			 if (workModule == null) {
				 this.workModule = new NetworkModule();
			 }
			 return new MigrationComponent(appModule, workModule);
		 }
	 }

	 /**
	  * Each bind method runs the matching inject method and drops its return value, since
	  * injection changes the argument in place.
	  */
	 @Override
	 public void bindGalreZoPasswordView(CopeMigrationHandler receiver) {
		 injectReceiver(receiver);
	 }

	 @Override
	 public void bindMigrationCallback(CopeMigrOrchResultHandler fragment) {
		 injectFragment(fragment);
	 }

	 @Override
	 public void bindMigrationReporter(AeMigrationManager instance) {
		 injectPinHandler(instance);
	 }

	 @Override
	 public void bindCommunicationActivity(CrossProfileCommunicationActivity communicationActivity) {
		 injectActivity(communicationActivity);
	 }

 }
