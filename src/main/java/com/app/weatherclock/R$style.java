package com.app.weatherclock;

/**
 * Style handles under type byte 0x12, applied through themes or style attributes.
 */
public final class R$style {
    public static int AppBaseTheme = 0x7f12000b;
    public static int AppTheme = 0x7f12000c;
    public static int Divider = 0x7f120124;
    public static int MyCustomTabText = 0x7f120149;
    public static int NoTitleDialog = 0x7f12014a;
    /**
     * Dots in a style name become underscores in the field, so this is the style named
     * Theme.AppCompat.Light.NoActionBar.FullScreen.
     */
    public static int Theme_AppCompat_Light_NoActionBar_FullScreen = 0x7f12023a;
    public static int iconGenText = 0x7f120484;
    public static int texteffect1 = 0x7f120485;

    private R$style() {}
}
