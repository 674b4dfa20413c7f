package enrollment.saml

import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.MutableLiveData
import com.lanrilor.afw.lib.AfwApp
import app.enrollment.message.SamlEnrollmentRequest
import app.enrollment.ui.base.BaseEnrollmentViewModel
import app.core.agent.utility.DispatcherProvider
import app.util2.Logger2
import kotlinx.coroutines.launch

class SamlAuthViewModel(
    interactor: SamlAuthInteractor,
    dispatcherProvider: DispatcherProvider,
    afwApp: AfwApp,
    val cookieManager: CookieManager,
    val cookieSyncMngr: CookieSyncManager
) : BaseEnrollmentViewModel<SamlAuthInteractor>(interactor, dispatcherProvider, afwApp){

    internal val samlUrl = MutableLiveData<String>()
    internal val showAuthenticationChallenge = MutableLiveData<Boolean>()
    internal val error = MutableLiveData<String>()

    internal val  progressBarVisibility = MutableLiveData<Int>()

   /**
    * Holds the handler from the latest HTTP auth request so the UI can answer it after the
    * challenge is shown; each new request replaces it, and nothing here clears it.
    */
   internal var handler: HttpAuthHandler? = null

    internal val callback = object : BaseEnrollmentViewModel.Callback<SamlEnrollmentRequest> {
        override fun onStepFailure(msg: String, data: SamlEnrollmentRequest) {
            Logger2.error(TAG, "onStepFailure() $msg")
            error.value = msg
        }
        override fun onPendingUserInput(data: SamlEnrollmentRequest) {
            Logger2.info(TAG, "onInputRequired() ${data.initiateSamlUrl}")
            initialiseData(data.initiateSamlUrl)
        }
    }
    init {
        // The callback is registered before the first URL is read, so later step results reach the
        // LiveData fields.
        interactor.setCallback(callback)
        Logger2.info(TAG, "init called")

        val initiateSamlUrl = interactor.getSamlEnrollmentData(interactor.getInputData()).initiateSamlUrl
        initialiseData(initiateSamlUrl)
    }

     internal val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            progressBarVisibility.value = View.GONE
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            progressBarVisibility.value = View.VISIBLE
        }

         override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
            // Save reply to authentication prompt
            this@SamlAuthViewModel.handler = handler
            showAuthenticationChallenge.value = true
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Logger2.info(TAG, "shouldOverrideUrlLoading() $url")
            // aw:// URLs are not loaded; they continue the enrollment step instead
            if (url.lowercase().contains("aw://")) {
                uiScope.launch {
                    Logger2.info(TAG, "shouldOverrideUrlLoading() processing step.")
                    processStep()
                }
                // Returning true stops the WebView from loading the URL.
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    internal fun clearCookies(){
        // API 22 and up removes cookies asynchronously, then flushes them; older versions wrap the
        // legacy calls in startSync and stopSync, then force a sync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            cookieManager.removeAllCookies(null)
            cookieManager.flush()
        } else {
            cookieSyncMngr.startSync()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncMngr.stopSync()
            cookieSyncMngr.sync()
        }
    }

    fun processStep() {
        interactor.processPostSamlStep()
    }

    private fun initialiseData(url: String) {
        Logger2.info(TAG, "initialiseData() called")
        // LiveData setValue must run on the main thread.
        samlUrl.value = url
    }

    companion object {
        private const val TAG = "SamlAuthViewModel"
    }

}
