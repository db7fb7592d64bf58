/*
 * Plain holder pairing value and text strings with an integer code.
 */
package com.app.weatherclock;

public class Province {
	public String value;
	public String text;
	public int code;
}
