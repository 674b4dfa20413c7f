package app.koin

import android.app.Application
import android.content.Context
import app.activity.CommandProcessor
import app.biometrics.BiometricUtility
import app.certificate.CertificateFetcherProvider
import app.certificate.DefaultScepCertificateFetcher
import app.solleno.FailureReporter
import app.solleno.PinningListener
import app.solleno.PinningState
import app.solleno.SSLPinningFailureRepository
import app.solleno.SslPinningManager
import d.a.i.pinning.SSLPinningTrustService
import d.a.i.store.CertPinRepository
import app.compliance.ComplianceAppDelegate
import app.compliance.ComplianceStorage
import app.compliance.LifecycleState
import app.compromise.CompromiseChecker
import app.crypto.openssl.OpenSslCrypto
import app.db.secure.SecureSqlDatabase
import app.init.KnoxInfo
import app.login.passcode.PasscodeManager
import app.login.passcode.flow.CredentialCache
import app.login.task.CertificateFetchTask
import app.login.task.PivdCertificateFetcher
import app.revocation.RevocationCheckManager
import app.sdk.context.KeyMaterial
import app.sdk.settings.SettingsFetchHelper
import app.storage.CertificateStoreUtils
import app.storage.DefaultSDKKeyStore
import app.storage.SDKCertificateStore
import app.storage.ScepInfoStore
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
import com.lanrilor.core.compliance.ComplianceReportMessage
import com.lanrilor.core.security.CompromiseDetector
import com.lanrilor.net.AnalyticsCredentialTokenMessage
import com.lanrilor.net.MDMStatusV2Message
import com.lanrilor.sdk.certificate.CertificateManager
import com.lanrilor.sdk.configuration.ComplianceSettingsMessage
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.SDKContextManager
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModelImpl
import com.lanrilor.storage.databases.UnSecureDB
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Core SDK dependency definitions: singletons are shared, factories build a new instance per request.
val AppModule = module {
 // Every definition below resolves its single argument by type through get(), so each constructor
 // parameter type must have exactly one definition here or resolution fails at runtime.
 single<Application> { androidApplication() }
 // Bound apart from Application so that dependencies asking for Context resolve here and not
 // through the Application definition.
 single<Context> { androidContext() }
 single<SDKDataModel> { SDKDataModelImpl(get()) }
 single { CredentialCache(get()) }
 // Registered as a factory, so the identifier is read from the SDKDataModel singleton on each
 // injection rather than fixed at first resolution.
 factory<String>(named("udid")) { get<SDKDataModel>().udid }
 factory { AnalyticsCredentialTokenMessage(get()) }
 single { ApteligentServiceClient(get()) }
 // The Helper is built fresh each time, but all Helpers resolve the one shared
 // ApteligentServiceClient above.
 factory { ApteligentServiceClient.Helper(get()) }
 // A factory that calls SDKContextManager on every injection, so each consumer gets whatever
 // context the manager holds at that moment rather than one captured at startup.
 factory<SDKContext> { SDKContextManager.getSDKContext() }
 factory { ComplianceSettingsMessage(get()) }
 // Registered separately from ComplianceSettingsMessage; Koin keys definitions by type, so the
 // nested type does not clash with the outer one.
 factory { ComplianceSettingsMessage.a(get()) }
 single { ComplianceStorage(get()) }
 factory { CompromiseChecker(get()) }
 factory { CompromiseDetector(get()) }
 factory { ComplianceReportMessage(get()) }
 // A factory, so every injection constructs a new SecureSqlDatabase; shared state must live behind
 // it, not in the instance.
 factory { SecureSqlDatabase(get()) }
 factory { CertificateUtils(get()) }
 factory { OpenSslCrypto(get()) }
 single { RevocationCheckManager(get()) }
 factory { SettingsFetchHelper(get()) }
 factory { AWComplianceHelper() }
 single { SDKCertificateStore(get()) }
 factory { CertificateStoreUtils(get()) }
 single { CertificateManager(get()) }
 single { DefaultSDKKeyStore(get()) }
 factory { ScepInfoStore(get()) }
 single { PivdCertificateFetcher(get()) }
 factory { CertificateFetchTask(get()) }
 factory { CertificateFetcherProvider(get()) }
 factory { DefaultScepCertificateFetcher(get()) }
 single { PasscodeManager(get()) }
 factory { KeyMaterial(get()) }
 factory { BiometricUtility(get()) }
 factory { ClassLookup(get()) }
 factory { UnSecureDB(get()) }
 factory { ComplianceAppDelegate(get()) }
 factory { LifecycleState(get()) }
 factory { NetworkReachability(get()) }
 // The pinning trust service, context, state, repositories and manager are singletons so that
 // every request shares one pinning state; FailureReporter stays a factory.
 single { SSLPinningTrustService(get()) }
 single { SSLPinningContext(get()) }
 single { PinningState(get()) }
 factory { FailureReporter(get()) }
 single { SSLPinningFailureRepository(get()) }
 single { CertPinRepository(get()) }
 single { SslPinningManager(get()) }
 factory { FetchConfigurationMessage(get()) }
 factory { ReportDeviceInfoMessage(get()) }
 single { KnoxInfo(get()) }
 single { ApplicationLifecycleUtil(get()) }
 single { DeviceInfo(get()) }
 factory { MDMStatusV2Message(get()) }
 single { PinningListener(get()) }
 factory { ADPinnedPublicKeyMessage(get()) }
 factory { TSPinnedPublicKeyMessage(get()) }
 factory { CommandProcessor(get()) }
}
