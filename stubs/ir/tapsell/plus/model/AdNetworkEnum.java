/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): the ad networks a waterfall tries. */
package ir.tapsell.plus.model;

public enum AdNetworkEnum {
    TAPSELL, ADMOB
}
