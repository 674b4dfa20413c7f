/*
 * Builds an InactiveComplianceDelegate around the Context resolved from the scope, which is the
 * Application bound through ApplicationFactory; parameters are ignored.
 */
package app.koin

import android.content.Context
import app.compliance.InactiveComplianceDelegate
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ContextBoundServiceFactory: (Scope, DefinitionParameters) -> InactiveComplianceDelegate {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): InactiveComplianceDelegate {

        val context = scope.get<Context>()

        return InactiveComplianceDelegate(context)
    }
}
