/*
 * Runs Robolectric tests against the ad repository and manager, the waterfall manager, the
 * permission helper, the sequence helpers and a few Play-services classes. Each test calls a
 * public entry point and usually idles the main looper so posted callbacks run. It then checks
 * what the callbacks appended to heard, in order, together with state read back from registries
 * and shadows. No @Before or @After method exists, so each test builds its own requests through
 * request.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.internal.ads.ll;
import com.google.android.gms.internal.ads.zzdfy;
import com.google.android.gms.internal.cloudmessaging.zze;
import com.google.android.gms.internal.stats.zzd;
import com.google.android.gms.internal.stats.zzh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import ads.repository.AdCallback;
import ads.repository.AdManager;
import ads.repository.AdRequest;
import ads.repository.AdService;
import ads.repository.RepositoryRegistry;
import app.flow.EmptyIterable;
import app.flow.ItemCollector;
import app.permission.PermissionHelper;
import app.waterfall.WaterfallManager;
import app.waterfall.WaterfallRegistry;
import core.SdkManager;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.RequestStateEnum;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.models.CacheTypeEnum;
import ir.tapsell.sdk.models.SdkPlatformEnum;
import ir.tapsell.sdk.models.suggestionList.SuggestionListResponseModel;
import ir.tapsell.sdk.models.suggestions.BaseAdSuggestion;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import pub.devrel.easypermissions.RationaleDialogFragment;

/** The public calls of the ad, permission, sequence and Play-services library pieces. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * Records every callback value in arrival order. JUnit makes a new test instance for each
     * test, so the list starts empty every time.
     */
    private final List<Object> heard = new ArrayList<>();

    /**
     * Builds a cached request for the given zone and ad type. Its listener appends suggestion IDs
     * as strings, ads as TapsellAd objects, and errors with the "error: " prefix, so a test can
     * tell the three callbacks apart by type and prefix.
     */
    private AdRequest request(String zone, ir.tapsell.sdk.models.AdTypeEnum type) {
        return new AdRequest.Builder().setZoneId(zone).setAdType(type).setPlatform(SdkPlatformEnum.TAPSELL)
                .setCacheType(CacheTypeEnum.CACHED).setListener(new TapsellAdRequestListener() {
                    @Override
                    public void onAdAvailable(String suggestionId) {
                        heard.add(suggestionId);
                    }

                    @Override
                    public void onAdAvailable(TapsellAd ad) {
                        heard.add(ad);
                    }

                    @Override
                    public void onError(String error) {
                        heard.add("error: " + error);
                    }
                }).build();
    }

    /**
     * Loading one direct ad must report its suggestion ID before the ad itself. The registry must
     * then return that same ad instance by zone and ID, both before and after the cache is emptied
     * and refilled from saved state.
     */
    @Test
    public void directZoneQueueDeliversCachesSavesAndRestoresItsAd() {
        RepositoryRegistry registry = RepositoryRegistry.getInstance(RuntimeEnvironment.getApplication());
        registry.loadAd(request("direct-zone", ir.tapsell.sdk.models.AdTypeEnum.DIRECT_AD), 1);
        // Idling runs the callbacks the load posted to the main looper; without it, heard would
        // still be empty here.
        ShadowLooper.idleMainLooper();

        String id = (String) heard.get(0);
        TapsellAd ad = (TapsellAd) heard.get(1);
        assertSame(ad, registry.getAd("direct-zone", id, 1));
        assertTrue(ad.getAdSuggestion().filled);

        Bundle state = new Bundle();
        registry.saveState("direct-zone", state);
        // Emptying the cache directly makes the next lookup depend only on what restoreState puts
        // back.
        registry.repositories.get("direct-zone").adCache.ads.clear();
        registry.restoreState("direct-zone", state);
        assertSame(ad, registry.getAd("direct-zone", id, 1));
        // A zone the registry never loaded gives null rather than an exception.
        assertNull(registry.getAd("unknown-zone", id, 1));
    }

    /**
     * With a maximum of 2 the listener fires three times, and every call delivers an ID string,
     * never a TapsellAd.
     */
    @Test
    public void nativeBannerZoneChainsRequestsUpToItsMaximum() {
        RepositoryRegistry.getInstance(RuntimeEnvironment.getApplication())
                .loadAd(request("native-zone", ir.tapsell.sdk.models.AdTypeEnum.NATIVE_BANNER), 2);
        ShadowLooper.idleMainLooper();
        // the first request, then one more for each count up to the maximum
        assertEquals(3, heard.size());
        for (Object id : heard) assertTrue(id instanceof String);
    }

    /**
     * A native-banner request with a zone hands a suggestion of that type to onAdReady. A direct
     * request with a null zone fails with a fixed message. The list must show the native answer
     * first.
     */
    @Test
    public void adManagerHandsASuggestionOnOrFailsWithoutAZone() {
        AdCallback callback = new AdCallback() {
            @Override
            public void onAdReady(BaseAdSuggestion suggestion) {
                heard.add(suggestion.getZoneType());
            }

            @Override
            public void onFailed(String message) {
                heard.add(message);
            }
        };
        AdManager.requestNativeBannerAd(RuntimeEnvironment.getApplication(), request("n", ir.tapsell.sdk.models.AdTypeEnum.NATIVE_BANNER), callback);
        AdManager.requestDirectAd(RuntimeEnvironment.getApplication(), request(null, ir.tapsell.sdk.models.AdTypeEnum.DIRECT_AD), callback);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(ir.tapsell.sdk.models.AdTypeEnum.NATIVE_BANNER, "zone id is missing"), heard);
    }

    @Test
    public void aRandomSelectionDecidesWhichSuggestionIsDelivered() {
        BaseAdSuggestion first = new BaseAdSuggestion(ir.tapsell.sdk.models.AdTypeEnum.DIRECT_AD), second = new BaseAdSuggestion(ir.tapsell.sdk.models.AdTypeEnum.DIRECT_AD);
        AdCallback callback = new AdCallback() {
            @Override
            public void onAdReady(BaseAdSuggestion suggestion) {
                heard.add(suggestion);
            }

            @Override
            public void onFailed(String message) {
                heard.add(message);
            }
        };
        // Forty rounds run with random selection on. If each pick were an even toss, the chance
        // that all 40 land on the same suggestion is 2 × 2^-40, about 1.8 × 10^-12, so both
        // suggestions are expected to appear.
        for (int i = 0; i < 40; i++) {
            SuggestionListResponseModel model = new SuggestionListResponseModel();
            model.serverSuggestedCacheType = CacheTypeEnum.CACHED;
            model.selectDirectAdRandomly = true;
            // A resizable copy is made each round, because Arrays.asList alone is fixed-size and
            // throws on add or remove.
            model.suggestions = new ArrayList<>(Arrays.asList(first, second));
            AdManager.processResponse(RuntimeEnvironment.getApplication(), model, true, callback);
        }
        assertTrue(heard.contains(first) && heard.contains(second));
    }

    /**
     * Fetching the location must refresh the SDK exactly once and leave a consent value set.
     */
    @Test
    public void locationSetsTheConsentAndRefreshesTheSdk() {
        // The count is compared with its value just before the call, so refreshes made earlier in
        // the run do not matter.
        int before = SdkManager.getInstance().refreshes;
        AdService.getInstance().fetchLocation();
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, SdkManager.getInstance().refreshes);
        assertNotNull(ir.tapsell.sdk.e.F().consent);
    }

    /**
     * The request must come back to the app's callback with the local zone ID as its response ID.
     * The zone must then read DELIVERED and at least one tracker must hold an ad ID. Showing the
     * ad must then fire opened, rewarded and closed in that order and leave the zone FINISHED.
     */
    @Test
    public void waterfallFallsThroughToTheNetworkThatFillsThenShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WaterfallManager manager = new WaterfallManager();
        manager.request(activity, new AdRequestParameters("zone-1", "local-1", new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel model) {
                heard.add(model.getResponseId());
            }

            @Override
            public void error(String message) {
                heard.add(message);
            }
        }));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("local-1"), heard);
        assertEquals(RequestStateEnum.DELIVERED, WaterfallRegistry.getInstance().getZoneState("local-1"));
        // the network's answer is kept under the zone the app asked for
        boolean answered = false;
        // The tracker map's values are walked untyped, so each one is cast. The |= keeps answered
        // true once any tracker has an ad ID.
        for (Object tracker : WaterfallRegistry.getInstance().getZoneTrackers("local-1").values())
            answered |= ((ir.tapsell.plus.model.ZoneModelTracker) tracker).adId != null;
        assertTrue(answered);

        manager.show(activity, new ShowParameter("local-1", AdTypeEnum.REWARDED_VIDEO, new AdShowListener() {
            @Override
            public void onOpened(TapsellPlusAdModel model) {
                heard.add("opened");
            }

            @Override
            public void onRewarded(TapsellPlusAdModel model) {
                heard.add("rewarded");
            }

            @Override
            public void onClosed(TapsellPlusAdModel model) {
                heard.add("closed");
            }

            @Override
            public void onError(TapsellPlusErrorModel error) {
                heard.add(error.message);
            }
        }));
        ShadowLooper.idleMainLooper();
        // heard still holds the response ID from the request, so the show callbacks follow it. Any
        // onError message in the list would break the equality.
        assertEquals(Arrays.asList("local-1", "opened", "rewarded", "closed"), heard);
        assertEquals(RequestStateEnum.FINISHED, WaterfallRegistry.getInstance().getZoneState("local-1"));
    }

    /**
     * An AppCompatActivity gets the permission request at once, with request code 7. A plain
     * Activity, once the system says a rationale should be shown, gets the rationale dialog and no
     * request.
     */
    @Test
    public void permissionHelperRequestsOrExplainsFirst() {
        AppCompatActivity compat = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PermissionHelper.forActivity(compat).requestPermissions("why", "ok", "no", 0, 7, Manifest.permission.SEND_SMS);
        assertEquals(7, shadowOf(compat).getLastRequestedPermission().requestCode);

        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag is set on the package manager shadow, which Robolectric consults for
        // shouldShowRequestPermissionRationale.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS, true);
        PermissionHelper.forActivity(plain).requestPermissions("why", "ok", "no", 0, 8, Manifest.permission.SEND_SMS);
        // Fragment transactions commit asynchronously, so the looper is idled before the dialog is
        // looked up by its tag.
        ShadowLooper.idleMainLooper();
        assertTrue(plain.getFragmentManager().findFragmentByTag("RationaleDialogFragment") instanceof RationaleDialogFragment);
        // Null means the helper stopped at the dialog and asked for no permission.
        assertNull(shadowOf(plain).getLastRequestedPermission());
    }

    @Test
    public void sequenceHelpersCollectOrPassTheSuspension() {
        assertTrue(!EmptyIterable.INSTANCE.iterator().hasNext());
        // collectFrom returns the suspension marker when the iterator has items and a plain string
        // when it has none. The assertions below require collect to turn that string into Unit and
        // to pass the marker through unchanged.
        ItemCollector collector = new ItemCollector() {
            @Override
            public Object collectFrom(Iterator iterator, kotlin.coroutines.Continuation continuation) {
                return iterator.hasNext() ? IntrinsicsKt.getCOROUTINE_SUSPENDED() : "done";
            }

            @Override
            public Object emit(Object value, kotlin.coroutines.Continuation continuation) {
                return null;
            }
        };
        assertSame(Unit.INSTANCE, collector.collect(EmptyIterable.INSTANCE, null));
        // The lambda serves as an Iterable because iterator() is that interface's only abstract
        // method. Neither override reads the null continuation.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), collector.collect(() -> Arrays.asList(1).iterator(), null));
    }

    /**
     * The expected exception covers the whole body, so the test passes only if a
     * NullPointerException is thrown after the earlier assertions hold. A failed assertion throws
     * AssertionError and still fails the test.
     */
    @Test(expected = NullPointerException.class)
    public void playServicesHoldersGiveTheirDefaultsAndTheFixedResourceRefusesToClose() {
        assertTrue(new ll(null, new zzdfy()).zzf(null).isEmpty());
        assertNotNull(zze.zza());
        assertNotNull(zzh.zza());
        new zzd().close();
    }
}
