/*
 * Assembles a DefaultSslPinningManager for Koin from the PinningState and SSLPinningTrustService
 * definitions in the current scope.
 */
package app.koin

import app.solleno.DefaultSslPinningManager
import app.solleno.PinningState
import d.a.i.pinning.SSLPinningTrustService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class CombinedServiceFactory : Function2<Scope, DefinitionParameters, DefaultSslPinningManager> {

    /**
     * PinningState goes first and the trust service second, and both resolve without a qualifier.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters) = DefaultSslPinningManager(
        p1.get(PinningState::class, null, null),
        p1.get(SSLPinningTrustService::class, null, null)
    )

    companion object {
        val instance = CombinedServiceFactory()
    }
}
