package app.koin

import org.koin.core.KoinApplication

/**
 * Applies the logger from KoinModule to the Koin application passed in.
 */
object ModuleRegistrar : Function1<KoinApplication, Unit> {
    override fun invoke(module: KoinApplication) {
        module.logger(KoinModule.koinLogger)
    }

}
