/*
 * Empty abstract class with no fields or methods, so subclasses inherit nothing.
 */
package com.app.weatherclock;

public abstract class AbstractHolder {

}
