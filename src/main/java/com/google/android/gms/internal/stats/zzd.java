package com.google.android.gms.internal.stats;

import stats.BaseResource;

/**
 * Wrapper for a resource which must not be closed.
 */
public final class zzd extends BaseResource {
    @Override
    public final void close() {
        // Always throws a NullPointerException, so any close attempt fails instead of releasing
        // the resource.
        throw null; // closing is not supported
    }

    @Override
    public final void finalize() {
    }
}
