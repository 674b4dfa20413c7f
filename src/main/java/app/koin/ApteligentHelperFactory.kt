/*
 * Creates an ApteligentServiceClient.Helper with no dependencies; because the module declares it
 * single, Koin calls this once per started context.
 */
package app.koin

import com.lanrilor.apteligent.ApteligentServiceClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ApteligentHelperFactory: (Scope, DefinitionParameters)->ApteligentServiceClient.Helper {

    override fun invoke(scope: Scope, params: DefinitionParameters): ApteligentServiceClient.Helper {
        return ApteligentServiceClient.Helper()
    }

}
