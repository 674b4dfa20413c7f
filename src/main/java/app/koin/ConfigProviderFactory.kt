/*
 * Koin factory producing a new ClassLookup per call; neither the scope nor the definition
 * parameters are read.
 */
package app.koin

import app.util2.ClassLookup
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ConfigProviderFactory : Function2<Scope, DefinitionParameters, ClassLookup> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = ClassLookup()

    companion object {
        val instance = ConfigProviderFactory()
    }
}
