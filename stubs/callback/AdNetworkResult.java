/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): what a network hands back when it shows an ad. */
package callback;

public interface AdNetworkResult {
}
