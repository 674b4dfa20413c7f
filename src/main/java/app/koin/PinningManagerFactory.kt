/*
 * Assembles a DefaultDistrustHandler for Koin entirely from five dependencies resolved in the
 * current scope; no parameters are read.
 */
package app.koin

import app.solleno.DefaultDistrustHandler
import app.solleno.FailureReporter
import app.solleno.PinningState
import d.a.i.pinning.SSLPinningTrustService
import com.lanrilor.solleno.NetworkReachability
import com.lanrilor.solleno.SSLPinningContext
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class PinningManagerFactory : Function2<Scope, DefinitionParameters, DefaultDistrustHandler> {
    /**
     * Named arguments make the argument order irrelevant. Each dependency resolves without a
     * qualifier, so every one needs a default definition, including PinningState and
     * SSLPinningTrustService, which the other pinning factories also request.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters) = DefaultDistrustHandler(
        networkCheck = p1.get(NetworkReachability::class, null, null),
        pinningContext = p1.get(SSLPinningContext::class, null, null),
        state = p1.get(PinningState::class, null, null),
        reporter = p1.get(FailureReporter::class, null, null),
        sslPinningTrustService = p1.get(SSLPinningTrustService::class, null, null)
    )

    companion object {
        val instance = PinningManagerFactory()
    }
}
