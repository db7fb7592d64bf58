/*
 * Keeps ad models in memory keyed by the string form of their suggestion id, so adding a model
 * with an id already present replaces the earlier one; getAllAds returns a new list so the cache
 * can be saved.
 */
package ads.repository;

import ir.tapsell.sdk.models.tapsellModel.TapsellAdModel;

import java.util.ArrayList;
import java.util.HashMap;

public class AdCache {

	public HashMap<String, TapsellAdModel> ads = new HashMap<>();

	public TapsellAdModel getAd(String suggestionId) {
		return ads.get(suggestionId);
	}

	public ArrayList<TapsellAdModel> getAllAds() {
		return new ArrayList<>(ads.values());
	}

	public void putAd(TapsellAdModel model) {
		ads.put(model.getAdSuggestion().getSuggestionId().toString(), model);
	}

	public void restoreAds(ArrayList<TapsellAdModel> storedAds) {
		for (TapsellAdModel ad : storedAds) {
			ads.put(ad.getAdSuggestion().getSuggestionId().toString(), ad);
		}
	}
}
