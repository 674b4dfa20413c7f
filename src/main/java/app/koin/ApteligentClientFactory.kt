/*
 * Builds a new ApteligentServiceClient with no arguments; the module's single definition keeps the
 * first one for reuse.
 */
package app.koin

import com.lanrilor.apteligent.ApteligentServiceClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ApteligentClientFactory: (Scope, DefinitionParameters)->ApteligentServiceClient {

    override fun invoke(scope: Scope, params: DefinitionParameters): ApteligentServiceClient {
        return ApteligentServiceClient()
    }

}
