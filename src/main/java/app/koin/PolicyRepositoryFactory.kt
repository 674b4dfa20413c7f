/*
 * Creates a CompromiseChecker with no arguments, registered under that type rather than under this
 * object's name.
 */
package app.koin

import app.compromise.CompromiseChecker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PolicyRepositoryFactory: (Scope, DefinitionParameters) -> CompromiseChecker {

    override fun invoke(scope: Scope, params: DefinitionParameters): CompromiseChecker {
        return CompromiseChecker()
    }

}
