package com.app.weatherclock;

/**
 * String handles under type byte 0x11. getString resolves them per locale; the text itself,
 * including configuration values, lives in the resources, not here.
 */
public final class R$string {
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

    private R$string() {}
}
