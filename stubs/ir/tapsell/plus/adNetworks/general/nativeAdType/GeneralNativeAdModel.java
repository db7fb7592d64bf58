/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): a native ad as a network hands it over. */
package ir.tapsell.plus.adNetworks.general.nativeAdType;

import callback.AdNetworkResult;

public class GeneralNativeAdModel implements AdNetworkResult {
}
