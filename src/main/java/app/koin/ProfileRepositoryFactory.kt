package app.koin

import com.lanrilor.core.compliance.AWComplianceHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProfileRepositoryFactory: (Scope, DefinitionParameters) -> AWComplianceHelper {

    /**
     * Registered under AWComplianceHelper, so callers resolve it by that type, not by this object's
     * name.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): AWComplianceHelper {
        return AWComplianceHelper()
    }

}
