package app.compliance

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lanrilor.core.compliance.ComplianceAction
import com.lanrilor.core.compliance.ComplianceException
import com.lanrilor.core.compliance.ComplianceStatus
import com.lanrilor.core.compliance.ComplianceTaskResult
import com.lanrilor.core.compliance.CompliancePolicyResult
import com.lanrilor.core.compliance.policymodel.ActionType
import com.lanrilor.core.compliance.policymodel.Combination
import com.lanrilor.core.compliance.policymodel.CompliancePolicies
import com.lanrilor.core.compliance.policymodel.Operators
import com.lanrilor.core.compliance.policymodel.Policy
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Collections
import java.util.Date
import java.util.WeakHashMap

/**
 * Compliance Manager is a facade class that hides the internal implementation of the API.
 * It is a singleton that has to be initialized before use.
 */
@SuppressLint("StaticFieldLeak")
object ComplianceManager {

    private const val TAG = "ComplianceManager"

    /**
     * This is overwritten on every executeTask or policy run, so it holds the delegate from the
     * most recent call.
     */
    lateinit var appLifecycleDelegate: LifecycleState
    // Internal
    var context: Context? = null
    internal var reporter: ComplianceStorage? = null
    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Listeners are held weakly, so a listener that is not referenced elsewhere can be collected
     * and stop receiving results without being unregistered.
     */
    private val listeners = Collections.newSetFromMap(
        WeakHashMap<ComplianceResultListener, Boolean>()
    )

    lateinit var config: ComplianceConfiguration

    /**
     * Unknown enum values in the payload map to UNKNOWN instead of failing the parse, so newer
     * policy types still load. Dates are read as RFC 3339 strings.
     */
    private val deliveryEndpointMoshi = Moshi.Builder()
        .add(Date::class.java, Rfc3339DateJsonAdapter())
        .add(Combination::class.java, EnumJsonAdapter.create(Combination::class.java).withUnknownFallback(Combination.UNKNOWN))
        .add(Operators::class.java, EnumJsonAdapter.create(Operators::class.java).withUnknownFallback(Operators.UNKNOWN))
        .add(ActionType::class.java, EnumJsonAdapter.create(ActionType::class.java).withUnknownFallback(ActionType.UNKNOWN))
        .build()

    /**
     * Initializes the Compliance API
     *
     * @param config Optional configuration over which runtime behaviour of the API can be changed
     */
    @JvmOverloads
    fun init(context: Context, config: ComplianceConfiguration = ComplianceConfiguration.Builder().build()) {
        // The application context is stored rather than the caller's context, so an activity
        // passed in is not held for the life of this singleton.
        this.context = context.applicationContext
        this.reporter = config.reporter
        this.config = config
    }

    /**
     * Runs inline compliance tests
     * @param task Entry level compliance task
     */
    fun executeTask(task: ComplianceTask, appLifecycleDelegate: LifecycleState) {
        // Check if init method is called
        if (context == null) {
            throw IllegalStateException("Compliance manager not initialized")
        }

        this.appLifecycleDelegate = appLifecycleDelegate

        // Start exploring children
        ComplianceExecutor.runTaskParallel(task, { result ->
            // Notify the observer with the result
            ComplianceStore.instance.addTaskResult(result)
            notifyListeners(listOf(result))
        })
    }

    @JvmOverloads
    @Throws(ComplianceException::class)
    fun executeCompliancePoliciesAndReport(policyPayload: String, appLifecycleDelegate: LifecycleState, forceReport: Boolean = false) {
        // Check if init method is called
        if (context == null) {
            throw IllegalStateException("Compliance manager not initialized")
        }

        // Check if app delegate is set
        if (config.appDelegate == null) {
            throw IllegalStateException("Compliance delegate not set")
        }

        this.appLifecycleDelegate = appLifecycleDelegate

        // Create the policy module from json
        val jsonAdapter = deliveryEndpointMoshi.adapter(CompliancePolicies::class.java)
        val endpoint = try {
            ComplianceLogger.info(TAG, "Policy Payload is $policyPayload")
            jsonAdapter.fromJson(policyPayload)
        } catch (e: Exception) {
            ComplianceLogger.debug(TAG, "Compliance payload doesn't match the model", e)
            reporter?.let { ComplianceReporter.getInstance(it).reportBadPayload() }

            // Any parse failure is reported as a bad payload first, when a reporter is set, and is
            // then rethrown as a ComplianceException.
            throw ComplianceException("Compliance payload parsing failed")
        }
        // fromJson can return null (for example on a literal "null" payload). In that case nothing
        // runs and no listener is notified.
        endpoint?.let {
            // Start exploring children
            ComplianceExecutor.runPoliciesParallel(it, { results: List<CompliancePolicyResult> ->
                // Notify the observer with the result
                val list = arrayListOf<ComplianceTaskResult>()
                for (result in results) {
                    val action = if (result.policy.action_sets.firstOrNull()?.actions.isNullOrEmpty()) null else getActionFromPolicy(result.policy)
                    list.add(ComplianceTaskResult(result.status, result.reason, result.policy.name, action, result.reason))
                }
                ComplianceStore.instance.updatePolicyResults(list)
                reporter?.let { ComplianceReporter.getInstance(it).updateComplianceResults(results, forceReport) }

                // Notify listeners about this result
                notifyListeners(list)
            })
        }
    }

    private fun getActionFromPolicy(policy: Policy): ComplianceAction {
        // This reads only the first action of the first action set. Callers check that the
        // first action set has at least one action before calling.
        return policy.action_sets[0].actions[0].action_type.complianceAction
    }

    /**
     * Clear stored compliance records
     */
    fun clearCompliance() {
        // Check if init method is called
        if (context == null) {
            throw IllegalStateException("Compliance manager not initialized")
        }

        ComplianceStore.instance.clearResults()
        ComplianceStore.instance.clearTaskResults()

        // Notify the observer
        notifyListeners(listOf(ComplianceTaskResult(ComplianceStatus.COMPLIANT, null,
            "CLEAR_ALL", null)))
    }

    fun uploadReportsAndClear(callback: () -> Unit) {
        // When no reporter was configured, this does nothing and the callback is never invoked.
        reporter?.let { ComplianceReporter.getInstance(it).reportAndClearStorage(callback) }
    }

    /**
     * Register ComplianceListener for results update
     */
    fun registerListener(listener: ComplianceResultListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    /**
     * Unregister ComplianceListener for results update
     */
    fun unregisterListener(listener: ComplianceResultListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    private fun notifyListeners(taskResult: List<ComplianceTaskResult>) {
        synchronized(listeners) {
            uiHandler.post {
                // This loop runs on the main thread after the synchronized block above has
                // returned, so it iterates a copy of the set taken under the lock.
                val snapshot = synchronized(listeners) { listeners.toList() }
                for (listener in snapshot) {
                    listener.onResultsAvailable(taskResult)
                }
            }
        }
    }
}
