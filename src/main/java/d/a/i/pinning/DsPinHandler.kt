package d.a.i.pinning

import android.content.Context
import app.solleno.PinningState
import app.util2.Logger2
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.net.HMACHeader
import com.lanrilor.solleno.service.TSPinnedPublicKeyMessage
import com.lanrilor.storage.entity.PinSource
import java.net.MalformedURLException

/**
 * Fetches the pins of the given hosts from the console's device services (the trust service of the
 * console, signed with the app's HMAC token) and stores them as device services pins.
 */
class DsPinHandler(
    private val context: Context,
    private val appHmac: ByteArray,
    private val hostList: List<String>
) : BaseSolleNoHandler(null) {

    companion object {
        private const val TAG = "DsPinHandler"
    }

    override fun handle(state: PinningState): Boolean {
        val console = state.deviceServiceUri ?: return false
        var stored = hostList.isNotEmpty()
        for (host in hostList) {
            val message = TSPinnedPublicKeyMessage(console.getOriginWithPort(), host)
            message.setHMACHeader(HMACHeader(appHmac, context.packageName, LanriLorDevice.getAwDeviceUid(context)))
            try {
                message.send()
            } catch (e: MalformedURLException) {
                Logger2.error(TAG, "invalid device services address", e)
                return false
            }
            val response = message.getResponse()
            stored = if (message.responseStatusCode == 200 && response != null) {
                state.persist(host, response, PinSource.DS) && stored
            } else {
                Logger2.warn(TAG, "no device services pins for $host, http status=${message.responseStatusCode}")
                false
            }
        }
        return stored
    }
}
