/*
 * Decides where a host's pins come from and builds the handler chain for that source. Pins come
 * from auto discovery, or from the DS handler for one host or for every host stored with the DS
 * source. The Koin repository supplies the stored pins and their sources, and the shared
 * PinningState supplies the device service URI.
 */
package d.a.i.pinning

import android.content.Context
import androidx.annotation.WorkerThread
import app.solleno.PinningState
import d.a.i.store.CertPinRepository
import app.util2.ByteArrayUtils
import app.util2.Logger2
import com.lanrilor.solleno.SSLPinningContext
import com.lanrilor.storage.entity.PinSource
import org.koin.java.KoinJavaComponent

class SSLPinningTrustService(private val context: Context, private val state: PinningState) {

    /**
     * The context passed in must implement SSLPinningContext, or construction fails with a
     * ClassCastException.
     */
    private val pinningContext = context as SSLPinningContext

    private val repository: CertPinRepository = KoinJavaComponent.get(CertPinRepository::class.java)

    companion object {
        const val TAG = "SSLPinningTrustService"
    }

    fun createADFetchHandler(host: String): BaseSolleNoHandler {
        // Auto discovery first, falling back to the TS handler chain
        val serverHandler = ADPinnedPublicKeyHandler(host,TrustServiceHandler(
            TSPinnedPublicKeyHandler(host, null)))
        return serverHandler
    }

    fun createDSFetchHandler(hostList: List<String>): BaseSolleNoHandler {
        return DsPinHandler(context, pinningContext.getAppHmac(), hostList)
    }

    fun getDSHostRecords(): List<String> {
        return repository.getAllRecords().filter { it.pinSource == PinSource.DS}.map { it.host }
    }

    @WorkerThread
    fun fetchFromAD(host: String? = null) : Boolean {
        val hostName = host ?: state.deviceServiceUri?.host
        hostName?.let{
            val result = createADFetchHandler(it).handle(state)
            Logger2.verbose(TAG, "fetching from AD pinning result = $result")
            return result
        }
        return false
    }

    @WorkerThread
    fun fetchFromDS(host: String? = null) : Boolean {
        // DS fetching needs a device service URI and an app HMAC that is not all zeros. Otherwise
        // the result is false and no request is made.
        val result = if (state.deviceServiceUri != null && !ByteArrayUtils.isAllZero(pinningContext.getAppHmac())) {
            val dsHost = state.deviceServiceUri!!.host
            // With no pins stored yet for the device service host, this falls back to auto
            // discovery. A null host then resolves to the device service host inside fetchFromAD.
            if(getPinnedKeys(dsHost).isEmpty()) {
                fetchFromAD(host)
            } else {
                // A null host widens the DS fetch to every host recorded with the DS source.
                val hostList = host?.let { listOf(it) } ?: getDSHostRecords()
                createDSFetchHandler(hostList).handle(state)
            }
        }else false
        Logger2.verbose(TAG, "fetching from DS pinning result = $result")
        return result
    }

    @WorkerThread
    fun fetchPins(host: String){
        if(shouldFetchADPins(host)) {
            fetchFromAD(host)
        } else {
            fetchFromDS(host)
        }
    }

    fun getPinnedKeys(host: String) : List<String>{
        return repository.getPinValuesForHosts(host)
    }

    fun shouldFetchADPins(host: String): Boolean {
        val record = repository.findByHostname(host)
        val consoleConnection = state.deviceServiceUri
        // The comparison ignores case, so "Console.Host" matches a device service host of
        // "console.host". A host with no stored record can still use auto discovery this way.
        return record?.pinSource == PinSource.AUTODISCOVERY || host.equals(consoleConnection?.host, true)
    }
}
