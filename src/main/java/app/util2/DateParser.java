/*
 * Parses a date string against a caller-supplied SimpleDateFormat pattern in the US locale,
 * wrapping any ParseException in an unchecked RuntimeException.
 */
package app.util2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateParser {

    public static Date parseDate(String date, String format) {
        SimpleDateFormat rfc1123Format = new SimpleDateFormat(format, Locale.US);

        try {
            return rfc1123Format.parse(date);
        } catch (ParseException exc) {
            throw new RuntimeException(exc);
        }
    }

}
