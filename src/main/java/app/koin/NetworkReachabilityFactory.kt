/*
 * Creates a NetworkReachability with no arguments; Koin keeps that single instance until
 * KoinModule.restartKoin stops the context.
 */
package app.koin

import com.lanrilor.solleno.NetworkReachability
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NetworkReachabilityFactory: (Scope, DefinitionParameters)->NetworkReachability {

    override fun invoke(scope: Scope, params: DefinitionParameters): NetworkReachability {
        return NetworkReachability()
    }

}
