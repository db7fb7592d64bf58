/* Stand-in for the Tapsell video ad SDK (see ir.tapsell.sdk.Tapsell): cache types. */
package ir.tapsell.sdk.models;

public enum CacheTypeEnum {
    UNKNOWN, CACHED, STREAMED
}
