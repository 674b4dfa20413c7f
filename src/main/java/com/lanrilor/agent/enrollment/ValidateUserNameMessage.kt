/*
 * Builds the ValidateUserName enrollment request: the endpoint is the given base URL joined with
 * "ValidateUserName", and the body is the base request JSON extended with the user name and group
 * id.
 */
package com.lanrilor.agent.enrollment

import app.util2.Reporter
import org.json.JSONException

class ValidateUserNameMessage(url: String, private val groupId: String, val enrollmentUser: String, sessionIdentifier: String) :
    BaseEnrollmentMessage(BaseEnrollmentMessage.joinPath(url, "ValidateUserName")) {

    companion object {
        const val TAG = "ValidateUserNameMessage"
        const val ENROLLMENT_USER_KEY = "Username"
        const val GROUP_ID_KEY = "groupId"
    }

    init {
        // The session id reaches the base class through its sessionId property rather than its
        // constructor.
        this.sessionId = sessionIdentifier
    }

    override fun getPostData(): ByteArray? {
        try {
            val jsonObject = createBaseRequest()
            jsonObject.put(ENROLLMENT_USER_KEY, enrollmentUser)
            jsonObject.put(GROUP_ID_KEY, groupId)
            return jsonObject.toString().toByteArray(Charsets.UTF_8)
        } catch (e: JSONException) {
            // On a JSON failure the error is logged and null is returned in place of a body.
            Reporter.error(TAG, "Error in building JSON Enrollment payload.", e)
        }

        return null
    }
}
