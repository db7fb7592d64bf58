package com.google.android.gms.internal.cloudmessaging;

import messaging.NullBackend;

/**
 * Holder class for accessing the instance of the {@link zzb}.
 */
public final class zze {
    private static final zzb zza = new NullBackend(null);
    /**
     * Volatile so a replacement written by one thread is seen by readers on others; it starts as
     * the null backend, so zza() never returns null.
     */
    private static volatile zzb zzb = zze.zza;

    /**
     * Returns the instance of the {@link zzb}.
     */
    public static zzb zza() {
        return zzb;
    }
}
