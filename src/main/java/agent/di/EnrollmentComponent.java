/*
 * Wires the enrollment and migration screens together with Dagger providers. A root component
 * holds the application-wide providers, and two activity-level subcomponents hand out per-fragment
 * injectors. The Builder takes the AfwApp, creates fresh modules and calls the constructor, which
 * stores the modules and runs initializeProviders to build every provider chain in dependency
 * order. Each step screen's handler, interactor and view model chain ends in one map keyed by view
 * model class. That map feeds a single memoized ViewModelFactory shared by every activity and
 * fragment injected here. Separate inject methods fill the two step-handler creators and the
 * EnrollmentWorker from helper methods that call the module factories again on each call.
 */
package agent.di;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.agent.delegate.afw.migration.ui.AeMigrGalreZoUserPasswordFragment;
import com.lanrilor.agent.delegate.afw.migration.ui.AeMigrCreateGalreZoPasswordFragment;
import com.lanrilor.agent.delegate.afw.migration.ui.AeMigrationGSuitePasswordCreationActivity;
import com.lanrilor.agent.enrollmentv2.model.EnrollmentMessage;
import com.lanrilor.agent.enrollmentv2.ui.EnrollStepActivity;
import com.lanrilor.agent.enrollmentv2.ui.steps.androidworkpassword.GalreZoUserPasswordFragment;
import com.lanrilor.agent.enrollmentv2.ui.steps.androidworkpassword.CreateGalreZoPasswordFragment;
import com.lanrilor.agent.enrollmentv2.ui.steps.confirmonbehalfofuser.ConfirmOnBehalfOfUserFragment;
import com.lanrilor.agent.enrollmentv2.ui.steps.createnewuser.CreateNewUserFragment;
import com.lanrilor.agent.enrollmentv2.ui.steps.enrollmentblocked.EnrollmentBlockedFragment;
import com.lanrilor.agent.enrollmentv2.ui.steps.eula.EulaAcceptanceFragment;
import com.lanrilor.agent.enrollmentv2.ui.steps.inprogress.LoadingProgressFragment;
import com.lanrilor.agent.enrollmentv2.ui.steps.mdminstallmessage.MdmInstallMessageFragment;
import com.lanrilor.agent.enrollmentv2.ui.steps.privacyprompt.PrivacyTermsFragment;
import com.lanrilor.agent.enrollmentv2.ui.steps.saml.SamlAuthFragment;
import com.lanrilor.agent.enrollmentv2.ui.steps.validateauthtoken.ValidateAuthenticationTokenFragment;
import com.lanrilor.agent.enrollmentv2.ui.steps.validatedevicedetails.ValidateDeviceDetailsFragment;
import com.lanrilor.agent.enrollmentv2.ui.steps.validategroupid.ValidateGroupIdFragment;
import com.lanrilor.agent.enrollmentv2.ui.steps.validategroupidselector.GroupIdSelectorFragment;
import com.lanrilor.agent.enrollmentv2.ui.steps.validatelogin.ValidateLoginCredentialsFragment;
import com.lanrilor.agent.enrollmentv2.ui.steps.validateloginvidm.ValidateLoginVidmFragment;
import com.lanrilor.agent.enrollmentv2.ui.steps.validateonbehalfofuser.ValidateOnBehalfOfUserFragment;
import com.lanrilor.agent.enrollmentv2.ui.steps.validatestagingmodeselector.StagingModeSelectorFragment;
import com.lanrilor.agent.enrollmentv2.ui.steps.validateusername.ValidateUserNameFragment;
import com.lanrilor.agent.enrollmentv2.ui.steps.welcomemessage.WelcomeMessageFragment;
import com.lanrilor.net.HMACHeader;
import com.google.common.collect.ImmutableMap;

import d.a.activation.AppInjector;
import app.config.ConfigurationManager;
import afw.account.BrandingHelper;
import app.analytics2.PrivacyPolicyManager;
import app.analytics2.PrivacyPreferences;
import afw.devicepolicy.AfwManager;
import migration.ui.MigrationUserPasswordView;
import migration.ui.CreateMigrationPasswordView;
import migration.ui.GSuitePasswordCreationView;
import migration.ui.CreateGalreZoPasswordView;
import migration.ui.GalreZoPasswordView;
import app.migration.state.AeMigrCreateGalreZoPasswordViewModel;
import app.migration.state.MigrationManagerFactory;
import app.enrollment.di.GalreZoUserPasswordMembersInjector;
import app.enrollment.di.ConfirmOnBehalfOfUserMembersInjectorAlt;
import app.enrollment.di.CookieManagerFactory;
import app.enrollment.di.CookieSyncManagerFactory;
import app.enrollment.di.CreateGalreZoPasswordFragmentInjector;
import enrollment.ui.step.galrezo.CreateGalreZoPasswordInteractorFactory;
import app.enrollment.di.CreateNewUserFragmentInjector;
import app.enrollment.di.EnrollStepActivityInjector;
import app.enrollment.di.EnrollmentBlockedFragmentInjector;
import app.enrollment.di.EnrollmentStepFactory2;
import app.enrollment.di.EnrollmentMessageFactory;
import app.enrollment.di.EnrollmentModelModule;
import app.enrollment.di.EnrollmentModule;
import app.di.AppModule;
import app.di.AfwManagerFactory;
import app.di.ClientFactory;
import app.di.ContextFactory;
import app.di.StatusManagerFactory;
import app.di.ProvidesSettingsFactory;
import app.enrollment.model.EnrollmentDirectApiExecutor;
import enrollment.step.IEnrollmentResponseFactory;
import app.enrollment.di.ProvideFeatureFactory;
import app.enrollment.di.EnrollmentViewFactory;
import app.migration.state.AeMigrCreateGalreZoPasswordInteractor;
import app.enrollment.di.GalreZoPasswordServiceFactory;
import app.enrollment.di.PresenterStateFactory;
import app.enrollment.di.PresenterFactory;
import app.enrollment.di.ProvideEnrollmentFlowFactory;
import app.enrollment.di.EnrollmentStepFactory;
import app.enrollment.di.ProvideHmacHeaderFactory;
import app.enrollment.di.ProvideVidmServiceFactory;
import app.enrollment.di.ProvideStoreFactory;
import app.enrollment.di.ProvideRegistrationFactory;
import app.enrollment.di.ProvideDataFactory;
import app.enrollment.di.ProvideScreenFactory;
import app.enrollment.di.ProvideStepFactory;
import app.enrollment.di.EnrollmentSessionFactory;
import app.enrollment.di.ProvideStagingPresenterFactory;
import app.enrollment.di.ConfirmOnBehalfOfUserFactory;
import app.enrollment.di.ProvideOnBehalfPresenterFactory;
import app.enrollment.di.ProvideDeviceDetailsPresenterFactory;
import app.enrollment.di.ProvideViewFactory;
import app.enrollment.di.ProvideUserNamePresenterFactory;
import app.enrollment.di.ProvideActivityFactory;
import app.enrollment.di.ProvideVidmPresenterFactory;
import app.enrollment.di.ProvideLoginPresenterFactory;
import app.enrollment.di.ProvideGroupIdPresenterFactory;
import app.enrollment.di.ProvideHelperFactory;
import app.enrollment.di.ProvideDeviceFactory;
import app.enrollment.di.ProvideLoginStoreFactory;
import app.enrollment.di.DeviceFactory;
import app.enrollment.di.ValidateDeviceDetailsFactory;
import app.enrollment.di.EnrollmentHelperFactory;
import app.enrollment.di.EnrollmentManagerFactory;
import app.enrollment.di.ProvideRepositoryFactory;
import app.enrollment.di.ValidateAuthenticationTokenFactory;
import app.enrollment.di.ProvideStoreFactory2;
import app.enrollment.di.StagingModeSelectionFactory;
import app.enrollment.di.DataFactory;
import app.enrollment.di.ProvideHelperFactory2;
import app.enrollment.di.ServerDataFactory;
import app.enrollment.di.ProvideGroupIdStoreFactory;
import app.enrollment.di.EnrollmentDependenciesFactory;
import app.enrollment.di.EnrollmentProcessorFactory;
import app.enrollment.di.ProvideClientFactory;
import app.enrollment.di.EnrollmentModule2;
import app.core.agent.enrollment.di.EnrollmentProcessorProviderFactory;
import app.enrollment.di.EnrollmentStateFactoryFactory;
import app.enrollment.di.EulaAcceptanceFragmentInjector;
import app.enrollment.di.GroupIdSelectorFragmentInjector;
import app.enrollment.di.HandlerFactory;
import app.enrollment.di.LoadingProgressFragmentInjector;
import enrollment.steps.inprogress.LoadingProgressInteractorFactory;
import app.enrollment.di.MdmInstallMessageFragmentInjector;
import app.enrollment.di.PrivacyTermsFragmentInjector;
import app.core.agent.enrollment.di.PrivacyTermsHandlerFactory;
import app.core.agent.enrollment.di.PrivacyTermsInteractorFactory;
import app.enrollment.di.SamlAuthFragmentSubcomponent;
import enrollment.saml.SamlAuthInteractorFactory;
import app.enrollment.di.StagingModeSelectorFragmentSubcomponent;
import app.core.agent.enrollment.di.StagingModeSelectorInteractorFactory;
import app.enrollment.di.ValidateAuthenticationTokenMembersInjector;
import app.enrollment.di.ValidateDeviceDetailsFragmentSubcomponent;
import app.enrollment.di.ValidateGroupIdFragmentSubcomponent;
import app.core.agent.enrollment.di.ValidateGroupIdHandlerFactory;
import app.enrollment.di.ValidateLoginCredentialsFragmentSubcomponent;
import app.enrollment.di.ValidateLoginVidmFragmentSubcomponent;
import app.enrollment.di.ValidateOnBehalfOfUserFragmentSubcomponent;
import app.core.agent.enrollment.di.ValidateOnBehalfOfUserHandlerFactory;
import app.enrollment.di.ValidateUserNameFragmentSubcomponent;
import app.enrollment.di.WelcomeMessageFragmentInjector;
import app.core.agent.enrollment.model.EnrollmentCoordinatorFactory;
import app.enrollment.model.EnrollmentMarker;
import app.core.agent.enrollment.model.Enrollment;
import app.core.agent.enrollment.model.EnrollmentWorker;
import app.core.agent.enrollment.model.EnrollmentWorkerInjector;
import app.enrollment.message.GalreZoUserPassword;
import app.enrollment.message.CheckUserExist;
import app.enrollment.message.ClientStore;
import app.enrollment.message.ConfirmOnBehalfOfUser;
import app.enrollment.message.CreateEnrollmentUser;
import app.enrollment.message.EnrollmentData;
import app.enrollment.message.Device;
import app.enrollment.message.EnrollmentStore;
import app.enrollment.message.GroupSelectionRequest;
import app.enrollment.message.MdmInstallMessage;
import app.enrollment.message.EnrollmentData2;
import app.enrollment.message.SamlEnrollmentRequest;
import app.enrollment.message.StagingModeSelection;
import app.enrollment.message.ValidateAuthenticationTokenRequest;
import app.enrollment.message.ValidateDeviceDetailsRequest;
import app.enrollment.message.ValidateLocationGroupRequest;
import app.enrollment.message.LoginCredentials;
import app.enrollment.message.VidmLoginCredentials;
import app.enrollment.message.ValidateOnBehalfOfUser2;
import app.enrollment.message.ValidateUserName;
import app.enrollment.message.WelcomeMessage;
import enrollment.processor.IEnrollmentProcessor;
import enrollment.processor.IEnrollmentProcessorProvider;
import enrollment.state.handlers.CheckUserExistStepHandler;
import app.core.agent.enrollment.model.state.step.CheckUserExistStepInjector;
import enrollment.state.handlers.RegisterApplicationStepHandler;
import app.core.agent.enrollment.model.state.step.RegisterApplicationStepInjector;
import enrollment.ui.EnrollStepInteractor;
import enrollment.ui.EnrollStepViewModel;
import enrollment.ui.EnrollStepViewModelFactory;
import app.core.agent.enrollment.ui.base.BaseStepActivityInjector;
import app.core.agent.enrollment.ui.base.BaseStepFragmentInjector;
import enrollment.ui.step.galrezo.GalreZoEmailViewModel;
import enrollment.ui.step.galrezo.GalreZoEmailViewModelFactory;
import enrollment.ui.step.galrezo.CreateGalreZoPasswordInteractor;
import enrollment.ui.step.galrezo.CreateGalreZoPasswordViewModel;
import enrollment.ui.step.galrezo.CreateGalreZoPasswordViewModelFactory;
import enrollment.steps.confirmonbehalfofuser.ConfirmOnBehalfOfUserInteractor;
import enrollment.steps.confirmonbehalfofuser.ConfirmOnBehalfOfUserViewModel;
import app.core.agent.enrollment.ui.screens.confirmonbehalfofuser.ConfirmOnBehalfOfUserViewModelFactory;
import app.enrollment.blocked.viewmodel.factory.CreateNewUserInteractor;
import app.core.agent.enrollment.ui.screens.createnewuser.CreateNewUserViewModel;
import app.mdm.agent.enrollment.ui.steps.newuser.CreateNewUserViewModelFactory;
import app.enrollment.blocked.viewmodel.factory.EnrollmentBlockedInteractor;
import app.enrollment.blocked.EnrollmentBlockedViewModel;
import app.enrollment.blocked.viewmodel.factory.EnrollmentBlockedViewModelFactory;
import app.enrollment.eula.EulaAcceptanceInteractor;
import app.enrollment.eula.EulaAcceptanceViewModel;
import app.enrollment.eula.EulaAcceptanceViewModelFactory;
import enrollment.steps.inprogress.LoadingProgressInteractor;
import enrollment.steps.inprogress.LoadingProgressViewModel;
import enrollment.steps.mdminstallmessage.MdmInstallMessageInteractor;
import enrollment.steps.mdminstallmessage.MdmInstallMessageViewModel;
import enrollment.steps.mdminstallmessage.MdmInstallMessageViewModelFactory;
import enrollment.privacyprompt.PrivacyTermsInteractor;
import enrollment.privacyprompt.PrivacyTermsViewModel;
import enrollment.privacyprompt.PrivacyTermsViewModelFactory;
import enrollment.saml.SamlAuthInteractor;
import enrollment.saml.SamlAuthViewModel;
import app.enrollment.di.ProvideSamlPresenterFactory;
import enrollment.validateauthtoken.ValidateAuthenticationTokenInteractor;
import enrollment.validateauthtoken.ValidateAuthenticationTokenViewModel;
import enrollment.validateauthtoken.ValidateAuthenticationTokenViewModelFactory;
import app.enroll.validatedevice.ValidateDeviceDetailsInteractor;
import app.enroll.validatedevice.ValidateDeviceDetailsViewModel;
import app.enroll.validatedevice.ValidateDeviceDetailsViewModel_Factory;
import app.enrollment.validategroupid.ValidateGroupIdInteractor;
import app.enrollment.validategroupid.ValidateGroupIdViewModel;
import app.enrollment.validategroupid.ValidateGroupIdViewModel_Factory;
import enrollment.groupidselector.GroupIdSelectorInteractor;
import enrollment.groupidselector.GroupIdSelectorViewModel;
import enrollment.groupidselector.GroupIdSelectorViewModelFactory;
import enrollment.validatelogin.ValidateLoginInteractor;
import enrollment.validatelogin.ValidateLoginViewModel;
import enrollment.validatelogin.ValidateLoginViewModelFactory;
import enrollment.vidm.login.ValidateLoginVidmInteractor;
import enrollment.vidm.login.ValidateLoginVidmViewModel;
import enrollment.vidm.login.ValidateLoginVidmViewModelFactory;
import enrollment.onbehalfof.ValidateOnBehalfOfUserInteractor;
import enrollment.onbehalfof.ValidateOnBehalfOfUserViewModel;
import enrollment.onbehalfof.ValidateOnBehalfOfUserViewModelFactory;
import enrollment.stagingmode.StagingModeSelectorInteractor;
import enrollment.stagingmode.StagingModeSelectorViewModel;
import enrollment.stagingmode.StagingModeSelectorViewModelFactory;
import app.enrollment.ui.steps.validateusername.ValidateUserInteractor;
import app.enrollment.ui.steps.validateusername.ValidateUserViewModel;
import app.enrollment.ui.steps.validateusername.ValidateUserViewModelFactory;
import app.enrollment.ui.steps.welcomemessage.WelcomeMessageInteractor;
import app.enrollment.ui.steps.welcomemessage.WelcomeMessageViewModel;
import app.enrollment.ui.steps.welcomemessage.WelcomeMessageViewModelFactory;
import app.onboarding.OnboardingManager;
import app.onboarding.OnboardingModule;
import app.onboarding.OnboardingModuleFactory;
import app.concurrency.CompromiseStatus;
import app.deviceadmin.DeviceAdmin;
import app.core.agent.utility.DispatcherProvider;
import app.viewmodel.ViewModelFactory;
import app.viewmodel.ViewModelFactoryFactory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Holds two kinds of state: provider fields, assigned once in initializeProviders, and final
 * module references that the helper methods read after construction. The activity and fragment
 * injectors are inner classes, so each is bound to one EnrollmentComponent. They read its
 * providers, chiefly viewModelFactoryProvider and module, through the enclosing instance.
 */
public final class EnrollmentComponent implements AfwLibraryComponent {
    /**
     * Returns a new EnrollStepActivitySubcomponentFactory on each get(). It is keyed by
     * EnrollStepActivity in activityFactoryMap and again in both fragment-level maps.
     */
    public Provider<EnrollStepActivityInjector.Builder> enrollStepFactoryProvider;
    /**
     * Typed as GSuitePasswordCreationView.ViewCallback. Each get() returns a new
     * GSuitePasswordCreationActivitySubcomponentFactory, the activity-level factory for
     * AeMigrationGSuitePasswordCreationActivity.
     */
    public Provider<GSuitePasswordCreationView.ViewCallback> migrationFactoryProvider;
    /**
     * Memoized with DoubleCheck, so every get() yields one Context. getLoginProvider,
     * getCredentialStore, provideHmacHeader and injectEnrollmentWorker each call get() and receive
     * that same instance.
     */
    public Provider<Context> contextProvider;
    /**
     * Memoized IClient, read by provideHmacHeader, by getLoginProvider and by the Device provider
     * chain built in initializeProviders.
     */
    public Provider<IClient> clientProvider;
    /**
     * Returns the AfwApp given to the constructor on every get(). Every view model provider built
     * in initializeProviders receives it.
     */
    public Provider<AfwApp> applicationProvider;
    /**
     * Memoized. It is built from the app module and applicationProvider, so it is assigned after
     * applicationProvider and before the Device provider that needs it.
     */
    public Provider<CompromiseStatus> compromiseStatusProvider;
    public Provider<DispatcherProvider> schedulerProvider;
    /**
     * Its one use in this class is as the input to processingSourceProvider.
     */
    public Provider<Enrollment> enrollmentRepositoryProvider;
    /**
     * The IEnrollmentProcessor passed to the step interactors. It is not wrapped in DoubleCheck,
     * so this class keeps no cached instance between get() calls.
     */
    public Provider<IEnrollmentProcessor> processingSourceProvider;
    /**
     * Despite the name, provides a Device, built by ProvideClientFactory from the memoized
     * context, client and compromise status. The step handler providers below take it as their
     * Device input.
     */
    public Provider<Device> enrollmentProcessorProvider;
    /**
     * Most steps, like this group-id step, are wired as three fields. A handler is built from
     * contextProvider and the Device provider. An interactor joins the handler with
     * processingSourceProvider and schedulerProvider. A view model provider joins the interactor
     * with the scheduler and the application.
     */
    public Provider<ValidateLocationGroupRequest> locationGroupRequestProvider;
    public Provider<ValidateGroupIdInteractor> validateGroupIdInteractorProvider;
    public Provider<ConfigurationManager> configurationManagerProvider;
    public Provider<ValidateGroupIdViewModel> validateGroupIdViewModelProvider;
    /**
     * Backs EnrollStepActivity's own view model. It is built from the processor and scheduler,
     * with no step handler.
     */
    public Provider<EnrollStepInteractor> enrollStepInteractorProvider;
    public Provider<EnrollStepViewModel> enrollStepViewModelProvider;
    /**
     * Handler for the login-credentials step, typed LoginCredentials. It is built the same way as
     * the group-id handler.
     */
    public Provider<LoginCredentials> validateLoginHandlerProvider;
    public Provider<ValidateLoginInteractor> validateLoginInteractorProvider;
    public Provider<AfwManager> afwManagerProvider;
    public Provider<ValidateLoginViewModel> validateLoginViewModelProvider;
    public Provider<LoadingProgressInteractor> loadingProgressInteractorProvider;
    /**
     * A DeviceAdmin shared by the loading-progress and enrollment-blocked view models. It is
     * unscoped, so nothing here caches it.
     */
    public Provider<DeviceAdmin> statusManagerProvider;
    public Provider<LoadingProgressViewModel> loadingProgressViewModelProvider;
    public Provider<VidmLoginCredentials> validateLoginVidmHandlerProvider;
    public Provider<ValidateLoginVidmInteractor> validateLoginVidmInteractorProvider;
    public Provider<ValidateLoginVidmViewModel> validateLoginVidmViewModelProvider;
    public Provider<GroupSelectionRequest> groupIdSelectorHandlerProvider;
    public Provider<GroupIdSelectorInteractor> groupIdSelectorInteractorProvider;
    public Provider<GroupIdSelectorViewModel> groupIdSelectorViewModelProvider;
    public Provider<ValidateUserName> validateUserNameHandlerProvider;
    public Provider<ValidateUserInteractor> validateUserNameInteractorProvider;
    public Provider<ValidateUserViewModel> validateUserNameViewModelProvider;
    public Provider<StagingModeSelection> stagingModeSelectorHandlerProvider;
    public Provider<StagingModeSelectorInteractor> stagingModeSelectorInteractorProvider;
    public Provider<StagingModeSelectorViewModel> stagingModeSelectorViewModelProvider;
    public Provider<EnrollmentStore> eulaAcceptanceHandlerProvider;
    public Provider<EulaAcceptanceInteractor> eulaAcceptanceInteractorProvider;
    public Provider<EulaAcceptanceViewModel> eulaAcceptanceViewModelProvider;
    public Provider<ValidateAuthenticationTokenRequest> validateAuthenticationTokenHandlerProvider;
    public Provider<ValidateAuthenticationTokenInteractor> validateAuthenticationTokenInteractorProvider;
    public Provider<ValidateAuthenticationTokenViewModel> validateAuthenticationTokenViewModelProvider;
    public Provider<ValidateOnBehalfOfUser2> validateOnBehalfOfUserHandlerProvider;
    public Provider<ValidateOnBehalfOfUserInteractor> validateOnBehalfOfUserInteractorProvider;
    public Provider<ValidateOnBehalfOfUserViewModel> validateOnBehalfOfUserViewModelProvider;
    public Provider<ConfirmOnBehalfOfUser> confirmOnBehalfOfUserHandlerProvider;
    public Provider<ConfirmOnBehalfOfUserInteractor> confirmOnBehalfOfUserInteractorProvider;
    public Provider<ConfirmOnBehalfOfUserViewModel> confirmOnBehalfOfUserViewModelProvider;
    /**
     * The SAML step's handler, typed SamlEnrollmentRequest. Unlike most handlers, it is built from
     * applicationProvider rather than contextProvider, and it also reads the configuration
     * manager.
     */
    public Provider<SamlEnrollmentRequest> samlAuthHandlerProvider;
    public Provider<SamlAuthInteractor> samlAuthInteractorProvider;
    /**
     * These two cookie providers reach only the SAML view model.
     */
    public Provider<CookieManager> cookieManagerProvider;
    public Provider<CookieSyncManager> cookieSyncManagerProvider;
    public Provider<SamlAuthViewModel> samlAuthViewModelProvider;
    /**
     * Built from only the application and the configuration manager, with no interactor, handler
     * or scheduler.
     */
    public Provider<GalreZoEmailViewModel> galreZoUserPasswordViewModelProvider;
    /**
     * One handler provider, read by both the enrollment password interactor and the migration
     * password interactor.
     */
    public Provider<GalreZoUserPassword> galreZoPasswordHandlerProvider;
    public Provider<CreateGalreZoPasswordInteractor> createGalreZoPasswordInteractorProvider;
    public Provider<AeMigrCreateGalreZoPasswordInteractor> migrationPasswordInteractorProvider;
    /**
     * Provides a CreateGalreZoPasswordInteractorFactory that combines both password interactors.
     * It is memoized, and both password view model providers read it.
     */
    public Provider<CreateGalreZoPasswordInteractorFactory> galreZoPasswordCoordinatorProvider;
    public Provider<CreateGalreZoPasswordViewModel> createGalreZoPasswordViewModelProvider;
    public Provider<ValidateDeviceDetailsRequest> validateDeviceDetailsHandlerProvider;
    public Provider<ValidateDeviceDetailsInteractor> validateDeviceDetailsInteractorProvider;
    public Provider<ValidateDeviceDetailsViewModel> validateDeviceDetailsViewModelProvider;
    public Provider<WelcomeMessage> welcomeMessageHandlerProvider;
    public Provider<WelcomeMessageInteractor> welcomeMessageInteractorProvider;
    public Provider<WelcomeMessageViewModel> welcomeMessageViewModelProvider;
    public Provider<MdmInstallMessage> mdmInstallMessageHandlerProvider;
    public Provider<MdmInstallMessageInteractor> mdmInstallMessageInteractorProvider;
    public Provider<MdmInstallMessageViewModel> mdmInstallMessageViewModelProvider;
    public Provider<CreateEnrollmentUser> createNewUserHandlerProvider;
    /**
     * Unscoped IEnrollmentResponseFactory from configModule. provideEnrollmentHelper calls the
     * same factory class directly instead of through this provider.
     */
    public Provider<IEnrollmentResponseFactory> enrollmentStateFactoryProvider;
    /**
     * A ClientStore from the provider graph, built on the Device provider. getCredentialStore
     * builds its own from getLoginProvider instead.
     */
    public Provider<ClientStore> clientStoreProvider;
    public Provider<RegisterApplicationStepHandler.Creator> registerApplicationStepProvider;
    /**
     * An EnrollmentDirectApiExecutor assembled from the response factory, the client store and the
     * registration creator. Its one consumer is createNewUserInteractorProvider.
     */
    public Provider<EnrollmentDirectApiExecutor> enrollmentCoordinatorProvider;
    public Provider<CheckUserExistStepHandler.Creator> checkUserExistStepProvider;
    public Provider<CheckUserExist> checkUserExistProvider;
    /**
     * An android.os.Handler from configModule, passed only to the create-new-user interactor.
     */
    public Provider<Handler> handlerProvider;
    /**
     * The widest interactor, with eight inputs. Among them are the
     * CheckUserExistStepHandler.Creator provider and the coordinator that wraps the
     * RegisterApplicationStepHandler.Creator provider.
     */
    public Provider<CreateNewUserInteractor> createNewUserInteractorProvider;
    public Provider<CreateNewUserViewModel> createNewUserViewModelProvider;
    public Provider<PrivacyPolicyManager> privacyPolicyManagerProvider;
    public Provider<EnrollmentData2> privacyTermsHandlerProvider;
    public Provider<PrivacyPreferences> privacyPreferencesProvider;
    public Provider<PrivacyTermsInteractor> privacyTermsInteractorProvider;
    public Provider<PrivacyTermsViewModel> privacyTermsViewModelProvider;
    public Provider<EnrollmentData> enrollmentBlockedHandlerProvider;
    public Provider<EnrollmentBlockedInteractor> enrollmentBlockedInteractorProvider;
    public Provider<EnrollmentBlockedViewModel> enrollmentBlockedViewModelProvider;
    public Provider<AeMigrCreateGalreZoPasswordViewModel> migrationPasswordViewModelProvider;
    /**
     * Maps each of the 22 view model classes to its provider. It is built last in
     * initializeProviders, after every provider it holds.
     */
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;
    /**
     * Memoized, so each activity and fragment injected here receives the same ViewModelFactory.
     * That one factory answers for all 22 view model classes through viewModelMapProvider.
     */
    public Provider<ViewModelFactory> viewModelFactoryProvider;
    /**
     * The same instance applicationProvider wraps. It is passed directly to the handler factories
     * in provideEnrollmentPresenter and getMigrationFactory.
     */
    public final AfwApp application;
    /**
     * These module fields serve the helper methods after construction. enrollmentModule2 has no
     * field, so it is reachable only through the providers initializeProviders builds from it.
     */
    public final EnrollmentModule enrollmentModule;
    public final AppModule module;
    public final EnrollmentModelModule configModule;
    /**
     * Read only by getOnboardingManager.
     */
    public final OnboardingModule keyModule;

    /**
     * Callers must pass the AfwApp through application() before build(). build() checks that
     * requirement and throws if it is unmet.
     */
    public static AfwLibraryComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Builds a new dispatcher on each call from a freshly built two-entry activity map. The
     * string-keyed map is empty, so an activity of any other class cannot be injected through it.
     */
    public final DispatchingAndroidInjector<Activity> activityInjector() {
        return DispatchingAndroidInjector_Factory.newInstance(activityFactoryMap(), ImmutableMap.of());
    }

    /**
     * Calls the module with a ConfigurationManager from provideSettings on every call, with no
     * caching. Its callers are provideHmacHeader, provideEnrollmentPresenter and
     * getMigrationFactory. One provideEnrollmentPresenter call therefore runs it twice: once
     * directly and once inside provideHmacHeader.
     */
    public final EnrollmentMessage provideEnrollmentMessage() {
        return EnrollmentMessageFactory.proxyProvideEnrollmentMessage(enrollmentModule, ProvidesSettingsFactory.provideSettings(module));
    }

    /**
     * Combines the memoized Context and IClient with settings and a freshly requested
     * EnrollmentMessage. provideEnrollmentPresenter is its one caller here.
     */
    public final HMACHeader provideHmacHeader() {
        return ProvideHmacHeaderFactory.provideHmacHeader(enrollmentModule, contextProvider.get(), ProvidesSettingsFactory.provideSettings(module),
                clientProvider.get(), provideEnrollmentMessage());
    }

    /**
     * Returns the EnrollmentMarker that injectEnrollmentWorker sets. The local configModule is
     * passed twice, to the step factory and to EnrollmentStateFactoryFactory. The same three
     * factory classes (state factory, client store, registration) back
     * enrollmentCoordinatorProvider, but here each is called directly and the client store comes
     * from getCredentialStore.
     */
    public final EnrollmentMarker provideEnrollmentHelper() {
        EnrollmentModelModule configModule = this.configModule;
        return EnrollmentStepFactory2.provideEnrollmentStep(configModule, EnrollmentStateFactoryFactory.provide(configModule),
                getCredentialStore(), ProvideRegistrationFactory.provideRegistration(enrollmentModule));
    }

    /**
     * Pairs configModule with a task executor from the app module. Each call requests both again,
     * so every injected EnrollmentWorker gets the result of its own call.
     */
    public final IEnrollmentProcessorProvider provideEnrollmentProcessorProvider() {
        return EnrollmentProcessorProviderFactory.provide(configModule, TaskExecutorFactory.provide(module));
    }

    /**
     * ImmutableMap.of with two pairs throws on a repeated key. The raw Provider casts let the two
     * differently typed providers share one value type. The compiler then no longer checks that
     * each yields an injector factory matching its key.
     */
    public final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityFactoryMap() {
        return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>of(
                EnrollStepActivity.class, (Provider) enrollStepFactoryProvider,
                AeMigrationGSuitePasswordCreationActivity.class, (Provider) migrationFactoryProvider);
    }

    /**
     * A new store per call. It is built on a new Device from getLoginProvider, not on
     * the instance held by enrollmentProcessorProvider.
     */
    public final ClientStore getCredentialStore() {
        // Called by provideEnrollmentHelper and provideEnrollmentPresenter. Each call also
        // requests settings through provideSettings and fetches the Context from the memoized
        // provider.
        return ProvideVidmServiceFactory.provideVidmService(enrollmentModule, contextProvider.get(), getLoginProvider(),
                ProvidesSettingsFactory.provideSettings(module));
    }

    /**
     * Supplies the handler that injectRegisterApplicationStep stores on its creator. One call runs
     * getLoginProvider once, inside getCredentialStore, and provideEnrollmentMessage twice, the
     * second time inside provideHmacHeader.
     */
    public final RegisterApplicationStepHandler provideEnrollmentPresenter() {
        return EnrollmentStepFactory.provideEnrollmentStep(enrollmentModule, application, getCredentialStore(),
                ProvidesSettingsFactory.provideSettings(module), provideEnrollmentMessage(), provideHmacHeader());
    }

    /**
     * Stores the five values the helper methods read, then wires every provider. All provider
     * fields stay null until initializeProviders returns, so no injector may run before
     * construction ends.
     */
    public EnrollmentComponent(AppModule module, EnrollmentModelModule configModule, EnrollmentModule enrollmentModule,
            EnrollmentModule2 enrollmentModule2, OnboardingModule keyModule, AfwApp application) {
        this.application = application;
        this.enrollmentModule = enrollmentModule;
        this.module = module;
        this.configModule = configModule;
        this.keyModule = keyModule;
        initializeProviders(module, configModule, enrollmentModule, enrollmentModule2, keyModule, application);
    }

    @Override
    public OnboardingManager getOnboardingManager() {
        // Asks the onboarding module on each call. This class does not cache the manager.
        return OnboardingModuleFactory.provideOnboardingManager(keyModule);
    }

    /**
     * Builds the handler for the check-user step. The CheckUserExist passed in is new per call and
     * wraps its own new Device.
     */
    public final CheckUserExistStepHandler getMigrationFactory() {
        // Called by injectCheckUserExistStep. Each call also requests an EnrollmentMessage and
        // settings again, and through getEnrollmentViewModelFactory a new Device lookup.
        return ProvideEnrollmentFlowFactory.proxyProvideEnrollmentRequest(enrollmentModule, application, getEnrollmentViewModelFactory(),
                ProvidesSettingsFactory.provideSettings(module), provideEnrollmentMessage());
    }

    /**
     * Calls the same ProvideClientFactory method that enrollmentProcessorProvider wraps, with the
     * same memoized context, client and compromise status. It calls it directly rather than
     * through that provider. getCredentialStore and getEnrollmentViewModelFactory use it.
     */
    public final Device getLoginProvider() {
        return ProvideClientFactory.proxyProvideDeviceInfo(enrollmentModule, contextProvider.get(), clientProvider.get(),
                compromiseStatusProvider.get());
    }

    /**
     * Returns a CheckUserExist from ProvideStoreFactory, the factory class that
     * checkUserExistProvider also wraps. Here it is built on a Device from getLoginProvider.
     * getMigrationFactory is its one caller.
     */
    public final CheckUserExist getEnrollmentViewModelFactory() {
        return ProvideStoreFactory.proxyProvideEnrollmentHelper(enrollmentModule, contextProvider.get(), getLoginProvider());
    }

    /**
     * Stores a fresh activity dispatcher on the app through AppInjector, then returns the same app
     * instance it was given.
     */
    public final AfwApp injectApp(AfwApp app) {
        AppInjector.injectActivityInjector(app, activityInjector());
        return app;
    }

    /**
     * Order matters throughout. Each create call receives the current value of the provider fields
     * it names, so a field passed before its own assignment would go in as null. For example,
     * validateGroupIdInteractorProvider needs processingSourceProvider,
     * locationGroupRequestProvider and schedulerProvider, all assigned above it. Moving it above
     * locationGroupRequestProvider would hand its factory null.
     */
    public final void initializeProviders(AppModule module, EnrollmentModelModule configModule,
            EnrollmentModule enrollmentModule, EnrollmentModule2 enrollmentModule2, OnboardingModule keyModule,
            AfwApp application) {
        // Each get() returns a new activity-level factory. Being an inner-class instance, it reads
        // this component's providers.
        enrollStepFactoryProvider = new Provider<EnrollStepActivityInjector.Builder>() {
            @Override
            public EnrollStepActivityInjector.Builder get() {
                return new EnrollStepActivitySubcomponentFactory();
            }
        };
        // Same pattern for the migration activity: a new
        // GSuitePasswordCreationActivitySubcomponentFactory per get().
        migrationFactoryProvider = new Provider<GSuitePasswordCreationView.ViewCallback>() {
            @Override
            public GSuitePasswordCreationView.ViewCallback get() {
                return new GSuitePasswordCreationActivitySubcomponentFactory();
            }
        };
        // DoubleCheck keeps the first result. Six providers are wrapped this way: context, client,
        // compromise status, scheduler, the password coordinator and the view model factory.
        contextProvider = DoubleCheck.provider(ContextFactory.create(module));
        clientProvider = DoubleCheck.provider(ClientFactory.create(module));
        // InstanceFactory hands back the given AfwApp on each get(). compromiseStatusProvider is
        // built from it just below, so this order is required.
        applicationProvider = InstanceFactory.create(application);
        compromiseStatusProvider = DoubleCheck.provider(CompromiseStatusFactory.create(module, applicationProvider));
        // Memoized, so all interactors and view models schedule through the same
        // DispatcherProvider.
        schedulerProvider = DoubleCheck.provider(SchedulerProviderFactory.create(module));
        // Unscoped. Its one reader is processingSourceProvider, just below.
        enrollmentRepositoryProvider = EnrollmentDependenciesFactory.create(configModule);
        // Must follow enrollmentRepositoryProvider, its only input. The step interactors below
        // take this provider as their processing source.
        processingSourceProvider = EnrollmentProcessorFactory.create(configModule, enrollmentRepositoryProvider);
        // Needs contextProvider, clientProvider and compromiseStatusProvider, all assigned above.
        // The Device-based step handlers below depend on this provider.
        enrollmentProcessorProvider = ProvideClientFactory.create(enrollmentModule, contextProvider, clientProvider,
                compromiseStatusProvider);
        // First of the step chains: the handler, then its interactor, then its view model, in the
        // order each needs the one before.
        locationGroupRequestProvider = ValidateGroupIdHandlerFactory.create(enrollmentModule, contextProvider,
                enrollmentProcessorProvider);
        validateGroupIdInteractorProvider = ProvideGroupIdPresenterFactory.create(enrollmentModule2,
                processingSourceProvider, locationGroupRequestProvider, schedulerProvider);
        // The provider form of provideSettings(module), used inside the graph. The helper methods
        // and fragment injectors call provideSettings directly instead.
        configurationManagerProvider = ProvidesSettingsFactory.create(module);
        // Also needs the configuration manager, which is why configurationManagerProvider is
        // assigned just before it.
        validateGroupIdViewModelProvider = ValidateGroupIdViewModel_Factory.create(validateGroupIdInteractorProvider,
                schedulerProvider, applicationProvider, configurationManagerProvider);
        // EnrollStepActivity's interactor takes only the processor and the scheduler.
        enrollStepInteractorProvider = ProvideScreenFactory.create(enrollmentModule2, processingSourceProvider,
                schedulerProvider);
        // One of two view model providers built without schedulerProvider; the other is
        // galreZoUserPasswordViewModelProvider.
        enrollStepViewModelProvider = EnrollStepViewModelFactory.create(enrollStepInteractorProvider, applicationProvider);
        // The login handler, built like the group-id handler from the context and the Device
        // provider.
        validateLoginHandlerProvider = ProvideGroupIdStoreFactory.create(enrollmentModule, contextProvider,
                enrollmentProcessorProvider);
        validateLoginInteractorProvider = ProvideLoginPresenterFactory.create(enrollmentModule2,
                processingSourceProvider, validateLoginHandlerProvider, schedulerProvider);
        afwManagerProvider = AfwManagerFactory.create(module);
        // The login screen's branding logo: a BrandingHelper, as every other caller makes it.
        validateLoginViewModelProvider = ValidateLoginViewModelFactory.create(validateLoginInteractorProvider,
                schedulerProvider, new Provider<BrandingHelper>() {
                    @Override
                    public BrandingHelper get() {
                        return new BrandingHelper();
                    }
                }, applicationProvider);
        // Inline rather than a factory class: get() reads processingSourceProvider and
        // schedulerProvider only when called. Those two fields therefore need to be set only
        // before the first get(), not before this assignment. The captured enrollmentModule2
        // parameter supplies the module method.
        loadingProgressInteractorProvider = new Provider<LoadingProgressInteractor>() {
            @Override
            public LoadingProgressInteractor get() {
                return enrollmentModule2.provideProcessEnrollmentInteractor(processingSourceProvider.get(),
                        schedulerProvider.get());
            }
        };
        // Assigned before its two readers, the loading-progress and enrollment-blocked view model
        // providers.
        statusManagerProvider = StatusManagerFactory.create(module);
        // The factory class named LoadingProgressInteractorFactory yields the
        // LoadingProgressViewModel here. It takes the inline interactor provider above plus the
        // DeviceAdmin.
        loadingProgressViewModelProvider = LoadingProgressInteractorFactory.create(loadingProgressInteractorProvider,
                schedulerProvider, applicationProvider, statusManagerProvider);
        // The VIDM login handler, typed VidmLoginCredentials.
        validateLoginVidmHandlerProvider = ServerDataFactory.create(enrollmentModule, contextProvider,
                enrollmentProcessorProvider);
        // This interactor also takes applicationProvider, unlike the plain login interactor.
        validateLoginVidmInteractorProvider = ProvideVidmPresenterFactory.create(enrollmentModule2,
                processingSourceProvider, applicationProvider, validateLoginVidmHandlerProvider, schedulerProvider);
        validateLoginVidmViewModelProvider = ValidateLoginVidmViewModelFactory.create(validateLoginVidmInteractorProvider,
                schedulerProvider, applicationProvider);
        // The group-selector handler, typed GroupSelectionRequest.
        groupIdSelectorHandlerProvider = ProvideHelperFactory2.create(enrollmentModule, contextProvider,
                enrollmentProcessorProvider);
        // Like the VIDM interactor, this one also receives applicationProvider.
        groupIdSelectorInteractorProvider = ProvideActivityFactory.create(enrollmentModule2,
                processingSourceProvider, applicationProvider, groupIdSelectorHandlerProvider, schedulerProvider);
        groupIdSelectorViewModelProvider = GroupIdSelectorViewModelFactory.create(groupIdSelectorInteractorProvider,
                schedulerProvider, applicationProvider);
        // This handler also takes the configuration manager, unlike the group-id and login
        // handlers.
        validateUserNameHandlerProvider = DataFactory.create(enrollmentModule, contextProvider,
                enrollmentProcessorProvider, configurationManagerProvider);
        validateUserNameInteractorProvider = ProvideUserNamePresenterFactory.create(enrollmentModule2,
                processingSourceProvider, applicationProvider, validateUserNameHandlerProvider, schedulerProvider);
        validateUserNameViewModelProvider = ValidateUserViewModelFactory.create(validateUserNameInteractorProvider,
                schedulerProvider, applicationProvider);
        // The staging-mode handler, typed StagingModeSelection.
        stagingModeSelectorHandlerProvider = StagingModeSelectionFactory.create(enrollmentModule, contextProvider,
                enrollmentProcessorProvider);
        stagingModeSelectorInteractorProvider = StagingModeSelectorInteractorFactory.create(enrollmentModule2,
                processingSourceProvider, applicationProvider, stagingModeSelectorHandlerProvider, schedulerProvider);
        stagingModeSelectorViewModelProvider = StagingModeSelectorViewModelFactory.create(
                stagingModeSelectorInteractorProvider, schedulerProvider, applicationProvider);
        // The EULA handler is typed EnrollmentStore.
        eulaAcceptanceHandlerProvider = ProvideStoreFactory2.create(enrollmentModule, contextProvider,
                enrollmentProcessorProvider);
        eulaAcceptanceInteractorProvider = ProvideViewFactory.create(enrollmentModule2,
                processingSourceProvider, eulaAcceptanceHandlerProvider, schedulerProvider);
        eulaAcceptanceViewModelProvider = EulaAcceptanceViewModelFactory.create(eulaAcceptanceInteractorProvider,
                schedulerProvider, applicationProvider);
        validateAuthenticationTokenHandlerProvider = ValidateAuthenticationTokenFactory.create(enrollmentModule,
                contextProvider, enrollmentProcessorProvider);
        // Built by ProvideDeviceDetailsPresenterFactory, yet typed as the authentication-token
        // interactor. The field's type fixes what it provides to the view model below.
        validateAuthenticationTokenInteractorProvider = ProvideDeviceDetailsPresenterFactory.create(
                enrollmentModule2, processingSourceProvider, validateAuthenticationTokenHandlerProvider,
                schedulerProvider);
        validateAuthenticationTokenViewModelProvider = ValidateAuthenticationTokenViewModelFactory.create(
                validateAuthenticationTokenInteractorProvider, schedulerProvider, applicationProvider);
        // The validate-on-behalf handler, typed ValidateOnBehalfOfUser2.
        validateOnBehalfOfUserHandlerProvider = ValidateOnBehalfOfUserHandlerFactory.create(enrollmentModule,
                contextProvider, enrollmentProcessorProvider);
        validateOnBehalfOfUserInteractorProvider = ProvideOnBehalfPresenterFactory.create(enrollmentModule2,
                processingSourceProvider, validateOnBehalfOfUserHandlerProvider, schedulerProvider);
        validateOnBehalfOfUserViewModelProvider = ValidateOnBehalfOfUserViewModelFactory.create(
                validateOnBehalfOfUserInteractorProvider, schedulerProvider, applicationProvider);
        // The confirm-on-behalf handler comes from ProvideRepositoryFactory and is typed
        // ConfirmOnBehalfOfUser.
        confirmOnBehalfOfUserHandlerProvider = ProvideRepositoryFactory.create(enrollmentModule,
                contextProvider, enrollmentProcessorProvider);
        confirmOnBehalfOfUserInteractorProvider = ConfirmOnBehalfOfUserFactory.create(enrollmentModule2,
                processingSourceProvider, confirmOnBehalfOfUserHandlerProvider, schedulerProvider);
        confirmOnBehalfOfUserViewModelProvider = ConfirmOnBehalfOfUserViewModelFactory.create(
                confirmOnBehalfOfUserInteractorProvider, schedulerProvider, applicationProvider);
        // The SAML handler is built from applicationProvider where the other handlers use
        // contextProvider, plus the configuration manager.
        samlAuthHandlerProvider = EnrollmentManagerFactory.create(enrollmentModule, applicationProvider,
                enrollmentProcessorProvider, configurationManagerProvider);
        // Like the migration password interactor, this one also receives
        // configurationManagerProvider.
        samlAuthInteractorProvider = ProvideSamlPresenterFactory.create(enrollmentModule2, processingSourceProvider,
                configurationManagerProvider, samlAuthHandlerProvider, schedulerProvider);
        // The cookie providers come from enrollmentModule2; the sync manager also needs the
        // Context.
        cookieManagerProvider = CookieManagerFactory.create(enrollmentModule2);
        cookieSyncManagerProvider = CookieSyncManagerFactory.create(enrollmentModule2, contextProvider);
        // The factory class named SamlAuthInteractorFactory yields the SAML view model. It is the
        // only view model provider that receives the two cookie providers.
        samlAuthViewModelProvider = SamlAuthInteractorFactory.create(samlAuthInteractorProvider, schedulerProvider,
                applicationProvider, cookieManagerProvider, cookieSyncManagerProvider);
        galreZoUserPasswordViewModelProvider = GalreZoEmailViewModelFactory.create(applicationProvider,
                configurationManagerProvider);
        // One handler serves both password interactors below, with the configuration manager as an
        // extra input.
        galreZoPasswordHandlerProvider = EnrollmentHelperFactory.create(enrollmentModule, contextProvider,
                enrollmentProcessorProvider, configurationManagerProvider);
        createGalreZoPasswordInteractorProvider = PresenterFactory.create(
                enrollmentModule2, processingSourceProvider, galreZoPasswordHandlerProvider, schedulerProvider);
        // The migration interactor takes no processingSourceProvider but adds the configuration
        // manager and the application.
        migrationPasswordInteractorProvider = GalreZoPasswordServiceFactory.create(enrollmentModule2,
                galreZoPasswordHandlerProvider, schedulerProvider, configurationManagerProvider,
                applicationProvider);
        // Both interactors must be assigned first. DoubleCheck keeps one coordinator, so the
        // enrollment and migration password view models share it.
        galreZoPasswordCoordinatorProvider = DoubleCheck.provider(PresenterStateFactory.create(
                enrollmentModule2, createGalreZoPasswordInteractorProvider, migrationPasswordInteractorProvider));
        createGalreZoPasswordViewModelProvider = CreateGalreZoPasswordViewModelFactory.create(
                galreZoPasswordCoordinatorProvider, schedulerProvider, applicationProvider);
        validateDeviceDetailsHandlerProvider = ValidateDeviceDetailsFactory.create(enrollmentModule,
                contextProvider, enrollmentProcessorProvider);
        // ProvideStagingPresenterFactory builds the device-details interactor, as the field's type
        // shows.
        validateDeviceDetailsInteractorProvider = ProvideStagingPresenterFactory.create(enrollmentModule2,
                processingSourceProvider, validateDeviceDetailsHandlerProvider, schedulerProvider);
        validateDeviceDetailsViewModelProvider = ValidateDeviceDetailsViewModel_Factory.create(
                validateDeviceDetailsInteractorProvider, schedulerProvider, applicationProvider);
        // The welcome handler comes from DeviceFactory and is typed WelcomeMessage.
        welcomeMessageHandlerProvider = DeviceFactory.create(enrollmentModule, contextProvider,
                enrollmentProcessorProvider);
        welcomeMessageInteractorProvider = EnrollmentSessionFactory.create(enrollmentModule2,
                processingSourceProvider, welcomeMessageHandlerProvider, schedulerProvider);
        welcomeMessageViewModelProvider = WelcomeMessageViewModelFactory.create(welcomeMessageInteractorProvider,
                schedulerProvider, applicationProvider);
        // The MDM install handler comes from ProvideLoginStoreFactory.
        mdmInstallMessageHandlerProvider = ProvideLoginStoreFactory.create(enrollmentModule, contextProvider,
                enrollmentProcessorProvider);
        mdmInstallMessageInteractorProvider = ProvideStepFactory.create(enrollmentModule2,
                processingSourceProvider, mdmInstallMessageHandlerProvider, schedulerProvider);
        mdmInstallMessageViewModelProvider = MdmInstallMessageViewModelFactory.create(
                mdmInstallMessageInteractorProvider, schedulerProvider, applicationProvider);
        // Handler for the create-new-user step, typed CreateEnrollmentUser.
        createNewUserHandlerProvider = ProvideDeviceFactory.create(enrollmentModule, contextProvider,
                enrollmentProcessorProvider);
        // The seven providers from here to handlerProvider are read only by the create-new-user
        // chain, directly or through enrollmentCoordinatorProvider.
        enrollmentStateFactoryProvider = EnrollmentStateFactoryFactory.create(configModule);
        // Same factory class as getCredentialStore uses, but given the Device provider rather than
        // a Device from getLoginProvider.
        clientStoreProvider = ProvideVidmServiceFactory.create(enrollmentModule, contextProvider, enrollmentProcessorProvider,
                configurationManagerProvider);
        registerApplicationStepProvider = ProvideRegistrationFactory.create(enrollmentModule);
        // Needs all three providers above it, so it cannot move higher.
        enrollmentCoordinatorProvider = EnrollmentCoordinatorFactory.create(enrollmentStateFactoryProvider,
                clientStoreProvider, registerApplicationStepProvider);
        checkUserExistStepProvider = ProvideDataFactory.create(enrollmentModule);
        // Same factory class as getEnrollmentViewModelFactory uses, here wired through the Device
        // provider.
        checkUserExistProvider = ProvideStoreFactory.create(enrollmentModule, contextProvider,
                enrollmentProcessorProvider);
        handlerProvider = HandlerFactory.create(configModule);
        // Eight inputs. Every one must already be assigned, so this assignment follows the seven
        // providers above and the handler.
        createNewUserInteractorProvider = EnrollmentViewFactory.create(enrollmentModule2,
                processingSourceProvider, createNewUserHandlerProvider, enrollmentCoordinatorProvider,
                checkUserExistStepProvider, checkUserExistProvider, handlerProvider, schedulerProvider);
        // Built from the create-new-user interactor, the scheduler and the application.
        createNewUserViewModelProvider = CreateNewUserViewModelFactory.create(createNewUserInteractorProvider,
                schedulerProvider, applicationProvider);
        // Privacy manager and preferences both depend on contextProvider. The handler needs the
        // preferences; the interactor needs the manager (EnrollmentModule / EnrollmentModule2).
        privacyPolicyManagerProvider = PrivacyPolicyManagerFactory.create(module, contextProvider);
        privacyPreferencesProvider = PrivacyPreferencesFactory.create(module, contextProvider);
        privacyTermsHandlerProvider = PrivacyTermsHandlerFactory.create(enrollmentModule, contextProvider,
                enrollmentProcessorProvider, privacyPreferencesProvider);
        // The parameter order differs from the other interactors: handler and manager come
        // before the processing source.
        privacyTermsInteractorProvider = PrivacyTermsInteractorFactory.create(enrollmentModule2,
                privacyTermsHandlerProvider, privacyPolicyManagerProvider, processingSourceProvider, schedulerProvider);
        // Wraps the privacy interactor with the scheduler and the application.
        privacyTermsViewModelProvider = PrivacyTermsViewModelFactory.create(privacyTermsInteractorProvider,
                schedulerProvider, applicationProvider);
        // The blocked-step handler comes from ProvideHelperFactory and is typed EnrollmentData.
        enrollmentBlockedHandlerProvider = ProvideHelperFactory.create(enrollmentModule, contextProvider,
                enrollmentProcessorProvider);
        // Like the privacy interactor, this one takes the handler before processingSourceProvider.
        enrollmentBlockedInteractorProvider = ProvideFeatureFactory.create(enrollmentModule2,
                enrollmentBlockedHandlerProvider, processingSourceProvider, schedulerProvider);
        enrollmentBlockedViewModelProvider = EnrollmentBlockedViewModelFactory.create(
                enrollmentBlockedInteractorProvider, schedulerProvider, applicationProvider, statusManagerProvider);
        // Mirrors createGalreZoPasswordViewModelProvider: same memoized coordinator, scheduler and
        // application, but a different factory class and map key.
        migrationPasswordViewModelProvider = MigrationManagerFactory.create(
                galreZoPasswordCoordinatorProvider, schedulerProvider, applicationProvider);
        // View model providers keyed by view model class, served through the shared view model factory
        MapProviderFactory.Builder<Class<? extends ViewModel>, ViewModel> viewModels = MapProviderFactory.builder(22);
        // Exactly 22 puts follow, matching the builder's size hint. The raw Provider casts let
        // each typed view model provider sit in a map of Provider<ViewModel>.
        viewModels.put(ValidateGroupIdViewModel.class, (Provider) validateGroupIdViewModelProvider);
        viewModels.put(EnrollStepViewModel.class, (Provider) enrollStepViewModelProvider);
        viewModels.put(ValidateLoginViewModel.class, (Provider) validateLoginViewModelProvider);
        viewModels.put(LoadingProgressViewModel.class, (Provider) loadingProgressViewModelProvider);
        viewModels.put(ValidateLoginVidmViewModel.class, (Provider) validateLoginVidmViewModelProvider);
        viewModels.put(GroupIdSelectorViewModel.class, (Provider) groupIdSelectorViewModelProvider);
        viewModels.put(ValidateUserViewModel.class, (Provider) validateUserNameViewModelProvider);
        viewModels.put(StagingModeSelectorViewModel.class, (Provider) stagingModeSelectorViewModelProvider);
        viewModels.put(EulaAcceptanceViewModel.class, (Provider) eulaAcceptanceViewModelProvider);
        viewModels.put(ValidateAuthenticationTokenViewModel.class, (Provider) validateAuthenticationTokenViewModelProvider);
        viewModels.put(ValidateOnBehalfOfUserViewModel.class, (Provider) validateOnBehalfOfUserViewModelProvider);
        viewModels.put(ConfirmOnBehalfOfUserViewModel.class, (Provider) confirmOnBehalfOfUserViewModelProvider);
        viewModels.put(SamlAuthViewModel.class, (Provider) samlAuthViewModelProvider);
        // GalreZoEmailViewModel is filled from the field named
        // galreZoUserPasswordViewModelProvider.
        viewModels.put(GalreZoEmailViewModel.class, (Provider) galreZoUserPasswordViewModelProvider);
        viewModels.put(CreateGalreZoPasswordViewModel.class, (Provider) createGalreZoPasswordViewModelProvider);
        viewModels.put(ValidateDeviceDetailsViewModel.class, (Provider) validateDeviceDetailsViewModelProvider);
        viewModels.put(WelcomeMessageViewModel.class, (Provider) welcomeMessageViewModelProvider);
        viewModels.put(MdmInstallMessageViewModel.class, (Provider) mdmInstallMessageViewModelProvider);
        viewModels.put(CreateNewUserViewModel.class, (Provider) createNewUserViewModelProvider);
        viewModels.put(PrivacyTermsViewModel.class, (Provider) privacyTermsViewModelProvider);
        viewModels.put(EnrollmentBlockedViewModel.class, (Provider) enrollmentBlockedViewModelProvider);
        // The migration password view model has its own key. The enrollment and migration screens
        // therefore resolve different classes while sharing one coordinator.
        viewModels.put(AeMigrCreateGalreZoPasswordViewModel.class, (Provider) migrationPasswordViewModelProvider);
        viewModelMapProvider = viewModels.build();
        // Must run last: its input, viewModelMapProvider, exists only after build().
        viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryFactory.create(viewModelMapProvider));
    }

    /**
     * Stores on the creator a handler from getMigrationFactory, which requests a CheckUserExist, a
     * Device and an EnrollmentMessage again. Returns the same creator it was given.
     */
    public final CheckUserExistStepHandler.Creator injectCheckUserExistStep(CheckUserExistStepHandler.Creator step) {
        CheckUserExistStepInjector.injectHandler(step, getMigrationFactory());
        return step;
    }

    /**
     * Stores a handler from provideEnrollmentPresenter on the creator and returns that same
     * creator.
     */
    public final RegisterApplicationStepHandler.Creator injectRegisterApplicationStep(RegisterApplicationStepHandler.Creator step) {
        RegisterApplicationStepInjector.injectHandler(step, provideEnrollmentPresenter());
        return step;
    }

    /**
     * Sets three members in this order: the memoized Context, then a processor provider and an
     * EnrollmentMarker, each requested again for this worker.
     */
    public final EnrollmentWorker injectEnrollmentWorker(EnrollmentWorker worker) {
        EnrollmentWorkerInjector.injectContext(worker, contextProvider.get());
        EnrollmentWorkerInjector.injectProcessorProvider(worker, provideEnrollmentProcessorProvider());
        EnrollmentWorkerInjector.injectEnrollmentMarker(worker, provideEnrollmentHelper());
        return worker;
    }

    @Override
    public void inject(AfwApp app) {
        // Interface entry point; the app returned by injectApp is dropped.
        injectApp(app);
    }

    @Override
    public void inject(CheckUserExistStepHandler.Creator step) {
        // Delegates to the helper. This override and the next two discard the instance their
        // inject helpers return.
        injectCheckUserExistStep(step);
    }

    @Override
    public void inject(RegisterApplicationStepHandler.Creator step) {
        injectRegisterApplicationStep(step);
    }

    @Override
    public void inject(EnrollmentWorker worker) {
        injectEnrollmentWorker(worker);
    }

    /**
     * Activity-level injector for AeMigrationGSuitePasswordCreationActivity. Its four fragment
     * provider fields are set by initialize, which the constructor calls. viewModelFactoryProvider
     * and module are read from the enclosing component.
     */
    public final class GSuitePasswordCreationActivitySubcomponentImpl implements GSuitePasswordCreationView {
        /**
         * Each of these four providers gives a new fragment-level factory per get(). The
         * unprefixed ones key the enrollment fragment classes; the AeMigr ones key the migration
         * fragment classes.
         */
        public Provider<GalreZoPasswordView.ViewCallback> userPasswordFactoryProvider;
        public Provider<MigrationUserPasswordView.ViewCallback> aeMigrUserPasswordFactoryProvider;
        public Provider<CreateGalreZoPasswordView.ViewCallback> createPasswordFactoryProvider;
        public Provider<CreateMigrationPasswordView.ViewCallback> aeMigrCreatePasswordFactoryProvider;

        /**
         * Also lists the two outer activity classes, so this dispatcher can inject them too.
         * GalreZoUserPasswordFragment and CreateGalreZoPasswordFragment map here to the
         * migration subcomponents, not to the enrollment ones. The same fragment class is
         * therefore injected differently depending on the host activity's map.
         */
        public final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentFactoryMap() {
            // ImmutableMap.Builder.build throws on duplicate keys, so each class appears once. The
            // map has six entries: two activities and four fragments.
            return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builder()
                    .put(EnrollStepActivity.class, (Provider) enrollStepFactoryProvider)
                    .put(AeMigrationGSuitePasswordCreationActivity.class, (Provider) migrationFactoryProvider)
                    .put(GalreZoUserPasswordFragment.class, (Provider) userPasswordFactoryProvider)
                    .put(AeMigrGalreZoUserPasswordFragment.class, (Provider) aeMigrUserPasswordFactoryProvider)
                    .put(CreateGalreZoPasswordFragment.class, (Provider) createPasswordFactoryProvider)
                    .put(AeMigrCreateGalreZoPasswordFragment.class, (Provider) aeMigrCreatePasswordFactoryProvider)
                    .build();
        }

        /**
         * Injects the fragment dispatcher first, then the shared view model factory cast to
         * ViewModelProvider.Factory. The dispatcher is built from this subcomponent's map, which
         * routes the two shared fragment classes to their migration injectors.
         */
        public final AeMigrationGSuitePasswordCreationActivity injectAeMigrationGSuitePasswordCreationActivity(
                AeMigrationGSuitePasswordCreationActivity activity) {
            BaseStepActivityInjector.injectFragmentInjector(activity, fragmentInjector());
            BaseStepActivityInjector.injectViewModelFactory(activity,
                    (ViewModelProvider.Factory) viewModelFactoryProvider.get());
            return activity;
        }

        /**
         * Passes the activity to initialize, which does not keep it.
         */
        public GSuitePasswordCreationActivitySubcomponentImpl(AeMigrationGSuitePasswordCreationActivity activity) {
            initialize(activity);
        }

        /**
         * Returns a new dispatcher per call, with an empty string-keyed map. A fragment whose
         * class is not among the six keys cannot be injected through it.
         */
        public final DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(fragmentFactoryMap(), ImmutableMap.of());
        }

        @Override
        public void inject(AeMigrationGSuitePasswordCreationActivity activity) {
            injectAeMigrationGSuitePasswordCreationActivity(activity);
        }

        /**
         * Sets all four providers. fragmentFactoryMap reads these fields, so it must not be built
         * before initialize has run.
         */
        public final void initialize(AeMigrationGSuitePasswordCreationActivity activity) {
            userPasswordFactoryProvider = new Provider<GalreZoPasswordView.ViewCallback>() {
                @Override
                public GalreZoPasswordView.ViewCallback get() {
                    // Keyed by GalreZoUserPasswordFragment; returns a new migration-side factory
                    // per get().
                    return new MigrationUserPasswordFragmentSubcomponentFactory();
                }
            };
            aeMigrUserPasswordFactoryProvider = new Provider<MigrationUserPasswordView.ViewCallback>() {
                @Override
                public MigrationUserPasswordView.ViewCallback get() {
                    // Keyed by AeMigrGalreZoUserPasswordFragment.
                    return new AeMigrGalreZoUserPasswordFragmentSubcomponentFactory();
                }
            };
            createPasswordFactoryProvider = new Provider<CreateGalreZoPasswordView.ViewCallback>() {
                @Override
                public CreateGalreZoPasswordView.ViewCallback get() {
                    // Keyed by CreateGalreZoPasswordFragment, which the migration-side factory
                    // serves in this map.
                    return new MigrationCreatePasswordFragmentSubcomponentFactory();
                }
            };
            aeMigrCreatePasswordFactoryProvider = new Provider<CreateMigrationPasswordView.ViewCallback>() {
                @Override
                public CreateMigrationPasswordView.ViewCallback get() {
                    // Keyed by AeMigrCreateGalreZoPasswordFragment.
                    return new AeMigrCreateGalreZoPasswordFragmentSubcomponentFactory();
                }
            };
        }

        /**
         * Injector for AeMigrCreateGalreZoPasswordFragment. It holds no state, since its
         * constructor drops the fragment. The factory it injects includes
         * AeMigrCreateGalreZoPasswordViewModel among its entries, built on the shared password
         * coordinator.
         */
        public final class AeMigrCreateGalreZoPasswordFragmentSubcomponentImpl
                implements CreateMigrationPasswordView {
            /**
             * Sets the view model factory first, then a ConfigurationManager from provideSettings,
             * requested once per injection. Returns the same fragment.
             */
            public final AeMigrCreateGalreZoPasswordFragment injectAeMigrCreateGalreZoPasswordFragment(
                    AeMigrCreateGalreZoPasswordFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public AeMigrCreateGalreZoPasswordFragmentSubcomponentImpl(AeMigrCreateGalreZoPasswordFragment fragment) {}

            @Override
            public void inject(AeMigrCreateGalreZoPasswordFragment fragment) {
                injectAeMigrCreateGalreZoPasswordFragment(fragment);
            }
        }

        /**
         * Returned by aeMigrCreatePasswordFactoryProvider, a new one for each dispatch of that
         * fragment class.
         */
        public final class AeMigrCreateGalreZoPasswordFragmentSubcomponentFactory
                implements CreateMigrationPasswordView.ViewCallback {
            public AeMigrCreateGalreZoPasswordFragmentSubcomponentFactory() {}

            @Override
            public CreateMigrationPasswordView create(AeMigrCreateGalreZoPasswordFragment fragment) {
                // checkNotNull throws NullPointerException on a null fragment, before any injector
                // is built.
                Preconditions.checkNotNull(fragment);
                return new AeMigrCreateGalreZoPasswordFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Used when CreateGalreZoPasswordFragment is hosted by the migration activity.
         * Injection is identical to the enrollment variant, but the binding comes from this
         * activity's map.
         */
        public final class MigrationCreatePasswordFragmentSubcomponentImpl
                implements CreateGalreZoPasswordView {
            /**
             * The fragment gets the one memoized view model factory whichever activity hosts it.
             * That factory serves both CreateGalreZoPasswordViewModel and
             * AeMigrCreateGalreZoPasswordViewModel.
             */
            public final CreateGalreZoPasswordFragment injectCreateGalreZoPasswordFragment(
                    CreateGalreZoPasswordFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public MigrationCreatePasswordFragmentSubcomponentImpl(CreateGalreZoPasswordFragment fragment) {}

            @Override
            public void inject(CreateGalreZoPasswordFragment fragment) {
                injectCreateGalreZoPasswordFragment(fragment);
            }
        }

        /**
         * Returned by createPasswordFactoryProvider, keyed by CreateGalreZoPasswordFragment in the
         * migration activity's map.
         */
        public final class MigrationCreatePasswordFragmentSubcomponentFactory
                implements CreateGalreZoPasswordView.ViewCallback {
            public MigrationCreatePasswordFragmentSubcomponentFactory() {}

            @Override
            public CreateGalreZoPasswordView create(CreateGalreZoPasswordFragment fragment) {
                // Rejects a null fragment with NullPointerException.
                Preconditions.checkNotNull(fragment);
                return new MigrationCreatePasswordFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Injector for AeMigrGalreZoUserPasswordFragment, reached through
         * aeMigrUserPasswordFactoryProvider.
         */
        public final class AeMigrGalreZoUserPasswordFragmentSubcomponentImpl
                implements MigrationUserPasswordView {
            /**
             * Two sets, factory before configuration; the fragment is returned unchanged.
             */
            public final AeMigrGalreZoUserPasswordFragment injectAeMigrGalreZoUserPasswordFragment(
                    AeMigrGalreZoUserPasswordFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public AeMigrGalreZoUserPasswordFragmentSubcomponentImpl(AeMigrGalreZoUserPasswordFragment fragment) {}

            @Override
            public void inject(AeMigrGalreZoUserPasswordFragment fragment) {
                injectAeMigrGalreZoUserPasswordFragment(fragment);
            }
        }

        /**
         * Each dispatch of an AeMigrGalreZoUserPasswordFragment makes a new one of these through
         * the provider.
         */
        public final class AeMigrGalreZoUserPasswordFragmentSubcomponentFactory
                implements MigrationUserPasswordView.ViewCallback {
            public AeMigrGalreZoUserPasswordFragmentSubcomponentFactory() {}

            @Override
            public MigrationUserPasswordView create(AeMigrGalreZoUserPasswordFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new AeMigrGalreZoUserPasswordFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Used when GalreZoUserPasswordFragment is hosted by the migration activity rather
         * than by the enroll-step activity.
         */
        public final class MigrationUserPasswordFragmentSubcomponentImpl
                implements GalreZoPasswordView {
            /**
             * The shared factory serves GalreZoEmailViewModel, which the map built from only the
             * application and the configuration manager.
             */
            public final GalreZoUserPasswordFragment injectGalreZoUserPasswordFragment(
                    GalreZoUserPasswordFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public MigrationUserPasswordFragmentSubcomponentImpl(GalreZoUserPasswordFragment fragment) {}

            @Override
            public void inject(GalreZoUserPasswordFragment fragment) {
                injectGalreZoUserPasswordFragment(fragment);
            }
        }

        /**
         * Created by userPasswordFactoryProvider, which is keyed by GalreZoUserPasswordFragment in
         * this activity's map.
         */
        public final class MigrationUserPasswordFragmentSubcomponentFactory
                implements GalreZoPasswordView.ViewCallback {
            public MigrationUserPasswordFragmentSubcomponentFactory() {}

            @Override
            public GalreZoPasswordView create(GalreZoUserPasswordFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new MigrationUserPasswordFragmentSubcomponentImpl(fragment);
            }
        }
    }

    /**
     * Activity-level factory returned by migrationFactoryProvider. create null-checks the
     * activity, then builds a subcomponent whose constructor sets up its four fragment providers.
     */
    public final class GSuitePasswordCreationActivitySubcomponentFactory
            implements GSuitePasswordCreationView.ViewCallback {
        public GSuitePasswordCreationActivitySubcomponentFactory() {}

        @Override
        public GSuitePasswordCreationView create(AeMigrationGSuitePasswordCreationActivity activity) {
            Preconditions.checkNotNull(activity);
            return new GSuitePasswordCreationActivitySubcomponentImpl(activity);
        }
    }

    /**
     * Activity-level injector for EnrollStepActivity. Its 20 fragment provider fields are set in
     * initialize, called from the constructor, before fragmentFactoryMap can read them.
     */
    public final class EnrollStepActivitySubcomponentImpl implements EnrollStepActivityInjector {
        /**
         * Twenty providers, one per enroll-step fragment class; each get() returns a new
         * fragment-level factory.
         */
        public Provider<ValidateGroupIdFragmentSubcomponent.Builder> validateGroupIdFactoryProvider;
        public Provider<ValidateLoginCredentialsFragmentSubcomponent.Builder> validateLoginCredentialsFactoryProvider;
        public Provider<ValidateLoginVidmFragmentSubcomponent.Builder> validateLoginVidmFactoryProvider;
        public Provider<LoadingProgressFragmentInjector.Builder> loadingProgressFactoryProvider;
        public Provider<GroupIdSelectorFragmentInjector.Builder> groupIdSelectorFactoryProvider;
        public Provider<EulaAcceptanceFragmentInjector.Builder> eulaAcceptanceFactoryProvider;
        public Provider<ValidateUserNameFragmentSubcomponent.Builder> validateUserNameFactoryProvider;
        public Provider<StagingModeSelectorFragmentSubcomponent.Builder> stagingModeSelectorFactoryProvider;
        public Provider<ValidateAuthenticationTokenMembersInjector.Builder> validateAuthenticationTokenFactoryProvider;
        public Provider<SamlAuthFragmentSubcomponent.Builder> samlAuthFactoryProvider;
        public Provider<ValidateOnBehalfOfUserFragmentSubcomponent.Builder> validateOnBehalfOfUserFactoryProvider;
        public Provider<ConfirmOnBehalfOfUserMembersInjectorAlt.Builder> confirmOnBehalfOfUserFactoryProvider;
        public Provider<GalreZoUserPasswordMembersInjector.Builder> galreZoUserPasswordFactoryProvider;
        public Provider<CreateGalreZoPasswordFragmentInjector.Builder> createGalreZoPasswordFactoryProvider;
        public Provider<ValidateDeviceDetailsFragmentSubcomponent.Builder> validateDeviceDetailsFactoryProvider;
        public Provider<WelcomeMessageFragmentInjector.Builder> welcomeMessageFactoryProvider;
        public Provider<CreateNewUserFragmentInjector.Builder> createNewUserFactoryProvider;
        public Provider<MdmInstallMessageFragmentInjector.Builder> mdmInstallMessageFactoryProvider;
        public Provider<PrivacyTermsFragmentInjector.Builder> privacyTermsFactoryProvider;
        public Provider<EnrollmentBlockedFragmentInjector.Builder> enrollmentBlockedFactoryProvider;

        public final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentFactoryMap() {
            // Twenty-two entries: the two activity classes and 20 fragment classes.
            // ImmutableMap.Builder.build throws on a duplicate key, so a fragment class may be
            // listed only once in this map.
            return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builder()
                    .put(EnrollStepActivity.class, (Provider) enrollStepFactoryProvider)
                    .put(AeMigrationGSuitePasswordCreationActivity.class, (Provider) migrationFactoryProvider)
                    .put(ValidateGroupIdFragment.class, (Provider) validateGroupIdFactoryProvider)
                    .put(ValidateLoginCredentialsFragment.class, (Provider) validateLoginCredentialsFactoryProvider)
                    .put(ValidateLoginVidmFragment.class, (Provider) validateLoginVidmFactoryProvider)
                    .put(LoadingProgressFragment.class, (Provider) loadingProgressFactoryProvider)
                    .put(GroupIdSelectorFragment.class, (Provider) groupIdSelectorFactoryProvider)
                    .put(EulaAcceptanceFragment.class, (Provider) eulaAcceptanceFactoryProvider)
                    .put(ValidateUserNameFragment.class, (Provider) validateUserNameFactoryProvider)
                    .put(StagingModeSelectorFragment.class, (Provider) stagingModeSelectorFactoryProvider)
                    .put(ValidateAuthenticationTokenFragment.class, (Provider) validateAuthenticationTokenFactoryProvider)
                    .put(SamlAuthFragment.class, (Provider) samlAuthFactoryProvider)
                    .put(ValidateOnBehalfOfUserFragment.class, (Provider) validateOnBehalfOfUserFactoryProvider)
                    .put(ConfirmOnBehalfOfUserFragment.class, (Provider) confirmOnBehalfOfUserFactoryProvider)
                    .put(GalreZoUserPasswordFragment.class, (Provider) galreZoUserPasswordFactoryProvider)
                    .put(CreateGalreZoPasswordFragment.class, (Provider) createGalreZoPasswordFactoryProvider)
                    .put(ValidateDeviceDetailsFragment.class, (Provider) validateDeviceDetailsFactoryProvider)
                    .put(WelcomeMessageFragment.class, (Provider) welcomeMessageFactoryProvider)
                    .put(CreateNewUserFragment.class, (Provider) createNewUserFactoryProvider)
                    .put(MdmInstallMessageFragment.class, (Provider) mdmInstallMessageFactoryProvider)
                    .put(PrivacyTermsFragment.class, (Provider) privacyTermsFactoryProvider)
                    .put(EnrollmentBlockedFragment.class, (Provider) enrollmentBlockedFactoryProvider).build();
        }

        /**
         * Fragment dispatcher first, then the memoized view model factory. The dispatcher is
         * rebuilt from fragmentFactoryMap for this injection.
         */
        public final EnrollStepActivity injectEnrollStepActivity(EnrollStepActivity activity) {
            BaseStepActivityInjector.injectFragmentInjector(activity, fragmentInjector());
            BaseStepActivityInjector.injectViewModelFactory(activity,
                    (ViewModelProvider.Factory) viewModelFactoryProvider.get());
            return activity;
        }

        /**
         * The activity goes to initialize, which does not store it.
         */
        public EnrollStepActivitySubcomponentImpl(EnrollStepActivity activity) {
            initialize(activity);
        }

        /**
         * A new dispatcher per call. Its string-keyed map is empty, so only the 22 class keys
         * above can be injected through it.
         */
        public final DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(fragmentFactoryMap(), ImmutableMap.of());
        }

        @Override
        public void inject(EnrollStepActivity activity) {
            injectEnrollStepActivity(activity);
        }

        /**
         * Assigns all 20 fragment providers in the same order as the fields. Each is an anonymous
         * Provider returning a new inner factory.
         */
        public final void initialize(EnrollStepActivity activity) {
            // The dispatcher calls get() when it injects a ValidateGroupIdFragment, so a factory
            // is created per injection.
            validateGroupIdFactoryProvider = new Provider<ValidateGroupIdFragmentSubcomponent.Builder>() {
                @Override
                public ValidateGroupIdFragmentSubcomponent.Builder get() {
                    return new ValidateGroupIdFragmentSubcomponentFactory();
                }
            };
            validateLoginCredentialsFactoryProvider = new Provider<ValidateLoginCredentialsFragmentSubcomponent.Builder>() {
                @Override
                public ValidateLoginCredentialsFragmentSubcomponent.Builder get() {
                    return new ValidateLoginCredentialsFragmentSubcomponentFactory();
                }
            };
            validateLoginVidmFactoryProvider = new Provider<ValidateLoginVidmFragmentSubcomponent.Builder>() {
                @Override
                public ValidateLoginVidmFragmentSubcomponent.Builder get() {
                    return new ValidateLoginVidmFragmentSubcomponentFactory();
                }
            };
            loadingProgressFactoryProvider = new Provider<LoadingProgressFragmentInjector.Builder>() {
                @Override
                public LoadingProgressFragmentInjector.Builder get() {
                    return new LoadingProgressFragmentSubcomponentFactory();
                }
            };
            groupIdSelectorFactoryProvider = new Provider<GroupIdSelectorFragmentInjector.Builder>() {
                @Override
                public GroupIdSelectorFragmentInjector.Builder get() {
                    return new GroupIdSelectorFragmentSubcomponentFactory();
                }
            };
            eulaAcceptanceFactoryProvider = new Provider<EulaAcceptanceFragmentInjector.Builder>() {
                @Override
                public EulaAcceptanceFragmentInjector.Builder get() {
                    return new EulaAcceptanceFragmentSubcomponentFactory();
                }
            };
            validateUserNameFactoryProvider = new Provider<ValidateUserNameFragmentSubcomponent.Builder>() {
                @Override
                public ValidateUserNameFragmentSubcomponent.Builder get() {
                    return new ValidateUserNameFragmentSubcomponentFactory();
                }
            };
            stagingModeSelectorFactoryProvider = new Provider<StagingModeSelectorFragmentSubcomponent.Builder>() {
                @Override
                public StagingModeSelectorFragmentSubcomponent.Builder get() {
                    return new StagingModeSelectorFragmentSubcomponentFactory();
                }
            };
            // The field is typed ValidateAuthenticationTokenMembersInjector.Builder. The factory
            // returned implements that type under its own class name.
            validateAuthenticationTokenFactoryProvider = new Provider<ValidateAuthenticationTokenMembersInjector.Builder>() {
                @Override
                public ValidateAuthenticationTokenMembersInjector.Builder get() {
                    return new ValidateAuthenticationTokenFragmentSubcomponentFactory();
                }
            };
            samlAuthFactoryProvider = new Provider<SamlAuthFragmentSubcomponent.Builder>() {
                @Override
                public SamlAuthFragmentSubcomponent.Builder get() {
                    return new SamlAuthFragmentSubcomponentFactory();
                }
            };
            validateOnBehalfOfUserFactoryProvider = new Provider<ValidateOnBehalfOfUserFragmentSubcomponent.Builder>() {
                @Override
                public ValidateOnBehalfOfUserFragmentSubcomponent.Builder get() {
                    return new ValidateOnBehalfOfUserFragmentSubcomponentFactory();
                }
            };
            // Typed ConfirmOnBehalfOfUserMembersInjectorAlt.Builder; ConfirmOnBehalfOfUserFragment
            // is the map key tying it to its fragment.
            confirmOnBehalfOfUserFactoryProvider = new Provider<ConfirmOnBehalfOfUserMembersInjectorAlt.Builder>() {
                @Override
                public ConfirmOnBehalfOfUserMembersInjectorAlt.Builder get() {
                    return new ConfirmOnBehalfOfUserFragmentSubcomponentFactory();
                }
            };
            // Typed GalreZoUserPasswordMembersInjector.Builder. In this activity's map it serves
            // GalreZoUserPasswordFragment with the enrollment-side injector.
            galreZoUserPasswordFactoryProvider = new Provider<GalreZoUserPasswordMembersInjector.Builder>() {
                @Override
                public GalreZoUserPasswordMembersInjector.Builder get() {
                    return new GalreZoUserPasswordFragmentSubcomponentFactory();
                }
            };
            createGalreZoPasswordFactoryProvider = new Provider<CreateGalreZoPasswordFragmentInjector.Builder>() {
                @Override
                public CreateGalreZoPasswordFragmentInjector.Builder get() {
                    return new CreateGalreZoPasswordFragmentSubcomponentFactory();
                }
            };
            validateDeviceDetailsFactoryProvider = new Provider<ValidateDeviceDetailsFragmentSubcomponent.Builder>() {
                @Override
                public ValidateDeviceDetailsFragmentSubcomponent.Builder get() {
                    return new ValidateDeviceDetailsFragmentSubcomponentFactory();
                }
            };
            welcomeMessageFactoryProvider = new Provider<WelcomeMessageFragmentInjector.Builder>() {
                @Override
                public WelcomeMessageFragmentInjector.Builder get() {
                    return new WelcomeMessageFragmentSubcomponentFactory();
                }
            };
            createNewUserFactoryProvider = new Provider<CreateNewUserFragmentInjector.Builder>() {
                @Override
                public CreateNewUserFragmentInjector.Builder get() {
                    return new CreateNewUserFragmentSubcomponentFactory();
                }
            };
            mdmInstallMessageFactoryProvider = new Provider<MdmInstallMessageFragmentInjector.Builder>() {
                @Override
                public MdmInstallMessageFragmentInjector.Builder get() {
                    return new MdmInstallMessageFragmentSubcomponentFactory();
                }
            };
            privacyTermsFactoryProvider = new Provider<PrivacyTermsFragmentInjector.Builder>() {
                @Override
                public PrivacyTermsFragmentInjector.Builder get() {
                    return new PrivacyTermsFragmentSubcomponentFactory();
                }
            };
            enrollmentBlockedFactoryProvider = new Provider<EnrollmentBlockedFragmentInjector.Builder>() {
                @Override
                public EnrollmentBlockedFragmentInjector.Builder get() {
                    return new EnrollmentBlockedFragmentSubcomponentFactory();
                }
            };
        }

        /**
         * Injects EnrollmentBlockedFragment. The shared factory it sets serves
         * EnrollmentBlockedViewModel, whose provider takes the blocked interactor, scheduler,
         * application and DeviceAdmin.
         */
        public final class EnrollmentBlockedFragmentSubcomponentImpl implements EnrollmentBlockedFragmentInjector {
            /**
             * Sets the view model factory, then settings from provideSettings, called once per
             * injection. Returns the same fragment.
             */
            public final EnrollmentBlockedFragment injectEnrollmentBlockedFragment(EnrollmentBlockedFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public EnrollmentBlockedFragmentSubcomponentImpl(EnrollmentBlockedFragment fragment) {}

            @Override
            public void inject(EnrollmentBlockedFragment fragment) {
                injectEnrollmentBlockedFragment(fragment);
            }
        }

        /**
         * Made by enrollmentBlockedFactoryProvider per dispatch. create rejects a null fragment
         * with NullPointerException.
         */
        public final class EnrollmentBlockedFragmentSubcomponentFactory implements EnrollmentBlockedFragmentInjector.Builder {
            public EnrollmentBlockedFragmentSubcomponentFactory() {}

            @Override
            public EnrollmentBlockedFragmentInjector create(EnrollmentBlockedFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new EnrollmentBlockedFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Injects PrivacyTermsFragment. Among the shared factory's entries, PrivacyTermsViewModel
         * sits on an interactor that reads the privacy handler, the PrivacyPolicyManager, the
         * processor and the scheduler.
         */
        public final class PrivacyTermsFragmentSubcomponentImpl implements PrivacyTermsFragmentInjector {
            public final PrivacyTermsFragment injectPrivacyTermsFragment(PrivacyTermsFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public PrivacyTermsFragmentSubcomponentImpl(PrivacyTermsFragment fragment) {}

            @Override
            public void inject(PrivacyTermsFragment fragment) {
                injectPrivacyTermsFragment(fragment);
            }
        }

        /**
         * Factory returned by privacyTermsFactoryProvider, one per dispatch.
         */
        public final class PrivacyTermsFragmentSubcomponentFactory implements PrivacyTermsFragmentInjector.Builder {
            public PrivacyTermsFragmentSubcomponentFactory() {}

            @Override
            public PrivacyTermsFragmentInjector create(PrivacyTermsFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new PrivacyTermsFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Injects MdmInstallMessageFragment. The factory's MdmInstallMessageViewModel comes from
         * the ProvideLoginStoreFactory handler and the ProvideStepFactory interactor.
         */
        public final class MdmInstallMessageFragmentSubcomponentImpl implements MdmInstallMessageFragmentInjector {
            public final MdmInstallMessageFragment injectMdmInstallMessageFragment(MdmInstallMessageFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public MdmInstallMessageFragmentSubcomponentImpl(MdmInstallMessageFragment fragment) {}

            @Override
            public void inject(MdmInstallMessageFragment fragment) {
                injectMdmInstallMessageFragment(fragment);
            }
        }

        /**
         * Factory returned by mdmInstallMessageFactoryProvider; it null-checks before building.
         */
        public final class MdmInstallMessageFragmentSubcomponentFactory implements MdmInstallMessageFragmentInjector.Builder {
            public MdmInstallMessageFragmentSubcomponentFactory() {}

            @Override
            public MdmInstallMessageFragmentInjector create(MdmInstallMessageFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new MdmInstallMessageFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Injects CreateNewUserFragment. The factory's CreateNewUserViewModel sits on the
         * eight-input interactor, the only one wired to the enrollment coordinator and the
         * check-user-exist providers.
         */
        public final class CreateNewUserFragmentSubcomponentImpl implements CreateNewUserFragmentInjector {
            public final CreateNewUserFragment injectCreateNewUserFragment(CreateNewUserFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public CreateNewUserFragmentSubcomponentImpl(CreateNewUserFragment fragment) {}

            @Override
            public void inject(CreateNewUserFragment fragment) {
                injectCreateNewUserFragment(fragment);
            }
        }

        /**
         * Factory returned by createNewUserFactoryProvider.
         */
        public final class CreateNewUserFragmentSubcomponentFactory implements CreateNewUserFragmentInjector.Builder {
            public CreateNewUserFragmentSubcomponentFactory() {}

            @Override
            public CreateNewUserFragmentInjector create(CreateNewUserFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new CreateNewUserFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Injects WelcomeMessageFragment. The factory's WelcomeMessageViewModel uses the
         * DeviceFactory handler and the EnrollmentSessionFactory interactor.
         */
        public final class WelcomeMessageFragmentSubcomponentImpl implements WelcomeMessageFragmentInjector {
            public final WelcomeMessageFragment injectWelcomeMessageFragment(WelcomeMessageFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public WelcomeMessageFragmentSubcomponentImpl(WelcomeMessageFragment fragment) {}

            @Override
            public void inject(WelcomeMessageFragment fragment) {
                injectWelcomeMessageFragment(fragment);
            }
        }

        /**
         * Factory returned by welcomeMessageFactoryProvider.
         */
        public final class WelcomeMessageFragmentSubcomponentFactory implements WelcomeMessageFragmentInjector.Builder {
            public WelcomeMessageFragmentSubcomponentFactory() {}

            @Override
            public WelcomeMessageFragmentInjector create(WelcomeMessageFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new WelcomeMessageFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Injects ValidateDeviceDetailsFragment. The device-details view model in the factory
         * comes from ValidateDeviceDetailsViewModel_Factory over the
         * ProvideStagingPresenterFactory interactor.
         */
        public final class ValidateDeviceDetailsFragmentSubcomponentImpl implements ValidateDeviceDetailsFragmentSubcomponent {
            public final ValidateDeviceDetailsFragment injectValidateDeviceDetailsFragment(ValidateDeviceDetailsFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public ValidateDeviceDetailsFragmentSubcomponentImpl(ValidateDeviceDetailsFragment fragment) {}

            @Override
            public void inject(ValidateDeviceDetailsFragment fragment) {
                injectValidateDeviceDetailsFragment(fragment);
            }
        }

        /**
         * Factory returned by validateDeviceDetailsFactoryProvider.
         */
        public final class ValidateDeviceDetailsFragmentSubcomponentFactory implements ValidateDeviceDetailsFragmentSubcomponent.Builder {
            public ValidateDeviceDetailsFragmentSubcomponentFactory() {}

            @Override
            public ValidateDeviceDetailsFragmentSubcomponent create(ValidateDeviceDetailsFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new ValidateDeviceDetailsFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Used when CreateGalreZoPasswordFragment is hosted by the enroll-step activity. The
         * migration activity maps the same class to
         * MigrationCreatePasswordFragmentSubcomponentFactory instead.
         */
        public final class CreateGalreZoPasswordFragmentSubcomponentImpl implements CreateGalreZoPasswordFragmentInjector {
            /**
             * The factory set here serves CreateGalreZoPasswordViewModel, built on the memoized
             * coordinator that also backs the migration password view model.
             */
            public final CreateGalreZoPasswordFragment injectCreateGalreZoPasswordFragment(CreateGalreZoPasswordFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public CreateGalreZoPasswordFragmentSubcomponentImpl(CreateGalreZoPasswordFragment fragment) {}

            @Override
            public void inject(CreateGalreZoPasswordFragment fragment) {
                injectCreateGalreZoPasswordFragment(fragment);
            }
        }

        /**
         * Factory returned by createGalreZoPasswordFactoryProvider in the enroll-step map.
         */
        public final class CreateGalreZoPasswordFragmentSubcomponentFactory implements CreateGalreZoPasswordFragmentInjector.Builder {
            public CreateGalreZoPasswordFragmentSubcomponentFactory() {}

            @Override
            public CreateGalreZoPasswordFragmentInjector create(CreateGalreZoPasswordFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new CreateGalreZoPasswordFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Used when GalreZoUserPasswordFragment is hosted by the enroll-step activity. The
         * migration activity maps the same class to
         * MigrationUserPasswordFragmentSubcomponentFactory instead.
         */
        public final class GalreZoUserPasswordFragmentSubcomponentImpl implements GalreZoUserPasswordMembersInjector {
            /**
             * The same two sets; the view model factory is the single instance also given to the
             * migration activity's injectors.
             */
            public final GalreZoUserPasswordFragment injectGalreZoUserPasswordFragment(GalreZoUserPasswordFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public GalreZoUserPasswordFragmentSubcomponentImpl(GalreZoUserPasswordFragment fragment) {}

            @Override
            public void inject(GalreZoUserPasswordFragment fragment) {
                injectGalreZoUserPasswordFragment(fragment);
            }
        }

        /**
         * Factory returned by galreZoUserPasswordFactoryProvider.
         */
        public final class GalreZoUserPasswordFragmentSubcomponentFactory implements GalreZoUserPasswordMembersInjector.Builder {
            public GalreZoUserPasswordFragmentSubcomponentFactory() {}

            @Override
            public GalreZoUserPasswordMembersInjector create(GalreZoUserPasswordFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new GalreZoUserPasswordFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Injects ConfirmOnBehalfOfUserFragment. Its view model chain in the factory starts at the
         * ProvideRepositoryFactory handler.
         */
        public final class ConfirmOnBehalfOfUserFragmentSubcomponentImpl implements ConfirmOnBehalfOfUserMembersInjectorAlt {
            public final ConfirmOnBehalfOfUserFragment injectConfirmOnBehalfOfUserFragment(ConfirmOnBehalfOfUserFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public ConfirmOnBehalfOfUserFragmentSubcomponentImpl(ConfirmOnBehalfOfUserFragment fragment) {}

            @Override
            public void inject(ConfirmOnBehalfOfUserFragment fragment) {
                injectConfirmOnBehalfOfUserFragment(fragment);
            }
        }

        /**
         * Factory returned by confirmOnBehalfOfUserFactoryProvider.
         */
        public final class ConfirmOnBehalfOfUserFragmentSubcomponentFactory implements ConfirmOnBehalfOfUserMembersInjectorAlt.Builder {
            public ConfirmOnBehalfOfUserFragmentSubcomponentFactory() {}

            @Override
            public ConfirmOnBehalfOfUserMembersInjectorAlt create(ConfirmOnBehalfOfUserFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new ConfirmOnBehalfOfUserFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Injects ValidateOnBehalfOfUserFragment. Its view model chain starts at the
         * ValidateOnBehalfOfUserHandlerFactory handler.
         */
        public final class ValidateOnBehalfOfUserFragmentSubcomponentImpl implements ValidateOnBehalfOfUserFragmentSubcomponent {
            public final ValidateOnBehalfOfUserFragment injectValidateOnBehalfOfUserFragment(ValidateOnBehalfOfUserFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public ValidateOnBehalfOfUserFragmentSubcomponentImpl(ValidateOnBehalfOfUserFragment fragment) {}

            @Override
            public void inject(ValidateOnBehalfOfUserFragment fragment) {
                injectValidateOnBehalfOfUserFragment(fragment);
            }
        }

        /**
         * Factory returned by validateOnBehalfOfUserFactoryProvider.
         */
        public final class ValidateOnBehalfOfUserFragmentSubcomponentFactory implements ValidateOnBehalfOfUserFragmentSubcomponent.Builder {
            public ValidateOnBehalfOfUserFragmentSubcomponentFactory() {}

            @Override
            public ValidateOnBehalfOfUserFragmentSubcomponent create(ValidateOnBehalfOfUserFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new ValidateOnBehalfOfUserFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Injects SamlAuthFragment. The factory's SamlAuthViewModel is the one entry built with
         * the cookie manager and cookie sync manager providers.
         */
        public final class SamlAuthFragmentSubcomponentImpl implements SamlAuthFragmentSubcomponent {
            public final SamlAuthFragment injectSamlAuthFragment(SamlAuthFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public SamlAuthFragmentSubcomponentImpl(SamlAuthFragment fragment) {}

            @Override
            public void inject(SamlAuthFragment fragment) {
                injectSamlAuthFragment(fragment);
            }
        }

        /**
         * Factory returned by samlAuthFactoryProvider.
         */
        public final class SamlAuthFragmentSubcomponentFactory implements SamlAuthFragmentSubcomponent.Builder {
            public SamlAuthFragmentSubcomponentFactory() {}

            @Override
            public SamlAuthFragmentSubcomponent create(SamlAuthFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new SamlAuthFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Injects ValidateAuthenticationTokenFragment. Its view model sits on the interactor built
         * by ProvideDeviceDetailsPresenterFactory.
         */
        public final class ValidateAuthenticationTokenFragmentSubcomponentImpl implements ValidateAuthenticationTokenMembersInjector {
            public final ValidateAuthenticationTokenFragment injectValidateAuthenticationTokenFragment(ValidateAuthenticationTokenFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public ValidateAuthenticationTokenFragmentSubcomponentImpl(ValidateAuthenticationTokenFragment fragment) {}

            @Override
            public void inject(ValidateAuthenticationTokenFragment fragment) {
                injectValidateAuthenticationTokenFragment(fragment);
            }
        }

        /**
         * Factory returned by validateAuthenticationTokenFactoryProvider.
         */
        public final class ValidateAuthenticationTokenFragmentSubcomponentFactory implements ValidateAuthenticationTokenMembersInjector.Builder {
            public ValidateAuthenticationTokenFragmentSubcomponentFactory() {}

            @Override
            public ValidateAuthenticationTokenMembersInjector create(ValidateAuthenticationTokenFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new ValidateAuthenticationTokenFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Injects StagingModeSelectorFragment. The staging view model's interactor also receives
         * applicationProvider.
         */
        public final class StagingModeSelectorFragmentSubcomponentImpl implements StagingModeSelectorFragmentSubcomponent {
            public final StagingModeSelectorFragment injectStagingModeSelectorFragment(StagingModeSelectorFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public StagingModeSelectorFragmentSubcomponentImpl(StagingModeSelectorFragment fragment) {}

            @Override
            public void inject(StagingModeSelectorFragment fragment) {
                injectStagingModeSelectorFragment(fragment);
            }
        }

        /**
         * Factory returned by stagingModeSelectorFactoryProvider.
         */
        public final class StagingModeSelectorFragmentSubcomponentFactory implements StagingModeSelectorFragmentSubcomponent.Builder {
            public StagingModeSelectorFragmentSubcomponentFactory() {}

            @Override
            public StagingModeSelectorFragmentSubcomponent create(StagingModeSelectorFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new StagingModeSelectorFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Injects ValidateUserNameFragment. The user-name handler behind its view model also reads
         * the configuration manager.
         */
        public final class ValidateUserNameFragmentSubcomponentImpl implements ValidateUserNameFragmentSubcomponent {
            public final ValidateUserNameFragment injectValidateUserNameFragment(ValidateUserNameFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public ValidateUserNameFragmentSubcomponentImpl(ValidateUserNameFragment fragment) {}

            @Override
            public void inject(ValidateUserNameFragment fragment) {
                injectValidateUserNameFragment(fragment);
            }
        }

        /**
         * Factory returned by validateUserNameFactoryProvider.
         */
        public final class ValidateUserNameFragmentSubcomponentFactory implements ValidateUserNameFragmentSubcomponent.Builder {
            public ValidateUserNameFragmentSubcomponentFactory() {}

            @Override
            public ValidateUserNameFragmentSubcomponent create(ValidateUserNameFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new ValidateUserNameFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Injects EulaAcceptanceFragment. Its view model chain starts at the EnrollmentStore
         * handler from ProvideStoreFactory2.
         */
        public final class EulaAcceptanceFragmentSubcomponentImpl implements EulaAcceptanceFragmentInjector {
            public final EulaAcceptanceFragment injectEulaAcceptanceFragment(EulaAcceptanceFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public EulaAcceptanceFragmentSubcomponentImpl(EulaAcceptanceFragment fragment) {}

            @Override
            public void inject(EulaAcceptanceFragment fragment) {
                injectEulaAcceptanceFragment(fragment);
            }
        }

        /**
         * Factory returned by eulaAcceptanceFactoryProvider.
         */
        public final class EulaAcceptanceFragmentSubcomponentFactory implements EulaAcceptanceFragmentInjector.Builder {
            public EulaAcceptanceFragmentSubcomponentFactory() {}

            @Override
            public EulaAcceptanceFragmentInjector create(EulaAcceptanceFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new EulaAcceptanceFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Injects GroupIdSelectorFragment. The selector interactor behind its view model also
         * receives applicationProvider.
         */
        public final class GroupIdSelectorFragmentSubcomponentImpl implements GroupIdSelectorFragmentInjector {
            public final GroupIdSelectorFragment injectGroupIdSelectorFragment(GroupIdSelectorFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public GroupIdSelectorFragmentSubcomponentImpl(GroupIdSelectorFragment fragment) {}

            @Override
            public void inject(GroupIdSelectorFragment fragment) {
                injectGroupIdSelectorFragment(fragment);
            }
        }

        /**
         * Factory returned by groupIdSelectorFactoryProvider.
         */
        public final class GroupIdSelectorFragmentSubcomponentFactory implements GroupIdSelectorFragmentInjector.Builder {
            public GroupIdSelectorFragmentSubcomponentFactory() {}

            @Override
            public GroupIdSelectorFragmentInjector create(GroupIdSelectorFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new GroupIdSelectorFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Injects LoadingProgressFragment. LoadingProgressViewModel's interactor comes from the
         * inline provider that calls enrollmentModule2 at get() time.
         */
        public final class LoadingProgressFragmentSubcomponentImpl implements LoadingProgressFragmentInjector {
            public final LoadingProgressFragment injectLoadingProgressFragment(LoadingProgressFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public LoadingProgressFragmentSubcomponentImpl(LoadingProgressFragment fragment) {}

            @Override
            public void inject(LoadingProgressFragment fragment) {
                injectLoadingProgressFragment(fragment);
            }
        }

        /**
         * Factory returned by loadingProgressFactoryProvider.
         */
        public final class LoadingProgressFragmentSubcomponentFactory implements LoadingProgressFragmentInjector.Builder {
            public LoadingProgressFragmentSubcomponentFactory() {}

            @Override
            public LoadingProgressFragmentInjector create(LoadingProgressFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new LoadingProgressFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Injects ValidateLoginVidmFragment. Its view model sits on the VidmLoginCredentials
         * handler from ServerDataFactory.
         */
        public final class ValidateLoginVidmFragmentSubcomponentImpl implements ValidateLoginVidmFragmentSubcomponent {
            public final ValidateLoginVidmFragment injectValidateLoginVidmFragment(ValidateLoginVidmFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public ValidateLoginVidmFragmentSubcomponentImpl(ValidateLoginVidmFragment fragment) {}

            @Override
            public void inject(ValidateLoginVidmFragment fragment) {
                injectValidateLoginVidmFragment(fragment);
            }
        }

        /**
         * Factory returned by validateLoginVidmFactoryProvider.
         */
        public final class ValidateLoginVidmFragmentSubcomponentFactory implements ValidateLoginVidmFragmentSubcomponent.Builder {
            public ValidateLoginVidmFragmentSubcomponentFactory() {}

            @Override
            public ValidateLoginVidmFragmentSubcomponent create(ValidateLoginVidmFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new ValidateLoginVidmFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Injects ValidateLoginCredentialsFragment. ValidateLoginViewModel in the factory is built
         * with a Provider that creates a new BrandingHelper on each get().
         */
        public final class ValidateLoginCredentialsFragmentSubcomponentImpl implements ValidateLoginCredentialsFragmentSubcomponent {
            public final ValidateLoginCredentialsFragment injectValidateLoginCredentialsFragment(ValidateLoginCredentialsFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public ValidateLoginCredentialsFragmentSubcomponentImpl(ValidateLoginCredentialsFragment fragment) {}

            @Override
            public void inject(ValidateLoginCredentialsFragment fragment) {
                injectValidateLoginCredentialsFragment(fragment);
            }
        }

        /**
         * Factory returned by validateLoginCredentialsFactoryProvider.
         */
        public final class ValidateLoginCredentialsFragmentSubcomponentFactory implements ValidateLoginCredentialsFragmentSubcomponent.Builder {
            public ValidateLoginCredentialsFragmentSubcomponentFactory() {}

            @Override
            public ValidateLoginCredentialsFragmentSubcomponent create(ValidateLoginCredentialsFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new ValidateLoginCredentialsFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Injects ValidateGroupIdFragment. ValidateGroupIdViewModel's provider is the one that
         * also receives the configuration manager.
         */
        public final class ValidateGroupIdFragmentSubcomponentImpl implements ValidateGroupIdFragmentSubcomponent {
            public final ValidateGroupIdFragment injectValidateGroupIdFragment(ValidateGroupIdFragment fragment) {
                BaseStepFragmentInjector.injectViewModelFactory(fragment,
                        (ViewModelProvider.Factory) viewModelFactoryProvider.get());
                BaseStepFragmentInjector.injectConfigurationManager(fragment, ProvidesSettingsFactory.provideSettings(module));
                return fragment;
            }

            public ValidateGroupIdFragmentSubcomponentImpl(ValidateGroupIdFragment fragment) {}

            @Override
            public void inject(ValidateGroupIdFragment fragment) {
                injectValidateGroupIdFragment(fragment);
            }
        }

        /**
         * Factory returned by validateGroupIdFactoryProvider, the first provider set in
         * initialize.
         */
        public final class ValidateGroupIdFragmentSubcomponentFactory implements ValidateGroupIdFragmentSubcomponent.Builder {
            public ValidateGroupIdFragmentSubcomponentFactory() {}

            @Override
            public ValidateGroupIdFragmentSubcomponent create(ValidateGroupIdFragment fragment) {
                Preconditions.checkNotNull(fragment);
                return new ValidateGroupIdFragmentSubcomponentImpl(fragment);
            }
        }
    }

    /**
     * Returned by enrollStepFactoryProvider. create rejects a null activity, then builds a
     * subcomponent that wires its 20 fragment providers in its constructor.
     */
    public final class EnrollStepActivitySubcomponentFactory implements EnrollStepActivityInjector.Builder {
        public EnrollStepActivitySubcomponentFactory() {}

        @Override
        public EnrollStepActivityInjector create(EnrollStepActivity activity) {
            Preconditions.checkNotNull(activity);
            return new EnrollStepActivitySubcomponentImpl(activity);
        }
    }

    /**
     * Collects the one required input. The modules are created inside build, so no module can be
     * supplied from outside.
     */
    public static final class Builder extends AfwLibraryComponent.Builder {
        /**
         * Null until application() is called.
         */
        public AfwApp application;

        public Builder() {}

        @Override
        public void application(AfwApp app) {
            // Null is rejected here with NullPointerException; calling again replaces the stored
            // app.
            Preconditions.checkNotNull(app);
            application = app;
        }

        @Override
        public AfwLibraryComponent build() {
            // Throws IllegalStateException if application() was never called.
            Preconditions.checkBuilderRequirement(application, AfwApp.class);
            // Each build creates fresh module instances and a new component, so two builds share
            // no providers or memoized instances.
            return new EnrollmentComponent(new AppModule(), new EnrollmentModelModule(), new EnrollmentModule(),
                    new EnrollmentModule2(), new OnboardingModule(), application);
        }
    }
}
