package app.koin

import app.certificate.DefaultScepCertificateFetcher
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class PolicyStateHolderFactory : Function2<Scope, DefinitionParameters, DefaultScepCertificateFetcher> {
    /**
     * Constructed without dependencies; the parameters argument is ignored.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters) = DefaultScepCertificateFetcher()

    companion object {
        val instance = PolicyStateHolderFactory()
    }
}
