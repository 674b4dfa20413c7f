/*
 * Creates a ComplianceSettingsMessage.Helper with no arguments; as a single it is shared, unlike
 * ComplianceSettingsMessage, which is built per request.
 */
package app.koin

import com.lanrilor.sdk.configuration.ComplianceSettingsMessage
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ComplianceSettingsBuilderFactory: (Scope, DefinitionParameters)->ComplianceSettingsMessage.Helper {

    override fun invoke(scope: Scope, params: DefinitionParameters): ComplianceSettingsMessage.Helper {
        return ComplianceSettingsMessage.Helper()
    }

}
