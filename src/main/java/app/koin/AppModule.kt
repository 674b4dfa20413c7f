/*
 * Registers the SDK's Koin definitions, each binding a type (or a named String) to how it is
 * built: singles are created on first request and then shared, while factories build a new
 * instance every time. Most definitions pull their dependencies from this same module through
 * get(), so the SDK data model, secure database, certificate stores and SSL pinning pieces are
 * wired to one another here. Message and task types instead take caller values passed with
 * parametersOf, so each caller must supply the arguments they index.
 */
package app.koin

import android.app.Application
import android.content.Context
import app.activity.CommandProcessor
import app.biometrics.BiometricUtility
import app.certificate.CertificateFetcherProvider
import app.certificate.DefaultSCEPCertificateFetcher
import app.solleno.DefaultDistrustHandler
import app.solleno.DefaultSslPinningManager
import app.solleno.FailureReporter
import app.solleno.PinningListener
import app.solleno.PinningState
import app.solleno.SSLPinningFailureRepository
import app.solleno.SslPinningManager
import d.a.i.pinning.SSLPinningTrustService
import d.a.i.store.CertPinRepository
import app.compliance.ComplianceAppDelegate
import app.compliance.ComplianceStorage
import app.compliance.InactiveComplianceDelegate
import app.compliance.LifecycleInfo
import app.compliance.LifecycleState
import app.compromise.CompromiseChecker
import app.crypto.openssl.OpenSslCrypto
import app.db.secure.AbstractSqlDatabase
import app.db.secure.SecureDatabase as SecureSqlDatabase
import app.init.KnoxInfo
import d.a.e0.u.passcode.PasscodeManager
import app.login.passcode.SdkContextManager
import app.login.passcode.flow.CredentialCache
import app.login.task.CertificateFetchTask
import app.login.task.PivdCertificateFetcher
import app.revocation.RevocationCheckManager
import app.sdk.context.KeyMaterial
import app.sdk.settings.SettingsFetchHelper
import app.storage.CertificateStoreUtils
import app.storage.DefaultSDKKeyStore
import app.storage.SDKCertificateStore
import app.storage.SCEPInfoStore
import app.util2.ApplicationLifecycleUtil
import app.util2.CertificateUtils
import app.util2.ClassLookup
import app.util2.DeviceInfo
import com.lanrilor.apteligent.ApteligentServiceClient
import com.lanrilor.solleno.NetworkReachability
import com.lanrilor.solleno.SSLPinningContext
import com.lanrilor.solleno.service.ADPinnedPublicKeyMessage
import com.lanrilor.solleno.service.TSPinnedPublicKeyMessage
import com.lanrilor.conditionalaccess.FetchConfigurationMessage
import com.lanrilor.conditionalaccess.ReportDeviceInfoMessage
import com.lanrilor.core.compliance.AWComplianceHelper
import com.lanrilor.core.compliance.AWReportingConfig
import com.lanrilor.core.compliance.ComplianceReportMessage
import com.lanrilor.core.security.CompromiseDetector
import com.lanrilor.net.AnalyticsCredentialTokenMessage
import com.lanrilor.net.MDMStatusV2Message
import com.lanrilor.sdk.certificate.CertificateManager
import com.lanrilor.sdk.configuration.ComplianceSettingsMessage
import com.lanrilor.sdk.context.SDKContext
import app.sdk.context.SdkContextHolder as SDKContextManager
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import app.login.passcode.SdkDataModelImpl
import com.lanrilor.storage.databases.UnSecureDB
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Core SDK dependency definitions: singletons are shared, factories build a new instance per request.
val AppModule = module {
 // Definitions resolve their constructor arguments by type through get(), or take them from the
 // caller's parametersOf (it[i]); each type resolved through get() must have exactly one definition
 // here or resolution fails at runtime.
 single<Application> { KoinModule.requireApplication() }
 // Bound apart from Application so that dependencies asking for Context resolve here and not
 // through the Application definition; KoinModule's appModules overrides it with the Application.
 single<Context> { androidContext() }
 // One shared data model; the udid string and the KeyMaterial binding below both read from this
 // same instance.
 single<SDKDataModel> { SdkDataModelImpl(get()) }
 // Because this is a single, the first caller's three parameters decide the cached instance, and
 // Koin ignores parameters passed on later requests.
 single { CredentialCache(androidContext(), get(), it[0], it[1], it[2]) }
 // Requests must use named("udid"). As a factory, it reads deviceUid from the model on each
 // injection instead of keeping the first value.
 factory<String>(named("udid")) { get<SDKDataModel>().deviceUid }
 factory { AnalyticsCredentialTokenMessage() }
 single { ApteligentServiceClient() }
 factory { ApteligentServiceClient.Helper() }
 // Looked up from the holder on every injection, so consumers get whatever context the holder has
 // at that moment.
 factory<SDKContext> { SDKContextManager.getSDKContext() }
 factory { ComplianceSettingsMessage(it[0], it[1], androidContext()) }
 factory { ComplianceSettingsMessage.Helper() }
 // Registered only under ComplianceStorage, so asking for AWReportingConfig by its own type does
 // not resolve here.
 single<ComplianceStorage> { AWReportingConfig() }
 factory { CompromiseChecker() }
 factory { CompromiseDetector() }
 factory { ComplianceReportMessage(it[0], it[1], it[2]) }
 // Each request opens a new SecureSqlDatabase, exposed only through its abstract type.
 factory<AbstractSqlDatabase> { SecureSqlDatabase(get()) }
 factory { CertificateUtils() }
 factory { OpenSslCrypto(get()) }
 // The four get() calls are resolved by the constructor's parameter types, each from a single
 // definition in this module.
 single { RevocationCheckManager(androidContext(), get(), get(), get(), get()) }
 factory { SettingsFetchHelper(get()) }
 factory { AWComplianceHelper() }
 single { SDKCertificateStore(get()) }
 factory { CertificateStoreUtils() }
 single { CertificateManager(get()) }
 single { DefaultSDKKeyStore(get()) }
 factory { SCEPInfoStore(get()) }
 // As with CredentialCache, the parameters given when this single is first created fix the
 // instance for every later caller.
 single { PivdCertificateFetcher(it[0], it[1]) }
 factory { CertificateFetchTask(it[0], it[1]) }
 factory { CertificateFetcherProvider() }
 factory { DefaultSCEPCertificateFetcher() }
 single { PasscodeManager(get()) }
 // KeyMaterial resolves to the SDKDataModel singleton, not to a new object.
 factory<KeyMaterial> { get<SDKDataModel>() }
 factory { BiometricUtility() }
 factory { ClassLookup() }
 factory { UnSecureDB.getInstance(get()) }
 // Unless overridden elsewhere, compliance callbacks go to the inactive delegate.
 factory<ComplianceAppDelegate> { InactiveComplianceDelegate(get()) }
 factory<LifecycleState> { LifecycleInfo(get()) }
 factory { NetworkReachability() }
 single { SSLPinningTrustService(get(), get()) }
 // Casts the Application at resolution time, so an app class that does not implement
 // SSLPinningContext fails with ClassCastException there.
 single<SSLPinningContext> { androidApplication() as SSLPinningContext }
 single { PinningState(get()) }
 // A new reporter per request, built on the shared pinning singletons.
 factory { FailureReporter(get(), get()) }
 single { SSLPinningFailureRepository() }
 single { CertPinRepository(get()) }
 single<SslPinningManager> { DefaultSslPinningManager(get(), get()) }
 // These message factories index it[0] upward, so parametersOf must carry at least as many values
 // as are read, or resolution fails.
 factory { FetchConfigurationMessage(it[0], it[1], it[2], androidContext()) }
 factory { ReportDeviceInfoMessage(it[0], it[1], it[2], androidContext()) }
 single { KnoxInfo(get()) }
 single { ApplicationLifecycleUtil(get()) }
 single { DeviceInfo() }
 factory { MDMStatusV2Message(it[0], it[1], it[2], it[3]) }
 // The single PinningListener; code that injects the listener interface gets this handler.
 single<PinningListener> { DefaultDistrustHandler(get(), get(), get(), get(), get()) }
 factory { ADPinnedPublicKeyMessage(it[0]) }
 factory { TSPinnedPublicKeyMessage(it[0], it[1]) }
 factory { CommandProcessor() }
 // the SDK calls that SessionManager, the account settings and the certificate manager get
 factory { SdkContextManager() }
}
