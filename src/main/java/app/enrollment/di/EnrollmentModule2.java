/*
 * Turns the shared enrollment processor, the step request messages and a DispatcherProvider into
 * the interactor for each enrollment step, and also supplies the WebView cookie managers and the
 * two GalreZo password interactors. Each method only calls a constructor or a platform static,
 * passing its parameters in order; Dagger resolves those parameters from the graph by type. No
 * method carries a scope annotation, so each injection runs the method again and gets a new
 * object. Dagger binds by return type, but the factory classes in this package call these methods
 * by name, so a rename has to be matched there.
 */
package app.enrollment.di;

import android.content.Context;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.NonNull;

import com.lanrilor.afw.lib.AfwApp;

import app.analytics2.PrivacyPolicyManager;
import app.config.ConfigurationManager;
import app.enroll.validatedevice.ValidateDeviceDetailsInteractor;
import app.enrollment.blocked.viewmodel.factory.EnrollmentBlockedInteractor;
import app.enrollment.blocked.viewmodel.factory.CreateNewUserInteractor;
import app.enrollment.eula.EulaAcceptanceInteractor;
import app.enrollment.message.GalreZoUserPassword;
import app.enrollment.message.ConfirmOnBehalfOfUser;
import app.enrollment.message.CheckUserExist;
import app.enrollment.message.CreateEnrollmentUser;
import app.enrollment.message.EnrollmentData;
import app.enrollment.message.EnrollmentData2;
import app.enrollment.message.EnrollmentStore;
import app.enrollment.message.GroupSelectionRequest;
import app.enrollment.message.LoginCredentials;
import app.enrollment.message.MdmInstallMessage;
import app.enrollment.message.SamlEnrollmentRequest;
import app.enrollment.message.StagingModeSelection;
import app.enrollment.message.ValidateAuthenticationTokenRequest;
import app.enrollment.message.ValidateDeviceDetailsRequest;
import app.enrollment.message.ValidateLocationGroupRequest;
import app.enrollment.message.ValidateOnBehalfOfUser2;
import app.enrollment.message.ValidateUserName;
import app.enrollment.message.VidmLoginCredentials;
import app.enrollment.message.WelcomeMessage;
import app.enrollment.model.EnrollmentDirectApiExecutor;
import app.enrollment.ui.steps.validateusername.ValidateUserInteractor;
import app.enrollment.ui.steps.welcomemessage.WelcomeMessageInteractor;
import app.enrollment.validategroupid.ValidateGroupIdInteractor;
import app.migration.state.AeMigrCreateGalreZoPasswordInteractor;
import app.core.agent.utility.DispatcherProvider;
import dagger.Module;
import dagger.Provides;
import enrollment.groupidselector.GroupIdSelectorInteractor;
import enrollment.onbehalfof.ValidateOnBehalfOfUserInteractor;
import enrollment.processor.IEnrollmentProcessor;
import enrollment.saml.SamlAuthInteractor;
import enrollment.stagingmode.StagingModeSelectorInteractor;
import enrollment.state.handlers.CheckUserExistStepHandler;
import enrollment.steps.confirmonbehalfofuser.ConfirmOnBehalfOfUserInteractor;
import enrollment.steps.inprogress.LoadingProgressInteractor;
import enrollment.steps.mdminstallmessage.MdmInstallMessageInteractor;
import enrollment.privacyprompt.PrivacyTermsInteractor;
import enrollment.ui.EnrollStepInteractor;
import enrollment.ui.step.galrezo.CreateGalreZoPasswordInteractor;
import enrollment.ui.step.galrezo.CreateGalreZoPasswordInteractorFactory;
import enrollment.validatelogin.ValidateLoginInteractor;
import enrollment.validateauthtoken.ValidateAuthenticationTokenInteractor;
import enrollment.vidm.login.ValidateLoginVidmInteractor;
import ae.valnotra.AeMigrationManager;
import app.migration.state.GSuitePasswordProcessor;

/**
 * Has no fields, so the module instance that the factories hold carries no state between calls.
 */
@Module
public final class EnrollmentModule2 {

    /**
     * Every interactor here takes the shared IEnrollmentProcessor plus a DispatcherProvider. The
     * scheduler is passed in rather than created so tests can swap in their own threads.
     */
    @Provides
    public ValidateGroupIdInteractor provideValidateLocationGroupInteractor(@NonNull IEnrollmentProcessor enrollmentProcessor,
      @NonNull ValidateLocationGroupRequest validateLocationGroup,
      @NonNull DispatcherProvider dispatcherProvider) {
        // The method name says location group, but the binding is ValidateGroupIdInteractor, fed
        // by a ValidateLocationGroupRequest; injection sites request the interactor type.
        return new ValidateGroupIdInteractor(enrollmentProcessor, validateLocationGroup, dispatcherProvider);
    }

    /**
     * Builds LoadingProgressInteractor from only the processor and the dispatcher; unlike most
     * steps here, it receives no request message.
     */
    @Provides
    public LoadingProgressInteractor provideProcessEnrollmentInteractor(
      @NonNull IEnrollmentProcessor enrollmentProcessor,
      @NonNull DispatcherProvider dispatcherProvider) {
        return new LoadingProgressInteractor(enrollmentProcessor, dispatcherProvider);
    }

    /**
     * Takes the same two arguments as the loading step; because neither binding is scoped, each
     * request for either type gets a separate object, even within one graph.
     */
    @Provides
    public EnrollStepInteractor provideEnrollmentInteractor(
      @NonNull IEnrollmentProcessor enrollmentProcessor,
      @NonNull DispatcherProvider dispatcherProvider) {
        return new EnrollStepInteractor(enrollmentProcessor, dispatcherProvider);
    }


    /**
     * Plain login: the LoginCredentials message sits between the processor and the dispatcher,
     * matching the constructor's parameter order.
     */
    @Provides
    public ValidateLoginInteractor provideValidateLoginCredentialsInteractor(
      @NonNull IEnrollmentProcessor enrollmentProcessor,
      @NonNull LoginCredentials loginCredentials,
      @NonNull DispatcherProvider dispatcherProvider) {
        return new ValidateLoginInteractor(enrollmentProcessor, loginCredentials, dispatcherProvider);
    }

    /**
     * The Vidm login variant also takes the AfwApp, passed second; AfwApp is a separate binding
     * from the plain Context used for the cookie sync manager below.
     */
    @Provides
    public ValidateLoginVidmInteractor provideVidmLoginInteractor(
      @NonNull IEnrollmentProcessor enrollmentProcessor,
      @NonNull AfwApp context,
      @NonNull VidmLoginCredentials vidmLoginCredentials,
      @NonNull DispatcherProvider dispatcherProvider) {
        return new ValidateLoginVidmInteractor(enrollmentProcessor, context, vidmLoginCredentials, dispatcherProvider);
    }

    /**
     * Takes AfwApp plus a GroupSelectionRequest; the parameter is named groupIdSelection, but its
     * type decides what Dagger injects.
     */
    @Provides
    public GroupIdSelectorInteractor provideGroupIdSelectionInteractor(
      @NonNull IEnrollmentProcessor enrollmentProcessor,
      @NonNull AfwApp context,
      @NonNull GroupSelectionRequest groupIdSelection,
      @NonNull DispatcherProvider dispatcherProvider) {
        return new GroupIdSelectorInteractor(enrollmentProcessor, context, groupIdSelection, dispatcherProvider);
    }


    /**
     * ValidateUserInteractor gets the ValidateUserName message; the argument order (processor,
     * app, message, dispatcher) must follow the constructor.
     */
    @Provides
    public ValidateUserInteractor provideValidateUserNameInteractor(
      @NonNull IEnrollmentProcessor enrollmentProcessor,
      @NonNull AfwApp context,
      @NonNull ValidateUserName validateUserName,
      @NonNull DispatcherProvider dispatcherProvider) {
        return new ValidateUserInteractor(enrollmentProcessor, context, validateUserName, dispatcherProvider);
    }

    /**
     * The StagingModeSelection it needs is the type that StagingModeSelectionFactory in this
     * package supplies from EnrollmentModule.
     */
    @Provides
    public StagingModeSelectorInteractor provideStagingModeInteractor(
      @NonNull IEnrollmentProcessor enrollmentProcessor,
      @NonNull AfwApp context,
      @NonNull StagingModeSelection stagingModeSelection,
      @NonNull DispatcherProvider dispatcherProvider) {
        return new StagingModeSelectorInteractor(enrollmentProcessor, context, stagingModeSelection, dispatcherProvider);
    }

    /**
     * The EULA step receives an EnrollmentStore, named eulaEnrollment here; the parameter name has
     * no effect on which binding is used.
     */
    @Provides
    public EulaAcceptanceInteractor provideEulaInteractor(
      @NonNull IEnrollmentProcessor enrollmentProcessor,
      @NonNull EnrollmentStore eulaEnrollment,
      @NonNull DispatcherProvider dispatcherProvider) {
        return new EulaAcceptanceInteractor(enrollmentProcessor, eulaEnrollment, dispatcherProvider);
    }

    /**
     * The request is the type that ValidateAuthenticationTokenFactory supplies from
     * EnrollmentModule.provideSessionHelper.
     */
    @Provides
    public ValidateAuthenticationTokenInteractor provideValidateAuthenticationTokenInteractor(
      @NonNull IEnrollmentProcessor enrollmentProcessor,
      @NonNull ValidateAuthenticationTokenRequest validateAuthenticationToken,
      @NonNull DispatcherProvider dispatcherProvider) {
        return new ValidateAuthenticationTokenInteractor(enrollmentProcessor, validateAuthenticationToken, dispatcherProvider);
    }


    /**
     * Takes ValidateOnBehalfOfUser2, a different message type from the ConfirmOnBehalfOfUser used
     * by the confirm step below.
     */
    @Provides
    public ValidateOnBehalfOfUserInteractor provideValidateOnBehalfOfUserInteractor(
      @NonNull IEnrollmentProcessor enrollmentProcessor,
      @NonNull ValidateOnBehalfOfUser2 validateOnBehalfOfUser,
      @NonNull DispatcherProvider dispatcherProvider) {
        return new ValidateOnBehalfOfUserInteractor(enrollmentProcessor, validateOnBehalfOfUser, dispatcherProvider);
    }

    /**
     * ConfirmOnBehalfOfUserFactory calls this method by name and wraps the result in a null check,
     * so it must never return null.
     */
    @Provides
    public ConfirmOnBehalfOfUserInteractor provideConfirmOnBehalfOfUserInteractor(
      @NonNull IEnrollmentProcessor enrollmentProcessor,
      @NonNull ConfirmOnBehalfOfUser confirmOnBehalfOfUser,
      @NonNull DispatcherProvider dispatcherProvider) {
        return new ConfirmOnBehalfOfUserInteractor(enrollmentProcessor, confirmOnBehalfOfUser, dispatcherProvider);
    }


    /**
     * SAML also needs the ConfigurationManager, passed second. Its SamlEnrollmentRequest parameter
     * is named validateAuthenticationToken, but it is a separate type from the token-validation
     * request.
     */
    @Provides
    public SamlAuthInteractor provideSamlAuthInteractor(
      @NonNull IEnrollmentProcessor enrollmentProcessor,
      @NonNull ConfigurationManager configurationManager,
      @NonNull SamlEnrollmentRequest validateAuthenticationToken,
      @NonNull DispatcherProvider dispatcherProvider) {
        return new SamlAuthInteractor(enrollmentProcessor, configurationManager, validateAuthenticationToken, dispatcherProvider);
    }

    /**
     * The widest constructor here. Besides the processor and CreateEnrollmentUser, it takes the
     * direct API executor, the CheckUserExistStepHandler.Creator, the CheckUserExist message and a
     * Handler, all in the order shown. Whatever Handler binding the graph holds is what arrives as
     * mainHandler.
     */
    @Provides
    public CreateNewUserInteractor provideCreateEnrollmentUserInteractor(
      @NonNull IEnrollmentProcessor enrollmentProcessor,
      @NonNull CreateEnrollmentUser createEnrollmentUser,
      @NonNull EnrollmentDirectApiExecutor enrollmentDirectApiExecutor,
      @NonNull CheckUserExistStepHandler.Creator creator,
      @NonNull CheckUserExist checkUserExist,
      @NonNull Handler mainHandler,
      @NonNull DispatcherProvider dispatcherProvider) {
        return new CreateNewUserInteractor(enrollmentProcessor, createEnrollmentUser, enrollmentDirectApiExecutor, creator,
          checkUserExist, mainHandler, dispatcherProvider);
    }

    /**
     * CookieManager.getInstance returns Android's single process-wide manager, so even though this
     * binding is unscoped, it yields the same object every time.
     */
    @Provides
    public CookieManager provideCookieManager() {
        return CookieManager.getInstance();
    }

    /**
     * CookieSyncManager.createInstance sets up the shared sync manager for the given context;
     * Android requires this call before CookieSyncManager.getInstance can be used.
     */
    @Provides
    public CookieSyncManager provideCookieSyncManager(Context context) {
        return CookieSyncManager.createInstance(context);
    }

    /**
     * The direct password interactor; it is also injected into the interactor factory below,
     * alongside the migration variant.
     */
    @Provides
    public CreateGalreZoPasswordInteractor provideCreateGalreZoPasswordInteractor(
      @NonNull IEnrollmentProcessor enrollmentProcessor,
      @NonNull GalreZoUserPassword galreZoUserPassword,
      @NonNull DispatcherProvider dispatcherProvider) {
        return new CreateGalreZoPasswordInteractor(enrollmentProcessor, galreZoUserPassword, dispatcherProvider);
    }

    /**
     * ValidateDeviceDetailsRequest comes from ValidateDeviceDetailsFactory, which obtains it from
     * EnrollmentModule.provideKeyHelper.
     */
    @Provides
    public ValidateDeviceDetailsInteractor provideValidateDeviceDetailsInteractor(
      @NonNull IEnrollmentProcessor enrollmentProcessor,
      @NonNull ValidateDeviceDetailsRequest validateDeviceDetails,
      @NonNull DispatcherProvider dispatcherProvider) {
        return new ValidateDeviceDetailsInteractor(enrollmentProcessor, validateDeviceDetails, dispatcherProvider);
    }

    @Provides
    public WelcomeMessageInteractor provideWelcomeMessageInteractor(
      @NonNull IEnrollmentProcessor enrollmentProcessor,
      @NonNull WelcomeMessage welcomeMessage,
      @NonNull DispatcherProvider dispatcherProvider) {
        return new WelcomeMessageInteractor(enrollmentProcessor, welcomeMessage, dispatcherProvider);
    }

    /**
     * The method is named provideMessageInteractor, but the binding is
     * MdmInstallMessageInteractor, built from the MdmInstallMessage.
     */
    @Provides
    public MdmInstallMessageInteractor provideMessageInteractor(
      @NonNull IEnrollmentProcessor enrollmentProcessor,
      @NonNull MdmInstallMessage message,
      @NonNull DispatcherProvider dispatcherProvider) {
        return new MdmInstallMessageInteractor(enrollmentProcessor, message, dispatcherProvider);
    }

    /**
     * Unlike the steps above, the data and the PrivacyPolicyManager come first and the processor
     * third, matching PrivacyTermsInteractor's constructor. EnrollmentData2 is distinct from the
     * EnrollmentData used by the blocked step.
     */
    @Provides
    public PrivacyTermsInteractor provideEnrollmentPrivacyInteractor(
      @NonNull EnrollmentData2 data,
      @NonNull PrivacyPolicyManager privacyHelper,
      @NonNull IEnrollmentProcessor enrollmentProcessor,
      @NonNull DispatcherProvider dispatcherProvider) {
        return new PrivacyTermsInteractor(data, privacyHelper, enrollmentProcessor, dispatcherProvider);
    }

    /**
     * Despite the data-oriented name, this builds EnrollmentBlockedInteractor, with the
     * EnrollmentData first.
     */
    @Provides
    public EnrollmentBlockedInteractor provideEnrollmentDataInteractor(
      @NonNull EnrollmentData data,
      @NonNull IEnrollmentProcessor enrollmentProcessor,
      @NonNull DispatcherProvider dispatcherProvider) {
        return new EnrollmentBlockedInteractor(data, enrollmentProcessor, dispatcherProvider);
    }

    /**
     * Dagger first builds both password interactors through the methods above and below this one;
     * this method then passes them, together with AeMigrationManager.Companion.getInstance(), to
     * CreateGalreZoPasswordInteractorFactory. Because everything is unscoped, each new factory
     * gets its own pair, and getInstance is called on every invocation.
     */
    @Provides
    public CreateGalreZoPasswordInteractorFactory provideCreateGalreZoPasswordInteractorFactory(
      @NonNull CreateGalreZoPasswordInteractor createGalreZoPasswordInteractor,
      @NonNull AeMigrCreateGalreZoPasswordInteractor aeMigrCreateGalreZoPasswordInteractor) {
        return new CreateGalreZoPasswordInteractorFactory(AeMigrationManager.Companion.getInstance(),
          createGalreZoPasswordInteractor, aeMigrCreateGalreZoPasswordInteractor);
    }

    /**
     * The validator and the migration manager both come from static companions rather than the
     * graph. The method name says "service" but it returns AeMigrCreateGalreZoPasswordInteractor, and the
     * generated factory calls this method by that name.
     */
    @Provides
    public AeMigrCreateGalreZoPasswordInteractor provideGalreZoPasswordService(
      @NonNull GalreZoUserPassword galreZoUserPassword,
      @NonNull DispatcherProvider dispatcherProvider,
      @NonNull ConfigurationManager configurationManager,
      @NonNull AfwApp context) {
        // Takes six constructor arguments, in this order: the processor from
        // GSuitePasswordProcessor.Companion.obtain(), the password message, the dispatcher, the
        // configuration, the migration manager and the app. Both companion calls run each time
        // Dagger requests this binding.
        return new AeMigrCreateGalreZoPasswordInteractor(GSuitePasswordProcessor.Companion.obtain(),
          galreZoUserPassword, dispatcherProvider, configurationManager, AeMigrationManager.Companion.getInstance(), context);
    }

}
