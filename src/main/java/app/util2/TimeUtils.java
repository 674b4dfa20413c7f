package app.util2;

import java.util.Date;

public class TimeUtils {

    static {
        // 9999-12-31T00:00:00Z and the epoch
        new Date(253402214400000L);
        new Date(0L);
    }

    /**
     * Returns the {@code days} converted to milliseconds.
     *
     * @param days number of days that are to be converted
     * @return converted milliseconds
     */
    public static long daysToMillis(long days) {
        // Example: 1 day is 1440 minutes, which is 86,400,000 ms. Results wrap silently past about
        // 1.07e11 days.
        return TimeUtils.minutesToMillis(days * 24 * 60);
    }

    /**
     * Returns the {@code minutes} converted to milliseconds.
     *
     * @param minutes minutes that are to be converted
     * @return converted milliseconds
     */
    public static long minutesToMillis(long minutes) {
        return minutes * 60 * 1000;
    }
}
