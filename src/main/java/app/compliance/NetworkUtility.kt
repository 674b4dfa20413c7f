/*
 * Tracks device connectivity and tells registered listeners when it changes. On first use the
 * object registers a receiver for connectivity broadcasts. Each broadcast re-reads the state
 * through isNetworkConnected and passes the result to every listener. mockNetworkState overrides
 * the real reading: 0 uses it, 1 forces connected, and any other value forces disconnected.
 */
package app.compliance

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

@SuppressLint("StaticFieldLeak")
object NetworkUtility {
    /**
     * Read once when the object initializes, so ComplianceManager.context must already be non-null
     * by then, because init dereferences it.
     */
    private val context: Context? = ComplianceManager.context
    private val listenerList = HashSet<NetworkStateListener>(0)

    // flag to control connected/disconnected state for testing purposes
    var mockNetworkState = 0

    init {
        val networkStateReceiver = NetworkStateReceiver()
        context!!.registerReceiver(
            networkStateReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
    }

    fun isNetworkConnected(): Boolean {
        val connectivityManager =
            context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        val isConnected = activeNetwork?.isConnected ?: false
        return when (mockNetworkState) {
            0 -> isConnected
            1 -> true
            else -> false
        }
    }

    fun registerListener(networkListener: NetworkStateListener) {
        synchronized(listenerList) {
            listenerList.add(networkListener)
        }
    }

    class NetworkStateReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            val isConnected = isNetworkConnected()
            // Uses the same lock as registerListener, so registration from other threads waits
            // until dispatch finishes iterating the set.
            synchronized(listenerList) {
                listenerList.forEach { it.onNetworkStateChanged(isConnected) }
            }
        }
    }

    interface NetworkStateListener {

        fun onNetworkStateChanged(isConnected: Boolean)
    }
}
