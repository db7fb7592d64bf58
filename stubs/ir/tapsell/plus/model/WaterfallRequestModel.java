/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): the device and app details sent with a waterfall request. */
package ir.tapsell.plus.model;

public class WaterfallRequestModel {
    public final String userId, appId, appVersion, sdkVersion, brand, model;
    public String size;

    public WaterfallRequestModel(String userId, String appId, String appVersion, String sdkVersion, String brand, String model) {
        this.userId = userId;
        this.appId = appId;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.brand = brand;
        this.model = model;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
