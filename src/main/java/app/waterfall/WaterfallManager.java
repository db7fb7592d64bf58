/*
 * Runs the ad waterfall for a zone. request() reads the zone's state from the WaterfallRegistry
 * singleton, then starts a run, redelivers an ad already loaded, or ignores the call while a run
 * is under way. A run takes the cached waterfall, fetching it from the server first if there is
 * none, and stores it as a session keyed by local zone id. It then asks networks one at a time
 * through chooseAdNetwork and the request callbacks until one responds or none remain. show()
 * steps through networks the same way until one opens, and most listener calls are handed to
 * v_2.f.
 */
package app.waterfall;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.gson.Gson;

import ir.tapsell.plus.TapsellPlusManager;
import ir.tapsell.plus.adNetworks.general.nativeAdType.GeneralNativeAdModel;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.RequestStateEnum;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;
import ir.tapsell.plus.model.TapsellPlusNativeAdModel;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.WaterfallRequestModel;
import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;
import ir.tapsell.plus.q_2;
import ir.tapsell.plus.t_2;
import ir.tapsell.plus.v_2;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

import api.WaterfallApi;
import api.WaterfallApiCallback;
import callback.AdNetworkError;
import callback.AdNetworkRequestCallback;
import callback.AdNetworkResult;
import callback.AdNetworkShowCallback;
import config.AppConfig;
import logging.LogLevel;
import logging.LogManager;
import tracking.RequestTracker;
import tracking.ShowTracker;
import util.ActivityUtils;
import util.BannerSizes;
import util.UserIdentity;

public class WaterfallManager {

    /**
     * Keyed by server zone id; each value maps an ad network to its latest error message for the
     * current run, and the entry is removed when a network succeeds or the waterfall runs out.
     */
    public final Map<String, Map> zoneErrors = new HashMap<>();

    // request ad
    public final WaterfallModel getWaterfallFromCache(String zoneId){
        q_2.i(false,"WaterfallManager","getWaterfallFromCache() Called.");
        WaterfallModel waterfallModel;
        // Any exception while reading or parsing leaves waterfallModel null, which runWaterfall
        // treats as having no cached waterfall.
        try {
            String cacheResponse = t_2.d().j(zoneId);
            waterfallModel = new Gson().fromJson(cacheResponse, WaterfallModel.class);
        } catch (Exception e) {
            // no waterfall exists!
            waterfallModel = null;
        }
        return waterfallModel;
    }

    public final void runWaterfall(Activity activity, AdRequestParameters adRequestParameters){
        q_2.i(false,"WaterfallManager","runWaterfall() Called.");
        WaterfallModel waterfallModel = getWaterfallFromCache(adRequestParameters.getZoneId());
        // With a cached waterfall the run starts at once from it, and a server fetch is still
        // fired so the cache is refreshed for a later run; this run keeps using the model it
        // already read.
        if (waterfallModel != null){
            fetchWaterfallFromServer(adRequestParameters);
            storeWaterfallAndChoose(activity,adRequestParameters,waterfallModel);
        }else {
            // Without a cache, a successful fetch saves the response to the cache and then
            // re-enters runWaterfall, which reads the cache again; a fetch error, or an activity
            // that is dead by the time the fetch succeeds, ends the request with an error instead.
            getWaterfallFromServer(adRequestParameters,new WaterfallCallback() {
                @Override
                public void onSuccess() {
                    if (ActivityUtils.isActivityDead(activity)){
                        postRequestError(adRequestParameters,"Get Waterfall Takes So Long, and Activity is Dead!");
                    }else {
                        runWaterfall(activity,adRequestParameters);
                    }
                }
                @Override
                public void onError(String errorMessage) {
                    LogManager.getInstance().log(
                            activity,
                            "No Waterfall in Cache and Waterfall API has Error: " + errorMessage,
                            LogLevel.ERROR);
                    postRequestError(adRequestParameters,"No Waterfall in Cache and Waterfall API has Error: " + errorMessage);
                }
            });
        }
    }

    public final void fetchWaterfallFromServer(AdRequestParameters adRequestParameters){
        q_2.i(false,"WaterfallManager","fetchWaterfallFromServer() Called.");
        // The empty callback keeps WaterfallCallback's no-op hooks, so only the cache write in
        // getWaterfallFromServer's success path has an effect, and a failure leaves only the log
        // line from logWaterfallFailed.
        getWaterfallFromServer(adRequestParameters, new WaterfallCallback() {
            // fetch data from server to make cache ready!
        });
    }

    public final void saveWaterfallToCache(String zoneId, WaterfallModel waterfallModel) {
        q_2.i(false,"WaterfallManager","onWaterfallResponse() Called.");
        // Stored as Gson JSON under the zone id, the same form and key that getWaterfallFromCache
        // parses back.
        String waterfallJson = new Gson().toJson(waterfallModel);
        t_2.d().m(zoneId, waterfallJson);
    }

    private void deliverCachedAd(AdRequestParameters adRequestParameters) {
        // The zone moves to DELIVERED before the callback fires, so a later request() for the same
        // local id takes the delivery branch again instead of starting a new run.
        markZoneDelivered(adRequestParameters.getZoneLocalId());
        adRequestParameters.getAdRequestCallback().response(new TapsellPlusAdModel(adRequestParameters.getZoneLocalId(), adRequestParameters.getZoneId()));
    }


    public static void notifyRequestError(AdRequestParameters adRequestParameters, String message) {
        adRequestParameters.getAdRequestCallback().error(message);
    }
    
    public void request(Activity activity, AdRequestParameters adRequestParameters){
        q_2.i(false,"WaterfallManager","request() Called.");
        RequestStateEnum state = WaterfallRegistry.getInstance().getZoneState(adRequestParameters.getZoneLocalId());
        // For example, a local id with no session reads as UNKNOWN and starts a run; once a
        // network has responded the state is IS_READY, and a second call redelivers without
        // contacting any network; while IN_REQUEST this call only logs and does not invoke the
        // request callback.
        switch (state) {
            case SEND_REQUEST:
            case UNKNOWN:
            case FINISHED:
                runWaterfall(activity, adRequestParameters);
                break;
            case DELIVERED:
            case IS_READY:
                deliverAdAsync(adRequestParameters);
                break;
            case IN_REQUEST:
                q_2.n("WaterfallManager","Previous Request is Still Trying ...");
                break;
            default:
                break;
        }
    }
    
    public final void deliverAdAsync(final AdRequestParameters adRequestParameters) {
        v_2.f(() -> deliverCachedAd(adRequestParameters));
    }

    public final void postRequestError(final AdRequestParameters adRequestParameters, String message){
        // The state becomes FINISHED before the error is handed to v_2.f, so a request() made
        // after the error sees FINISHED and starts a fresh run.
        markZoneFinished(adRequestParameters.getZoneLocalId());
        v_2.f(
                () -> notifyRequestError(adRequestParameters,message)
        );
    }

    public final void chooseAdNetwork(Activity activity, AdRequestParameters adRequestParameters){
        q_2.i(false,"WaterfallManager","chooseAdNetworkToRequest() Called.");
        // Each call takes the next network the session offers; the chosen one is marked requested
        // and asked for an ad, and its error callback comes back here, so networks are tried one
        // at a time in waterfall order.
        ZoneModel zoneModel = WaterfallRegistry.getInstance().getNextRequestZone(adRequestParameters.getZoneLocalId());
        if (zoneModel != null){
            markZoneRequested(adRequestParameters.getZoneLocalId(),zoneModel.getZoneId());
            requestFromAdNetwork(activity, zoneModel, adRequestParameters);
        }else {
            // A null zone means no network remains: request trackers are reported before the final
            // error is posted.
            reportRequestTracking(adRequestParameters.getZoneLocalId());

            String message = "All Ad Networks Returned Error!";
            // The collected errors are appended only when q_2.c is true, giving for example "All
            // Ad Networks Returned Error! - " followed by the JSON of the network-to-message map;
            // any exception during serialization leaves the plain message.
            if (q_2.c){
                try {
                    Map zoneErrorList = zoneErrors.get(adRequestParameters.getZoneId());
                    String zoneErrorsJsonString = new Gson().toJson(zoneErrorList);
                    if (zoneErrorsJsonString != null && !zoneErrorsJsonString.isEmpty()) {
                        message = message + " - " + zoneErrorsJsonString;
                    }
                } catch (Exception ignored) {}
            }
            postRequestError(adRequestParameters,message);

            // Removed after posting, so the next run for this zone starts with no old messages.
            zoneErrors.remove(adRequestParameters.getZoneId());
        }
    }

    /**
     * These state and marking helpers delegate to WaterfallRegistry, whose methods do nothing when
     * the local id has no session; for example, postRequestError after a failed first fetch leaves
     * a zone without a session at UNKNOWN.
     */
    public final void markZoneInRequest(String localId){
        setZoneState(localId,RequestStateEnum.IN_REQUEST);
    }
    public final void markZoneFinished(String localId){
        setZoneState(localId,RequestStateEnum.FINISHED);
    }
    public final void markZoneReady(String localId){
        setZoneState(localId,RequestStateEnum.IS_READY);
    }
    public final void markZoneDelivered(String localId){
        setZoneState(localId,RequestStateEnum.DELIVERED);
    }
    
    public final void setZoneState(String localId,RequestStateEnum state){
        WaterfallRegistry.getInstance().setZoneState(localId,state);
    }
    
    public final void setZoneRequestId(String localId,String requestId) {
        WaterfallRegistry.getInstance().setZoneRequestId(localId,requestId);
    }
    
    public final String getRequestId(String localId){
        return WaterfallRegistry.getInstance().getRequestId(localId);
    }
    
    public final void addRequestError(String localId, AdNetworkError adNetworkError) {
        WaterfallRegistry.getInstance().addRequestError(localId, adNetworkError);
    }
    
    public final void markZoneShown(String localId, String networkId) {
        WaterfallRegistry.getInstance().markZoneShown(localId,networkId);
    }
    
    public final void markZoneRequested(String localId, String networkId) {
        WaterfallRegistry.getInstance().markZoneRequested(localId,networkId);
    }
    
    public final void markZoneShowRequested(String localId, String networkId) {
        WaterfallRegistry.getInstance().markZoneShowRequested(localId,networkId);
    }

    public final void requestFromAdNetwork(Activity activity, final ZoneModel zoneModel, final AdRequestParameters adRequestParameters) {
        TapsellPlusManager.q().e(
                activity.getApplication(),
                activity,
                adRequestParameters,
                zoneModel,
                new AdNetworkRequestCallback() {
                    @Override
                    public void onResponse(AdNetworkEnum adNetworkEnum, String adId, String zoneId) {
                        super.onResponse(adNetworkEnum, adId, zoneId);
                        // zoneId here is the network's own zone; the state and tracker calls
                        // are kept under the local id that the request was made with.
                        WaterfallManager.this.onNetworkSelected(adRequestParameters.getZoneLocalId(), adId);

                        deliverAdAsync(adRequestParameters);

                        // A success discards the messages from networks that failed earlier in
                        // this run.
                        zoneErrors.remove(adRequestParameters.getZoneId());
                    }

                    @Override
                    public void onError(AdNetworkError adNetworkError) {
                        // Messages are grouped per server zone id with one entry per network; a
                        // network that fails twice in a run keeps only its latest message.
                        Map m = zoneErrors.get(adRequestParameters.getZoneId());
                        if (m != null){
                            m.put(adNetworkError.getAdNetwork(), adNetworkError.getErrorMessage());
                        }else {
                            m = new HashMap<>();
                            m.put(adNetworkError.getAdNetwork(), adNetworkError.getErrorMessage());
                            zoneErrors.put(adRequestParameters.getZoneId(), m);
                        }

                        // The next network is chosen only after the message is recorded, so the
                        // exhausted branch of chooseAdNetwork sees every message from the run.
                        WaterfallManager.this.handleAdNetworkError(adRequestParameters, activity, adNetworkError);
                    }
                }
        );
    }

    public void handleAdNetworkError(AdRequestParameters adRequestParameters, Activity activity, AdNetworkError adNetworkError) {
        addRequestError(adRequestParameters.getZoneLocalId(), adNetworkError);
        chooseAdNetwork(activity, adRequestParameters);
    }

    public void reportShowTracking(final String localId){
        // getZoneTrackers and getRequestId return null when the local id has no session, and those
        // nulls are passed to the tracker as they are.
        LinkedHashMap map = WaterfallRegistry.getInstance().getZoneTrackers(localId);
        ShowTracker showTraking = new ShowTracker();
        showTraking.report(getRequestId(localId), map);
    }
    
    public final void reportRequestTracking(final String localId){
        LinkedHashMap map = WaterfallRegistry.getInstance().getZoneTrackers(localId);
        RequestTracker requestTracker = new RequestTracker();
        requestTracker.report(getRequestId(localId), map);
    }
    
    public final void storeWaterfallAndChoose(Activity activity, AdRequestParameters adRequestParameters, WaterfallModel waterfallModel){
        // addWaterfallSession replaces any earlier session for the local id, so each run starts
        // from a new SEND_REQUEST session with empty trackers before the state is set to
        // IN_REQUEST.
        WaterfallRegistry.getInstance().addWaterfallSession(adRequestParameters.getZoneId(),adRequestParameters.getZoneLocalId(),waterfallModel);
        markZoneInRequest(adRequestParameters.getZoneLocalId());
        chooseAdNetwork(activity,adRequestParameters);
    }

    //show ad
    
    public void show(Activity activity, ShowParameter showParameters){
        q_2.i(false,"WaterfallManager","show() Called.");
        runWaterfallForShowAd(activity,showParameters);
    }

    public final void runWaterfallForShowAd(Activity activity, ShowParameter showParameter){
        q_2.i(false,"WaterfallManager","runWaterfallForShowAd() Called.");
       // Works like chooseAdNetwork: each pass takes the next network for showing, and that
       // network's onError calls back in here, so a failed show falls through to the next network
       // until getNextShowZone returns null.
       ZoneModel zone = WaterfallRegistry.getInstance().getNextShowZone(showParameter.getZoneLocalId());
        // Copied onto the parameters on every pass because the listener models built in the notify
        // methods read the server zone id from there; it is null if the local id has no session.
        showParameter.setZoneId(WaterfallRegistry.getInstance().getZoneId(showParameter.getZoneLocalId()));
        if (zone != null){
            markZoneShowRequested(showParameter.getZoneLocalId(), zone.getZoneId());
            showParameter.setZoneModel(zone);

            showFromAdNetwork(activity, showParameter);
        }else {
            handleShowError(showParameter, "All Ad Networks Returned Error!");
        }
    }

    public final void handleShowError(ShowParameter showParameter, String message) {
        // The zone is finished and show trackers are reported before the error reaches the
        // listener, the same order finishStandardShow uses.
        markZoneFinished(showParameter.getZoneLocalId());
        reportShowTracking(showParameter.getZoneLocalId());
        String errorMessage = message;
        v_2.f(() -> notifyShowError(showParameter,errorMessage));
    }
    
    public final void showFromAdNetwork(Activity activity, final ShowParameter showParameter) {
        TapsellPlusManager.q().f(
                activity.getApplication(),
                showParameter.getZoneModel().getName(),
                activity,
                showParameter,
                showParameter.getZoneModel().getZoneId(),
                showParameter.getAdType(),
                new AdNetworkShowCallback() {
                    @Override
                    public void onError(AdNetworkError adNetworkError) {
                        q_2.i(false,"WaterfallManager","onError");
                        addShowError(showParameter.getZoneLocalId(),adNetworkError);
                        runWaterfallForShowAd(activity,showParameter);
                    }

                    @Override
                    public void onNativeOpened(AdNetworkResult result) {
                        // All three opened events record the shown network first; native ads then
                        // notify the listener directly with the native model, while the other two
                        // go through finishStandardShow.
                        markZoneShown(showParameter.getZoneLocalId(),showParameter.getZoneModel().getZoneId());
                        // The result is cast directly, so this path requires the network to pass a
                        // GeneralNativeAdModel.
                        notifyNativeOpened(showParameter, (GeneralNativeAdModel) result);
                    }

                    @Override
                    public void onClosed(AdNetworkResult result) {
                        handleAdClosed(showParameter);
                    }

                    @Override
                    public void onOpened(AdNetworkResult result) {
                        markZoneShown(showParameter.getZoneLocalId(),showParameter.getZoneModel().getZoneId());
                        finishStandardShow(showParameter, true);
                    }

                    // Rewarded and closed events leave the zone state unchanged; of the two, only
                    // closing also destroys the ad.
                    @Override
                    public void onRewarded(AdNetworkResult result) {
                        postRewardedNotify(showParameter);
                    }

                    @Override
                    public void onOpenedWithoutTracking(AdNetworkResult result) {
                        markZoneShown(showParameter.getZoneLocalId(),showParameter.getZoneModel().getZoneId());
                        // false skips the show tracker report but still finishes the zone and
                        // notifies the listener that the ad opened.
                        finishStandardShow(showParameter, false);
                    }
                }
        );
       
    }

    public final void finishStandardShow(ShowParameter showParameter, boolean shouldNotify) {
        markZoneFinished(showParameter.getZoneLocalId());
        if (shouldNotify) reportShowTracking(showParameter.getZoneLocalId());
        v_2.f(() -> notifyOpened(showParameter));
    }

    public final void postRewardedNotify(final ShowParameter showParameter) {
        v_2.f(() -> notifyRewarded(showParameter));
    }

    public final void handleAdClosed(final ShowParameter showParameter) {
        v_2.f(
                () -> notifyClosed(showParameter)
        );
        // The close notification is handed to v_2.f before the ad is destroyed; destroyNonBannerAd
        // acts only on rewarded video and interstitial types, so banners and native ads are not
        // destroyed on close.
        destroyNonBannerAd(showParameter.getZoneLocalId(),showParameter.getAdType());
    }

    public final void addShowError(String localId, AdNetworkError adNetworkError){
        WaterfallRegistry.getInstance().addShowError(localId,adNetworkError);
    }

    public final void logWaterfallFailed(String error) { 
        q_2.d("WaterfallManager", "onWaterfallFailed: " + error);
    }

    public void onNetworkSelected(String zoneId, String requestId) {
        // requestFromAdNetwork passes the local id as zoneId and the network's adId as requestId;
        // the zone becomes IS_READY with that id stored, and the request trackers are reported
        // right after.
        markZoneReadyWithNetwork(zoneId, requestId);
        reportRequestTracking(zoneId);
    }

    public final void markZoneReadyWithNetwork(String localId, String requestId) {
        markZoneReady(localId);
        setZoneRequestId(localId, requestId);
    }

    /**
     * Each listener model carries the local id and the server zone id that runWaterfallForShowAd
     * set on the parameters.
     */
    public static void notifyOpened(ShowParameter showParameter) {
        showParameter.getAdShowListener().onOpened(new TapsellPlusAdModel(showParameter.getZoneLocalId(),showParameter.getZoneId()));
    }

    public static void notifyRewarded(ShowParameter showParameter){
        showParameter.getAdShowListener().onRewarded(new TapsellPlusAdModel(showParameter.getZoneLocalId(),showParameter.getZoneId()));
    }

    public static void notifyClosed(ShowParameter showParameter) {
        showParameter.getAdShowListener().onClosed(new TapsellPlusAdModel(showParameter.getZoneLocalId(),showParameter.getZoneId()));
    }

    public static void notifyShowError(ShowParameter showParameter,String message){
        showParameter.getAdShowListener().onError(new TapsellPlusErrorModel(showParameter.getZoneLocalId(),showParameter.getZoneId(),message));
    }

    public final void notifyNativeOpened(ShowParameter showParameter, GeneralNativeAdModel nativeAdModel) {
        // Unlike finishStandardShow, this calls the listener directly rather than through v_2.f,
        // after finishing the zone and reporting show trackers itself.
        markZoneFinished(showParameter.getZoneLocalId());
        reportShowTracking(showParameter.getZoneLocalId());
        showParameter.getAdShowListener().onOpened(new TapsellPlusNativeAdModel(showParameter.getZoneLocalId(),showParameter.getZoneId(),nativeAdModel));
    }


    public void destroyNativeBanner(String localId){
        q_2.i(false,"WaterfallManager","destroyNativeBanner() Called.");
        // Each destroy method looks up the session's active network and does nothing if the local
        // id has no session or no active network is found.
        ZoneModel zoneModel = WaterfallRegistry.getInstance().getActiveZone(localId);
        if (zoneModel != null){
            TapsellPlusManager.q().j(localId,zoneModel.getName());
        }
    }

    public void destroyStandardBanner(String localId, ViewGroup viewGroup) {
        q_2.i(false,"WaterfallManager","destroyStandardBanner() Called.");
        ZoneModel zoneModel = WaterfallRegistry.getInstance().getActiveZone(localId);
        if (zoneModel != null){
            TapsellPlusManager.q().k(localId,zoneModel.getName(),viewGroup);
        }
    }

    public final void destroyNonBannerAd(final String localId, AdTypeEnum adType){
        q_2.i(false,"WaterfallManager","destroyNonBannerAd() Called.");
        if (adType.equals(AdTypeEnum.REWARDED_VIDEO) || adType.equals(AdTypeEnum.INTERSTITIAL)){
            ZoneModel zoneModel = WaterfallRegistry.getInstance().getActiveZone(localId);
            if (zoneModel != null){
                TapsellPlusManager.q().o(localId,zoneModel.getName());
            }
        }
    }

    public final WaterfallRequestModel createRequestModel(AdRequestParameters adRequestParameters) {
        UserIdentity userIdentity = UserIdentity.getInstance();
        WaterfallRequestModel waterfallRequestModel = new WaterfallRequestModel(
                userIdentity.getUserId(),
                AppConfig.getInstance().getAppId(),
                AppConfig.getInstance().getAppVersion(),
                AppConfig.getInstance().getSdkVersion(),
                AppConfig.getInstance().getDeviceInfo().getBrand(),
                AppConfig.getInstance().getDeviceInfo().getModel()
        );
        // Only standard banner requests carry a size, taken from BannerSizes for the banner type;
        // other ad types send the model without one.
        if (adRequestParameters instanceof StandardBannerAdRequestParameters) {
            StandardBannerAdRequestParameters requestParameters = (StandardBannerAdRequestParameters) adRequestParameters;
            waterfallRequestModel.setSize(BannerSizes.getSize(requestParameters.getBannerType()));
        }
        return waterfallRequestModel;
    }

    public final void getWaterfallFromServer(AdRequestParameters adRequestParameters, WaterfallCallback waterfallCallback){
        q_2.i(false,"WaterfallManager","getWaterfallFromServer() Called.");
        WaterfallRequestModel waterfallRequestModel = createRequestModel(adRequestParameters);
        WaterfallApi.fetchWaterfall(
                AppConfig.getInstance().getAppKey(),
                adRequestParameters.getZoneId(),
                waterfallRequestModel,
                new WaterfallApiCallback(){
                    @Override
                    public void onError(Call call, Object response) {
                        // The error response is cast to DefaultErrorModel, and its name is both
                        // logged and passed to the callback as the error message.
                        DefaultErrorModel error = (DefaultErrorModel) response;
                        logWaterfallFailed(error.getName());
                        waterfallCallback.onError(error.getName());
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        logWaterfallFailed(t.getMessage());
                        waterfallCallback.onError(t.getMessage());
                    }

                    @Override
                    public void onSuccess(Call call, Object response) {
                        WaterfallModel waterfallModel = (WaterfallModel) response;
                        // The model is cached under the zone id before the callback runs, and
                        // runWaterfall depends on this when its onSuccess re-reads the cache.
                        saveWaterfallToCache(adRequestParameters.getZoneId(),waterfallModel);
                        waterfallCallback.onSuccess();
                    }
                });
    }


}
