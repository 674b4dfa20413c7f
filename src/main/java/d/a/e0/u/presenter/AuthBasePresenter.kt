/*
 * Builds a token-initialization task from the channel's timeout, time unit and retry count, and
 * runs it synchronously in initSdk. On success it resets the offline attempt count and sets both
 * data-model flags to true. On failure or exception it asks the token storage to refresh.
 * clearAppData records a max-attempt clear reason, then wipes the app on the main thread after a
 * delay through a CredentialCache fetched from Koin.
 */
package d.a.e0.u.presenter

import android.content.Context
import app.auth.channel.UnifiedPinProvider
import app.auth.token.TokenManager
import app.login.passcode.flow.CredentialCache
import app.p2p.ChannelConfigProvider
import app.pbe.DefaultTokenChannel
import app.rotation.InitTokenTask
import app.util2.Reporter
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.sdk.shareddevice.ClearReasonCode
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.Callable

open class AuthBasePresenter(val context: Context) {

    val dataModel: SDKDataModel = KoinJavaComponent.get(SDKDataModel::class.java)
    /**
     * Null when the context does not implement UnifiedPinProvider, and then initSdk skips the
     * refresh on failure.
     */
    var tokenStorage: TokenManager? = (context as? UnifiedPinProvider)?.tokenStorage

    var initTokenTask: Callable<Boolean>

    init {
        val channelConfigProvider = ChannelConfigProvider.getInstance(context)
        val channelId = DefaultTokenChannel.buildChannelId(context)
        val timeout = channelConfigProvider.getTimeout(channelId)
        val timeunit = channelConfigProvider.getTimeUnit(channelId)
        val retryCount = channelConfigProvider.getRetryCount(channelId)
        initTokenTask = InitTokenTask(context, timeout, timeunit, retryCount, true, true)
    }

    fun clearAppData() {
        dataModel.setClearReason(ClearReasonCode.MAX_ATTEMPT_VIOLATION)

        val mainCoroutineScope = CoroutineScope(Dispatchers.Main)
        // The clear reason is stored before this coroutine starts, so it is already set when the
        // delayed wipe runs.
        mainCoroutineScope.launch {
            delay(AttemptDelay.getDelayMs())
            // The wipe handler is created with the clear reason and whether SSO mode was off
            val clearCallback = KoinJavaComponent.get(CredentialCache::class.java, null) {
                // The third parameter is true when the stored SSO status is false or missing.
                parametersOf(
                    null,
                    ClearReasonCode.MAX_ATTEMPT_VIOLATION,
                    !dataModel.storage.getBoolean("current_sso_status", false)
                )
            }
            Reporter.warn("SDKAuthBasePresenter", "clear app due to max attempts violation.")
            clearCallback.wipeApp()
        }
    }

    fun initSdk() : Boolean {
        // An exception from the task counts as a failed init, so callers get false instead of a
        // throw.
        val initHubSdk = try {
            initTokenTask.call()
        }catch (ex : Exception){
            Reporter.error("SDKAuthBasePresenter", "Error initializing SDK" ,ex)
            false
        }

        if(!initHubSdk) {
            tokenStorage?.refresh()
        } else {
          setUserAuthenticated()
        }

        return initHubSdk
    }

    fun setUserAuthenticated() {
        // Resetting to zero means earlier failed offline attempts no longer count once init
        // succeeds.
        dataModel.setOfflineAttempts(0)
        dataModel.setFlags(true, true)
    }
}
