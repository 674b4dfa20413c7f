package app.res;

/**
 * String resource ids. Four of the five fields are assigned at class initialization rather than
 * inlined.
 */
public final class StringIds {
    public static final int days_ago;
    public static final int hours_ago;
    public static final int minutes_ago;
    public static final int mtrl_badge_content_description = 2131689476;
    public static final int weeks_ago;

    // Assigned here so these ids are not compile-time constants.
    static {
        // Sole assignments for the four blank finals above. Each one is required for the class to
        // compile.
        days_ago = 2131689473;
        hours_ago = 2131689474;
        minutes_ago = 2131689475;
        weeks_ago = 2131689477;
    }
}
