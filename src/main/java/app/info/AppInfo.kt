/*
 * Reads the running app's package name, label, version code and version name. Each method queries
 * PackageManager on its own and returns "unknown" when the lookup fails.
 */
package app.info

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * Class retrieving application information from the phone including name, version name and version code
 */
class AppInfo(val context: Context) {

    fun getVersion(): String {
        var versionCode = "unknown"
        try {
            val pInfo = context.packageManager.getPackageInfo(context.applicationInfo.packageName, 0)
            // On API 28 and later, longVersionCode includes the major version bits; older releases
            // only offer the int versionCode.
            versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pInfo.longVersionCode.toString()
            } else {
                @Suppress("DEPRECATION")
                pInfo.versionCode.toString()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            println("Unable to find application version")
        }
        // Stays "unknown" when the package lookup throws.
        return versionCode
    }

    fun getAppName(): String {
        val pm = context.packageManager
        val ai = try {
            pm.getApplicationInfo(context.applicationInfo.packageName, 0)
        }catch (e: PackageManager.NameNotFoundException){
            e.printStackTrace()
            println("Unable to find application Name")
            null
        }
        // Falls back to "unknown" when the application info lookup failed.
        return (ai?.let {
            pm.getApplicationLabel(it)
        } ?: "unknown") as String
    }

    fun getVersionName(): String {
        val pInfo = try {
            context.packageManager.getPackageInfo(context.applicationInfo.packageName, 0)
        }catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            println("Unable to find application version")
            null
        }
        // A missing versionName in the package also yields "unknown".
        return pInfo?.versionName?.toString() ?: "unknown"
    }

    fun getPackageName(): String{
        // Read straight from the Context, so this needs no PackageManager lookup and has no
        // fallback.
        return context.packageName
    }
}
