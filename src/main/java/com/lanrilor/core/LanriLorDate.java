package com.lanrilor.core;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A point in time as the sample records carry it: seven little-endian shorts (year, month 1-12,
 * day, hour, minute, second, millisecond) in UTC, 14 bytes in all. FileCorruptionValidator reads
 * them back in this order.
 */
public class LanriLorDate {

    public static final int SIZE = 14;

    private final Date date;

    /** The current time. */
    public LanriLorDate() {
        this(new Date());
    }

    public LanriLorDate(Date date) {
        this.date = date;
    }

    public byte[] toBytes() {
        // UTC is used so that the same instant gives the same bytes in any device time zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        // Calendar counts months from 0, hence the + 1.
        int[] fields = {
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND),
                calendar.get(Calendar.MILLISECOND)};
        byte[] bytes = new byte[SIZE];
        for (int i = 0; i < fields.length; i++) {
            // Low byte first. For example, year 2024 (0x07E8) is written as E8 then 07.
            bytes[2 * i] = (byte) fields[i];
            bytes[2 * i + 1] = (byte) (fields[i] >> 8);
        }
        return bytes;
    }
}
