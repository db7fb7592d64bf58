/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): its key-value cache. */
package ir.tapsell.plus;

import java.util.HashMap;
import java.util.Map;

public class t_2 {
    private static final t_2 instance = new t_2();
    private final Map<String, String> values = new HashMap<>();

    public static t_2 d() {
        return instance;
    }

    public synchronized String j(String key) {
        return values.get(key);
    }

    public synchronized void m(String key, String value) {
        values.put(key, value);
    }
}
