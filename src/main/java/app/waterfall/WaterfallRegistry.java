package app.waterfall;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.RequestStateEnum;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.ZoneModel;

import callback.AdNetworkError;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Waterfall Registry.
 */
public class WaterfallRegistry {

    /**
     * Instance Of Waterfall Registry
     */
    public static WaterfallRegistry instance;

    /**
     * Helper
     */
    public static WaterfallSessionHelper waterfallHelper;

    /**
     * Updater
     */
    public static SessionUpdater sessionUpdater;

    /**
     * New Map Instance
     */
    public final HashMap<String, WaterfallSession> sessions = new HashMap<>();

    /**
     * Get Instance
     * @return registry
     */
    public static WaterfallRegistry getInstance(){
        // Lazy singleton with no synchronisation, so first use is expected from a single thread.
        if (instance == null) instance = new WaterfallRegistry();
        return instance;
    }

    /**
     * Waterfall Helper
     * @return helper.
     */
    public static WaterfallSessionHelper getWaterfallHelper(){
        if (waterfallHelper == null) waterfallHelper = new WaterfallSessionHelper();
        return waterfallHelper;
    }

    /**
     * Updater Class
     * @return updater
     */
    public static SessionUpdater getSessionUpdater(){
        if (sessionUpdater == null) sessionUpdater = new SessionUpdater();
        return sessionUpdater;
    }

    /**
     * Add New Ad Networks from Waterfall
     * @param localId local id
     */
    public final void addNetworksFromWaterfall(String localId){
        // Registers every zone of the waterfall, in list order, as a network of this session.
        List<ZoneModel> list = getWaterfallHelper().getZones(getSession(localId));
        if (list != null){
            for (ZoneModel model : list){
                addZoneNetwork(localId, model.getZoneId(),model.getName());
            }
        }
    }

    /**
     * Set Zone State
     * @param localId local id
     * @param state zone state
     */
    public void setZoneState(String localId, RequestStateEnum state) {
        // All setters below do nothing when no session exists for localId.
        if (hasSession(localId)) getWaterfallHelper().setState(getSession(localId),state);
    }

    /**
     * Set Zone request
     * @param localId local id
     * @param requestId request id
     */
    public void setZoneRequestId(String localId, String requestId) {
        if (hasSession(localId)) getSessionUpdater().setRequestId(getSession(localId),requestId);
    }

    /**
     * Add New Zone Network
     * @param localId local id
     * @param zoneId zone id (network id)
     * @param adNetwork network name
     */
    public final void addZoneNetwork(String localId, String zoneId, AdNetworkEnum adNetwork) {
        if (hasSession(localId)) getSessionUpdater().addZone(getSession(localId),zoneId, adNetwork);
    }

    /**
     * Add New Session To Registry
     * @param zoneId zone id
     * @param localId local id
     * @param waterfallModel session.
     */
    public void addWaterfallSession(String zoneId, String localId, WaterfallModel waterfallModel) {
        // Replaces any earlier session for the same localId, discarding its state and trackers.
        WaterfallSession session = new WaterfallSession(zoneId,waterfallModel);
        sessions.put(localId,session);

        // Must follow the put, because addZoneNetwork only acts when hasSession is already true.
        addNetworksFromWaterfall(localId);
    }

    /**
     * Save Request Failed
     * @param localId localId
     * @param adNetworkError error
     */
    public void addRequestError(String localId, AdNetworkError adNetworkError){
        if (hasSession(localId)) getSessionUpdater().addRequestError(getSession(localId), adNetworkError);
    }

    /**
     * Find Specific Zone
     * @param localId local id
     * @param zoneId zone id
     * @return zone model or null
     */
    public final ZoneModel findZone(String localId, String zoneId){
        if (hasSession(localId))
            return getWaterfallHelper().findZone(getSession(localId), zoneId);
        return null;
    }

    /**
     * Get Waterfall Zone Trackers
     * @param localId local id
     * @return trackers object or null
     */
    public LinkedHashMap getZoneTrackers(String localId){
        if (hasSession(localId))
            return getSessionUpdater().getTrackers(getSession(localId));
        return null;
    }

    /**
     * Save Show Error
     * @param localId local id
     * @param adNetworkError error object.
     */
    public void addShowError(String localId, AdNetworkError adNetworkError){
        if (hasSession(localId))
            getSessionUpdater().addShowError(getSession(localId),adNetworkError);
    }

    /**
     * Get Request Id
     * @param localId local id
     * @return request id or null
     */
    public String getRequestId(String localId){
        if (hasSession(localId)) return getWaterfallHelper().getRequestId(getSession(localId));
        return null;
    }

    /**
     * Mark Zone Requested
     * @param localId local id
     * @param zoneId network id
     */
    public void markZoneRequested(String localId, String zoneId){
        if (hasSession(localId))
            getSessionUpdater().markZoneRequested(getSession(localId), zoneId);
    }

    /**
     * Get Zone State
     * @param localId local id
     * @return zone state
     */
    public RequestStateEnum getZoneState(String localId) {
        if (hasSession(localId)) return getWaterfallHelper().getState(getSession(localId));
        return RequestStateEnum.UNKNOWN;
    }

    /**
     * Mark Zone Show Requested
     * @param localId local id
     * @param adNetworkId network id
     */
    public void markZoneShowRequested(String localId, String adNetworkId){
        if (hasSession(localId)) getSessionUpdater().markZoneShowRequested(getSession(localId), adNetworkId);
    }

    public final WaterfallSession getSession(String localId){
        return this.sessions.get(localId);
    }

    /**
     * Mark Zone Shown
     * @param localId local id
     * @param networkId network id
     */
    public void markZoneShown(String localId, String networkId){
        if (hasSession(localId)) getSessionUpdater().markZoneShown(getSession(localId),networkId);
    }

    /**
     * Get Zone Id
     * @param localId local id
     * @return zone id or null
     */
    public String getZoneId(String localId) {
        if (hasSession(localId)) return getSession(localId).getZoneId();
        return null;
    }

    /**
     * Get Active Zone
     * @param localId local id
     * @return zone model or null
     */
    public ZoneModel getActiveZone(String localId){
        // The active zone comes from the updater; a null id from it gives null here, as findZone
        // matches nothing.
        if (hasSession(localId)) return findZone(localId, getSessionUpdater().getActiveZoneId(getSession(localId)));
        return null;
    }

    /**
     * Get Next Zone To Show
     * @param localId local id
     * @return zone or null
     */
    public ZoneModel getNextShowZone(String localId){
        if (hasSession(localId)) return findZone(localId, getSessionUpdater().getNextShowZoneId(getSession(localId)));
        return null;
    }

    /**
     * Get Next Zone To Request
     * @param localId local id
     * @return zone model or null
     */
    public ZoneModel getNextRequestZone(String localId){
        // Null means the waterfall is exhausted.
        if (hasSession(localId)) return findZone(localId, getSessionUpdater().getNextRequestZoneId(getSession(localId)));
        return null;
    }

    /**
     * Checks key presence, so a key mapped to a null session still counts as present.
     */
    public final boolean hasSession(String id){
        return this.sessions.containsKey(id);
    }
}
