/*
 * Per-zone store of fetched ads that lets only one network request run at a time through a
 * one-permit semaphore and hands ready ads to the request's listener. initialize records the
 * request and listener, starts a request when no ad is pending, then schedules callback delivery
 * and a refill. Subclasses implement requestAd and, on success, add the ad and post callbacks. The
 * cache can be saved to and restored from a Bundle under a key built from the zone id.
 */
package ads.repository;

import android.content.Context;
import android.os.Bundle;

import ir.tapsell.sdk.CacheSize;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.models.AdTypeEnum;
import ir.tapsell.sdk.models.tapsellModel.TapsellAdModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import executor.TaskExecutor;
import logging.Logger;

public abstract class Repository {
	/**
	 * Minimum number of pending ads to keep: 1 for SMALL or MEDIUM, otherwise 0.
	 */
	public int cacheSize;
	public AdCache adCache;
	/**
	 * Ids of added ads not yet announced, oldest first; dispatchCallbacks removes them from the
	 * front.
	 */
	public List<String> pendingSuggestionIds;
	public Context context;
	public final String zoneId;
	public final String storeKey;
	public final String logTag = "RepositoryManager";
	public AdRequest request;
	public int maximumCount;
	public AtomicInteger requestedCount;
	public TapsellAdRequestListener listener;
	/**
	 * A single permit, taken by tryRequest and released by a subclass on success, or by
	 * onRequestFailed when maximumCount is at most 1.
	 */
	public Semaphore requestLock = new Semaphore(1);

	public Repository(Context context, String zoneId, CacheSize cacheSize, int maximumCount) {
		this.requestedCount = new AtomicInteger(0);
		this.context = context;
		this.zoneId = zoneId;
		this.maximumCount = maximumCount;
		this.storeKey = "STORE_" + zoneId;
		this.adCache = new AdCache();

		this.pendingSuggestionIds = new ArrayList<>();
		Logger.debug(false, logTag, "create repository");
		// Runs after pendingSuggestionIds exists, because setCacheSize may call fillCacheIfNeeded,
		// which reads it; request is still null at that point.
		setCacheSize(cacheSize);
	}

	private void handleRemainingRequests(AdRequest request) {
		// Example with maximumCount 3: counts 1, 2 and 3 each call requestAd, while the fourth
		// call reaches 4, resets the count to 0 and releases the lock.
		int remainingRequests = this.requestedCount.incrementAndGet();
		if (remainingRequests <= this.maximumCount) {
			Logger.debug(false, logTag, "handleRemainingRequests: remainingRequests: " + remainingRequests + " maximumCount: " + this.maximumCount + " next Request ...");
			this.requestAd(request);
		} else {
			this.requestedCount.set(0);
			this.requestLock.release();
		}
	}

	private void notifyFailed(String error) {
		if (listener != null) {
			listener.onError(error);
			Logger.info(false, logTag, "call failed callback");
		}
	}

	private void dispatchCallbacks() {
		if (pendingSuggestionIds.isEmpty()) {
			return;
		}
		// Each call announces at most one ad, so postCallbacks has to run once per added ad.
		String suggestionId = pendingSuggestionIds.remove(0);
		Logger.debug(false, logTag, "handleCallbacks: requestedCount:" + this.requestedCount.get());
		if (this.listener != null && suggestionId != null) {
			this.listener.onAdAvailable(suggestionId);
			TapsellAdModel tapsellAd = RepositoryRegistry.getInstance(context).getAd(this.zoneId, suggestionId, this.maximumCount);

			// Only these four zone types get the second onAdAvailable call with the full ad; other
			// types, such as native banners, receive only the id.
			if (tapsellAd != null && (tapsellAd.getAdSuggestion().getZoneType() == AdTypeEnum.DIRECT_AD
				|| tapsellAd.getAdSuggestion().getZoneType() == AdTypeEnum.REWARDED_VIDEO
				|| tapsellAd.getAdSuggestion().getZoneType() == AdTypeEnum.INTERSTITIAL_BANNER
				|| tapsellAd.getAdSuggestion().getZoneType() == AdTypeEnum.INTERSTITIAL_VIDEO)) {
				this.listener.onAdAvailable((TapsellAd) tapsellAd);
			}

			// Once requestedCount reaches maximumCount, the listener is dropped and later ads and
			// failures are not reported to it.
			if (this.requestedCount.get() >= this.maximumCount) {
				Logger.info(false, logTag, "call onFinished callback");
				this.listener = null;
			}
		}
	}

	public TapsellAdModel getAd(String suggestionId) {
		return adCache.getAd(suggestionId);
	}

	public void restoreFromState(Bundle savedInstanceState) {
		Logger.info(false, logTag, "restore cache from save state");
		ArrayList<TapsellAdModel> storedAds = (ArrayList<TapsellAdModel>) savedInstanceState.getSerializable(storeKey);
		this.adCache.restoreAds(storedAds);
	}

	public void initialize(AdRequest request) {
		this.request = request;
		this.listener = request.getListener();
		// A request starts only when no ad is waiting; otherwise postCallbacks delivers the
		// waiting ad.
		if (this.pendingSuggestionIds.isEmpty()) {
			Logger.info(false, logTag, "unusedAds is empty");
			tryRequest();
		}
		postCallbacks();
		fillCacheIfNeeded();
	}

	public final void setCacheSize(CacheSize cacheSize) {
		if (cacheSize == CacheSize.SMALL || cacheSize == CacheSize.MEDIUM) {
			this.cacheSize = 1;
			Logger.info(false, logTag, "set cache size 1");
			fillCacheIfNeeded();
		} else {
			this.cacheSize = 0;
			Logger.info(false, logTag, "set cache size 0");
		}
	}

	public void addAd(TapsellAdModel tapsellAd) {
		Logger.info(false, logTag, "new ad stored in cache");
		this.adCache.putAd(tapsellAd);
		this.pendingSuggestionIds.add(tapsellAd.getAdSuggestion().getSuggestionId().toString());
	}

	public void fillCacheIfNeeded() {
		if (this.pendingSuggestionIds.size() < this.cacheSize) {
			Logger.info(false, logTag, "request ad to fill cache up to minimumCacheSize");
			this.tryRequest();
		}
	}

	public void saveToState(Bundle outState) {
		Logger.info(false, logTag, "put cache in save state");
		outState.putSerializable(storeKey, adCache.getAllAds());
	}

	public void requestRemaining(AdRequest request) {
		if (this.maximumCount <= 1) {
			Logger.debug(false, logTag, "handleRemainingRequests: No other requests needed");
			return;
		}

		TaskExecutor.execute(() -> handleRemainingRequests(request));
	}

	public abstract void requestAd(AdRequest adRequest);

	public final void postFailure(String error) {
		TaskExecutor.execute(() -> notifyFailed(error));
	}

	public void postCallbacks() {
		TaskExecutor.execute(() -> dispatchCallbacks());
	}

	public void onRequestFailed(String message) {
		Logger.error(logTag, "request failed " + message);
		// Repositories that make several requests keep the lock when a request fails.
		if (this.maximumCount <= 1) {
			requestLock.release();
		}
		postFailure(message);
		this.fillCacheIfNeeded();
	}

	public final void requestMore() {
		if (this.requestedCount.get() > this.maximumCount) {
			Logger.warning(logTag, "can not request more than " + this.maximumCount + " - requestedCount: " + this.requestedCount.get());
			return;
		}
		requestAd(this.request);

	}

	public final void tryRequest() {
		// A call made while another request holds the permit is dropped, not queued.
		if (!requestLock.tryAcquire()) {
			Logger.warning(logTag, "previous request is still trying ...");
			return;
		}
		if (this.maximumCount > 1) {
			requestMore();
		} else {
			requestAd(this.request);
		}
	}
}
