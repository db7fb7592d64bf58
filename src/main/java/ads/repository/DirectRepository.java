/*
 * Serves direct-style zones by fetching one suggestion at a time through
 * AdManager.requestDirectAd. Each delivered suggestion is wrapped in a timestamped TapsellAd for
 * this zone and cached, then listener callbacks and a cache refill are scheduled. The maximum
 * count passed to Repository is fixed at 1, so Repository.onRequestFailed releases the request
 * lock on failures.
 */
package ads.repository;

import android.content.Context;

import ir.tapsell.sdk.CacheSize;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.models.AdTypeEnum;
import ir.tapsell.sdk.models.SdkPlatformEnum;
import ir.tapsell.sdk.models.suggestions.BaseAdSuggestion;
import ir.tapsell.sdk.models.suggestions.DirectAdSuggestion;

import java.util.Calendar;

import logging.Logger;

public class DirectRepository extends Repository {

	public String logTag2 = "DirectRepositoryManager";

	public DirectRepository(Context context, String zoneId, CacheSize cache) {
		super(context, zoneId, cache, 1);
	}

	@Override
	public void requestAd(AdRequest request) {
		Logger.info(false, logTag2, "request ad ...");
		// A null request falls back to one built from this repository's zone, with the direct type
		// and the TAPSELL platform but no listener, cache type or extras.
		if (request == null) {
			Logger.warning(logTag2, "requestParam is null: Creating requestParam with global zoneId:" + zoneId);
			request = new AdRequest.Builder().setZoneId(zoneId).setAdType(AdTypeEnum.DIRECT_AD).setPlatform(SdkPlatformEnum.TAPSELL).build();
		}
		Logger.info(false, logTag2, "request ad: zoneId" + request.getZoneId());
		AdManager.requestDirectAd(context, request, new AdCallback() {
			@Override
			public void onFailed(String message) {
				onRequestFailed(message);
			}

			@Override
			public void onAdReady(BaseAdSuggestion suggestion) {
				onDirectSuggestion((DirectAdSuggestion) suggestion);
			}

			public void onDirectSuggestion(DirectAdSuggestion suggestion) {

				DirectRepository.this.onAdReady(suggestion);
			}

		});

	}

	public void onAdReady(DirectAdSuggestion suggestion) {
		Logger.info(false, logTag2, "successful ad request");
		// The lock taken by tryRequest is released first so that fillCacheIfNeeded at the end can
		// start a new request.
		requestLock.release();
		TapsellAd tapsellAd = new TapsellAd();
		tapsellAd.setAdSuggestion(suggestion);
		tapsellAd.setCacheTime(Calendar.getInstance().getTimeInMillis());
		tapsellAd.setZoneId(zoneId);
		// addAd must run before postCallbacks, because dispatchCallbacks reads the pending id that
		// addAd appends.
		addAd(tapsellAd);
		postCallbacks();
		fillCacheIfNeeded();
	}
}
