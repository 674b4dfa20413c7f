/*
 * Koin factory that constructs a new CertificateFetcherProvider on every call, using neither the
 * scope nor the definition parameters.
 */
package app.koin

import app.certificate.CertificateFetcherProvider
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class PolicyRecordFactory : Function2<Scope, DefinitionParameters, CertificateFetcherProvider> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = CertificateFetcherProvider()

    companion object {
        val instance = PolicyRecordFactory()
    }
}
