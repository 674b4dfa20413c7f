/*
 * Builds a new ComplianceSettingsMessage per resolution from caller parameters plus the Android
 * context; the module declares it factory, so nothing is cached.
 */
package app.koin

import com.lanrilor.sdk.configuration.ComplianceSettingsMessage
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ComplianceSettingsMessageFactory: (Scope, DefinitionParameters)->ComplianceSettingsMessage {

    override fun invoke(scope: Scope, params: DefinitionParameters): ComplianceSettingsMessage {
        // Callers must pass the unique id first and the config bytes second.
        val (uniqueId: String, messageConfig: ByteArray) = params

        return ComplianceSettingsMessage(uniqueId, messageConfig, scope.androidContext())
    }



}
