/*
 * Asks the trust service for one host's pinned public keys and stores them with the AUTODISCOVERY
 * source. It ends the handler chain, so whenever it gets no usable pins it returns the AD-active
 * flag that an earlier handler left on the state.
 */
package d.a.i.pinning

import androidx.annotation.VisibleForTesting
import android.util.Log
import app.solleno.PinningState
import com.lanrilor.solleno.service.TSPinnedPublicKeyMessage
import com.lanrilor.storage.entity.PinSource
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import java.net.HttpURLConnection
import java.net.MalformedURLException

class TSPinnedPublicKeyHandler(private val host: String, nextHandler: BaseSolleNoHandler?) : BaseSolleNoHandler(nextHandler) {

    @VisibleForTesting
    fun getMessage(hostName: String, state: PinningState): TSPinnedPublicKeyMessage {
        // The message is built from the trust service URL held in the state together with the host
        // name, in that order.
        return KoinJavaComponent.get(TSPinnedPublicKeyMessage::class.java, parameters = {
            parametersOf(state.getTrustServiceUrl(), hostName)
        })

    }

    override fun handle(state: PinningState): Boolean {
        try {
            getMessage(host, state).run {
                send()
                val response = response
                val statusCode = responseStatusCode
                if (statusCode != HttpURLConnection.HTTP_OK ||response == null){
                    // A non-200 status or a missing body still counts as success if auto discovery
                    // was reachable earlier in the chain.
                    return state.isADSolleNoActive()
                }
                if (state.persist(host, response, PinSource.AUTODISCOVERY)) {
                    return true
                }
                return state.isADSolleNoActive()
            }
        }catch (ex: MalformedURLException) {
            Log.e("TSHandler", "handle: invalid TS url", ex)
            // A bad trust service URL is logged and then handled like a failed request, without
            // throwing.
            return state.isADSolleNoActive()
        }
    }

}
