/* Stand-in for a Google Play services internal, which no registry serves: a base that holds a zzdfy and answers two sets. */
package com.google.android.gms.internal.ads;

import java.util.Set;

public abstract class zzdet {
    public final zzdfy base;

    public zzdet(zzdfy base, Object extra) {
        this.base = base;
    }

    public abstract Set zzf(zzcvf value);

    public abstract Set zzg(zzcvf value);
}
