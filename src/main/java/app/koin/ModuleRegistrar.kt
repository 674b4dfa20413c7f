package app.koin

/**
 * Applies the logger from KoinModule.instance to the module passed in.
 */
object ModuleRegistrar : Function1<k.b.b.b, Unit> {
    override fun invoke(module: k.b.b.b) {
        module.a(KoinModule.instance.getKoinLogger())
    }

}
