/*
 * Splits a string of concatenated provisioning documents into separate trimmed entries in the
 * profiles list, replacing its earlier contents under the instance lock.
 */
package ae.valnotra

import app.util2.Logger2
import java.util.regex.Pattern

class MigrationProfileStringParser {

    var profiles: ArrayList<String> = ArrayList()

    @Synchronized
    fun parseProfiles(profilesXml: String) {
        try {
            profiles.clear()
            // The lookbehind cuts right after each closing tag and keeps the tag, so
            // "A</wap-provisioningdoc> B" yields "A</wap-provisioningdoc>" and "B".
            val positivelookahead = Pattern.compile("(?<=</wap-provisioningdoc>)")
            val tokens = profilesXml.split(positivelookahead, 0)
            for (token in tokens) {
                if (token.trim().isNotEmpty()) {
                    profiles.add(token.trim())
                }
            }
        } catch (e: Exception) {
            Logger2.error(
                "MigrationProfileStringParser",
                e.javaClass.simpleName + " occurred parsing migration profiles",
                e
            )
        }
    }
}
