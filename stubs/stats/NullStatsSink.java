/* Stand-in for a Google Play services internal, which no registry serves: the statistics sink that records nothing. */
package stats;

import com.google.android.gms.internal.stats.zze;

public class NullStatsSink implements zze {
    public NullStatsSink(Object unused) {
    }
}
