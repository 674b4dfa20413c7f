/*
 * Koin definition function that returns a new AnalyticsCredentialTokenMessage on each call and
 * ignores the scope and parameters.
 */
package app.koin

import com.lanrilor.net.AnalyticsCredentialTokenMessage
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AnalyticsTokenFactory : Function2<Scope, DefinitionParameters, AnalyticsCredentialTokenMessage> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): AnalyticsCredentialTokenMessage {
        return AnalyticsCredentialTokenMessage()
    }
}
