package com.app.weatherclock;

public final class R$color {
    /**
     * Each value is a resource handle, not an ARGB colour. Resolve it for the current theme before
     * painting; never pass it to a colour setter directly.
     */
    public static int AppBlue = 0x7f050000;
    public static int AppGray = 0x7f050001;
    public static int AppMain = 0x7f050002;
    public static int AppWhite = 0x7f050003;
    public static int appSecond1 = 0x7f050022;
    public static int colorAccent = 0x7f05003b;
    public static int colorPrimary = 0x7f05003c;
    public static int colorPrimaryDark = 0x7f05003d;
    public static int spinner_arrow_color = 0x7f050318;

    private R$color() {}
}
