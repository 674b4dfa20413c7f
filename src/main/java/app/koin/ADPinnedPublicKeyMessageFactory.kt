/*
 * Builds an ADPinnedPublicKeyMessage for Koin from one caller-supplied server URL, without using
 * the scope.
 */
package app.koin

import com.lanrilor.solleno.service.ADPinnedPublicKeyMessage
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ADPinnedPublicKeyMessageFactory : Function2<Scope, DefinitionParameters, ADPinnedPublicKeyMessage> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ADPinnedPublicKeyMessage {
        // The first parameter by position must be the server URL String, or destructuring fails
        // here.
        val (serverUrl: String) = parameters
        return ADPinnedPublicKeyMessage(
            serverUrl
        )
    }

    companion object {
        val instance = ADPinnedPublicKeyMessageFactory()
    }
}
