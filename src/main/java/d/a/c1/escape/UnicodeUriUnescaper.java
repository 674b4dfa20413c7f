/*
 * Decodes text that mixes URI percent escapes, "%uXXXX" sequences and backslash escapes into plain
 * text.
 */
package d.a.c1.escape;

import android.net.Uri;

import androidx.annotation.VisibleForTesting;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnicodeUriUnescaper {
    public static String UNICODE_REGEX = "%u[0-9A-F]{4}";
    public static Pattern UNICODE_PATTERN = Pattern.compile(UNICODE_REGEX, Pattern.CASE_INSENSITIVE);

    public static String unescapeUnicode(String input) {
        // Order matters: %u sequences become backslash escapes first, Uri.decode then handles %XX
        // escapes, and Unescaper runs last; for example, "%u00E9%20x" becomes "é x".
        return Unescaper.unescape(Uri.decode(rewritePercentU(input)));
    }

    // Turns "%uXXXX" sequences into "\\uXXXX" so the unescaper can handle them.
    @VisibleForTesting
    public static String rewritePercentU(String input) {
        Matcher matcher = UNICODE_PATTERN.matcher(input);
        StringBuffer stringBuffer = new StringBuffer();
        while (matcher.find()) {
            // The four backslashes in source make two in the replacement string, which
            // appendReplacement reduces to one literal backslash; substring(1) drops the percent
            // sign.
            matcher.appendReplacement(stringBuffer, "\\\\" + matcher.group().substring(1));
        }
        matcher.appendTail(stringBuffer);
        return stringBuffer.toString();
    }
}
