/*
 * Opens the username-validation screen as one auto-enrollment step and turns the screen's reply
 * into a result. Messages on the main looper mark success or failure, store the reply and call
 * release(). getResult() then returns the outcome flag with that reply.
 */
package app.enrollment.auto

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Pair
import com.lanrilor.agent.enrollment.AutoEnrollment
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage
import com.lanrilor.agent.enrollment.EnrollmentEnums
import com.lanrilor.agent.ui.activity.ValidateUsernameActivity
import java.util.concurrent.TimeUnit

class ValidateUsernameAutoEnrollmentPrompt(
    autoEnrollment: AutoEnrollment,
    step: EnrollmentEnums.EnrollmentRequestType,
    timeout: Int,
    timeoutUnit: TimeUnit
) : AutoEnrollmentPrompt(autoEnrollment, step, timeout, timeoutUnit) {

    private var response: BaseEnrollmentMessage? = null
    private var success = false

    /**
     * Each call builds a new main-looper Handler. Code 1 means success and code 2 means failure,
     * each reading the "enroll_response" extra. Any other code is ignored.
     */
    override fun getHandler(): Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val bundle = msg.data
            when (msg.what) {
                1 -> onSuccessResult(bundle.getSerializable("enroll_response") as BaseEnrollmentMessage?)
                2 -> onFailureResult(bundle.getSerializable("enroll_response") as BaseEnrollmentMessage?)
            }
        }
    }

    /**
     * Both fields are set before release(), so a later getResult() sees this outcome. The response
     * may be null.
     */
    fun onFailureResult(response: BaseEnrollmentMessage?) {
        this.response = response
        success = false
        release()
    }

    fun onSuccessResult(response: BaseEnrollmentMessage?) {
        this.response = response
        success = true
        release()
    }

    /**
     * Returns (false, null) until a message arrives.
     */
    override fun getResult(): Pair<Boolean, BaseEnrollmentMessage?> {
        return Pair(success, response)
    }

    override fun createIntent(context: Context?): Intent {
        // The extras come from the enrollment's fullUrl and host.
        val intent = Intent(context, ValidateUsernameActivity::class.java)
        intent.run {
            putExtra("NativeUrl", enrollment.fullUrl)
            putExtra("SessionId", enrollment.host)
        }
        return intent
    }
}
