/* Stand-in for a Google Play services internal, which no registry serves. */
package com.google.android.gms.internal.ads;

public class zzdfy {
}
