/*
 * Creates a CertificateFetchTask for Koin purely from caller parameters; the scope is not used.
 */
package app.koin

import app.login.task.CertificateFetchTask
import app.certificate.CertificateFetchDetails
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class FlaggedPolicyStateFactory : Function2<Scope, DefinitionParameters, CertificateFetchTask> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CertificateFetchTask {
        // Position 0 must be the CertificateFetchDetails and position 1 the enableCertRetry
        // Boolean, both passed straight to the task constructor.
        val (details: CertificateFetchDetails, enableCertRetry: Boolean) = parameters
        return CertificateFetchTask(
            details,
            enableCertRetry
        )
    }

    companion object {
        val instance = FlaggedPolicyStateFactory()
    }
}
