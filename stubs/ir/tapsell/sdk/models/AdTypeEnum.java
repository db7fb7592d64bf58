/* Stand-in for the Tapsell video ad SDK (see ir.tapsell.sdk.Tapsell): zone types. */
package ir.tapsell.sdk.models;

public enum AdTypeEnum {
    DIRECT_AD, NATIVE_BANNER, INTERSTITIAL_VIDEO, INTERSTITIAL_BANNER, REWARDED_VIDEO
}
