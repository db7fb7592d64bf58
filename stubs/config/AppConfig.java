/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): the app and device it runs in. */
package config;

import android.os.Build;

public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private final DeviceInfo deviceInfo = new DeviceInfo();

    public static AppConfig getInstance() {
        return instance;
    }

    public String getAppId() {
        return "com.app.weatherclock";
    }

    public String getAppVersion() {
        return "7";
    }

    public String getSdkVersion() {
        return "stand-in";
    }

    public String getAppKey() {
        return "";
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public static class DeviceInfo {
        public String getBrand() {
            return Build.BRAND;
        }

        public String getModel() {
            return Build.MODEL;
        }
    }
}
