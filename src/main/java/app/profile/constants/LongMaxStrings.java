/*
 * Holds three public constants, each the decimal text of Long.MAX_VALUE, "9223372036854775807".
 */
package app.profile.constants;

public class LongMaxStrings {
    public static final String maxLongStringA = String.valueOf(Long.MAX_VALUE);
    public static final String maxLongStringB = String.valueOf(Long.MAX_VALUE);
    public static final String maxLongStringC = String.valueOf(Long.MAX_VALUE);

}
