package app.log

import android.content.Context
import app.log.api.LogHandler
import com.lanrilor.sdk.SDKManager
import com.lanrilor.sdk.profile.LoggingProfile
import kotlin.coroutines.Continuation

// Kotlin, as its callers need: Kotlin takes a Java method whose last parameter is a Continuation
// for a suspend function, and SdkLogManager hands the continuation in itself.
interface LogInfoProvider {

    val priority: Int

    /**
     * The default null exists only for Kotlin callers. Java callers must pass sdkManager.
     */
    fun getLoggingProfile(context: Context, sdkManager: SDKManager? = null): LoggingProfile

    /**
     * The continuation may be null.
     */
    fun getLogRequestListenerImpl(context: Context, continuation: Continuation<List<String>>?): LogHandler
}
