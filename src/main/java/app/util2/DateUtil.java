/*
 * Normalises a security patch date string by parsing it with the given SimpleDateFormat pattern
 * and formatting it back with the same pattern, returning null when parsing fails.
 */
package app.util2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class DateUtil {
    public static final String reformatSecurityPatchDate(String strDate, String format) {
        Intrinsics.checkParameterIsNotNull(strDate, "strDate");
        Intrinsics.checkParameterIsNotNull(format, "format");
        Logger2.verbose$default("AfwDateUtil", "Getting Security patch level " + strDate + " in format " + format, (Throwable) null, 4, (Object) null);
        // Locale.ENGLISH keeps month and day names fixed whatever the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        try {
            // The formatter is lenient by default, so the round trip can rewrite values:
            // "2020-13-01" with "yyyy-MM-dd" becomes "2021-01-01".
            Date date = simpleDateFormat.parse(strDate);
            Logger2.verbose$default("AfwDateUtil", "Security patch level " + simpleDateFormat.format(date), (Throwable) null, 4, (Object) null);
            return simpleDateFormat.format(date);
        } catch (ParseException e) {
            Logger2.error("AfwDateUtil", "Exception while parsing date, date is : " + strDate, e);
            return null;
        }
    }
}
