/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): banner sizes as the waterfall server names them. */
package util;

import ir.tapsell.plus.TapsellPlusBannerType;

public class BannerSizes {
    public static String getSize(TapsellPlusBannerType type) {
        return type.name().substring("BANNER_".length());
    }
}
