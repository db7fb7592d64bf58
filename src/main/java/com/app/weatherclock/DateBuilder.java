package com.app.weatherclock;

import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;

import java.util.Locale;

/** A Persian (Jalali) date, written out as the Gregorian date of the same day. */
public class DateBuilder {
    /**
     * GMT on both calendars keeps the converted day from shifting with the device's time zone.
     */
    private final Calendar persian = Calendar.getInstance(TimeZone.GMT_ZONE, new ULocale("fa_IR@calendar=persian"));

    public void setDate(int year, int month, int day) {
        persian.clear();
        // The month is 1-based here but 0-based in ICU. clear() sets the time of day to midnight.
        persian.set(year, month - 1, day);
    }

    /** The Gregorian date as year, month and day joined by the separator, e.g. 2024-03-20. */
    public String format(String separator) {
        Calendar gregorian = Calendar.getInstance(TimeZone.GMT_ZONE, ULocale.ENGLISH);
        gregorian.setTimeInMillis(persian.getTimeInMillis());
        // Locale.US keeps the digits ASCII whatever the device locale.
        return String.format(Locale.US, "%04d%s%02d%s%02d", gregorian.get(Calendar.YEAR), separator,
                gregorian.get(Calendar.MONTH) + 1, separator, gregorian.get(Calendar.DAY_OF_MONTH));
    }
}
