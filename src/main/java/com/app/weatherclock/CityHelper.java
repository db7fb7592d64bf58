package com.app.weatherclock;

/** Held by several screens as a field; it has no members of its own. */
public class CityHelper {
}
