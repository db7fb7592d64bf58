/*
 * Abstract class whose single static init method has an empty body.
 */
package com.app.weatherclock;

public abstract class ClockPlaceholder {

	public static void init() {
	}
}
