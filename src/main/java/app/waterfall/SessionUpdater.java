package app.waterfall;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.ZoneModelTracker;

import callback.AdNetworkError;

import java.util.LinkedHashMap;

/**
 * Session bookkeeping over a session's trackers, one per waterfall zone in waterfall order: which
 * zones were requested, which filled, which were asked to show and which were shown.
 */
public class SessionUpdater {

    public final ZoneModelTracker getTracker(WaterfallSession session, String zoneId) {
        // A null zone id gives null, so the mark and set methods below do nothing when no zone has
        // been requested yet.
        return zoneId == null ? null : (ZoneModelTracker) session.getTrackers().get(zoneId);
    }

    public void addZone(WaterfallSession session, String zoneId, AdNetworkEnum adNetwork) {
        // The trackers keep insertion order, and every lookup below walks them in that order, so
        // zones must be added in waterfall order.
        session.addTracker(zoneId, new ZoneModelTracker(zoneId, adNetwork));
    }

    public LinkedHashMap getTrackers(WaterfallSession session) {
        return session.getTrackers();
    }

    /** The zone being requested now. */
    public void markZoneRequested(WaterfallSession session, String zoneId) {
        ZoneModelTracker tracker = getTracker(session, zoneId);
        if (tracker != null) tracker.requested = true;
    }

    public void markZoneShowRequested(WaterfallSession session, String zoneId) {
        ZoneModelTracker tracker = getTracker(session, zoneId);
        if (tracker != null) tracker.showRequested = true;
    }

    public void markZoneShown(WaterfallSession session, String zoneId) {
        ZoneModelTracker tracker = getTracker(session, zoneId);
        if (tracker != null) tracker.shown = true;
    }

    /** The id of the ad that the zone being requested delivered. */
    public void setRequestId(WaterfallSession session, String requestId) {
        // This targets the last zone marked requested; with none requested the tracker is null and
        // nothing is stored.
        ZoneModelTracker tracker = getTracker(session, getActiveZoneId(session));
        if (tracker != null) tracker.adId = requestId;
    }

    public void addRequestError(WaterfallSession session, AdNetworkError error) {
        ZoneModelTracker tracker = getTracker(session, getActiveZoneId(session));
        // The error's message is read only when a tracker is found.
        if (tracker != null) tracker.requestError = error.getErrorMessage();
    }

    /** The error of the zone that was asked to show last. */
    public void addShowError(WaterfallSession session, AdNetworkError error) {
        // This keeps the last show-requested tracker in order that has no show error yet, so an
        // error already recorded on an earlier zone is never overwritten.
        ZoneModelTracker shown = null;
        for (Object o : session.getTrackers().values())
            if (((ZoneModelTracker) o).showRequested && ((ZoneModelTracker) o).showError == null) shown = (ZoneModelTracker) o;
        if (shown != null) shown.showError = error.getErrorMessage();
    }

    /** The last zone requested: the one that is loading, or that holds the ad. */
    public String getActiveZoneId(WaterfallSession session) {
        // The loop does not stop at the first match; the latest requested zone in waterfall order
        // wins.
        String active = null;
        for (Object o : session.getTrackers().values())
            if (((ZoneModelTracker) o).requested) active = ((ZoneModelTracker) o).zoneId;
        return active;
    }

    /** The first zone not requested yet, or null when the waterfall is used up. */
    public String getNextRequestZoneId(WaterfallSession session) {
        for (Object o : session.getTrackers().values())
            if (!((ZoneModelTracker) o).requested) return ((ZoneModelTracker) o).zoneId;
        return null;
    }

    /** The first zone that filled and has not been asked to show yet, or null. */
    public String getNextShowZoneId(WaterfallSession session) {
        for (Object o : session.getTrackers().values()) {
            ZoneModelTracker tracker = (ZoneModelTracker) o;
            // Only the absence of a request error is checked, so a zone that is requested and
            // still loading is returned as well.
            if (tracker.requested && tracker.requestError == null && !tracker.showRequested) return tracker.zoneId;
        }
        return null;
    }
}
