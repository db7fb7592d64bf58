package com.app.weatherclock;

/**
 * Layout handles under type byte 0x0c, for setContentView or LayoutInflater.inflate. 0x7f0c001c is
 * entry 0x1c.
 */
public final class R$layout {
    public static int activity_about = 0x7f0c001c;
    public static int activity_air = 0x7f0c001d;
    public static int activity_air_map = 0x7f0c001e;
    public static int activity_city = 0x7f0c001f;
    public static int activity_contact = 0x7f0c0020;
    public static int activity_eq = 0x7f0c0021;
    public static int activity_eq_map = 0x7f0c0022;
    public static int activity_hello = 0x7f0c0023;
    public static int activity_help = 0x7f0c0024;
    public static int activity_link = 0x7f0c0025;
    public static int activity_main = 0x7f0c0026;
    public static int activity_map = 0x7f0c0027;
    public static int activity_market = 0x7f0c0028;
    public static int activity_messages = 0x7f0c0029;
    public static int activity_notif_content = 0x7f0c002a;
    public static int activity_offline = 0x7f0c002b;
    public static int activity_places = 0x7f0c002c;
    public static int activity_province = 0x7f0c002d;
    public static int activity_register = 0x7f0c002e;
    public static int activity_reshape = 0x7f0c002f;
    public static int activity_route = 0x7f0c0030;
    public static int activity_settings = 0x7f0c0031;
    public static int activity_time_machine = 0x7f0c0032;
    public static int aqi_item_list = 0x7f0c003a;
    public static int auto_list_item = 0x7f0c003b;
    /**
     * bottom_sheet is both a layout (0x7f0c003c) and a view id (0x7f090091). Passing the view id
     * where a layout is expected does not load this layout.
     */
    public static int bottom_sheet = 0x7f0c003c;
    public static int city_item_list = 0x7f0c003f;
    /**
     * clickyab, dgad and rayka also exist as view ids with different values (0x7f0900c7,
     * 0x7f090128, 0x7f0902af). Take the field from the class matching the use.
     */
    public static int clickyab = 0x7f0c0040;
    public static int dgad = 0x7f0c0056;
    public static int drawer_item_list = 0x7f0c0058;
    public static int drawerlayout = 0x7f0c0059;
    public static int eq_list_item = 0x7f0c005a;
    public static int eq_prov_item = 0x7f0c005b;
    public static int eq_tab_title = 0x7f0c005c;
    public static int fragment_bottom_sheet_dialog = 0x7f0c005d;
    public static int fragment_eq_list = 0x7f0c005e;
    public static int fragment_eq_prov = 0x7f0c005f;
    public static int magnet_express_native = 0x7f0c0067;
    public static int magnet_native_template = 0x7f0c0068;
    public static int maincontent = 0x7f0c0069;
    public static int map_spinner_item_list = 0x7f0c006a;
    public static int market_item_list = 0x7f0c006b;
    public static int message_item_list = 0x7f0c007a;
    public static int nat_activity_city = 0x7f0c00a1;
    public static int places_item_list = 0x7f0c00b2;
    public static int province_item_list = 0x7f0c00b3;
    public static int rayka = 0x7f0c00b4;
    public static int route_item_list = 0x7f0c00b5;
    public static int shakeanimation = 0x7f0c00b9;
    public static int sp_aqi_item_list = 0x7f0c00ba;
    public static int tapsell_native_text_template = 0x7f0c00c0;
    public static int tapsell_plus_native_text_template = 0x7f0c00c1;
    public static int week_layout = 0x7f0c00c4;

    private R$layout() {}
}
