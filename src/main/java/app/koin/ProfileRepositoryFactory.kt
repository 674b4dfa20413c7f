package app.koin

import app.compliance.ComplianceHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProfileRepositoryFactory: (Scope, DefinitionParameters) -> ComplianceHelper {

    /**
     * Registered under ComplianceHelper, so callers resolve it by that type, not by this object's
     * name.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): ComplianceHelper {
        return ComplianceHelper()
    }

}
