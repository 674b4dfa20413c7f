/*
 * Returns the Application that KoinModule.load stored, so resolving it before load runs throws;
 * the module binds it as Context.
 */
package app.koin

import android.app.Application
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ApplicationFactory: (Scope, DefinitionParameters)->Application {

    override fun invoke(scope: Scope, params: DefinitionParameters): Application {
        return KoinModule.requireApplication()
    }

}
