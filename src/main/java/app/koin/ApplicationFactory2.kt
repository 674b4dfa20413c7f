/*
 * Koin factory that ignores its scope and parameters and returns the Application from
 * KoinModule.requireApplication() on each call.
 */
package app.koin

import android.app.Application
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ApplicationFactory2 : Function2<Scope, DefinitionParameters, Application> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = KoinModule.requireApplication()

    companion object {
        val instance = ApplicationFactory2()
    }
}
