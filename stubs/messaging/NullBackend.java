/* Stand-in for a Google Play services internal, which no registry serves: the cloud-messaging backend that does nothing. */
package messaging;

import com.google.android.gms.internal.cloudmessaging.zzb;

public class NullBackend implements zzb {
    public NullBackend(Object unused) {
    }
}
