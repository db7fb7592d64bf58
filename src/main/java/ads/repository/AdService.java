/*
 * Bridges ad requests to the AdApi network calls and turns their ApiCallback results into
 * SuggestionCallback calls. Each success body is cast to the expected suggestion-list model and
 * each error body to DefaultErrorModel. fetchLocation asks the API for the device's region; a
 * successful reply stores a GDPR status and refreshes SdkManager, while failures and error replies
 * are dropped.
 */
package ads.repository;

import android.content.Context;

import ir.tapsell.sdk.models.responseModels.DefaultErrorModel;
import ir.tapsell.sdk.models.responseModels.LocationEuropean;
import ir.tapsell.sdk.models.suggestionList.SuggestionListDirectResponseModel;
import ir.tapsell.sdk.models.suggestionList.SuggestionListNativeBannerResponseModel;

import java.lang.ref.WeakReference;

import okhttp3.Call;

import api.AdApi;
import core.SdkManager;
import network.ApiCallback;

public class AdService {
	public static WeakReference<AdService> instanceRef;

	public static void onLocationReceived(LocationEuropean location) {
		updateGdprStatus(location);
	}

	// the instance is only held weakly and recreated once collected
	public static AdService getInstance() {
		AdService instance = instanceRef == null ? null : instanceRef.get();
		if (instance == null) {
			// The second read inside the lock stops two threads that both saw null from each
			// creating an instance; the thread that enters second reuses the first one's instance.
			synchronized (AdService.class) {

				AdService synchronizedInstance = instanceRef == null ? null : instanceRef.get();
				if (synchronizedInstance == null) {
					instance = new AdService();
					instanceRef = new WeakReference<>(instance);
				} else {
					instance = synchronizedInstance;
				}
			}
		}
		return instance;
	}

	public static void updateGdprStatus(LocationEuropean location) {
		if (location.result) {
			ir.tapsell.sdk.e.F().w("GDPR_EU");
		} else {
			ir.tapsell.sdk.e.F().w("GDPR_OUTSIDE_EU");
		}

		// Runs after either status write, so every successful location reply ends with a refresh.
		SdkManager.getInstance().refresh();
	}

	public void fetchLocation() {
		AdApi.getLocation(new ApiCallback() {
			// Transport failures are ignored: no status is stored and no refresh runs.
			@Override
			public void onFailure(Call call, Throwable t) {
			}

			@Override
			public void onError(Call call, Object error) {
				onErrorResponse(call, (DefaultErrorModel) error);
			}

			@Override
			public void onSuccess(Call call, Object location) {
				onLocationResponse(call, (LocationEuropean) location);
			}

			public void onLocationResponse(Call call, LocationEuropean location) {
				onLocationReceived(location);
			}

			public void onErrorResponse(Call call, DefaultErrorModel error) {
			}
		});
	}

	public void requestDirectSuggestions(AdRequest adRequest, Context context, SuggestionCallback callback) {
		// Only the direct request sends the cache type and the context; the native banner call
		// sends neither.
		AdApi.getDirectSuggestions(adRequest.getZoneId(), adRequest.getCacheType(), adRequest.getPlatform(), adRequest.getExtras(), context, new ApiCallback() {
			@Override
			public void onFailure(Call call, Throwable t) {
				// Throwable.getMessage may return null, and that null is passed on as the failure
				// text.
				callback.onFailed(t.getMessage());
			}

			@Override
			public void onError(Call call, Object error) {
				// Server error replies are expected to be DefaultErrorModel, and their message
				// becomes the failure text.
				onErrorResponse(call, (DefaultErrorModel) error);
			}

			@Override
			public void onSuccess(Call call, Object response) {
				onDirectResponse(call, (SuggestionListDirectResponseModel) response);
			}

			public void onDirectResponse(Call call, SuggestionListDirectResponseModel response) {
				callback.onSuggestionsLoaded(response);
			}

			public void onErrorResponse(Call call, DefaultErrorModel error) {
				callback.onFailed(error.getMessage());
			}
		});
	}

	public void requestNativeBannerSuggestions(AdRequest adRequest, SuggestionCallback callback) {
		// Same flow as requestDirectSuggestions, with a native banner list model as the expected
		// success body.
		AdApi.getNativeBannerSuggestions(adRequest.getZoneId(), adRequest.getPlatform(), adRequest.getExtras(), new ApiCallback() {
			@Override
			public void onFailure(Call call, Throwable t) {
				callback.onFailed(t.getMessage());
			}

			@Override
			public void onError(Call call, Object error) {
				onErrorResponse(call, (DefaultErrorModel) error);
			}

			@Override
			public void onSuccess(Call call, Object response) {
				onNativeBannerResponse(call, (SuggestionListNativeBannerResponseModel) response);
			}

			public void onNativeBannerResponse(Call call, SuggestionListNativeBannerResponseModel response) {
				callback.onSuggestionsLoaded(response);
			}

			public void onErrorResponse(Call call, DefaultErrorModel error) {
				callback.onFailed(error.getMessage());
			}
		});
	}
}
