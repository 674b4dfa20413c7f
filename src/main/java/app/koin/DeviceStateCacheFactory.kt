/*
 * Koin factory that creates a new SdkContextManager on every call and reads nothing from the scope
 * or parameters.
 */
package app.koin

import app.login.passcode.SdkContextManager
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class DeviceStateCacheFactory : Function2<Scope, DefinitionParameters, SdkContextManager> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = SdkContextManager()

    companion object {
        val instance = DeviceStateCacheFactory()
    }
}
