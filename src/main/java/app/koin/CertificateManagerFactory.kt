/*
 * Creates a CertificateManager for Koin, wiring in the SDKContext resolved from the same scope.
 */
package app.koin

import com.lanrilor.sdk.certificate.CertificateManager
import com.lanrilor.sdk.context.SDKContext
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class CertificateManagerFactory : Function2<Scope, DefinitionParameters, CertificateManager> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): CertificateManager {
        // Null qualifier and parameters resolve the default SDKContext definition, which must be
        // registered before this factory runs.
        return CertificateManager(p1.get(SDKContext::class, null, null))
    }

    companion object {
        val instance = CertificateManagerFactory()
    }
}
