/* Stand-in for the Tapsell video ad SDK (see ir.tapsell.sdk.Tapsell): platforms. */
package ir.tapsell.sdk.models;

public enum SdkPlatformEnum {
    TAPSELL
}
