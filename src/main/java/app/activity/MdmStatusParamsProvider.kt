/*
 * Supplies the Koin parameters used to resolve an MDMStatusV2Message: an empty string, the device
 * uid, the stored "host" value (empty when unset) and the HMAC header. Koin passes them by
 * position, so their order matters.
 */
package app.activity

import android.content.Context
import android.content.SharedPreferences
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.net.HMACHeader
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

class MdmStatusParamsProvider(
    private val context: Context,
    private val preferences: SharedPreferences,
    private val header: HMACHeader
) : Function0<DefinitionParameters> {
    override fun invoke(): DefinitionParameters = parametersOf(
            "",
            LanriLorDevice.getAwDeviceUid(context),
            preferences.getString("host", ""),
            header
        )
}
