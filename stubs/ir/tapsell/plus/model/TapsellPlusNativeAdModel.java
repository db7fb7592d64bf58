/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): a shown native ad. */
package ir.tapsell.plus.model;

import ir.tapsell.plus.adNetworks.general.nativeAdType.GeneralNativeAdModel;

public class TapsellPlusNativeAdModel extends TapsellPlusAdModel {
    public final GeneralNativeAdModel nativeAd;

    public TapsellPlusNativeAdModel(String localId, String zoneId, GeneralNativeAdModel nativeAd) {
        super(localId, zoneId);
        this.nativeAd = nativeAd;
    }
}
