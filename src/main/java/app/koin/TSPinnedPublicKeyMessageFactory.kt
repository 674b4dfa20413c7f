/*
 * Builds a TSPinnedPublicKeyMessage for Koin from two caller Strings. It works like
 * ADPinnedPublicKeyMessageFactory but takes a second value.
 */
package app.koin

import com.lanrilor.solleno.service.TSPinnedPublicKeyMessage
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class TSPinnedPublicKeyMessageFactory : Function2<Scope, DefinitionParameters, TSPinnedPublicKeyMessage> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TSPinnedPublicKeyMessage {
        // Position 0 is the server URL and position 1 is trustServiceUrls; both are Strings passed
        // through unchanged.
        val (serverUrl: String, trustServiceUrls: String) = parameters
        return TSPinnedPublicKeyMessage(
            serverUrl,
            trustServiceUrls
        )
    }

    companion object {
        val instance = TSPinnedPublicKeyMessageFactory()
    }
}
