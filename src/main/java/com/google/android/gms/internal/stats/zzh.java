package com.google.android.gms.internal.stats;

import stats.NullStatsSink;

/**
 * Holder class for accessing the instance of the {@link zze}.
 */
public final class zzh {
    private static final zze zza = new NullStatsSink(null);
    /**
     * Volatile so a swapped instance is visible across threads; it starts as the NullStatsSink
     * default, so callers always get a non-null value.
     */
    private static volatile zze zzb = zzh.zza;

    /**
     * Returns the instance of the {@link zze}.
     */
    public static zze zza() {
        return zzb;
    }
}
