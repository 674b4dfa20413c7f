/*
 * Two fixed lookup tables for compromise checks: one from full error codes to the check name that
 * raised them, and one from check names to a numeric base code. The two maps are not inverses:
 * several codes share a name, and a name's base code need not match every code that names it. For
 * example, "90409-8" names "xposed", whose base code is 90409, while "90409-1" names
 * "maliciousFiles", whose base code is 90408.
 */
package app.rootdetection.compliance;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import kotlin.Pair;

public final class CompromiseCodes {
    // check name for each error code, and base code for each check name
    public static final Map<String, String> checkNamesByCode;
    public static final Map<String, Integer> codesByCheckName;

    /**
     * Looks up the base code by exact check name and returns null when the name is absent, e.g.
     * "magisk" gives 90422.
     */
    public static final Integer getCodeForName(String description) {
        Intrinsics.checkParameterIsNotNull(description, "description");
        return codesByCheckName.get(description);
    }

    /**
     * The key must be the whole code string including the suffix after the hyphen, so "90413-2"
     * gives "magisk" while "90413" alone finds nothing.
     */
    public static final String getNameForCode(String error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        return checkNamesByCode.get(error);
    }

    static {
        new CompromiseCodes();
        // Check names repeat across codes: "superUser" is named by 90411-1, 90412-1, 90413-1 and
        // 90414-1, but its base code is only 90414.
        checkNamesByCode = MapsKt.mapOf(new Pair("90101-1", "superUserScan"), new Pair("90201-1", "roSecureFlag"), new Pair("90101-2", "superUserFilePath"), new Pair("90300-1", "writableFilePaths"), new Pair("90414-1", "superUser"), new Pair("90401-1", "installedPackages"), new Pair("90402-1", "installedPackages"), new Pair("90403-1", "installedPackages"), new Pair("90404-1", "installedPackages"), new Pair("90405-1", "installedPackages"), new Pair("90406-1", "installedPackages"), new Pair("90407-1", "installedPackages"), new Pair("90421-1", "installedPackages"), new Pair("90408-1", "maliciousFiles"), new Pair("90409-1", "maliciousFiles"), new Pair("90409-2", "maliciousFiles"), new Pair("90409-3", "maliciousFiles"), new Pair("90409-4", "maliciousFiles"), new Pair("90409-5", "maliciousFiles"), new Pair("90409-6", "maliciousFiles"), new Pair("90409-9", "maliciousFiles"), new Pair("90409-7", "maliciousFiles"), new Pair("90413-1", "superUser"), new Pair("90409-8", "xposed"), new Pair("90413-2", "magisk"), new Pair("90411-1", "superUser"), new Pair("90412-1", "superUser"), new Pair("90422-1", "magisk"), new Pair("90423-1", "magisk"));
        // "superUserScan" and "superUserFilePath" share the base code 90101, so a base code alone
        // cannot tell those two checks apart.
        codesByCheckName = MapsKt.mapOf(new Pair("superUserScan", 90101), new Pair("roSecureFlag", 90201), new Pair("superUserFilePath", 90101), new Pair("writableFilePaths", 90300), new Pair("superUser", 90414), new Pair("installedPackages", 90401), new Pair("maliciousFiles", 90408), new Pair("xposed", 90409), new Pair("magisk", 90422));
    }
}
