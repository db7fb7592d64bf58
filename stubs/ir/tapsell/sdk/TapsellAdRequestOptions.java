/* Stand-in for Tapsell's request options (see Tapsell). */
package ir.tapsell.sdk;

public class TapsellAdRequestOptions {
    public static final int CACHE_TYPE_CACHED = 1;

    public TapsellAdRequestOptions(int cacheType) {
    }
}
