/*
 * Works out which device maker's management support is present by matching the lowercase
 * manufacturer string from DeviceInfo. For some makers it then checks for vendor classes through
 * ClassLookup or reads the Build model and product names. getOemId does the core work, and
 * getOemName maps its result to a short string. The Samsung branch relies on
 * isKnoxContainerSupported, and the Amazon branch relies on isLegacyAndroidVersion, which reads
 * the Fire OS version through getFireOsVersion and compares it in isOsVersionGreater. No state is
 * kept between calls, so each call repeats all lookups from scratch.
 */
package app.init

import android.os.Build
import android.text.TextUtils
import app.util2.ClassLookup
import app.util2.DeviceInfo
import app.util2.Reporter
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.core.LanriLorEnum.OemId
import java.lang.reflect.InvocationTargetException
import java.util.Locale
import org.koin.java.KoinJavaComponent

/**
 * Holds no state of its own; results come from Build, system properties and Koin-provided services
 * read at call time.
 */
class DeviceOemDetector {
    /**
     * Reads the ro.build.version.fireos property by calling the hidden SystemProperties.get
     * through reflection. Any of the four caught reflection failures is reported and turns into
     * null, which callers treat as an unknown version.
     */
    fun getFireOsVersion(): String? { // Method to get the Fire OS version name
        var strException: String
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("get", String::class.java)
            val versionName = get.invoke(null, "ro.build.version.fireos") as String
            return versionName
        } catch (e: ClassNotFoundException) {
            strException = "Class Not Found Exception"
        } catch (e: NoSuchMethodException) {
            strException = "No Such Method Exception"
        } catch (e: IllegalAccessException) {
            strException = "Illegal Access Exception"
        } catch (e: InvocationTargetException) {
            strException = "Invocation Target -Exception"
        }
        Reporter.error("LanriLorDevice.isOsReleaseVersionGreater(...)", strException)
        return null
    }

    /**
     * This method compares the provided Fire OS version string against the platform's Fire OS version
     *
     * @param strVersion FireOsVersion string to be compared against the platform
     * @return true if the device OsVersion is greater than the provided OsVersion, false otherwise
     */
    fun isOsVersionGreater(strVersion: String): Boolean {
        // A null or empty version means no comparison can be made, so the result is true. This
        // makes isLegacyAndroidVersion treat such a KitKat device as not legacy.
        val currentOsVersion = getFireOsVersion()
        if (TextUtils.isEmpty(currentOsVersion)) { // If not able to compare the Os versions, assume device OsVersion is
            return true // greater.
        }
        // Both versions are split on literal dots; the regex escape is needed because a bare dot
        // would match every character.
        val newVerSplit = strVersion.split("\\.".toRegex())
                .toTypedArray()
        val oldVerSplit = currentOsVersion!!.split("\\.".toRegex())
                .toTypedArray()
        // Only the segments both versions have are compared, so the loop cannot index past the
        // shorter array.
        var limitStr = newVerSplit.size
        if (limitStr > oldVerSplit.size) {
            limitStr = oldVerSplit.size
        }
        // Segments are compared as numbers, not text, so 10 beats 9, and the first unequal pair
        // decides the result. For example, device 5.3.1 against 4.5.99 returns true at the first
        // segment because 5 > 4.
        for (i in 0 until limitStr) {
            try {
                if (0 < Integer.valueOf(oldVerSplit[i]).compareTo(Integer.valueOf(newVerSplit[i]))) {
                    return true
                } else if (0 > Integer.valueOf(oldVerSplit[i]).compareTo(Integer.valueOf(newVerSplit[i]))) {
                    return false
                }
            } catch (e: NumberFormatException) {
                // A non-numeric segment on either side, such as 1a, ends the comparison with
                // false.
                Reporter.error("Number Format exception during comparing versions ", e)
                return false
            }
        }
        return oldVerSplit.size > newVerSplit.size
    }

    fun getOemId(): OemId {
        // The manufacturer comes from the Koin-registered DeviceInfo; an empty value stops
        // detection at once.
        val deviceManufacturer = KoinJavaComponent.get(DeviceInfo::class.java).manufacturer

        if (deviceManufacturer.isEmpty()) {
            return OemId.NotDefined
        }

        // Locale.US keeps the lowercasing stable whatever the device locale, so the substring
        // checks below behave the same everywhere.
        val manufacturer = deviceManufacturer.lowercase(Locale.US)

        Reporter.debug("Manufacturer = $manufacturer")

        val classLookup = KoinJavaComponent.get(ClassLookup::class.java)

        // Branches are tried in order using substring matching, so the first maker name found
        // wins. A branch that finds no matching SDK or model falls through to the final
        // NotDefined; it does not go on to try the later branches.
        if (manufacturer.contains("htc")) {
            // HTC is reported only if the HtcMdmApi class loads and exposes getEdmVersion.
            // Security or missing-method errors are swallowed and lead to NotDefined.
            val htcApiClazz = classLookup.loadClass("com.htc.app.admin.mdmapi.HtcMdmApi")
            if (null != htcApiClazz) {
                try {
                    val getEdmVersion = htcApiClazz.getMethod("getEdmVersion")
                    if (null != getEdmVersion) {
                        return OemId.HTC
                    }
                } catch (ignored: SecurityException) { // no reflection API support to determine HTC
                } catch (ignored: NoSuchMethodException) { // no reflection API support to determine HTC
                }
            }
        } else if (manufacturer.contains(knoxString)) {
            // Either EnterpriseDeviceManager package marks a Samsung device with the enterprise
            // SDK; without either one the result is NotDefined.
            val isSecNext =
                classLookup.isClassPresent("android.app.enterprise.EnterpriseDeviceManager")
            val isSecWithUpdate =
                classLookup.isClassPresent("com.samsung.android.knox.EnterpriseDeviceManager")
            val isDexKnox =
                classLookup.isClassPresent("com.sec.enterprise.knox.EnterpriseKnoxManager")

            if (isSecWithUpdate || isSecNext) {
                // If the Knox manager class is present and containers are supported, KnoxInfo
                // alone decides the answer, and a false supportsKnox gives NotDefined, not SAFE.
                // Otherwise the device falls back to SAFE.
                if (isDexKnox && isKnoxContainerSupported()) {
                    return if (KoinJavaComponent.get(KnoxInfo::class.java).supportsKnox())
                        OemId.KNOX
                    else
                        OemId.NotDefined
                }
                return OemId.SAFE
            }
        } else if (manufacturer.contains(lgString)) {
            // LG needs the LGMDMManager class; a manufacturer containing lg without it ends as
            // NotDefined.
            val isLgSdk = classLookup.isClassPresent("com.lge.mdm.LGMDMManager")

            if (isLgSdk) { // LG
                return OemId.LG
            }
        } else if ((manufacturer.contains(motorolaString) && Build.BRAND.contains("symbol")) || manufacturer.contains(
                "zebra",
            )
        ) {
            // Check for MxTablet
            var Model = Build.MODEL.lowercase(Locale.US)
            // This branch is entered for a motorola manufacturer whose Build.BRAND contains symbol
            // (compared without lowercasing), or for any zebra manufacturer. ET1 is checked first
            // on the model, then on the product, so it takes precedence over the MC40 matches
            // below.
            if (Model.contains("et1n")) {
                return OemId.MotorolaMXET1
            }
            Model = Build.PRODUCT.lowercase(Locale.US)
            if (Model.contains("et1n")) {
                return OemId.MotorolaMXET1
            }

            // The cchub and cc50 names count only from Lollipop on; on older levels these models
            // fall through to the list check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Model = Build.MODEL.lowercase(Locale.US)
                if (Model.contains("cchub")) {
                    return OemId.MotorolaMXMC40
                }
                Model = Build.MODEL.lowercase(Locale.US)
                if (Model.contains("cc50")) {
                    return OemId.MotorolaMXMC40
                }
                Model = Build.PRODUCT.lowercase(Locale.US)
                if (Model.contains("cchub")) {
                    return OemId.MotorolaMXMC40
                }
                Model = Build.PRODUCT.lowercase(Locale.US)
                if (Model.contains("cc50")) {
                    return OemId.MotorolaMXMC40
                }
            }

            // Each entry is a substring tried against the model and then the product, so short
            // entries cover whole families; for example, a model mc3300 matches mc3. A match on
            // any entry yields MotorolaMXMC40, and no match yields NotDefined.
            val mxverArray = arrayOf(
                "mc40",
                "tc51",
                "tc55",
                "tc56",
                "tc70",
                "tc75",
                "mc67",
                "mc18",
                "mc92",
                "mc3",
                "tc8000",
                "wt6000",
                "vc80",
                "et5",
                "falcon",
                "tc2",
                "tc77",
                "tc72",
                "tc57",
                "tc52",
                "tc52hc",
                "ps20",
                "mc93",
                "tc8300",
                "vc8300",
                "ec30",
                "et51",
                "et56",
                "l10a",
                "l10aw",
                "cc605",
                "cc610",
                "ec5",
                "mc22",
                "mc27",
                "wt63",
            )
            for (mxver in mxverArray) {
                Model = Build.MODEL.lowercase(Locale.US)
                if (Model.contains(mxver)) {
                    return OemId.MotorolaMXMC40
                }

                Model = Build.PRODUCT.lowercase(Locale.US)
                if (Model.contains(mxver)) {
                    return OemId.MotorolaMXMC40
                }
            }
        } else if (manufacturer.contains("panasonic")) {
            // Panasonic is accepted from the manufacturer string alone, with no SDK check.
            return OemId.Panasonic
        } else if (!(
                manufacturer.contains("intel") ||
                    manufacturer
                        .lowercase(Locale.US)
                        .contains("ecs")
                )
        ) {
            // Manufacturers containing intel or ecs skip this block and become Intel. Amazon
            // counts only on a legacy Android version; a newer Amazon device matches none of the
            // later names and returns NotDefined.
            if (manufacturer.contains("amazon") && isLegacyAndroidVersion()) {
                return OemId.Amazon
            } else if (manufacturer.contains("bn llc")) {
                return OemId.Nook
            } else if (manufacturer.contains("sony")) {
                return OemId.Sony
            } else if (manufacturer.contains("asus")) {
                return OemId.Asus
            } else if (manufacturer.contains("unitech")) {
                return OemId.Unitech
            } else if (manufacturer.contains("gigabyte")) {
                // A gigabyte device is treated as MotorolaMXMC40 when its model or product
                // contains tc55; otherwise it is NotDefined.
                if ((
                        (
                            Build.MODEL
                                .lowercase(Locale.US)
                                .contains("tc55")
                        ) ||
                            (
                                Build
                                    .PRODUCT
                                    .lowercase(
                                        Locale.US,
                                    ).contains("tc55")
                            )
                    )
                ) {
                    return OemId.MotorolaMXMC40
                } else {
                    return OemId.NotDefined
                }
            } else if (manufacturer.contains("aoc")) {
                return OemId.Aoc
            } else if (manufacturer.contains("kyocera")) {
                // Kyocera is confirmed the same way as HTC: MdmPolicyManager must load and expose
                // getVersion.
                val mdmPolicyManagerClazz = classLookup.loadClass("com.kyocera.mdm.MdmPolicyManager")
                if (null != mdmPolicyManagerClazz) {
                    try {
                        val getVersion = mdmPolicyManagerClazz.getMethod("getVersion")
                        if (null != getVersion) {
                            return OemId.KYOCERA
                        }
                    } catch (ignored: SecurityException) { // no reflection API support to determine Kyocera
                    } catch (ignored: NoSuchMethodException) { // no reflection API support to determine Kyocera
                    }
                }
            } else if (manufacturer.contains("huawei")) {
                // The presence of either Huawei admin class is enough to report Huawei.
                val isOlderSdk = classLookup.isClassPresent("com.huawei.android.app.admin.HwDevicePolicyManager")
                val isNewerSkd = classLookup.isClassPresent("com.huawei.android.app.admin.DeviceApplicationManager")

                if (isOlderSdk || isNewerSkd) { // Huawei
                    return OemId.Huawei
                }
            } else if (manufacturer.contains("honeywell")) {
                return OemId.Honeywell
            } else if (manufacturer.contains("google")) {
                // Google devices count as GOOGLEGLASS only when the ro.build.product property
                // contains glass.
                val strProduct = LanriLorDevice.getSystemProperty("ro.build.product")

                if (strProduct.contains("glass")) {
                    return OemId.GOOGLEGLASS
                }
            }
            // Every unmatched case inside this block returns here, so the final return below is
            // reached only from the htc, samsung, lg and motorola or zebra branches.
            return OemId.NotDefined
        } else { // intel devices
            return OemId.Intel
        }
        return OemId.NotDefined
    }

    /*
     * Method to check if Knox container is supported on current samsung device
     */
    fun isKnoxContainerSupported(): Boolean {
        // Returns true on API levels above Lollipop (22 and later) whatever classes are present,
        // or on older levels when the KnoxContainerManager class is present.
        var isOlderSdk =
            KoinJavaComponent
                .get(
                    ClassLookup::class.java,
                ).isClassPresent("com.sec.enterprise.knox.container.KnoxContainerManager")
        return ((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) || isOlderSdk)
    }

    /**
     * This method checks whether the device runs a legacy Android version
     *
     * @return true below KitKat, or on KitKat when the Fire OS version is not greater than 4.5.99; false otherwise
     */
    fun isLegacyAndroidVersion(): Boolean {
        // KITKAT_WATCH is the level right after KITKAT, so this check covers every level from 20
        // up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return false
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            if (true == isOsVersionGreater("4.5.99")) {
                return false
            }
        }
        // Levels below KitKat are always legacy.
        return true
    }

    /**
     * Calls getOemId afresh on each use. KNOX and SAFE both give samsung, and any id without an
     * entry, including NotDefined, gives an empty string.
     */
    fun getOemName(): String = when (getOemId()) {
        OemId.HTC -> "htc"
        OemId.KNOX -> "samsung"
        OemId.SAFE -> "samsung"
        OemId.Amazon -> "amazon"
        OemId.LG -> "lg"
        OemId.Motorola -> "motorola"
        OemId.MotorolaMXMC40 -> "motorolamxmc40"
        OemId.MotorolaMXET1 -> "motorolamxet1"
        OemId.Panasonic -> "panasonic"
        OemId.Nook -> "bn llc"
        OemId.Rugged -> "rugged"
        OemId.Sony -> "sony"
        OemId.Lenovo -> "lenovo"
        OemId.Asus -> "asus"
        OemId.Unitech -> "unitech"
        OemId.Aoc -> "aoc"
        OemId.OEM -> "awoem"
        OemId.Bluebird -> "bluebird"
        OemId.KYOCERA -> "kyocera"
        OemId.Huawei -> "huawei"
        OemId.Intel -> "intel"
        OemId.Honeywell -> "honeywell"
        OemId.GOOGLEGLASS -> "glass"
        else -> ""
    }

    companion object {
        /**
         * These values are matched as substrings against the already lowercased manufacturer, so
         * they must stay lowercase.
         */
        private const val knoxString = "samsung"
        private const val lgString = "lg"
        private const val motorolaString = "motorola"
    }
}
