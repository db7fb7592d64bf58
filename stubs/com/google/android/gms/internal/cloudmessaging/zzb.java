/* Stand-in for a Google Play services internal, which no registry serves: a cloud-messaging backend. */
package com.google.android.gms.internal.cloudmessaging;

public interface zzb {
}
