/*
 * Turns a suggestion-list response into one delivered ad suggestion or a failure message.
 * requestDirectAd and requestNativeBannerAd ask the AdService singleton for suggestions and cast
 * the loaded response to the matching list type. They then route it through deliverSuggestion to
 * processResponse, which reports the chosen suggestion or an error to the caller's AdCallback.
 * Service failures go straight to callback.onFailed.
 */
package ads.repository;

import android.content.Context;

import ir.tapsell.sdk.models.CacheTypeEnum;
import ir.tapsell.sdk.models.suggestionList.SuggestionListDirectResponseModel;
import ir.tapsell.sdk.models.suggestionList.SuggestionListNativeBannerResponseModel;
import ir.tapsell.sdk.models.suggestionList.SuggestionListResponseModel;
import ir.tapsell.sdk.models.suggestions.BaseAdSuggestion;

import logging.Logger;

public abstract class AdManager {
	public static void requestDirectAd(Context context, AdRequest adRequest, AdCallback callback) {
		Logger.info(false, "AdManager", "request direct ad ...");
		AdService.getInstance().requestDirectSuggestions(adRequest, context, new SuggestionCallback() {
			@Override
			public void onFailed(String message) {
				callback.onFailed(message);
			}

			@Override
			public void onSuggestionsLoaded(SuggestionListResponseModel response) {
				// The cast assumes the direct request path only yields a direct list model; any
				// other type throws ClassCastException here.
				onDirectLoaded((SuggestionListDirectResponseModel) response);
			}

			public void onDirectLoaded(SuggestionListDirectResponseModel response) {
				// Passing true makes processResponse require a known server-suggested cache type.
				deliverSuggestion(context, response, true, callback);
			}
		});
	}

	public static void deliverSuggestion(Context context, SuggestionListResponseModel suggestion, boolean isDirect, AdCallback callback) {

		processResponse(context, suggestion, isDirect, callback);
	}

	public static void requestNativeBannerAd(Context context, AdRequest adRequest, AdCallback callback) {
		Logger.info(false, "AdManager", "request native banner ad ...");
		AdService.getInstance().requestNativeBannerSuggestions(adRequest, new SuggestionCallback() {
			@Override
			public void onSuggestionsLoaded(SuggestionListResponseModel response) {
				onNativeBannerLoaded((SuggestionListNativeBannerResponseModel) response);
			}

			public void onNativeBannerLoaded(SuggestionListNativeBannerResponseModel response) {
				// Passing false lets native banners through whatever cache type the server sent.
				deliverSuggestion(context, response, false, callback);
			}

			@Override
			public void onFailed(String message) {
				callback.onFailed(message);
			}
		});
	}

	public static void processResponse(Context context, SuggestionListResponseModel suggestionListResponse, boolean isDirect, AdCallback callback) {

		// A null response ends here with "No AD", and neither the user id nor any suggestion is
		// handled.
		if (suggestionListResponse == null) {

			callback.onFailed("No AD");
		} else {

			// The user id is forwarded, as its string form together with the context, only when
			// the server sent one.
			if (suggestionListResponse.getTapsellUserId() != null) {
				ir.tapsell.sdk.e.F().x(suggestionListResponse.getTapsellUserId().toString(), context);
			}
			// direct ads are only served when the server suggested a known cache type
			if (!isDirect || (suggestionListResponse.getServerSuggestedCacheType() != null && suggestionListResponse.getServerSuggestedCacheType() != CacheTypeEnum.UNKNOWN)) {
				// The flag is a Boolean that may be null, so it is checked before unboxing; only
				// an explicit true triggers the call.
				if (suggestionListResponse.getSelectDirectAdRandomly() != null && suggestionListResponse.getSelectDirectAdRandomly()) {
					ir.tapsell.sdk.utils.a_2.c(suggestionListResponse);
				}
				// The suggestion is picked after the random selection, so the reordering decides
				// which suggestion is delivered.
				BaseAdSuggestion adSuggestion = ir.tapsell.sdk.utils.a_2.a(suggestionListResponse);


				if (adSuggestion == null) {
					callback.onFailed("Ad UnAvailable");
				} else {
					adSuggestion.reportAdIsFilled();

					callback.onAdReady(adSuggestion);
				}
			} else {
				// Reached only for direct requests whose cache type is null or UNKNOWN; native
				// banners never get this message.
				callback.onFailed("This ad is not supported");
			}
		}

	}
}
