/*
 * Stand-in for an internal of the Tapsell ad SDKs, which no registry serves: the ad server's API. It makes no network call: a suggestion request for a zone answers
 * with one fresh suggestion of that zone's kind, a request without a zone with an error body,
 * and the location call says whether the device's time zone is in Europe.
 */
package api;

import android.content.Context;

import executor.TaskExecutor;
import ir.tapsell.sdk.models.AdTypeEnum;
import ir.tapsell.sdk.models.CacheTypeEnum;
import ir.tapsell.sdk.models.SdkPlatformEnum;
import ir.tapsell.sdk.models.responseModels.DefaultErrorModel;
import ir.tapsell.sdk.models.responseModels.LocationEuropean;
import ir.tapsell.sdk.models.suggestionList.SuggestionListDirectResponseModel;
import ir.tapsell.sdk.models.suggestionList.SuggestionListNativeBannerResponseModel;
import ir.tapsell.sdk.models.suggestionList.SuggestionListResponseModel;
import ir.tapsell.sdk.models.suggestions.BaseAdSuggestion;
import ir.tapsell.sdk.models.suggestions.DirectAdSuggestion;
import network.ApiCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

public class AdApi {
    private static final UUID userId = UUID.randomUUID();

    public static void getLocation(ApiCallback callback) {
        LocationEuropean location = new LocationEuropean();
        location.result = TimeZone.getDefault().getID().startsWith("Europe/");
        TaskExecutor.execute(() -> callback.onSuccess(null, location));
    }

    public static void getDirectSuggestions(String zoneId, CacheTypeEnum cacheType, SdkPlatformEnum platform, HashMap extras, Context context, ApiCallback callback) {
        answer(zoneId, new SuggestionListDirectResponseModel(), new DirectAdSuggestion(AdTypeEnum.DIRECT_AD), callback);
    }

    public static void getNativeBannerSuggestions(String zoneId, SdkPlatformEnum platform, HashMap extras, ApiCallback callback) {
        answer(zoneId, new SuggestionListNativeBannerResponseModel(), new BaseAdSuggestion(AdTypeEnum.NATIVE_BANNER), callback);
    }

    private static void answer(String zoneId, SuggestionListResponseModel model, BaseAdSuggestion suggestion, ApiCallback callback) {
        if (zoneId == null || zoneId.isEmpty()) {
            TaskExecutor.execute(() -> callback.onError(null, new DefaultErrorModel("zone id is missing")));
            return;
        }
        model.tapsellUserId = userId;
        model.serverSuggestedCacheType = CacheTypeEnum.CACHED;
        model.selectDirectAdRandomly = false;
        model.suggestions = new ArrayList<>();
        model.suggestions.add(suggestion);
        TaskExecutor.execute(() -> callback.onSuccess(null, model));
    }
}
