/* Stand-in for the Tapsell video ad SDK (see ir.tapsell.sdk.Tapsell): how many ads a zone keeps ready. */
package ir.tapsell.sdk;

public enum CacheSize {
    NONE, SMALL, MEDIUM
}
