/*
 * Wraps the SSLPinningContext, which SSLPinningContextFactory obtains by casting the Application,
 * in a new PinningState used by ComplianceServiceFactory.
 */
package app.koin

import app.solleno.PinningState
import com.lanrilor.solleno.SSLPinningContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PinningRequestFactory: (Scope, DefinitionParameters)->PinningState {

    override fun invoke(scope: Scope, params: DefinitionParameters): PinningState {
        val context = scope.get<SSLPinningContext>()

        return PinningState(context)
    }

}
