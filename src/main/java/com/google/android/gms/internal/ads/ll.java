/*
 * Subclass of zzdet whose zzf and zzg overrides always return an immutable empty set.
 */
package com.google.android.gms.internal.ads;

import java.util.Collections;
import java.util.Set;

public final class ll extends zzdet {
    public ll(zzejn source, zzdfy base) {
        // source is unused; only base reaches super.
        super(base, null);
    }

    @Override
    public final Set zzf(zzcvf value) {
        return Collections.emptySet();
    }

    @Override
    public final Set zzg(zzcvf value) {
        return Collections.emptySet();
    }
}
