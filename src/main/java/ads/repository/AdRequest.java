/*
 * Bundles the parameters of one ad request: zone id, ad type, cache type, platform, extras and the
 * listener that hears the outcome. Builder collects the same values through chained setters, and
 * build hands them to the constructor. AdService reads the zone, platform, extras and, for direct
 * requests, the cache type, while the repositories read the listener and the ad type.
 */
package ads.repository;

import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.models.AdTypeEnum;
import ir.tapsell.sdk.models.CacheTypeEnum;
import ir.tapsell.sdk.models.SdkPlatformEnum;

import java.util.HashMap;

public class AdRequest {
	public String zoneId;
	public TapsellAdRequestListener listener;
	public AdTypeEnum adType;
	public CacheTypeEnum cacheType;
	public SdkPlatformEnum platform;
	/**
	 * Raw HashMap with untyped keys and values, stored as given.
	 */
	public HashMap extras;

	/**
	 * The argument order puts adType before listener, unlike the field order; build follows this
	 * order.
	 */
	public AdRequest(String zoneId, AdTypeEnum adType, TapsellAdRequestListener listener, CacheTypeEnum cacheType, SdkPlatformEnum platform, HashMap extras) {
		this.zoneId = zoneId;
		this.adType = adType;
		this.listener = listener;
		this.cacheType = cacheType;
		this.platform = platform;
		this.extras = extras;
	}

	public TapsellAdRequestListener getListener() {
		return listener;
	}

	public AdTypeEnum getAdType() {
		return adType;
	}

	public CacheTypeEnum getCacheType() {
		return cacheType;
	}

	public HashMap getExtras() {
		return extras;
	}

	public SdkPlatformEnum getPlatform() {
		return platform;
	}

	public String getZoneId() {
		return zoneId;
	}

	public static class Builder {
		public String zoneId;
		public TapsellAdRequestListener listener;
		public AdTypeEnum adType;
		public CacheTypeEnum cacheType;
		public SdkPlatformEnum platform;
		public HashMap extras;

		public Builder() {
		}

		public Builder setListener(TapsellAdRequestListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder setAdType(AdTypeEnum adType) {
			this.adType = adType;
			return this;
		}

		public Builder setCacheType(CacheTypeEnum cacheType) {
			this.cacheType = cacheType;
			return this;
		}

		public Builder setPlatform(SdkPlatformEnum platform) {
			this.platform = platform;
			return this;
		}

		public Builder setZoneId(String zoneId) {
			this.zoneId = zoneId;
			return this;
		}

		public Builder setExtras(HashMap extras) {
			this.extras = extras;
			return this;
		}

		/**
		 * A value whose setter was never called stays null; for example, DirectRepository's
		 * fallback request has no listener, cache type or extras.
		 */
		public AdRequest build() {
			return new AdRequest(this.zoneId, this.adType, this.listener, this.cacheType, this.platform, this.extras);
		}
	}
}
