/* Stand-in for the Tapsell video ad SDK (see ir.tapsell.sdk.Tapsell): whether the device is in the EU, for consent. */
package ir.tapsell.sdk.models.responseModels;

public class LocationEuropean {
    public boolean result;
}
