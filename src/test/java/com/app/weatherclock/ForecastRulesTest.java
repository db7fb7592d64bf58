/*
 * Checks the conversions and JSON parsing the clock and forecast screens use: UnitConverter's
 * rounding and offset conversions, WeatherParser reading one field of the current conditions, and
 * the seven-day daily parse with its fallback to default days. The daily data is built in code
 * around today's UTC midnight, so the assertions hold on any day they run.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules the clock and forecast screens rest on: units, the current and the daily parse. */
@RunWith(RobolectricTestRunner.class)
public class ForecastRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void unitsConvertWithTheStoredOffsets() {
        UnitConverter cnv = new UnitConverter();
        // 212 °F gives 100; after storing 1 under to_celcius_added_value the same input gives 101,
        // so the stored offset is added to the converted value.
        assertEquals(100, cnv.fahrenheitToCelsius("212", context));
        new WeatherPrefs().saveIntPref(context, "to_celcius_added_value", 1);
        assertEquals(101, cnv.fahrenheitToCelsius("212", context));
        // 70.4 gives 70, 10.9 miles gives 18 km (10.9 × 1.609 ≈ 17.5) and 3.9 gives 4, so each of
        // these rounds to the nearest whole number.
        assertEquals(70, cnv.roundFahrenheit("70.4", context));
        assertEquals(18, cnv.milesToKm("10.9"));
        assertEquals(4, cnv.roundValue("3.9"));
        // The city name is the part before the Persian comma; null gives the fixed fallback text.
        assertEquals("تهران", cnv.extractCityName("تهران، ایران"));
        assertEquals("نامشخص", cnv.extractCityName(null));
    }

    @Test
    public void aCurrentFieldThatIsAbsentReadsAsNull() {
        WeatherParser parser = new WeatherParser();
        assertEquals("rain", parser.parseCurrentField(context, "{'currently':{'icon':'rain'}}", "icon"));
        // A key missing from the currently object gives null rather than an exception.
        assertEquals(null, parser.parseCurrentField(context, "{'currently':{'icon':'rain'}}", "precipType"));
    }

    /**
     * Builds seven days, each 86400 seconds after the one before, all with a high of 80 and icon
     * rain; when complete is false, day index 3 has no temperatureMin.
     */
    private static String days(long firstDay, boolean complete) {
        StringBuilder b = new StringBuilder("{'daily':{'data':[");
        for (int d = 0; d < 7; d++) {
            b.append(d == 0 ? "" : ",").append("{'time':'").append(firstDay + d * 86400L).append("','icon':'rain','temperatureMax':'80'");
            if (complete || d != 3) b.append(",'temperatureMin':'60'");
            b.append("}");
        }
        return b.append("]}}").toString();
    }

    @Test
    public void dailyParseGivesMaxMinAndIconForEachOfSevenDays() {
        new WeatherPrefs().setTimezone(context, "UTC");
        // Integer division floors the current epoch seconds to today's UTC midnight, and the
        // timezone pref is set to UTC to match.
        long today = System.currentTimeMillis() / 1000 / 86400 * 86400;
        int dayOfMonth = java.time.Instant.ofEpochSecond(today).atZone(java.time.ZoneOffset.UTC).getDayOfMonth();

        List<?> parsed = new WeatherParser().parseDailyForecasts(context, days(today, false), dayOfMonth);
        // Three entries per day, high, low and icon, make 21; day 0 gives 80.0, 60.0 and rain.
        assertEquals(21, parsed.size());
        assertEquals("80.0", parsed.get(0));
        assertEquals("60.0", parsed.get(1));
        assertEquals("rain", parsed.get(2));
        // the day without a low keeps its place with the default values
        assertEquals(new ArrayList<>(List.of("32", "32", "clear-day")), new ArrayList<>(parsed.subList(9, 12)));
        // The last entry is day 6's icon.
        assertEquals("rain", parsed.get(20));

        // no day of the data is today: seven default days
        List<?> stale = new WeatherParser().parseDailyForecasts(context, days(today + 10 * 86400L, true), dayOfMonth);
        assertEquals(21, stale.size());
        assertEquals("clear-day", stale.get(20));
        // When no day matches today, the update_needed pref is also set to 1.
        assertEquals(1, new WeatherPrefs().getIntPref(context, "update_needed"));
    }
}
