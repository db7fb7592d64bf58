/* Stand-in for Tapsell Plus' banner sizes (see TapsellPlus). */
package ir.tapsell.plus;

public enum TapsellPlusBannerType {
    BANNER_320x50
}
