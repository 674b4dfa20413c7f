/*
 * Detects whether the device's enterprise management API is present by loading
 * EnterpriseDeviceManager through reflection and reading its static API level. getKnoxApiLevel
 * wraps that reflective read, logs the outcome and turns any failure into -1. supportsKnox uses
 * that -1 sentinel on Q and later, but on older releases it only checks a system feature flag.
 */
package app.init

import android.content.Context
import android.os.Build
import app.util2.Logger2
import java.lang.reflect.InvocationTargetException

class KnoxInfo(private val context: Context) {
    @Throws(
        ClassNotFoundException::class,
        NoSuchMethodException::class,
        SecurityException::class,
        IllegalAccessException::class,
        IllegalArgumentException::class,
        InvocationTargetException::class
    )
    /**
     * Lets every reflective failure propagate so the caller can tell which step failed; the result
     * is cast to Int, so a non-integer return raises ClassCastException, which getKnoxApiLevel's
     * generic catch turns into -1.
     */
    fun readKnoxApiLevel(): Int {
        val cls = Class.forName("com.samsung.android.knox.EnterpriseDeviceManager")
        val getAPILevelMethod = cls.getMethod("getAPILevel")
        // The receiver argument is ignored when a static method is invoked.
        return getAPILevelMethod.invoke(getAPILevelMethod) as Int
    }

    fun getKnoxApiLevel(): Int {
        // Each specific catch replaces the default message; any other exception keeps the generic
        // one, and every failure path logs exactly once and returns -1.
        var e: Exception? = null
        var msg = "Error invoking getAPILevel method"
        try {
            val apiLevel = readKnoxApiLevel()
            Logger2.info(TAG, "getAPILevel : $apiLevel")
            return apiLevel
        } catch (e1: ClassNotFoundException) {
            e = e1
            msg = "EnterpriseDeviceManager not found"
        } catch (e2: NoSuchMethodException) {
            e = e2
            msg = "getAPILevel not found"
        } catch (e3: SecurityException) {
            e = e3
            msg = "SecurityException thrown while accessing getAPILevel"
        } catch (exp: Exception) {
            e = exp
        }
        Logger2.error(TAG, msg, e)
        return -1
    }


    fun supportsKnox(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            -1 != getKnoxApiLevel()
        } else {
            // Before Q no reflection happens: the result is true only when the lite feature flag
            // is absent.
            !context.packageManager.hasSystemFeature(KNOX_PACKAGE_LITE)
        }
    }

    companion object {
        private const val TAG = "KnoxInfo"
        private const val KNOX_PACKAGE_LITE = "com.samsung.feature.samsung_experience_mobile_lite"
    }
}
