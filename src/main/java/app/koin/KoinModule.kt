package app.koin

import android.app.Application
import android.content.Context
import app.util2.Logger2
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.logger.Logger
import org.koin.dsl.module

/**
 * Koin module loader class.
 *
 * This class will instantiate the Koin framework to manage dependency
 * injection. Java calls load and restartKoin statically (KoinModule.load(app)).
 */
object KoinModule {

    /**
     * Set by load() and read by the factories; reading it before load() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var application: Application

    // Defines how Koin will log messages
    // Errors and info messages go to the app logger, other levels are dropped
    val koinLogger = object : Logger() {
        override fun log(level: Level, msg: String) {

            // Only ERROR and INFO reach Logger2, with INFO lowered to verbose; DEBUG and NONE are
            // dropped.
            when(level) {
                Level.ERROR -> {
                    Logger2.error("DI", msg)
                    return
                }
                Level.INFO -> {
                    Logger2.verbose("DI", msg)
                    return
                }
                else -> {
                    return
                }
            }

        }
    }

    /**
     * Every definition here except the two message factories is single, so one instance lives
     * until Koin is stopped; restartKoin() therefore rebuilds them all. Loaded after AppModule and
     * overriding it, so a type that both define resolves here.
     */
    private val appModules = module(override = true) {
        factory { ComplianceSettingsMessageFactory(this, it) }
        single { ComplianceSettingsBuilderFactory(this, it) }
        single { ProfileRepositoryFactory(this, it) }
        single { PolicyRepositoryFactory(this, it) }
        single { CompromiseDetectorFactory(this, it) }
        factory { ComplianceReportMessageFactory(this, it) }
        single { ContextStorageFactory(this, it) }
        single { SettingsStoreFactory(this, it) }
        single { CertificateStoreFactory(this, it) }
        single { DeviceManagerFactory(this, it) }
        // Typed as Context so scope.get<Context>() resolves to the Application.
        single<Context> { ApplicationFactory(this, it) }
        single { DefaultStateFactory(this, it) }
        single { UnSecureDbFactory(this, it) }
        single { ProfileSettingsFactory(this, it) }
        single { ContextBoundServiceFactory(this, it) }
        single { NetworkReachabilityFactory(this, it) }
        single { ReportBuilderFactory(this, it) }
        single { ComplianceCheckerFactory(this, it) }
        single { SSLPinningContextFactory(this, it) }
        single { PinningRequestFactory(this, it) }
        single { ComplianceServiceFactory(this, it) }
        single { ApteligentClientFactory(this, it) }
        single { ApteligentHelperFactory(this, it) }
        single { SDKContextFactory(this, it) }
    }

    /**
     * Throws if load() has not run yet, because the lateinit field is unset.
     */
    internal fun requireApplication() : Application {
        return application
    }

    /**
     * Load the Koin Framework.
     */
    @JvmStatic
    fun load(application: Application) {

        // The Application has to be set before any definition is resolved
        this.application = application

        // We'll summarize the logic with some comments
        // 1) Check if Koin has been initialized
        // 2) If not, initialize it
        // 3) If so, swap the logger
        KoinContextHandler.getOrNull().let { context ->
            context ?: startKoin {
                // Only reached when no Koin context exists yet.
                logger(koinLogger)
            }

            // A context that was already running keeps its modules; only its logger is replaced.
            context?._logger = koinLogger
        }

        // Runs on both paths; in a live context a module that is already loaded is skipped.
        loadKoinModules(listOf(AppModule, appModules))

    }

    /**
     * Stopping discards every single instance; load() then starts a fresh context with the stored
     * Application.
     */
    @JvmStatic
    fun restartKoin() {
        KoinContextHandler.stop()
        load(requireApplication())
    }


}
