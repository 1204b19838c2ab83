package plugin.adrally;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.fusepowered.fuseapi.FuseAPI;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import plugin.google.iap.v3.PurchaseFinishedListener;
import plugin.google.iap.v3.util.IabResult;
import plugin.google.iap.v3.util.Purchase;
import plugin.google.iap.v3.util.SkuDetails;

/** The plugin as a Corona app's Lua calls it; events are "phase|isError|response|type|zone". */
@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {
    private static final String INIT = "ads.init('adrally', 'key', listener)";
    private CoronaRuntime fRuntime;

    @Before
    public void setUp() {
        // CALLS is static and outlives each test, so it is emptied before this test's calls are
        // recorded; ordered-list assertions depend on that.
        FuseAPI.CALLS.clear();
        fRuntime = CoronaEnvironment.start(Robolectric.buildActivity(Activity.class).setup().get());
        // A nil field would make the Lua concatenation raise an error, so every event must carry
        // all five fields; isError goes through tostring, so false shows as "false".
        lua("ads = require 'plugin.adrally' events = {} function listener(e) events[#events + 1] = "
                + "e.phase .. '|' .. tostring(e.isError) .. '|' .. e.response .. '|' .. e.type .. '|' .. e.zone end");
    }

    /** Runs the Lua code and the main looper; returns the events since the last call, ";"-joined. */
    private String lua(String code) {
        fRuntime.run(code);
        // Dispatches are posted to the main looper, so they reach the listener only once it is
        // idled.
        shadowOf(getMainLooper()).idle();
        // Joining and resetting inside Lua means each call returns only its own events, and ""
        // when there were none.
        fRuntime.run("result = table.concat(events, ';') events = {}");
        return global("result");
    }

    private String global(String name) {
        // An unset global reads back as "nil", which initErrors relies on.
        return fRuntime.getLuaState().getGlobals().get(name).tojstring();
    }

    @Test
    public void requireGivesTheLibrary() {
        // Sorting the keys keeps the assertion independent of table iteration order.
        lua("names = {} for name in pairs(ads) do names[#names + 1] = name end table.sort(names) "
                + "names = table.concat(names, ',') height = ads.height()");
        assertEquals("checkLoaded,height,hide,init,isLoaded,load,register,show", global("names"));
        assertEquals("0", global("height"));
    }

    @Test
    public void initStartsTheSessionOnce() {
        assertEquals("init|false||interstitial|", lua("inited = " + INIT));
        assertEquals("true", global("inited"));
        // The stub's startSession answers synchronously, which is why the init event is already
        // there.
        assertEquals(Arrays.asList("setPlatform corona-android", "startSession key", "resumeSession"), FuseAPI.CALLS);
        // A second init still reaches the listener, as an error event with an empty phase.
        assertEquals("|true|adrally.init() has already been called. It should only be called once.|interstitial|", lua(INIT));
    }

    @Test
    public void initErrors() {
        // An unknown provider name gives no event, and init returns nothing.
        assertEquals("", lua("inited = ads.init('other', 'key', listener)"));
        assertEquals("nil", global("inited"));
        assertEquals("", lua("ads.init(nil, 'key', listener)"));
        assertEquals("|true|adrally.init(): No app key provided for the second parameter.|interstitial|",
                lua("ads.init('adrally', nil, listener)"));
        // An empty key makes the stub's startSession send INVALID_APP_KEY, which arrives as an
        // init error with the error's name as the response.
        assertEquals("init|true|INVALID_APP_KEY|interstitial|", lua("ads.init('adrally', '', listener)"));
    }

    @Test
    public void loadCheckAndShow() {
        lua(INIT);
        // z2 was never preloaded, so the stub reports it unavailable and the second check is an
        // error; the zone field stays empty in both events.
        assertEquals("loaded|false||interstitial|;loaded|true||interstitial|", lua("ads.load('interstitial', { zone = 'z1' }) "
                + "ads.checkLoaded('interstitial', { zone = 'z1' }) ads.checkLoaded('interstitial', { zone = 'z2' })"));
        // The first show uses up z1's ad. The second finds none; the stub's adFailedToLoad then
        // arrives as a failed "loaded" event.
        assertEquals("shown|false||interstitial|;loaded|true||interstitial|",
                lua("ads.show('interstitial', { zone = 'z1' }) ads.show('interstitial', { zone = 'z1' })"));
        assertEquals("|true|adrally.show(): The adrally plugin only supports interstitial ads, not banner.|interstitial|",
                lua("ads.show('banner', { zone = 'z1' })"));
        assertEquals("|true|adrally.show(): The first parameter passed to ads.show should be \"interstitial\".|interstitial|",
                lua("ads.show()"));
    }

    @Test
    public void rewardedVideoCompletes() {
        lua(INIT);
        // For a "rewarded..." zone, the stub completes the video before the ad closes, so
        // "completed" (type video, with the zone) comes ahead of "shown".
        assertEquals("completed|false||video|rewarded_lives;shown|false||interstitial|",
                lua("ads.load('interstitial', { zone = 'rewarded_lives' }) ads.show('interstitial', { zone = 'rewarded_lives' })"));
    }

    @Test
    public void registerReachesTheSdkAsWholeNumbers() {
        lua(INIT);
        assertEquals("", lua("ads.register('level', { level = 7.9 }) ads.register('currency', { currency = 2.7, balance = 99.9 })"));
        // Fractions are truncated: 7.9 gives 7, and 2.7 and 99.9 give 2 and 99. containsAll is
        // used because CALLS also holds init's calls.
        assertTrue(FuseAPI.CALLS.containsAll(Arrays.asList("registerLevel 7", "registerCurrency 2 99")));
    }

    @Test
    public void registerErrors() {
        lua(INIT);
        FuseAPI.CALLS.clear();
        // Eight bad calls: a non-string type, an unknown type, non-table options (twice), a
        // missing level, currency 5 and currency 0 (while 2 passes above), and a missing balance.
        String events = lua("ads.register(1, {}) ads.register('score', {}) ads.register('level', 5) ads.register('level', {}) "
                + "ads.register('currency', 5) ads.register('currency', { currency = 5, balance = 1 }) "
                + "ads.register('currency', { currency = 0, balance = 1 }) ads.register('currency', { currency = 1 })");
        assertEquals(8, events.split(";").length);
        // Each error event holds "|true|" once, with text after it, so eight errors split into
        // nine pieces.
        assertEquals(8, events.split("\\|true\\|").length - 1);
        assertEquals("[]", FuseAPI.CALLS.toString());
    }

    @Test
    public void lifecycleReachesTheSession() {
        lua(INIT);
        FuseAPI.CALLS.clear();
        // These call the plugin's runtime listeners synchronously, so no looper idling is needed
        // before the assertion.
        fRuntime.suspend();
        fRuntime.resume();
        fRuntime.exit();
        assertEquals(Arrays.asList("suspendSession", "resumeSession", "endSession"), FuseAPI.CALLS);
        // After exit, a show on an unloaded zone gives no event at all, where before exit it gives
        // a failed-load event.
        assertEquals("", lua("ads.show('interstitial', { zone = 'none' })"));
    }

    @Test
    public void purchasesAreReportedWithPrice() {
        lua(INIT);
        // 990000 micros is a price of 0.99.
        plugin.google.iap.v3.LuaLoader.CATALOGUE.add(new SkuDetails("gems", "990000", "USD"));
        Purchase gems = new Purchase("gems", 0, "token1", "order1", 5L, "payload");
        // A failed purchase arrives as null, and nothing is registered.
        new PurchaseFinishedListener().onIabPurchaseFinished(new IabResult(), null);
        // When offline, the inventory query answers with no inventory, so no price is found and
        // nothing is registered.
        plugin.google.iap.v3.LuaLoader.fOffline = true;
        new PurchaseFinishedListener().onIabPurchaseFinished(new IabResult(), gems);
        plugin.google.iap.v3.LuaLoader.fOffline = false;
        assertFalse(FuseAPI.CALLS.toString().contains("registerInAppPurchase"));
        new PurchaseFinishedListener().onIabPurchaseFinished(new IabResult(), gems);
        // The purchase is reported as sku, order, token, state, time and payload, then the price
        // from 990000 micros and the currency.
        assertTrue(FuseAPI.CALLS.contains("registerInAppPurchase gems order1 token1 0 5 payload 0.99 USD"));
    }
}
