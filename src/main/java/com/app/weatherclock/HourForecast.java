/*
 * Plain holder for one hourly slot's temperature, icon and time strings.
 */
package com.app.weatherclock;

public class HourForecast {
	
	public HourForecast() {}
	public String temperature,icon,time;
	
}
