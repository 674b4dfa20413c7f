/*
 * Carries a certificate alias between peers as a locked data channel on the main looper.
 * waitForToken reads the alias from the SDK's default storage and wraps it in a Bundle. On the
 * receiving side, handleData adds a received alias to a stored string set. The channel id joins
 * the configured host, the group id and a fixed suffix, so peers with the same settings build the
 * same id.
 */
package app.p2p

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import app.util2.Logger2
import com.lanrilor.sdk.context.SDKContext
import org.koin.core.KoinComponent
import org.koin.core.get
import java.util.HashSet
import java.util.concurrent.TimeUnit

class IaCertificateIdentifierChannel(context: Context) : DataChannel(context,
        Looper.getMainLooper()), KoinComponent {

    private val bundleKey = "IACertIdentifier"
    val storage: SharedPreferences get() = get<SDKContext>().defaultStorage

    override fun getId(): String = buildId(appContext)

    override fun isLocked(): Boolean = true

    override fun getName(): String = "IACertificateIdentifierChannel"

    override fun waitForToken(timeout: Int, timeUnit: TimeUnit): Bundle {
        val result = Bundle()
        // A missing alias gives null, which is still put into the Bundle under bundleKey.
        val certIdentifier = storage.getString("awIACertAuthAlias", null)
        result.putString(bundleKey, certIdentifier)
        return result

    }

    override fun handleData(bundle: Bundle?): Boolean {
        if (bundle != null) {
            val defaultSet = storage.getStringSet("ia_p2p_prefs_key",
                    null)
            val certIdentifier = bundle.getString(bundleKey)
            if (certIdentifier != null) {
                // Copies into a new set so that the instance returned by getStringSet is not
                // changed in place before it is written back.
                val certSet = HashSet<String>()
                if (defaultSet != null) {
                    certSet.addAll(defaultSet)
                }
                // Returns true only when the alias was not stored yet; a null bundle, a missing
                // alias or a duplicate all return false.
                if (!certSet.contains(certIdentifier)) {
                    certSet.add(certIdentifier)
                    storage.edit().putStringSet("ia_p2p_prefs_key", certSet).apply()
                    Logger2.i(name, "P2P CertMap updated ")
                    return true
                }
            }
        }

        return false
    }

    override fun isMergeable(sourceBundle: Bundle?, receiverBundle: Bundle?): Boolean {
        return true
    }

    companion object {
        @JvmStatic
        fun buildId(context: Context): String {
            //host will have a scheme prepended to it if missing
            //Need to append host and group id together
            val baseUrl = getPreferences(context).getString("host", "")!!.lowercase(java.util.Locale.getDefault())
            val url = if (baseUrl.startsWith("http")) baseUrl else "https://$baseUrl"
            return Uri.parse(url).host.orEmpty() + getPreferences(context).getString("groupId",
                    "") + "ia_certificate_identifier_channel"
        }
    }

}
