/*
 * Koin factory that constructs a fresh DeviceInfo each time, ignoring the scope and any definition
 * parameters.
 */
package app.koin

import app.util2.DeviceInfo
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ConfigHolderFactory : Function2<Scope, DefinitionParameters, DeviceInfo> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = DeviceInfo()

    companion object {
        val instance = ConfigHolderFactory()
    }
}
