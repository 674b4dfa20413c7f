/*
 * Koin factory returning a fresh DefaultSCEPCertificateFetcher per call; it takes no dependencies
 * from the scope and ignores any parameters.
 */
package app.koin

import app.certificate.DefaultSCEPCertificateFetcher
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class PolicyStateHolderFactory : Function2<Scope, DefinitionParameters, DefaultSCEPCertificateFetcher> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = DefaultSCEPCertificateFetcher()

    companion object {
        val instance = PolicyStateHolderFactory()
    }
}
