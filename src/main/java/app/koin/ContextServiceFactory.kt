/*
 * Builds an SSLPinningTrustService for Koin from the scope's Android Context and PinningState.
 */
package app.koin

import android.content.Context
import app.solleno.PinningState
import d.a.i.pinning.SSLPinningTrustService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ContextServiceFactory : Function2<Scope, DefinitionParameters, SSLPinningTrustService> {
    /**
     * Both lookups are unqualified, so a default Context and a default PinningState must each be
     * registered in the scope.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters) = SSLPinningTrustService(
        context = p1.get(Context::class, null, null),
        state = p1.get(PinningState::class, null, null)
    )

    companion object {
        val instance = ContextServiceFactory()
    }
}
