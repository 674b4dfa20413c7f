/*
 * Koin definition function that reads the device uid through the scope's Android context, which
 * must be registered with Koin. Parameters are ignored.
 */
package app.koin

import com.lanrilor.core.LanriLorDevice
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DeviceUidFactory : Function2<Scope, DefinitionParameters, String> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): String = LanriLorDevice.getAwDeviceUid(scope.androidContext())
}
