package ads.repository;

import android.content.Context;

import ir.tapsell.sdk.CacheSize;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.models.AdTypeEnum;
import ir.tapsell.sdk.models.SdkPlatformEnum;
import ir.tapsell.sdk.models.suggestions.BaseAdSuggestion;

import java.util.Calendar;

import logging.Logger;

/**
 * Repository for native banner zones; one request may be followed by more, up to maximumCount
 * ads per batch.
 */
public class NativeBannerRepository extends Repository {

	public String logTag2 = "NativeBannerRepositoryManager";

	public NativeBannerRepository(Context context, String zoneId, CacheSize cache, int maximumCount) {
		super(context, zoneId, cache, maximumCount);
	}

	@Override
	public void requestAd(AdRequest request) {
		Logger.info(false, logTag2, "request ad ...");
		// A null request is replaced by a native-banner request for this repository's zone on the
		// Tapsell platform, so callers may pass null.
		if (request == null) {
			request = new AdRequest.Builder().setZoneId(zoneId).setAdType(AdTypeEnum.NATIVE_BANNER).setPlatform(SdkPlatformEnum.TAPSELL).build();
		}
		final AdRequest nativeRequest = request;
		AdManager.requestNativeBannerAd(context, nativeRequest, new AdCallback() {
			@Override
			public void onFailed(String message) {
				onRequestFailed(message);
				// A failed request is reported first and then still goes on to requestRemaining
				// with the same request, so one failure does not end the batch.
				requestRemaining(nativeRequest);
			}

			@Override
			public void onAdReady(BaseAdSuggestion suggestion) {
				NativeBannerRepository.this.onAdReady(suggestion, nativeRequest);
			}
		});
	}

	/**
	 * Stores the ad and delivers it; a batch then asks for the next ad, a single request frees the
	 * lock.
	 */
	public void onAdReady(BaseAdSuggestion suggestion, AdRequest request) {
		Logger.info(false, logTag2, "successful ad request");
		// With maximumCount above 1 the lock is not released here.
		if (maximumCount <= 1) {
			requestLock.release();
		}
		TapsellAd tapsellAd = new TapsellAd();
		tapsellAd.setAdSuggestion(suggestion);
		// The cache time is the moment the ad arrived, in epoch milliseconds.
		tapsellAd.setCacheTime(Calendar.getInstance().getTimeInMillis());
		tapsellAd.setZoneId(zoneId);
		addAd(tapsellAd);
		postCallbacks();
		requestRemaining(request);
		fillCacheIfNeeded();
	}
}
