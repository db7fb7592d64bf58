/*
 * Checks three text helpers against fixed answers: DateBuilder turning a Persian year, month and
 * day into a formatted Gregorian string, PersianCalendar naming a weekday in Persian, and
 * TextReshaper replacing Persian letters with their joined presentation forms.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The time machine's Persian-to-Gregorian dates, Persian weekday names, and the reshaping of Persian letters. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTextTest {
    /**
     * Sets a Persian year, month and day on a new DateBuilder and formats it with the given
     * separator, so each assertion below is one conversion.
     */
    private static String gregorian(int year, int month, int day, String separator) {
        DateBuilder date = new DateBuilder();
        date.setDate(year, month, day);
        return date.format(separator);
    }

    @Test
    public void persianDatesBecomeTheirGregorianDays() {
        assertEquals("2024-03-20", gregorian(1403, 1, 1, "-"));
        // The last day of the Persian year before is expected exactly one Gregorian day before the
        // first case, and here with a slash as separator.
        assertEquals("2024/03/19", gregorian(1402, 12, 29, "/"));
        assertEquals("2025-03-20", gregorian(1403, 12, 30, "-"));
        assertEquals("2023-08-01", gregorian(1402, 5, 10, "-"));
    }

    @Test
    public void weekdaysAreNamedWhateverTheDevicesLanguage() {
        java.util.Locale device = java.util.Locale.getDefault();
        try {
            // Switching the default locale to German shows that the name does not come from the
            // device language; the finally block puts the device locale back for later tests.
            java.util.Locale.setDefault(java.util.Locale.GERMANY);
            assertEquals("چهارشنبه", PersianCalendar.getPersianWeekday("2024/03/20"));
        } finally {
            java.util.Locale.setDefault(device);
        }
    }

    @Test
    public void reshapingJoinsLettersIntoTheirForms() {
        // seen joined forward, the lam-alef ligature, then meem standing alone
        assertEquals("\uFEB3\uFEFC\uFEE1", TextReshaper.reshape("سلام"));
    }
}
