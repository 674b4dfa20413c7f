/*
 * Creates the FailureReporter from the Context and PinningState in the scope; PinningState comes
 * from PinningRequestFactory, which in turn needs the SSLPinningContext.
 */
package app.koin

import android.content.Context
import app.solleno.FailureReporter
import app.solleno.PinningState
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ComplianceServiceFactory: (Scope, DefinitionParameters) -> FailureReporter {

    override fun invoke(scope: Scope, params: DefinitionParameters): FailureReporter {
        val context = scope.get<Context>()
        val state = scope.get<PinningState>()

        return FailureReporter(context, state)
    }

}
