package com.app.weatherclock;

/**
 * Drawable handles share type byte 0x07. Entries follow name order and are not contiguous, so each
 * field is an independent handle.
 */
public final class R$drawable {
    /**
     * The ints are handles, not images. Pass them to setImageResource or getDrawable.
     */
    public static int about_logo1 = 0x7f070077;
    public static int bar = 0x7f070089;
    public static int bazaar = 0x7f07008a;
    public static int bhumidity = 0x7f07008b;
    /**
     * A big_* variant and its small counterpart have unrelated numbers (big_rain 0x092, rain
     * 0x1cd). Any pairing between them needs an explicit mapping.
     */
    public static int big_clear_day = 0x7f07008c;
    public static int big_clear_night = 0x7f07008d;
    public static int big_cloudy = 0x7f07008e;
    public static int big_fog = 0x7f07008f;
    public static int big_partly_cloudy_day = 0x7f070090;
    public static int big_partly_cloudy_night = 0x7f070091;
    public static int big_rain = 0x7f070092;
    public static int big_sleet = 0x7f070093;
    public static int big_snow = 0x7f070094;
    public static int big_w = 0x7f070095;
    public static int big_wind = 0x7f070096;
    public static int btn_style_1 = 0x7f07009f;
    public static int btn_style_2 = 0x7f0700a0;
    public static int btn_style_3 = 0x7f0700a1;
    public static int btn_style_4 = 0x7f0700a2;
    public static int btn_style_5 = 0x7f0700a3;
    public static int btn_style_6 = 0x7f0700a4;
    public static int btn_style_7 = 0x7f0700a5;
    public static int clear_day = 0x7f0700a6;
    public static int clear_night = 0x7f0700a7;
    public static int clock_circle = 0x7f0700a8;
    public static int cloudy = 0x7f0700a9;
    public static int datepicker_box = 0x7f0700d4;
    public static int dot = 0x7f0700da;
    public static int drawer_item_click = 0x7f0700df;
    public static int fog = 0x7f0700e0;
    public static int header_bottom_shadow = 0x7f0700e3;
    public static int hello_logo = 0x7f0700e4;
    /**
     * help_1 to help_8 are consecutive (0x0e5 to 0x0ec) only because no other name sorts between
     * them. Adding help_10 would land after help_1 and shift help_2 onward.
     */
    public static int help_1 = 0x7f0700e5;
    public static int help_2 = 0x7f0700e6;
    public static int help_3 = 0x7f0700e7;
    public static int help_4 = 0x7f0700e8;
    public static int help_5 = 0x7f0700e9;
    public static int help_6 = 0x7f0700ea;
    public static int help_7 = 0x7f0700eb;
    public static int help_8 = 0x7f0700ec;
    public static int hr_hand = 0x7f0700ed;
    public static int humidity = 0x7f0700ee;
    public static int humidity2 = 0x7f0700ef;
    public static int ic_about = 0x7f0700f0;
    public static int ic_ad_next = 0x7f0700f1;
    public static int ic_adivery_shortcut = 0x7f0700f2;
    public static int ic_adivery_shortcut_2 = 0x7f0700f3;
    public static int ic_adivery_shortcut_3 = 0x7f0700f4;
    public static int ic_adivery_shortcut_4 = 0x7f0700f5;
    public static int ic_adivery_shortcut_5 = 0x7f0700f6;
    public static int ic_adivery_shortcut_6 = 0x7f0700f7;
    public static int ic_adivery_shortcut_7 = 0x7f0700f8;
    public static int ic_air = 0x7f0700f9;
    public static int ic_air_main = 0x7f0700fa;
    public static int ic_alert_notif = 0x7f0700fb;
    public static int ic_alert_off = 0x7f0700fc;
    public static int ic_alert_on = 0x7f0700fd;
    public static int ic_app = 0x7f0700fe;
    public static int ic_arrow = 0x7f0700ff;
    public static int ic_arrow2 = 0x7f070100;
    public static int ic_bazaar = 0x7f070102;
    public static int ic_city = 0x7f070109;
    public static int ic_close = 0x7f07010c;
    public static int ic_contact = 0x7f07010d;
    public static int ic_contact2 = 0x7f07010e;
    public static int ic_delete = 0x7f07010f;
    /**
     * Names sort as text, so ic_digit_1 (0x110) is followed by ic_digit_10 (0x111) and ic_digit_2
     * lands at 0x11b. Computing a digit as ic_digit_1 plus n-1 picks the wrong image, so map
     * numbers to fields explicitly.
     */
    public static int ic_digit_1 = 0x7f070110;
    public static int ic_digit_10 = 0x7f070111;
    public static int ic_digit_11 = 0x7f070112;
    public static int ic_digit_12 = 0x7f070113;
    public static int ic_digit_13 = 0x7f070114;
    public static int ic_digit_14 = 0x7f070115;
    public static int ic_digit_15 = 0x7f070116;
    public static int ic_digit_16 = 0x7f070117;
    public static int ic_digit_17 = 0x7f070118;
    public static int ic_digit_18 = 0x7f070119;
    public static int ic_digit_19 = 0x7f07011a;
    /**
     * ic_digit_2 follows ic_digit_19 (0x11a), and ic_digit_3 (0x126) follows ic_digit_29 (0x125).
     * The 1 to 31 range is interleaved, not sequential.
     */
    public static int ic_digit_2 = 0x7f07011b;
    public static int ic_digit_20 = 0x7f07011c;
    public static int ic_digit_21 = 0x7f07011d;
    public static int ic_digit_22 = 0x7f07011e;
    public static int ic_digit_23 = 0x7f07011f;
    public static int ic_digit_24 = 0x7f070120;
    public static int ic_digit_25 = 0x7f070121;
    public static int ic_digit_26 = 0x7f070122;
    public static int ic_digit_27 = 0x7f070123;
    public static int ic_digit_28 = 0x7f070124;
    public static int ic_digit_29 = 0x7f070125;
    public static int ic_digit_3 = 0x7f070126;
    public static int ic_digit_30 = 0x7f070127;
    public static int ic_digit_31 = 0x7f070128;
    public static int ic_digit_4 = 0x7f070129;
    public static int ic_digit_5 = 0x7f07012a;
    public static int ic_digit_6 = 0x7f07012b;
    public static int ic_digit_7 = 0x7f07012c;
    public static int ic_digit_8 = 0x7f07012d;
    public static int ic_digit_9 = 0x7f07012e;
    public static int ic_disconnect = 0x7f07012f;
    public static int ic_drawer = 0x7f070130;
    public static int ic_drawer_copy = 0x7f070131;
    public static int ic_eq = 0x7f070132;
    public static int ic_eq_next = 0x7f070133;
    public static int ic_eq_notif = 0x7f070134;
    public static int ic_eq_shortcut = 0x7f070135;
    public static int ic_gps = 0x7f070137;
    public static int ic_heart = 0x7f070138;
    public static int ic_help = 0x7f070139;
    public static int ic_home = 0x7f07013a;
    public static int ic_humidity = 0x7f07013b;
    public static int ic_launcher = 0x7f07013d;
    public static int ic_market_item = 0x7f070141;
    public static int ic_market_item_copy = 0x7f070142;
    public static int ic_market_next = 0x7f070143;
    public static int ic_message = 0x7f070144;
    public static int ic_message_closed = 0x7f070145;
    public static int ic_message_opened = 0x7f070146;
    public static int ic_province = 0x7f07014c;
    public static int ic_route = 0x7f07014e;
    public static int ic_route2 = 0x7f07014f;
    public static int ic_route3 = 0x7f070150;
    public static int ic_sat = 0x7f070151;
    public static int ic_sat2 = 0x7f070152;
    public static int ic_search = 0x7f070153;
    /**
     * ic_services_1 to ic_services_7 are contiguous now, but any drawable added or renamed with a
     * name sorting in this range renumbers everything after it.
     */
    public static int ic_services_1 = 0x7f070155;
    public static int ic_services_2 = 0x7f070156;
    public static int ic_services_3 = 0x7f070157;
    public static int ic_services_4 = 0x7f070158;
    public static int ic_services_5 = 0x7f070159;
    public static int ic_services_6 = 0x7f07015a;
    public static int ic_services_7 = 0x7f07015b;
    public static int ic_setting_next = 0x7f07015c;
    public static int ic_settings = 0x7f07015d;
    public static int ic_share = 0x7f07015e;
    public static int ic_share2 = 0x7f07015f;
    public static int ic_share_1 = 0x7f070160;
    public static int ic_store = 0x7f070164;
    public static int ic_store2 = 0x7f070165;
    public static int ic_success = 0x7f070166;
    public static int ic_thermo = 0x7f070167;
    public static int ic_thermo2 = 0x7f070168;
    public static int ic_time = 0x7f070169;
    public static int ic_update = 0x7f07016a;
    public static int ic_update_black = 0x7f07016b;
    public static int ic_world = 0x7f07016c;
    public static int list_bg = 0x7f07016d;
    public static int loadingback = 0x7f07016e;
    public static int location = 0x7f07016f;
    public static int map_default = 0x7f07017b;
    public static int map_select_bottom_shadow = 0x7f07017c;
    public static int map_sp_color = 0x7f07017d;
    public static int market_header_bottom_shadow = 0x7f07017e;
    public static int market_item_back = 0x7f07017f;
    public static int min_hand = 0x7f070193;
    public static int offlinebtn = 0x7f0701c7;
    public static int partlycloudy = 0x7f0701c8;
    public static int partlycloudynight = 0x7f0701c9;
    public static int pickerback = 0x7f0701ca;
    public static int pr_select_bottom_shadow = 0x7f0701cb;
    public static int radious = 0x7f0701cc;
    public static int rain = 0x7f0701cd;
    public static int rotate = 0x7f0701ce;
    public static int rotate_min = 0x7f0701cf;
    public static int route_serach_btn = 0x7f0701d0;
    public static int sec_hand = 0x7f0701d1;
    public static int sendbtn = 0x7f0701d2;
    public static int setting_off = 0x7f0701d3;
    public static int setting_on = 0x7f0701d4;
    public static int setting_temp_c = 0x7f0701d5;
    public static int setting_temp_f = 0x7f0701d6;
    public static int sleet = 0x7f0701d7;
    public static int snow = 0x7f0701d8;
    public static int starttime = 0x7f0701d9;
    public static int sun = 0x7f0701da;
    public static int suncopy = 0x7f0701db;
    public static int telegram = 0x7f0701dd;
    public static int telegram_btn = 0x7f0701de;
    public static int temp = 0x7f0701df;
    public static int thermo2 = 0x7f0701e1;
    public static int tm = 0x7f0701e2;
    public static int todaywind = 0x7f0701e3;
    public static int weather_icon = 0x7f0701e6;
    public static int wind = 0x7f0701e7;
    public static int wind2 = 0x7f0701e8;
    public static int wind_k = 0x7f0701e9;
    /**
     * Numbers can change between builds whenever resources change. Store names, not these values,
     * in preferences or files.
     */
    public static int wind_m = 0x7f0701ea;

    private R$drawable() {}
}
