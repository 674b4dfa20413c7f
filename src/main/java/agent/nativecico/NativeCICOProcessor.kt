/*
 * Drives a shared-device check-out and check-in flow on Android P and later. processStage maps a
 * NativeCICOStage to a handler, and the check-out and check-in handlers send an operation bundle
 * to SdkServiceBinder with this object as the result callback. onSuccess and onFailure read the
 * "operation" int back from the result: a successful check-out leads to secondary-user creation,
 * and a successful check-in removes secondary users and then restages or unlocks. Coroutines
 * launched here share one SupervisorJob on Dispatchers.IO. Errors are logged, sent as analytics
 * events and posted to errorLiveData.
 */
package agent.nativecico

import android.annotation.SuppressLint
import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.UserManager
import android.view.Gravity
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData

import com.lanrilor.afw.lib.AfwApp
import com.lanrilor.agent.cico.NativeCICOStage
import com.lanrilor.agent.cico.UEMEntitlementsMessage
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.sdk.shareddevice.SharedDeviceResultReceiver

import app.config.ConfigurationManager
import app.devicepolicy.PolicyFactory
import app.comm.binding.ComponentRouter
import app.analytics.AgentAnalyticsManager
import app.analytics.AnalyticsEvent2 as AnalyticsEvent
import app.util.AfwUtils
import app.util.HmacManager
import app.crypto.openssl.OpenSslCrypto
import app.valvazo.SampleAggregator
import app.util2.Logger2
import app.res.strings.StringResources
import app.appwrapper2.SdkServiceBinder

import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.util.Arrays

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@RequiresApi(Build.VERSION_CODES.P)
open class NativeCICOProcessor(open val context: Context, open val configurationManager: ConfigurationManager) : SharedDeviceResultReceiver.ResultReceiverCallBack {


    /**
     * A SupervisorJob lets one failed child coroutine end without cancelling the other coroutines
     * launched from this processor.
     */
    private val nativeCICOJob = SupervisorJob()
    /**
     * Each CoroutineScope below is built from this value at launch time, so replacing it changes
     * where later launches run.
     */
    open var coroutineContext: CoroutineContext = Dispatchers.IO + nativeCICOJob

    /**
     * unpinActivity only acts while this still refers to a live Activity.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Read by CicoExceptionHandler when an exception happens, so it must be set before the launch
     * it covers; the default 0 matches none of the error constants.
     */
    open var currentErrorStage: Int = 0

    private val coroutineExceptionHandler: CoroutineExceptionHandler = CicoExceptionHandler()

    private val devicePolicyManager: DevicePolicyManager =
        context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

    /**
     * Filled with postValue so handleError can run on IO threads; if two codes are posted before
     * the main thread runs, observers only see the last one.
     */
    open val errorLiveData: MutableLiveData<Int> = MutableLiveData()

    @RequiresApi(Build.VERSION_CODES.P)
    open fun processStage(stage: NativeCICOStage) {

        Logger2.verbose(TAG, "processStage $stage")

        // Any stage outside these seven cases is reported as ERROR_UNRECOGNIZED_STAGE (3).
        when (stage) {
            NativeCICOStage.CREATE_SECONDARY_USER -> processCreateSecondaryUser()
            NativeCICOStage.STAGE_DEVICE -> processStageDevice()
            NativeCICOStage.CHECK_IN -> processCheckIn()
            NativeCICOStage.MIGRATE_CICO -> processMigrateFromLauncher()
            NativeCICOStage.SWITCH_USER -> processSwitchApp()
            NativeCICOStage.ADD_ACCOUNT -> addWorkAccount()
            NativeCICOStage.HANDLE_REBOOT -> switchToSecondaryUser()
            else -> handleError(ERROR_UNRECOGNIZED_STAGE)
        }
    }

    fun switchToSecondaryUser() {
        devicePolicyManager.let {
            val settings = PolicyFactory.getPolicy(context)
            // Only the first secondary user in the returned list is ever switched to.
            val userList = it.getSecondaryUsers(settings.getAdminComponent())
            if (userList.isNotEmpty()) {
                val switchResult = it.switchUser(PolicyFactory.getPolicy(context).getAdminComponent(), userList[0])
                // A failed switch is only logged; no error code is posted.
                if (!switchResult)
                    Logger2.error(TAG, "switchUser result was $switchResult")
            }
        }

    }

    fun processCheckIn() {
        val bundle = Bundle()
        // Operation 1 is anything other than DEVICE_CICO_CHECKOUT, so onSuccess routes its result
        // to processSuccessfulCheckin.
        bundle.putInt(KEY_OPERATION, DEVICE_CICO_CHECKIN)
        // The outcome returns asynchronously through onSuccess or onFailure on this object.
        SdkServiceBinder(AfwApp.getAppContext(), AfwApp.getAppContext().getClient()).handleDeviceOperation(bundle, SharedDeviceResultReceiver(this))
    }

    @SuppressLint("NewApi")
    fun processCreateSecondaryUser() {

        // Here we listen to our user creation callback and handle the cases
        // secondary user successfully created
        // secondary user creation error
        val sharedDeviceCallback = object: SharedDeviceCallback {

            override fun onUserCreated(userId: Long) {
                Logger2.verbose(TAG, "secondary user created")
                // The created user's id is kept in preferences under PREF_USER_ID.
                configurationManager.saveLongPref(PREF_USER_ID, userId)
            }

            override fun onUserCreationFailed() {
                Logger2.error(TAG, "Failure creating secondary user")
                handleError(ERROR_SECONDARY_USER_CREATION)
            }
        }

        val task = CreateSecondaryUserTask(context, devicePolicyManager, configurationManager, sharedDeviceCallback)

        // Set before launching, so an exception thrown by task.run is reported by the handler as
        // code 1.
        currentErrorStage = ERROR_SECONDARY_USER_CREATION
        // Only this launch passes CicoExceptionHandler, so only its failures reach handleError.
        CoroutineScope(coroutineContext).launch(coroutineExceptionHandler) {
            task.run()
        }
    }

    @SuppressLint("NewApi")
    fun processFailedCheckin() {
        Logger2.verbose(TAG, "checkin failed")
        val settings = PolicyFactory.getPolicy(context)
        val userList = devicePolicyManager.getSecondaryUsers(settings.getAdminComponent())
        // Switches to the first secondary user when one exists; the error is reported and admin
        // mode restored either way.
        if (userList.isNotEmpty())
            devicePolicyManager.switchUser(settings.getAdminComponent(), userList[0])
        // The error is posted before admin mode is restored.
        handleError(ERROR_CHECK_IN)
        // setAdminModeEnabled has an empty body in this class, so this call does nothing unless a
        // subclass overrides it.
        setAdminModeEnabled(true)
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun processMigrateFromLauncher() {
        val client = AfwApp.getAppContext().getClient()
        // With a live launcher session the session is only refreshed; otherwise a migration event
        // is reported and the device is restaged.
        if (client.deviceLauncherManager.isSessionActive()) {
            // Session active already. Simply refresh and do nothing
            AfwApp.getAppContext().getClient().deviceLauncherManager.refreshSession()
        } else {
            AgentAnalyticsManager.getInstance(AfwApp.getAppContext()).reportEvent2(AnalyticsEvent(SHARED_DEVICE_FEATURE_MIGRATION, 3))
            processStage(NativeCICOStage.STAGE_DEVICE)
        }
        // The migration flag is saved in both branches.
        configurationManager.saveBooleanPref(PREF_MIGRATE_NATIVE_CICO, true)
    }

    @SuppressLint("NewApi")
    fun processStageDevice() {
        // User switching is restricted before the check-out request (operation 0) is sent.
        devicePolicyManager.addUserRestriction(PolicyFactory.getPolicy(context).getAdminComponent(), UserManager.DISALLOW_USER_SWITCH)
        val bundle = Bundle()
        bundle.putInt(KEY_OPERATION, DEVICE_CICO_CHECKOUT)
        SdkServiceBinder(AfwApp.getAppContext(), AfwApp.getAppContext().getClient()).handleDeviceOperation(bundle, SharedDeviceResultReceiver(this))
    }

    /**
     * Runs after any successful operation other than check-out; below P it does nothing.
     */
    fun processSuccessfulCheckin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val settings = PolicyFactory.getPolicy(context)
            val users = devicePolicyManager.getSecondaryUsers(settings.getAdminComponent())
            // Every secondary user returned is removed, not just the first.
            for (user in users) {
                Logger2.info(TAG, "deleting secondary users on check in")
                devicePolicyManager.removeUser(PolicyFactory.getPolicy(context).getAdminComponent(), user)
            }
            AgentAnalyticsManager.getInstance(context).reportEvent2(AnalyticsEvent(SHARED_DEVICE_FEATURE_CHECKIN, 3))

            // A native shared device is restaged right away, starting a new check-out; otherwise
            // the pinned activity is released and the launcher session unlocked.
            if (AfwUtils.isNativeSharedDevice()) {
                processStage(NativeCICOStage.STAGE_DEVICE)
            } else {
                unpinActivity()
                AfwApp.getAppContext().getClient().deviceLauncherManager.unlockSession()
            }
        }
    }

    @SuppressLint("NewApi")
    fun processSuccessfulCheckout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Sampling is paused before the secondary user is created.
            SampleAggregator.setPaused(true)

            unpinActivity()
            // A successful check-out therefore chains straight into secondary-user creation.
            processStage(NativeCICOStage.CREATE_SECONDARY_USER)
        }
    }


    @SuppressLint("NewApi")
    fun processSwitchApp() {
        val settings = PolicyFactory.getPolicy(context)
        val userList = devicePolicyManager.getSecondaryUsers(settings.getAdminComponent())

        if (userList.isNotEmpty()) {

            val switchResult = devicePolicyManager.switchUser(PolicyFactory.getPolicy(context).getAdminComponent(), userList[0])
            if (!switchResult) {
                Logger2.error(TAG, "switchUser result was $switchResult")
            }
            AgentAnalyticsManager.getInstance(context).reportEvent2(AnalyticsEvent(SHARED_DEVICE_FEATURE_CHECKOUT, 3))
        }
        // Cleared before the background work starts, so a later unpinActivity finds nothing to
        // stop.
        activityRef = null
        // These two launches run independently with no order between them, and neither uses
        // CicoExceptionHandler.
        CoroutineScope(coroutineContext).launch {
            enableAppsFromEntitlementsURL(UEMEntitlementsMessage())
        }
        CoroutineScope(coroutineContext).launch {
            processStage(NativeCICOStage.ADD_ACCOUNT)
        }
    }

    open fun unpinActivity() {
        // Stops lock task mode only if the weakly held Activity has not been collected, and drops
        // the reference afterwards.
        activityRef?.get()?.let {
            AfwUtils.stopLockTaskMode(it, configurationManager)
            activityRef = null
        }
    }

    @SuppressLint("NewApi")
    override fun onFailure(bundle: Bundle?) {
        // op is null when the bundle is null and -1 when the key is missing.
        val op = bundle?.getInt(KEY_OPERATION, -1)
        Logger2.verbose(TAG, "Shared Device Ooperation $op failed")
        // Only a check-out failure shows a toast; every other value, including null and -1, goes
        // to processFailedCheckin.
        if (op == DEVICE_CICO_CHECKOUT) {
            val toast = Toast.makeText(context, StringResources.checkout_failure, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM, 0, 0)
            toast.show()
        } else
            processFailedCheckin()
    }

    fun addWorkAccount(){
        val bundle =  Bundle()
        bundle.putString("action", "add_work_account")
        // The add_work_account action goes to the same route that enableAppsFromEntitlementsURL
        // uses for the apps list.
        ComponentRouter.route(AfwApp.getAppContext(),"native_cico_transfer").send(bundle)
    }

    @VisibleForTesting
    @WorkerThread
    open fun enableAppsFromEntitlementsURL(message: UEMEntitlementsMessage) {
        Logger2.info(TAG, "attempting to enable apps for secondary apps")

        val hmacManager = HmacManager.getInstance()
        // The HMAC header must be set on the message before send so the request carries it.
        val hmac = hmacManager.createHmacHeader()
        message.setHMACHeader(hmac)

        // send runs on the calling thread, which is why this method is marked for worker threads
        // and is called from an IO coroutine.
        message.send()
        // Only HTTP 200 forwards the apps list; any other status is logged and nothing is routed.
        if (message.responseStatusCode == HttpURLConnection.HTTP_OK) {
            val bundle = createAppBundle(message.appsList)
            ComponentRouter.route(AfwApp.getAppContext(), "native_cico_transfer").send(bundle)
        } else Logger2.error(TAG, "error when making call to Entitlements URL ${message.responseStatusCode}")
    }

    @VisibleForTesting
    open fun createAppBundle(appsList: ArrayList<String>): Bundle {
        val bundle = Bundle()
        // Receivers read the list under the "appsList" key.
        bundle.putStringArrayList("appsList", appsList)
        return bundle
    }

    /**
     * Inner, so it can read currentErrorStage and call handleError on this processor.
     */
    private inner class CicoExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {

            var suppressedMsg = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // If the array is empty, Arrays.toString gives "[]", so the logged text ends with
                // "with suppressed exception(s) []".
                if (exception.suppressed != null) {
                    val suppressed = Arrays.toString(exception.suppressed)
                    suppressedMsg = StringBuilder().append("with suppressed exception(s) ").append(suppressed).toString() ?: ""
                }
            }
            Logger2.error(TAG, "${exception::class.simpleName} occurred in background $suppressedMsg", exception)
            // Uses currentErrorStage as it is when the exception is handled, not as it was at
            // launch.
            handleError(currentErrorStage)
        }
    }

    open fun handleError(error: Int) {
        Logger2.error(TAG, "encountered native CICO error $error")
        // Only ERROR_CHECK_IN (4) is filed under the check-in feature; codes 1 and 3, for example,
        // are filed under the check-out feature with cico_error set to that code.
        val analyticsEventBuilder = if (error == ERROR_CHECK_IN) {
            AnalyticsEvent.Builder(SHARED_DEVICE_FEATURE_CHECKIN, 4)
        } else {
            AnalyticsEvent.Builder(SHARED_DEVICE_FEATURE_CHECKOUT, 4)
        }
        analyticsEventBuilder.addProperty("cico_error", error)
        AgentAnalyticsManager.getInstance(context).reportEvent2(analyticsEventBuilder.build())
        // Posted after the analytics event is sent, so observers react after reporting.
        errorLiveData.postValue(error)
    }


    @SuppressLint("NewApi")
    override fun onSuccess(bundle: Bundle?) {
        // Decoded as in onFailure: 0 means check-out succeeded, and any other value, including
        // null and -1, is treated as a successful check-in.
        val op = bundle?.getInt(KEY_OPERATION, -1)
        Logger2.verbose(TAG, "Shared Device Ooperation $op was successfull")
        if (op == DEVICE_CICO_CHECKOUT) {
            processSuccessfulCheckout()
        } else
            processSuccessfulCheckin()
    }

    /**
     * Empty here; the failed check-in path calls it, so overriding it changes that path.
     */
    open fun setAdminModeEnabled(adminMode: Boolean){
    }

    // Derives the admin passcode key, salted with the device uid
    open fun getAdminPasscodeHash(passcode: String): String {
        // The !! throws a NullPointerException if no crypto instance is available.
        val openSslCrypto = OpenSslCrypto.lazyInstance()!!
        val passwordByteArray = passcode.toByteArray(Charsets.UTF_8)
        // The device uid is the salt, so the same passcode gives different results on different
        // devices.
        val saltStringDeviceId = LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext())
        val saltByteArrayDeviceId = saltStringDeviceId.toByteArray(Charsets.UTF_8)
        // This count is passed to deriveKey, so changing it changes the output for the same
        // passcode and salt.
        val iterationCount = 20000
        val finalPassword = openSslCrypto.deriveKey(passwordByteArray, saltByteArrayDeviceId, iterationCount)
        // The derived bytes are returned decoded as UTF-8 text, not as an encoded form such as
        // hex.
        return String(finalPassword, Charsets.UTF_8)
    }

    companion object {
        private const val TAG = "NativeCICOProcessor"

        private const val KEY_OPERATION = "operation"
        /**
         * Operation codes written under KEY_OPERATION and read back from result bundles in
         * onSuccess and onFailure.
         */
        private const val DEVICE_CICO_CHECKOUT = 0
        private const val DEVICE_CICO_CHECKIN = 1

        private const val SHARED_DEVICE_FEATURE_CHECKOUT = "com.lanrilor.androidagent.cico.process"
        private const val SHARED_DEVICE_FEATURE_CHECKIN = "com.lanrilor.androidagent.cico.process.checkin"
        private const val SHARED_DEVICE_FEATURE_MIGRATION = "com.lanrilor.androidagent.cico.process.migration"

        // Error codes reported through handleError
        private const val ERROR_SECONDARY_USER_CREATION = 1
        /**
         * Together with code 1 these are the values that handleError receives from this class.
         */
        private const val ERROR_UNRECOGNIZED_STAGE = 3
        private const val ERROR_CHECK_IN = 4

        /**
         * Preference keys: one stores the secondary user's id and the other records that migration
         * ran.
         */
        private const val PREF_USER_ID = "NativeCICO_userid"
        private const val PREF_MIGRATE_NATIVE_CICO = "MIGRATE_NATIVE_CICO"
    }
}
