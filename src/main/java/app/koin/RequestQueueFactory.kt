/*
 * Koin factory creating a new SSLPinningFailureRepository per call; nothing is taken from the
 * scope or parameters.
 */
package app.koin

import app.solleno.SSLPinningFailureRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class RequestQueueFactory : Function2<Scope, DefinitionParameters, SSLPinningFailureRepository> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = SSLPinningFailureRepository()

    companion object {
        val instance = RequestQueueFactory()
    }
}
