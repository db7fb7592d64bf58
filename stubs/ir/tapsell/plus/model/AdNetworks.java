/* Stand-in for Tapsell Plus' ad network names (see ir.tapsell.plus.TapsellPlus). */
package ir.tapsell.plus.model;

public enum AdNetworks {
    TAPSELL
}
