/*
 * Drives the create-new-user enrollment step. process collects the form values into this step's
 * data model and hands it to processStep for the shared step handling. checkUserExistence asks the
 * server whether a user name exists: it builds a CheckUserExist request from the step's current
 * JSON and sends it through the direct API executor on the compute dispatcher. On success it
 * reloads createEnrollmentUser from the reply, and every callback is posted to mainHandler.
 * createEnrollmentUser is shared, mutable state: getData and the existence check both work on it.
 */
package app.enrollment.blocked.viewmodel.factory

import android.os.Handler
import app.enrollment.message.CheckUserExist
import app.enrollment.message.CreateEnrollmentUser
import app.enrollment.model.EnrollmentDirectApiExecutor
import enrollment.processor.IEnrollmentProcessor
import enrollment.step.EnrollmentState
import enrollment.state.handlers.CheckUserExistStepHandler
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor
import app.enrollment.ui.base.BaseEnrollmentViewModel
import app.res.strings.StringResources
import app.core.agent.utility.DispatcherProvider
import app.util2.Reporter
import com.lanrilor.agent.enrollment.EnrollmentEnums
import kotlinx.coroutines.launch

class CreateNewUserInteractor(
    model: IEnrollmentProcessor,
    val createEnrollmentUser: CreateEnrollmentUser,
    private val enrollmentDirectApiExecutor: EnrollmentDirectApiExecutor,
    private val creator: CheckUserExistStepHandler.Creator,
    internal val checkUserExist: CheckUserExist,
    private val mainHandler: Handler,
    dispatcherProvider: DispatcherProvider
) :
    BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<in CreateEnrollmentUser>>(
        model, dispatcherProvider
    ) {

    /**
     * Scans the enum constants in declaration order and returns the first whose getInt equals the
     * code stored under key in securityTypes. A key with no matching code falls through to
     * Uninitialized.
     */
    fun getSecurityType(key: String): EnrollmentEnums.EnrollmentUserSecurityType {
        for (typeEnum in EnrollmentEnums.EnrollmentUserSecurityType.values()) {
            val code = typeEnum.getInt()
            if (createEnrollmentUser.securityTypes[key] == code) {
                return typeEnum
            }
        }
        return EnrollmentEnums.EnrollmentUserSecurityType.Uninitialized
    }

    /**
     * Builds this step's model from the given input, by default getInputData(), bound to
     * createEnrollmentUser.
     */
    fun getData(inputData: String = getInputData()) = getDataModel(inputData, createEnrollmentUser)

    /** This step's data from the state's payload; null for another step's state. */
    override fun toStepData(state: EnrollmentState): Any? =
        if (state.step == createEnrollmentUser.enrollmentRequestType) getDataModel(state.data, createEnrollmentUser) else null

    fun process(
        userName: String,
        checked: Boolean,
        password: String,
        confirmPassword: String,
        emailAddress: String,
        emailAccount: String,
        securityType: Int,
        messageType: Int
    ) {
        // The fields are set before logging, so the logged text is the same model that processStep
        // receives.
        val data = getData().apply {
            setUserName(userName)
            setAutoGeneratePasswordForBasicUser(checked)
            setPassword(password)
            setConfirmPassword(confirmPassword)
            setEmailAddress(emailAddress)
            setEmailAccount(emailAccount)
            setSecurityType(securityType)
            setMessageType(messageType)
        }
        Reporter.info(TAG, data.toString())
        processStep(data)
    }

    fun checkUserExistence(
        userName: String,
        callback: BaseEnrollmentViewModel.Callback<in CreateEnrollmentUser>
    ) {
        mainScope.launch(dispatcherProvider.computeScheduler) {
            // The request is seeded from the step's JSON first and the typed name is set
            // afterwards, so the name sent is the one passed in.
            checkUserExist.parseJson(createEnrollmentUser.toJsonObject())
            checkUserExist.setUserName(userName)

            val result =
                enrollmentDirectApiExecutor.execute(creator, checkUserExist.toJsonObject())

            // A result of 0 counts as success. If that reply has no nextStepJsonResponse, nothing
            // is posted and the callback is never invoked.
            if (result.result == 0) {

                result.data?.nextStepJsonResponse?.let {
                    // createEnrollmentUser is updated on the compute dispatcher before the post,
                    // so onPendingUserInput receives the refreshed object.
                    createEnrollmentUser.parseJson(it)
                    mainHandler.post {
                        callback.onPendingUserInput(createEnrollmentUser)
                    }
                }


            } else {
                // Without a server message the generic error is reported, also through mainHandler
                result.data?.status?.message?.let {
                    mainHandler.post {
                        callback.onStepFailure(it, createEnrollmentUser)
                    }
                } ?: mainHandler.post {
                    callback.onStepFailure(
                        createEnrollmentUser.context.getString(
                            StringResources.error_in_connecting_to_host_please_try_again),
                        createEnrollmentUser
                    )
                }
            }
        }

    }

    companion object {
        /**
         * Log tag passed to Reporter.
         */
        const val TAG: String = "CreateNewUserInteractor"
    }
}
