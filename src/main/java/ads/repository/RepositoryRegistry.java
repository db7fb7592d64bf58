/*
 * Keeps one process-wide registry, mapping zone ids to repositories and created lazily from the
 * application context. createRepository picks NativeBannerRepository for NATIVE_BANNER and
 * DirectRepository for the four direct-style types, and stores the result under the zone id. A
 * null or other type yields null, and nothing is stored. loadAd, getAd, restoreState and saveState
 * look up the zone's repository first and then delegate to it.
 */
package ads.repository;

import android.content.Context;
import android.os.Bundle;

import ir.tapsell.sdk.CacheSize;
import ir.tapsell.sdk.models.AdTypeEnum;
import ir.tapsell.sdk.models.tapsellModel.TapsellAdModel;

import java.util.HashMap;

import logging.Logger;

public class RepositoryRegistry {
	public static RepositoryRegistry instance;

	public final HashMap<String, Repository> repositories;
	public final Context appContext;

	public RepositoryRegistry(Context context) {
		this.appContext = context;
		repositories = new HashMap<>();

	}

	public static RepositoryRegistry getInstance(Context context) {
		// The unsynchronized check is a fast path; init re-checks under the class lock so only one
		// instance is built.
		if (instance == null) {
			init(context);
		}
		return instance;
	}

	public static synchronized void init(Context context) {
		if (instance == null)
			instance = new RepositoryRegistry(context.getApplicationContext());
	}

	public final Repository getOrCreateRepository(String zoneId, AdTypeEnum type, int maximumCount) {
		Repository repository;
		try {
			repository = repositories.get(zoneId);
			if (repository == null) {
				// Repositories created here get CacheSize.NONE and so never refill on their own;
				// with a null type, as passed by getAd and restoreState, nothing is created and
				// null is returned.
				repository = createRepository(zoneId, type, CacheSize.NONE, maximumCount);
			}
			return repository;
		} catch (Exception e) {
			Logger.error("Repository", "getCache: failed:" + e.getMessage());
			return null;
		}
	}

	public TapsellAdModel getAd(String zoneId, String suggestionId, int maximumCount) {
		if (zoneId == null || suggestionId == null) return null;
		Repository repository = this.getOrCreateRepository(zoneId, null, maximumCount);
		if (repository == null)
			return null;
		return repository.getAd(suggestionId);
	}

	public void loadAd(AdRequest request, int maximumCount) {
		Repository repository = this.getOrCreateRepository(request.getZoneId(), request.getAdType(), maximumCount);
		repository.initialize(request);
	}

	public void restoreState(String zoneId, Bundle savedInstanceState) {
		Repository repository = this.getOrCreateRepository(zoneId, null, 1);
		repository.restoreFromState(savedInstanceState);
	}

	public void registerRepository(String zoneId, AdTypeEnum type, CacheSize cacheSize, int maximumCount) {
		// An existing zone keeps its repository, and the new type, cache size and maximum count
		// are ignored.
		if (repositories.containsKey(zoneId)) {
			return;
		}
		this.createRepository(zoneId, type, cacheSize, maximumCount);
	}

	public final Repository createRepository(String zoneId, AdTypeEnum type, CacheSize cacheSize, int maximumCount) {
		Repository repository;
		if (type == null) {
			Logger.warning("Repository", "createCache failed: zoneId:" + zoneId);
			return null;
		}
		switch (type) {
			case NATIVE_BANNER:
				repository = new NativeBannerRepository(appContext, zoneId, cacheSize, maximumCount);
				break;

			case INTERSTITIAL_VIDEO:
			case INTERSTITIAL_BANNER:
			case REWARDED_VIDEO:
			case DIRECT_AD:
				// maximumCount is not passed on; DirectRepository always uses 1.
				repository = new DirectRepository(appContext, zoneId, cacheSize);
				break;
			default:
				return null;
		}
		repositories.put(zoneId, repository);
		return repository;
	}

	public void saveState(String zoneId, Bundle outState) {
		Repository repository = repositories.get(zoneId);
		repository.saveToState(outState);
	}
}
