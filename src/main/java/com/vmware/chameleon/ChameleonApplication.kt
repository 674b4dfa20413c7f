/*
 * Android Application subclass that takes its ChameleonContext members from a ContextDelegate,
 * creates the context in onCreate and starts it when asked.
 */
package com.vmware.chameleon

import android.app.Application
import android.content.Context
import com.vmware.chameleon.function.FunctionFactory
import java.util.concurrent.Future

/**
 * Convenience class configuring chameleon on a basic application instance
 */

open class ChameleonApplication() : Application(), ChameleonContext by ContextDelegate() {
    val defaultConfig = Configuration(
            key = charArrayOf('1','2','3','4','5'),
            manifestFile = "default.js"
    )

    override fun onCreate() {
        super.onCreate()
        chameleonContextCreate(this)
    }

    fun startChameleon(config: Configuration = defaultConfig): Boolean {
        // get() blocks the calling thread until startup finishes, then returns its Boolean result.
        return startChameleonContext(config).get()
    }
}
