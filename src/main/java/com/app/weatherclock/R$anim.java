package com.app.weatherclock;

/**
 * Animation handles: 0x7f is the app package byte, 0x01 the type byte and the low 16 bits the
 * entry, so ad_next is entry 0x000c.
 */
public final class R$anim {
    public static int ad_next = 0x7f01000c;
    public static int ad_title = 0x7f01000d;
    public static int fadeanim = 0x7f01001e;
    public static int iconsanim = 0x7f010020;
    public static int iconsanim2 = 0x7f010021;
    public static int infoanim = 0x7f010022;
    public static int infoanim_off = 0x7f010023;
    public static int listanim = 0x7f010028;
    public static int locdelete = 0x7f010029;
    public static int page_load_anim = 0x7f010035;
    public static int picker_up1 = 0x7f010036;
    public static int sponsored_anim = 0x7f010037;
    public static int week_down = 0x7f010038;
    public static int week_up = 0x7f010039;
    public static int weekanim = 0x7f01003a;
    public static int weeknameanim = 0x7f01003b;

    /**
     * A private constructor keeps this a holder of static handles only.
     */
    private R$anim() {}
}
