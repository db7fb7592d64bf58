/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): the waterfall server's error body. */
package ir.tapsell.plus.model;

public class DefaultErrorModel {
    private final String name;

    public DefaultErrorModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
