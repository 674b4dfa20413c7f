/*
 * Creates a DefaultCertPinRepository with no arguments; KoinModule registers it as single, so one
 * instance is shared.
 */
package app.koin

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import d.a.i.store.DefaultCertPinRepository

object ReportBuilderFactory: (Scope, DefinitionParameters)->DefaultCertPinRepository {

    override fun invoke(scope: Scope, params: DefinitionParameters): DefaultCertPinRepository {
        return DefaultCertPinRepository()
    }

}
