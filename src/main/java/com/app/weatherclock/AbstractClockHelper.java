/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.app.weatherclock;

public abstract class AbstractClockHelper {
	
}
