package com.lanrilor.agent.enrollment

import com.lanrilor.net.BaseStagingMessage
import d.a.i.net.ServerAddress

/**
 * A staging user's sign-in at the console's shared-device endpoint, for the group in
 * [authenticationGroup]; a subclass builds the body from the sign-in that it carries.
 */
abstract class StagingAuthenticateMessage : BaseStagingMessage(null, null, null) {

    var authenticationGroup: String? = null

    override fun getCommand(): String {
        return "authenticate"
    }

    override fun getServerAddress(): ServerAddress {
        val conn = this.settings.pendingToken
        // The last path segment is getCommand(), so a subclass that overrides it changes the
        // endpoint as well; "authenticate" gives
        // deviceservices/awmdmsdk/v3/shareddevice/authenticate.
        conn.path = String.format("deviceservices/awmdmsdk/v3/shareddevice/%s", getCommand())
        return conn
    }
}
