/*
 * Splits the base class's load and play entry points into two overridable hooks. loadAd and playAd
 * run the superclass logic first and then call requestAd or showAd. The defaults pass the callback
 * to notifyRequestFailed or notifyShowFailed, so only subclasses that override them can serve ads.
 */
package app.adnetwork;

import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

import callback.AdNetworkCallback;

import network.AdNetworkBase;

public abstract class AdNetworkAdapter extends AdNetworkBase {

    @Override
    public void loadAd(GeneralAdRequestParams adRequestParams, AdNetworkCallback adNetworkCallback) {
        super.loadAd(adRequestParams, adNetworkCallback);
        requestAd(adRequestParams, adNetworkCallback);
    }

    @Override
    public void playAd(AdNetworkShowParams showParams) {
        super.playAd(showParams);
        showAd(showParams);
    }

    /**
     * Default for adapters that do not override it: the request is reported as failed through the
     * given callback.
     */
    public void requestAd(GeneralAdRequestParams adRequestParams, AdNetworkCallback adNetworkCallback) {
        notifyRequestFailed(adNetworkCallback);
    }

    public void showAd(AdNetworkShowParams showParams) {
        notifyShowFailed(showParams.getAdNetworksShowCallback());
    }


}
