/*
 * Creates a PivdCertificateFetcher for Koin from two caller-supplied parameters; nothing is
 * resolved from the scope.
 */
package app.koin

import app.login.task.PivdCertificateFetcher
import com.lanrilor.sdk.context.SDKContext
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ContextKeyFactory : Function2<Scope, DefinitionParameters, PivdCertificateFetcher> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PivdCertificateFetcher {
        // Order matters: parameter 0 must be the SDKContext and parameter 1 the pivdUrl String,
        // since Koin reads them by position.
        val (context: SDKContext, pivdUrl: String) = parameters
        return PivdCertificateFetcher(
            context,
            pivdUrl
        )
    }

    companion object {
        val instance = ContextKeyFactory()
    }
}
