package com.app.weatherclock;

public final class R {
    private R() {}

    /**
     * Animation handles: 0x7f is the app package byte, 0x02 the type byte and the low 16 bits the
     * entry, so ad_next is entry 0x000c.
     */
    public static final class anim {
        public static int ad_next = 0x7f02000c;
        public static int ad_title = 0x7f02000d;
        public static int fadeanim = 0x7f02001e;
        public static int iconsanim = 0x7f020020;
        public static int iconsanim2 = 0x7f020021;
        public static int infoanim = 0x7f020022;
        public static int infoanim_off = 0x7f020023;
        public static int listanim = 0x7f020028;
        public static int locdelete = 0x7f020029;
        public static int page_load_anim = 0x7f020035;
        public static int picker_up1 = 0x7f020036;
        public static int sponsored_anim = 0x7f020037;
        public static int week_down = 0x7f020038;
        public static int week_up = 0x7f020039;
        public static int weekanim = 0x7f02003a;
        public static int weeknameanim = 0x7f02003b;

        /**
         * A private constructor keeps this a holder of static handles only.
         */
        private anim() {}
    }

    public static final class color {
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

        private color() {}
    }

    /**
     * Handles for dimension resources under type byte 0x06. The sizes live in resource files and can
     * differ per screen configuration.
     */
    public static final class dimen {
        /**
         * 0x7f060051 is 2131099729 as a plain int, not a size. Resolve it through
         * Resources.getDimension or getDimensionPixelSize before applying it to text or layout.
         */
        public static int about_button_txt_size = 0x7f060051;
        public static int about_large_title_txte_size = 0x7f060052;
        public static int about_small_title_txte_size = 0x7f060053;
        public static int about_small_txte_size = 0x7f060054;
        public static int action_text_size = 0x7f060055;
        public static int activity_horizontal_margin = 0x7f060056;
        public static int activity_vertical_margin = 0x7f060057;
        public static int air_back_btn_txt_size = 0x7f060058;
        public static int air_date_title_txt_size = 0x7f060059;
        public static int air_row_title_txt_size = 0x7f06005a;
        /**
         * Entry numbers are not contiguous: air_row_title is 0x05a and aqi_normal is 0x05c. Never
         * derive one handle from another by adding offsets.
         */
        public static int aqi_normal_txt_size = 0x7f06005c;
        public static int contact_text_inner_txt_size = 0x7f06007a;
        public static int contact_text_title_txt_size = 0x7f06007b;
        public static int hello_last_update_txt_size = 0x7f0600b2;
        public static int hello_salam_txt_size = 0x7f0600b3;
        public static int hello_update_txt_size = 0x7f0600b4;
        public static int help_normal2_txt_size = 0x7f0600b5;
        public static int help_normal_txt_size = 0x7f0600b6;
        public static int main_ampm_txte_size = 0x7f06023e;
        public static int main_city_date_txte_size = 0x7f06023f;
        public static int main_city_name_txte_size = 0x7f060240;
        public static int main_clock_temp_txte_size = 0x7f060241;
        public static int main_current_1_txte_size = 0x7f060242;
        public static int main_current_o_txte_size = 0x7f060243;
        public static int main_current_unit_txte_size = 0x7f060244;
        public static int main_pop_txte_size = 0x7f060245;
        public static int main_week_txte_size = 0x7f060246;
        public static int market_small_txt_size = 0x7f060247;
        public static int nat_city_normal2_txt_size = 0x7f060332;
        public static int notif_content_message_title_txt_size = 0x7f060333;
        public static int notif_content_message_txt_size = 0x7f060334;
        public static int places_item_normal_txt_size = 0x7f060344;
        public static int places_item_small1_txt_size = 0x7f060345;
        public static int places_item_small2_txt_size = 0x7f060346;
        public static int register_input_txt_size = 0x7f060347;
        public static int register_small_txt_size = 0x7f060348;
        public static int register_title_txt_size = 0x7f060349;
        public static int route_normal_txt_size = 0x7f06034a;
        public static int route_small_txt_size = 0x7f06034b;
        public static int settings_normal_txt_size = 0x7f06034c;
        public static int settings_small_txt_size = 0x7f06034d;
        public static int tapsell_normal_txt_size = 0x7f060352;
        public static int tapsell_small2_txt_size = 0x7f060353;
        public static int tapsell_small_txt_size = 0x7f060354;
        public static int time_machine_large_txt_size = 0x7f060355;
        public static int time_machine_normal1_txt_size = 0x7f060356;
        public static int time_machine_normal2_txt_size = 0x7f060357;
        public static int time_machine_small_txt_size = 0x7f060358;
        public static int week_day_day_num_txt_size = 0x7f060361;
        public static int week_day_month_name_txt_size = 0x7f060362;
        public static int week_day_name_txt_size = 0x7f060363;
        public static int week_day_pop_txt_size = 0x7f060364;
        public static int week_day_temp_max_size = 0x7f060365;
        public static int week_day_temp_min_size = 0x7f060366;
        public static int week_day_temp_o_size = 0x7f060367;
        public static int week_day_temp_sep_size = 0x7f060368;
        /**
         * Values are assigned at build time and can shift when resources are added or removed. Persist
         * resource names, never these ints.
         */
        public static int week_day_temp_unit_size = 0x7f060369;

        private dimen() {}
    }

    /**
     * Drawable handles share type byte 0x07. Entries follow name order and are not contiguous, so each
     * field is an independent handle.
     */
    public static final class drawable {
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

        private drawable() {}
    }

    /**
     * Font family handles under type byte 0x08. Load them with ResourcesCompat.getFont or
     * Resources.getFont rather than treating the int as a typeface.
     */
    public static final class font {
        public static int iransans = 0x7f080000;
        public static int iransansblack = 0x7f080001;
        public static int myfonts = 0x7f080002;

        private font() {}
    }

    /**
     * View id handles under type byte 0x09. An id defined here need not exist in every layout, and
     * findViewById returns null when the inflated layout lacks it.
     */
    public static final class id {
        /**
         * These fields are not final, so they are not compile-time constants. They cannot label switch
         * cases, and javac reads them at runtime instead of inlining them.
         */
        public static int MagnetmobileBanner = 0x7f090008;
        public static int action_custom_title = 0x7f090042;
        public static int ad_indicative = 0x7f09004d;
        /**
         * This shares its name with the animation ad_next but has a different value (0x7f09004e versus
         * 0x7f02000c) because the type byte differs. Taking the field from the wrong class passes the
         * wrong kind of handle.
         */
        public static int ad_next = 0x7f09004e;
        public static int adad = 0x7f09004f;
        public static int add_btn = 0x7f090051;
        public static int adivery_btn = 0x7f090054;
        public static int ads_parent = 0x7f09006c;
        public static int alert = 0x7f09006d;
        public static int autocomplete = 0x7f09007f;
        public static int back_btn = 0x7f090082;
        public static int back_image = 0x7f090083;
        public static int bottom_sheet = 0x7f090091;
        /**
         * btn_1 to btn_7 are consecutive (0x09c to 0x0a2) only while no other id name sorts between
         * them.
         */
        public static int btn_1 = 0x7f09009c;
        public static int btn_2 = 0x7f09009d;
        public static int btn_3 = 0x7f09009e;
        public static int btn_4 = 0x7f09009f;
        public static int btn_5 = 0x7f0900a0;
        public static int btn_6 = 0x7f0900a1;
        public static int btn_7 = 0x7f0900a2;
        public static int btn_gps = 0x7f0900a3;
        public static int btn_gps_help = 0x7f0900a4;
        public static int btn_help = 0x7f0900a5;
        public static int btn_picker_no = 0x7f0900a6;
        public static int btn_picker_yes = 0x7f0900a7;
        public static int btn_search = 0x7f0900a8;
        public static int btn_services_1 = 0x7f0900a9;
        public static int btn_services_2 = 0x7f0900aa;
        public static int btn_services_3 = 0x7f0900ab;
        public static int btn_services_4 = 0x7f0900ac;
        public static int btn_services_5 = 0x7f0900ad;
        /**
         * There is no btn_services_6; the numbering goes 5, 7, 8, 9. Code walking service indices must
         * skip 6, and txt_services_* has the same hole.
         */
        public static int btn_services_7 = 0x7f0900ae;
        public static int btn_services_8 = 0x7f0900af;
        public static int btn_services_9 = 0x7f0900b0;
        public static int city_item = 0x7f0900c4;
        public static int citymain = 0x7f0900c5;
        public static int clickyab = 0x7f0900c7;
        public static int clickyabbanner = 0x7f0900c8;
        /**
         * Text ordering puts clk_ico_10, 11 and 12 right after clk_ico_1 (0x0cb to 0x0ce), with
         * clk_ico_2 at 0x0cf. Position n is not clk_ico_1 plus n-1.
         */
        public static int clk_ico_1 = 0x7f0900cb;
        public static int clk_ico_10 = 0x7f0900cc;
        public static int clk_ico_11 = 0x7f0900cd;
        public static int clk_ico_12 = 0x7f0900ce;
        public static int clk_ico_2 = 0x7f0900cf;
        public static int clk_ico_3 = 0x7f0900d0;
        public static int clk_ico_4 = 0x7f0900d1;
        public static int clk_ico_5 = 0x7f0900d2;
        public static int clk_ico_6 = 0x7f0900d3;
        public static int clk_ico_7 = 0x7f0900d4;
        public static int clk_ico_8 = 0x7f0900d5;
        public static int clk_ico_9 = 0x7f0900d6;
        public static int close_btn = 0x7f0900d8;
        public static int contact_btn = 0x7f0900ea;
        public static int content_frame = 0x7f0900ee;
        public static int continue_btn = 0x7f0900f0;
        /**
         * Each day block holds four ids, so day1_icon to day7_icon step by 4 (0x0fc, 0x100 up to
         * 0x114). That stride breaks as soon as an id sorting inside a block is added.
         */
        public static int day1_icon = 0x7f0900fc;
        public static int day1_separator = 0x7f0900fd;
        public static int day1_txt = 0x7f0900fe;
        public static int day1_txt_minus = 0x7f0900ff;
        public static int day2_icon = 0x7f090100;
        public static int day2_separator = 0x7f090101;
        public static int day2_txt = 0x7f090102;
        public static int day2_txt_minus = 0x7f090103;
        public static int day3_icon = 0x7f090104;
        public static int day3_separator = 0x7f090105;
        public static int day3_txt = 0x7f090106;
        public static int day3_txt_minus = 0x7f090107;
        public static int day4_icon = 0x7f090108;
        public static int day4_separator = 0x7f090109;
        public static int day4_txt = 0x7f09010a;
        public static int day4_txt_minus = 0x7f09010b;
        public static int day5_icon = 0x7f09010c;
        public static int day5_separator = 0x7f09010d;
        public static int day5_txt = 0x7f09010e;
        public static int day5_txt_minus = 0x7f09010f;
        public static int day6_icon = 0x7f090110;
        public static int day6_separator = 0x7f090111;
        public static int day6_txt = 0x7f090112;
        public static int day6_txt_minus = 0x7f090113;
        public static int day7_icon = 0x7f090114;
        public static int day7_separator = 0x7f090115;
        public static int day7_txt = 0x7f090116;
        public static int day7_txt_minus = 0x7f090117;
        public static int day_down = 0x7f090118;
        public static int day_info_layout = 0x7f090119;
        public static int day_txt = 0x7f09011a;
        public static int day_up = 0x7f09011b;
        public static int delete_item_icon = 0x7f090120;
        public static int dgad = 0x7f090128;
        public static int drawer_btn = 0x7f09013a;
        public static int drawer_item_icon = 0x7f09013b;
        public static int drawer_item_text = 0x7f09013c;
        public static int drawer_layout = 0x7f09013d;
        public static int email = 0x7f090148;
        public static int gps_center_layout = 0x7f090169;
        public static int gps_layout = 0x7f09016a;
        public static int hava_ad_webview = 0x7f090170;
        public static int hello_relative = 0x7f090172;
        public static int help_btn = 0x7f090173;
        public static int help_next = 0x7f090174;
        /**
         * hr_hand here is the view id 0x7f09017c. The drawable of the same name is 0x7f0700ed, and the
         * two are not interchangeable.
         */
        public static int hr_hand = 0x7f09017c;
        public static int hr_info_layout = 0x7f09017d;
        public static int icon = 0x7f09017f;
        /**
         * imageView numbering skips 11, 15 and 21 and sorts as text (imageView10, imageView12, then
         * imageView2 at 0x190), so no arithmetic maps a number to its id.
         */
        public static int imageView = 0x7f090186;
        public static int imageView1 = 0x7f090187;
        public static int imageView10 = 0x7f090188;
        public static int imageView12 = 0x7f090189;
        public static int imageView13 = 0x7f09018a;
        public static int imageView14 = 0x7f09018b;
        public static int imageView16 = 0x7f09018c;
        public static int imageView17 = 0x7f09018d;
        public static int imageView18 = 0x7f09018e;
        public static int imageView19 = 0x7f09018f;
        public static int imageView2 = 0x7f090190;
        public static int imageView20 = 0x7f090191;
        public static int imageView22 = 0x7f090192;
        public static int imageView3 = 0x7f090193;
        public static int imageView4 = 0x7f090194;
        public static int imageView5 = 0x7f090195;
        public static int imageView6 = 0x7f090196;
        public static int imageView7 = 0x7f090197;
        public static int imageView8 = 0x7f090198;
        public static int imageView9 = 0x7f090199;
        public static int img_hello = 0x7f09019b;
        public static int img_update = 0x7f09019c;
        public static int img_w_humidity = 0x7f09019d;
        public static int img_w_icon = 0x7f09019e;
        public static int img_w_temp = 0x7f09019f;
        public static int img_w_wind = 0x7f0901a0;
        public static int item_divider = 0x7f0901aa;
        /**
         * l_1 to l_12 sort as text: l_1 is 0x1ae, l_10 is 0x1af and l_2 is 0x1b2. l_1 plus 1 is l_10,
         * not l_2, so address these through an explicit array of fields.
         */
        public static int l_1 = 0x7f0901ae;
        public static int l_10 = 0x7f0901af;
        public static int l_11 = 0x7f0901b0;
        public static int l_12 = 0x7f0901b1;
        public static int l_2 = 0x7f0901b2;
        public static int l_3 = 0x7f0901b3;
        public static int l_4 = 0x7f0901b4;
        public static int l_5 = 0x7f0901b5;
        public static int l_6 = 0x7f0901b6;
        public static int l_7 = 0x7f0901b7;
        public static int l_8 = 0x7f0901b8;
        public static int l_9 = 0x7f0901b9;
        public static int l_ad = 0x7f0901ba;
        public static int l_back = 0x7f0901bb;
        public static int l_bar = 0x7f0901bc;
        public static int l_c_humidity = 0x7f0901bd;
        public static int l_c_temp = 0x7f0901be;
        public static int l_c_weather = 0x7f0901bf;
        public static int l_c_wind = 0x7f0901c0;
        public static int l_choose = 0x7f0901c1;
        public static int l_city_time = 0x7f0901c2;
        public static int l_clock = 0x7f0901c3;
        public static int l_clock1 = 0x7f0901c4;
        public static int l_container = 0x7f0901c5;
        public static int l_content = 0x7f0901c6;
        public static int l_day1 = 0x7f0901c7;
        public static int l_day2 = 0x7f0901c8;
        public static int l_day3 = 0x7f0901c9;
        public static int l_day4 = 0x7f0901ca;
        public static int l_day5 = 0x7f0901cb;
        public static int l_day6 = 0x7f0901cc;
        public static int l_day7 = 0x7f0901cd;
        public static int l_duration = 0x7f0901ce;
        public static int l_hands = 0x7f0901cf;
        public static int l_hava_ad = 0x7f0901d0;
        public static int l_header = 0x7f0901d1;
        public static int l_item = 0x7f0901d2;
        public static int l_last_update = 0x7f0901d3;
        public static int l_list_header = 0x7f0901d4;
        public static int l_magnet_body = 0x7f0901d5;
        public static int l_magnet_icon = 0x7f0901d6;
        public static int l_magnet_sponsored = 0x7f0901d7;
        public static int l_map = 0x7f0901d8;
        public static int l_next = 0x7f0901d9;
        public static int l_nextweek = 0x7f0901da;
        public static int l_results = 0x7f0901db;
        public static int l_row = 0x7f0901dc;
        public static int l_search_btn = 0x7f0901dd;
        public static int l_separator = 0x7f0901de;
        public static int l_sponsored = 0x7f0901df;
        public static int l_summary = 0x7f0901e0;
        public static int l_tapsell_body = 0x7f0901e1;
        public static int l_tapsell_icon = 0x7f0901e2;
        public static int l_title = 0x7f0901e3;
        public static int l_update = 0x7f0901e4;
        public static int l_wait = 0x7f0901e5;
        public static int lbl_gps = 0x7f0901ea;
        public static int lbl_search = 0x7f0901eb;
        public static int lbl_wait = 0x7f0901ec;
        public static int left_drawer = 0x7f0901ef;
        public static int list_city = 0x7f0901f6;
        public static int list_location = 0x7f0901f8;
        public static int list_message = 0x7f0901f9;
        public static int list_natcity = 0x7f0901fa;
        public static int list_province = 0x7f0901fb;
        public static int loadin_layout = 0x7f0901fc;
        public static int loading = 0x7f0901fd;
        public static int loading_img = 0x7f0901fe;
        public static int loading_img_big = 0x7f0901ff;
        public static int lst_eq = 0x7f090200;
        public static int lst_stations = 0x7f090201;
        /**
         * lt_* follows the same order as l_*, and lt_2 sits at 0x206, four entries after lt_1.
         */
        public static int lt_1 = 0x7f090202;
        public static int lt_10 = 0x7f090203;
        public static int lt_11 = 0x7f090204;
        public static int lt_12 = 0x7f090205;
        public static int lt_2 = 0x7f090206;
        public static int lt_3 = 0x7f090207;
        public static int lt_4 = 0x7f090208;
        public static int lt_5 = 0x7f090209;
        public static int lt_6 = 0x7f09020a;
        public static int lt_7 = 0x7f09020b;
        public static int lt_8 = 0x7f09020c;
        public static int lt_9 = 0x7f09020d;
        public static int magnetNativeBanner = 0x7f09020f;
        public static int magnet_ad_next = 0x7f090210;
        public static int magnet_back = 0x7f090211;
        public static int magnet_next_back = 0x7f090212;
        public static int main_linear = 0x7f090213;
        public static int main_relative = 0x7f090214;
        public static int map = 0x7f090215;
        public static int map_items = 0x7f090216;
        public static int market_item_amount = 0x7f090217;
        public static int market_item_desc = 0x7f090218;
        public static int market_item_price = 0x7f090219;
        public static int market_item_title = 0x7f09021a;
        public static int market_item_type = 0x7f09021b;
        public static int market_list = 0x7f09021c;
        public static int message = 0x7f090238;
        public static int message_item = 0x7f090239;
        public static int message_item_icon = 0x7f09023a;
        public static int min_hand = 0x7f09023d;
        public static int month_down = 0x7f09023f;
        public static int month_txt = 0x7f090246;
        public static int month_up = 0x7f090247;
        public static int nativeExpress222 = 0x7f090261;
        public static int native_cta = 0x7f090262;
        public static int native_description = 0x7f090263;
        public static int native_icon_image = 0x7f090264;
        public static int native_title = 0x7f090265;
        public static int notif_off = 0x7f090276;
        public static int notif_on = 0x7f090277;
        public static int opensource_btn = 0x7f09028d;
        public static int pageIndicatorView = 0x7f090293;
        public static int pager = 0x7f090294;
        public static int phone = 0x7f09029f;
        public static int picker = 0x7f0902a0;
        public static int pro_name = 0x7f0902a6;
        public static int prov_eq = 0x7f0902aa;
        public static int province_item = 0x7f0902ab;
        public static int province_item_icon = 0x7f0902ac;
        public static int rayka = 0x7f0902af;
        public static int register_btn = 0x7f0902b1;
        public static int register_next = 0x7f0902b2;
        public static int retry_btn = 0x7f0902b4;
        public static int route_list = 0x7f0902bb;
        public static int scrollView1 = 0x7f0902c9;
        public static int search_layout = 0x7f0902d1;
        public static int sec_hand = 0x7f0902d6;
        public static int send_btn = 0x7f0902da;
        public static int share_btn = 0x7f0902db;
        public static int skip_btn = 0x7f0902e4;
        public static int sp_map = 0x7f0902ee;
        public static int spn_provinces = 0x7f0902f3;
        public static int standardBanner = 0x7f0902fc;
        public static int start_btn = 0x7f090301;
        public static int start_gps = 0x7f090302;
        public static int state_name = 0x7f090303;
        public static int station_aqi = 0x7f090306;
        public static int station_desc = 0x7f090307;
        public static int station_name = 0x7f090308;
        public static int tab_layout = 0x7f090311;
        public static int tapsell_back = 0x7f09031f;
        public static int tapsell_native_text = 0x7f090320;
        public static int tapsell_nativead_banner = 0x7f090321;
        public static int tapsell_nativead_banner_admob = 0x7f090322;
        public static int tapsell_nativead_cta_view = 0x7f090324;
        public static int tapsell_nativead_sponsored = 0x7f090328;
        public static int tapsell_next_back = 0x7f09032b;
        public static int telegram_btn = 0x7f090330;
        /**
         * temp_c and temp_f are view ids. The setting_temp_c and setting_temp_f drawables are separate
         * handles under type byte 0x07.
         */
        public static int temp_c = 0x7f090331;
        public static int temp_f = 0x7f090332;
        /**
         * textView ids have gaps and text order like imageView, so treat each one as an independent
         * handle.
         */
        public static int textView = 0x7f09033b;
        public static int textView1 = 0x7f09033c;
        public static int textView12 = 0x7f09033d;
        public static int textView14 = 0x7f09033e;
        public static int textView16 = 0x7f09033f;
        public static int textView17 = 0x7f090340;
        public static int textView18 = 0x7f090341;
        public static int textView19 = 0x7f090342;
        public static int textView2 = 0x7f090343;
        public static int textView22 = 0x7f090344;
        public static int textView27 = 0x7f090345;
        public static int textView3 = 0x7f090346;
        public static int textView32 = 0x7f090347;
        public static int textView33 = 0x7f090348;
        public static int textView35 = 0x7f090349;
        public static int textView36 = 0x7f09034a;
        public static int textView4 = 0x7f09034b;
        public static int textView8 = 0x7f09034c;
        public static int textView82 = 0x7f09034d;
        public static int textView88 = 0x7f09034e;
        public static int textView9 = 0x7f09034f;
        public static int textView91 = 0x7f090350;
        public static int textView96 = 0x7f090351;
        public static int tmlogo = 0x7f090360;
        public static int toolbar = 0x7f090362;
        public static int tos_btn = 0x7f090365;
        public static int tos_item1 = 0x7f090366;
        public static int tos_item2 = 0x7f090367;
        public static int tos_item3 = 0x7f090368;
        public static int tos_item4 = 0x7f090369;
        public static int tos_item5 = 0x7f09036a;
        public static int tos_item6 = 0x7f09036b;
        public static int tos_title = 0x7f09036c;
        /**
         * txt_1 is 0x37b and txt_2 is 0x37f because txt_10 to txt_12 sort between them.
         */
        public static int txt_1 = 0x7f09037b;
        public static int txt_10 = 0x7f09037c;
        public static int txt_11 = 0x7f09037d;
        public static int txt_12 = 0x7f09037e;
        public static int txt_2 = 0x7f09037f;
        public static int txt_3 = 0x7f090380;
        public static int txt_4 = 0x7f090381;
        public static int txt_5 = 0x7f090382;
        public static int txt_6 = 0x7f090383;
        public static int txt_7 = 0x7f090384;
        public static int txt_8 = 0x7f090385;
        public static int txt_9 = 0x7f090386;
        public static int txt_add = 0x7f090387;
        public static int txt_ampm = 0x7f090388;
        public static int txt_cancel = 0x7f090389;
        public static int txt_city_name = 0x7f09038a;
        public static int txt_cloud = 0x7f09038b;
        public static int txt_contact = 0x7f09038c;
        public static int txt_current_hummidity = 0x7f09038d;
        public static int txt_current_temp = 0x7f09038e;
        public static int txt_current_wind = 0x7f09038f;
        public static int txt_date = 0x7f090390;
        public static int txt_day = 0x7f090391;
        /**
         * The daynum, month_name and name ids for each day come in triples: daynum steps by 3, from
         * 0x392 for day 1 to 0x3a4 for day 7.
         */
        public static int txt_day1_daynum = 0x7f090392;
        public static int txt_day1_month_name = 0x7f090393;
        public static int txt_day1_name = 0x7f090394;
        public static int txt_day2_daynum = 0x7f090395;
        public static int txt_day2_month_name = 0x7f090396;
        public static int txt_day2_name = 0x7f090397;
        public static int txt_day3_daynum = 0x7f090398;
        public static int txt_day3_month_name = 0x7f090399;
        public static int txt_day3_name = 0x7f09039a;
        public static int txt_day4_daynum = 0x7f09039b;
        public static int txt_day4_month_name = 0x7f09039c;
        public static int txt_day4_name = 0x7f09039d;
        public static int txt_day5_daynum = 0x7f09039e;
        public static int txt_day5_month_name = 0x7f09039f;
        public static int txt_day5_name = 0x7f0903a0;
        public static int txt_day6_daynum = 0x7f0903a1;
        public static int txt_day6_month_name = 0x7f0903a2;
        public static int txt_day6_name = 0x7f0903a3;
        public static int txt_day7_daynum = 0x7f0903a4;
        public static int txt_day7_month_name = 0x7f0903a5;
        public static int txt_day7_name = 0x7f0903a6;
        public static int txt_day_name = 0x7f0903a7;
        public static int txt_day_temp = 0x7f0903a8;
        public static int txt_desc = 0x7f0903a9;
        public static int txt_dest = 0x7f0903aa;
        public static int txt_duration = 0x7f0903ab;
        public static int txt_email = 0x7f0903ac;
        public static int txt_gps = 0x7f0903ad;
        public static int txt_gps_start = 0x7f0903ae;
        public static int txt_hello = 0x7f0903af;
        public static int txt_help = 0x7f0903b0;
        public static int txt_help_desc = 0x7f0903b1;
        public static int txt_hr_hum = 0x7f0903b2;
        public static int txt_hr_per = 0x7f0903b3;
        public static int txt_hr_status = 0x7f0903b4;
        public static int txt_hr_wind = 0x7f0903b5;
        public static int txt_humidity = 0x7f0903b6;
        public static int txt_last_date = 0x7f0903b7;
        public static int txt_last_title = 0x7f0903b8;
        public static int txt_later_exat_time = 0x7f0903b9;
        public static int txt_later_time_desc = 0x7f0903ba;
        public static int txt_loc_name = 0x7f0903bb;
        public static int txt_mag = 0x7f0903bc;
        public static int txt_message = 0x7f0903bd;
        public static int txt_month_name = 0x7f0903be;
        public static int txt_nonreshape = 0x7f0903bf;
        public static int txt_notif = 0x7f0903c0;
        public static int txt_notif_content = 0x7f0903c1;
        public static int txt_notif_desc = 0x7f0903c2;
        public static int txt_notif_title = 0x7f0903c3;
        public static int txt_opensource = 0x7f0903c4;
        public static int txt_orig = 0x7f0903c5;
        public static int txt_perceip = 0x7f0903c6;
        public static int txt_picker_no = 0x7f0903c7;
        public static int txt_picker_yes = 0x7f0903c8;
        public static int txt_position_name = 0x7f0903c9;
        public static int txt_prov_name = 0x7f0903ca;
        public static int txt_register = 0x7f0903cb;
        public static int txt_register_desc = 0x7f0903cc;
        public static int txt_reshape = 0x7f0903cd;
        public static int txt_search = 0x7f0903ce;
        public static int txt_send = 0x7f0903cf;
        public static int txt_services_1 = 0x7f0903d0;
        public static int txt_services_2 = 0x7f0903d1;
        public static int txt_services_3 = 0x7f0903d2;
        public static int txt_services_4 = 0x7f0903d3;
        public static int txt_services_5 = 0x7f0903d4;
        public static int txt_services_7 = 0x7f0903d5;
        public static int txt_services_8 = 0x7f0903d6;
        public static int txt_services_9 = 0x7f0903d7;
        public static int txt_services_title = 0x7f0903d8;
        public static int txt_skip = 0x7f0903d9;
        public static int txt_start = 0x7f0903da;
        public static int txt_station_aqi = 0x7f0903db;
        public static int txt_station_name = 0x7f0903dc;
        public static int txt_station_status = 0x7f0903dd;
        public static int txt_telegram = 0x7f0903de;
        public static int txt_temp = 0x7f0903df;
        public static int txt_temp_desc = 0x7f0903e0;
        public static int txt_title = 0x7f0903e1;
        public static int txt_title_cloud = 0x7f0903e2;
        public static int txt_title_desc = 0x7f0903e3;
        public static int txt_title_perceip = 0x7f0903e4;
        public static int txt_title_wind = 0x7f0903e5;
        public static int txt_tos = 0x7f0903e6;
        public static int txt_unit = 0x7f0903e7;
        /**
         * txt_unit_day1 to txt_unit_day7 are consecutive (0x3e8 to 0x3ee) only while nothing else
         * sorts among them.
         */
        public static int txt_unit_day1 = 0x7f0903e8;
        public static int txt_unit_day2 = 0x7f0903e9;
        public static int txt_unit_day3 = 0x7f0903ea;
        public static int txt_unit_day4 = 0x7f0903eb;
        public static int txt_unit_day5 = 0x7f0903ec;
        public static int txt_unit_day6 = 0x7f0903ed;
        public static int txt_unit_day7 = 0x7f0903ee;
        public static int txt_update = 0x7f0903ef;
        public static int txt_update_desc = 0x7f0903f0;
        public static int txt_updating = 0x7f0903f1;
        public static int txt_w_desc = 0x7f0903f2;
        public static int txt_w_humidity = 0x7f0903f3;
        public static int txt_w_o = 0x7f0903f4;
        public static int txt_w_temp = 0x7f0903f5;
        public static int txt_w_unit = 0x7f0903f6;
        public static int txt_w_wind = 0x7f0903f7;
        public static int txt_w_wunit = 0x7f0903f8;
        public static int txt_wait = 0x7f0903f9;
        public static int txt_week_btn = 0x7f0903fa;
        public static int txt_wind = 0x7f0903fb;
        public static int txt_wind_desc = 0x7f0903fc;
        public static int txt_wind_unit = 0x7f0903fd;
        public static int txt_year = 0x7f0903fe;
        public static int txtmonthday = 0x7f0903ff;
        public static int txtmonthname = 0x7f090400;
        public static int txtweekname = 0x7f090401;
        public static int txtyear = 0x7f090402;
        public static int update_btn = 0x7f090408;
        /**
         * viewPager and view_pager are separate ids (0x40c and 0x40e). A layout using one is not found
         * by a lookup with the other.
         */
        public static int viewPager = 0x7f09040c;
        public static int view_pager = 0x7f09040e;
        public static int w_layout = 0x7f090416;
        public static int webView = 0x7f090417;
        public static int webView_temp = 0x7f090418;
        public static int week_btn = 0x7f09041a;
        public static int wind_k = 0x7f09041d;
        public static int wind_m = 0x7f09041e;
        public static int year_down = 0x7f090429;
        public static int year_txt = 0x7f09042a;
        public static int year_up = 0x7f09042b;
        public static int yektanet_banner = 0x7f09042c;

        /**
         * A private constructor keeps this a holder of static handles only.
         */
        private id() {}
    }

    /**
     * Layout handles under type byte 0x0c, for setContentView or LayoutInflater.inflate. 0x7f0c001c is
     * entry 0x1c.
     */
    public static final class layout {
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

        private layout() {}
    }

    public static final class menu {
        /**
         * The sole menu handle, entry 0 of type byte 0x0e, inflated with MenuInflater.
         */
        public static int main = 0x7f0e0000;

        private menu() {}
    }

    /**
     * String handles under type byte 0x11. getString resolves them per locale; the text itself,
     * including configuration values, lives in the resources, not here.
     */
    public static final class string {
        public static int action_settings = 0x7f11001b;
        public static int app_name = 0x7f11001d;
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f110030;
        public static int default_web_client_id = 0x7f11005d;
        public static int drawer_close = 0x7f11005f;
        public static int drawer_open = 0x7f110060;
        public static int firebase_database_url = 0x7f11006a;
        public static int gcm_defaultSenderId = 0x7f11006b;
        public static int google_api_key = 0x7f11006c;
        public static int google_app_id = 0x7f11006d;
        public static int google_crash_reporting_api_key = 0x7f11006e;
        public static int google_storage_bucket = 0x7f11006f;
        public static int hello_blank_fragment = 0x7f110070;
        public static int hello_world = 0x7f110071;
        public static int large_text = 0x7f110075;
        public static int project_id = 0x7f1100ee;
        /**
         * This is a string resource, so getString returns text that must be parsed before any numeric
         * comparison.
         */
        public static int version_code = 0x7f110105;

        private string() {}
    }

    /**
     * Style handles under type byte 0x12, applied through themes or style attributes.
     */
    public static final class style {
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

        private style() {}
    }

    public static final class xml {
        public static int app_tracker = 0x7f140000;
        /**
         * An XML resource handle under type byte 0x14. Entries 0 and 3 show that numbering here is not
         * contiguous.
         */
        public static int network_security_config = 0x7f140003;

        private xml() {}
    }
}
