/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): what an ad network is asked to load. */
package ir.tapsell.plus.model.request;

public class GeneralAdRequestParams {
}
