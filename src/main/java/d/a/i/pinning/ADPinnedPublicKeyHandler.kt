/*
 * Asks auto discovery for one host's pinned public keys and, when that gives nothing usable, hands
 * the pinning state to the next handler in the chain. The AD-active flag it sets on the state
 * tells later handlers whether auto discovery was reachable.
 */
package d.a.i.pinning

import androidx.annotation.VisibleForTesting
import app.solleno.PinningState
import app.util2.Logger2
import com.lanrilor.solleno.service.ADPinnedPublicKeyMessage
import com.lanrilor.storage.entity.PinSource
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import java.net.HttpURLConnection
import java.net.MalformedURLException

class ADPinnedPublicKeyHandler(
    private val host: String,
    nextHandler: BaseSolleNoHandler?
) : BaseSolleNoHandler(nextHandler) {

    companion object {
        private const val TAG = "ADPinnedPublicKeyHandler"
    }

    @VisibleForTesting
    fun getMessage(hostName: String): ADPinnedPublicKeyMessage {
        return KoinJavaComponent.get(ADPinnedPublicKeyMessage::class.java, parameters = {
            parametersOf(
                hostName
            )
        })
    }

    override fun handle(state: PinningState): Boolean {
        // Cleared first so that a failed or thrown request leaves the flag false; only an HTTP 200
        // sets it back to true.
        state.setADSolleNoActive(false)
        try {
            getMessage(host).run {
                send()
                if (responseStatusCode == HttpURLConnection.HTTP_OK) {
                    state.setADSolleNoActive(true)
                    if (response?.entries != null && !response?.entries.isNullOrEmpty()) {
                        val result = state.persist(host, response!!, PinSource.AUTODISCOVERY)
                        // If persisting fails, the next handler still runs, so the result is true
                        // when either this step or the rest of the chain succeeds.
                        return result || next!!.handle(state)
                    }
                    // Will fetch TS pins
                    return next!!.handle(state)
                }
                Logger2.warn(TAG, "auto discovery was inaccessible, http status=%d".format(responseStatusCode))
                // Auto discovery inaccessible, will fetch TS pins
                return next!!.handle(state)
            }
        } catch (e: MalformedURLException) {
            // Rethrown as an unchecked exception, so a bad URL reaches the caller instead of
            // giving a false result.
            throw RuntimeException(e)
        }
    }
}
