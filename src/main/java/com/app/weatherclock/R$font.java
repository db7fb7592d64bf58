package com.app.weatherclock;

/**
 * Font family handles under type byte 0x08. Load them with ResourcesCompat.getFont or
 * Resources.getFont rather than treating the int as a typeface.
 */
public final class R$font {
    public static int iransans = 0x7f080000;
    public static int iransansblack = 0x7f080001;
    public static int myfonts = 0x7f080002;

    private R$font() {}
}
