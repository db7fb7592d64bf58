/* Stand-in for a Google Play services internal, which no registry serves: a statistics sink. */
package com.google.android.gms.internal.stats;

public interface zze {
}
