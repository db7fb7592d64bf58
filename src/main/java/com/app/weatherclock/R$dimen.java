package com.app.weatherclock;

/**
 * Handles for dimension resources under type byte 0x06. The sizes live in resource files and can
 * differ per screen configuration.
 */
public final class R$dimen {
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

    private R$dimen() {}
}
