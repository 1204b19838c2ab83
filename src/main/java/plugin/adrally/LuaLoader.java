/*
 * Exposes the Fuse ad SDK to Lua as a library of named functions. invoke registers wrapper objects
 * that call the private handlers. init checks the provider name, app key and listener, creates the
 * EventManager and FuseAdEventHandler shared by the other calls, and starts the Fuse session.
 * show, load, checkLoaded and register parse their Lua arguments on the calling thread, then post
 * the SDK call to the main looper through fHandler. The lifecycle callbacks suspend, resume and
 * end the session, and onExiting also releases the Lua listener.
 */
package plugin.adrally;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.fusepowered.fuseapi.FuseAPI;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Implements the Lua interface for the AdRally plugin. The plugin is
 * initialized using ads.init("adrally", appKey, listener).
 * <p/>
 * Supports the following Lua interface:
 * <ul>
 * <li><code>ads.init("adrally", appKey, listener)</code></li>
 * <li><code>ads.show("interstitial", { zone = zoneID })</code></li>
 * <li><code>ads.checkLoaded("interstitial", { zone = zoneID })</code></li>
 * <li><code>ads.load("interstitial", { zone = zoneID })</code></li>
 * <li><code>ads.register("level", { level = 100 })</code></li>
 * <li><code>ads.register("currency", { currency = 1, balance = 100 })</code></li>
 * </ul>
 */
@SuppressWarnings("unused")
public class LuaLoader implements JavaFunction, CoronaRuntimeListener {

    /**
     * Created on each init attempt that gets past the provider check, even when the key turns out
     * to be missing, so that later errors can reach the listener.
     */
    private EventManager fEventManager;
    private static final String EVENT_NAME = "adsRequest";
    private static final String INTERSTITIAL = "interstitial";
    private static final String REGISTER_CURRENCY = "currency";
    private static final String REGISTER_LEVEL = "level";
    /**
     * Set only after a successful init; it blocks a second call to init.
     */
    private boolean fInited;
    /**
     * Bound to the main looper, so SDK calls run on the Android main thread whatever thread Lua
     * calls from.
     */
    private Handler fHandler;
    /**
     * Receives the SDK callbacks for the session; it stays null until init succeeds, and the show,
     * checkLoaded and onResumed calls pass it as is.
     */
    private FuseAdEventHandler fFuseEventHandler;

    /**
     * Creates a new Lua interface to this plugin.
     */
    @SuppressWarnings("unused")
    public LuaLoader() {
	    // Set up this plugin to listen for Corona runtime events to be received by methods
        // onLoaded(), onStarted(), onSuspended(), onResumed(), and onExiting().
        CoronaEnvironment.addRuntimeListener(this);
        fHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Registers this plugin's functions under the library name given as the first argument.
     */
    @Override
    @SuppressWarnings("unused")
    public int invoke(LuaState L) {
        // Eight functions in all; the height, isLoaded and hide wrappers make no SDK call.
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]{new InitWrapper(), new ShowWrapper(), new HideWrapper(), new IsLoadedWrapper(), new CheckLoadedWrapper(), new LoadWrapper(), new HeightWrapper(), new RegisterWrapper()};
        // The library name comes from the first Lua argument.
        String libName = L.toString(1);
        L.register(libName, luaFunctions);
        // Resets the once-only guard that init checks.
        fInited = false;
        // Returning 1 hands the value left on top of the stack back to Lua as this call's result.
        return 1;
    }

    private int init(LuaState L) {
        // A repeated call is reported through error(), which reaches the listener set up by the
        // earlier init.
        if (fInited) {
            error("adrally.init() has already been called. It should only be called once.");
            return 0;
        }

        int index = 1;
        LuaType type = L.type(index);
        int ret = 0;
        // Arguments are positional: 1 is the provider, 2 the app key, 3 the listener; provider
        // failures are only logged and return no values.
        if (LuaType.STRING == type) {
            String provider = L.toString(index);
            if (!provider.equals("adrally")) {
                Log.w("Corona", "adrally.init(): The ad provider you were trying to initialize was (" + provider + ") but the plugin only accepts \"adrally\".");
                return ret;
            }
        }
        else {
            Log.w("Corona", "adrally.init(): The first parameter provided to ads.init() should be the name of the provider you're trying to use.");
            return ret;
        }

        index++;
        String appId = null;
        type = L.type(index);
        // A non-string key leaves appId null, which is rejected below, after the listener has been
        // set up.
        if (LuaType.STRING == type) {
            appId = L.toString(index);
        }
        index++;

        // Refs & Dispatcher
        int listener = -1;
        CoronaRuntimeTaskDispatcher dispatcher = null;
        // Only a value that CoronaLua accepts as an "adsRequest" listener gets a registry
        // reference; otherwise the listener stays -1 and the dispatcher null, so EventManager
        // drops every event.
        if (CoronaLua.isListener(L, index, EVENT_NAME)) {
            listener = CoronaLua.newRef(L, index);
            dispatcher = new CoronaRuntimeTaskDispatcher(L);
        }
        index++;

        // Built before the key check, so the "No app key" error can be delivered to the listener.
        fEventManager = new EventManager(dispatcher, listener);

        if (appId == null) {
            error("adrally.init(): No app key provided for the second parameter.");
            return ret;
        }

        // Set up the adrally SDK and interstitial.
        final Activity activity = CoronaEnvironment.getCoronaActivity();
        if (activity == null) {
            error("No corona activity");
            return ret;
        }
        fFuseEventHandler = new FuseAdEventHandler(fEventManager);
        FuseAPI.setPlatform("corona-android");
        // The handler passed here gets sessionStartReceived or sessionLoginError, which become the
        // success or error "init" event.
        FuseAPI.startSession(appId, activity, activity.getApplicationContext(), fFuseEventHandler);
        FuseAPI.resumeSession(activity, fFuseEventHandler);
        // Purchase reporting is wired up only when the Google IAP plugin classes are present.
        registerIapListener();
        fInited = true;
        // Success is the only path that returns a value, true; every failure returns nothing.
        L.pushBoolean(true);
        ret = 1;

        return ret;
    }

    private void registerIapListener() {
        try {
            // Loading IapListener needs the IAP plugin classes, so their presence is checked by
            // name first.
            Class.forName("plugin.google.iap.v3.PurchaseFinishedListener");
        }
        catch (ClassNotFoundException e) {
            return;
        }
        IapListener.register();
    }

    private int show(LuaState L) {
        int index = 1;

        LuaType type = L.type(index);
        if (LuaType.STRING == type) {
            String adType = L.toString(index);
            index++;
            if (adType.equals(INTERSTITIAL)) {
                String zone = "";
                type = L.type(index);
                // zone stays "" when the second argument is not a table or its zone field is not a
                // string; for example, ads.show("interstitial") displays with zone "".
                if (LuaType.TABLE == type) {
                    L.getField(index, "zone");
                    if (LuaType.STRING == L.type(-1)) {
                        zone = L.toString(-1);
                    }
                    // getField pushed the field's value, and popping it restores the stack as Lua
                    // passed it.
                    L.pop(1);
                }
                final String finalZone = zone;
                // The display runs on the main thread; its outcome arrives later through handler
                // callbacks such as adWillClose.
                fHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        FuseAPI.displayAd(finalZone, fFuseEventHandler);
                    }
                });
            }
            else {
                error("adrally.show(): The adrally plugin only supports " + INTERSTITIAL + " ads, not " + adType + ".");
            }
        }
        else {
            error("adrally.show(): The first parameter passed to ads.show should be \"" + INTERSTITIAL + "\".");
        }
        // show returns no values to Lua in every case.
        return 0;
    }

    /**
     * The answer is not returned here; it comes back later as a "loaded" event through
     * adAvailabilityResponse.
     */
    private void checkLoaded(LuaState L) {
        int index = 1;
        String zone = "";

        LuaType type = L.type(index);
        if (LuaType.STRING == type) {
            String adType = L.toString(index);
            index++;
            if (adType.equals(INTERSTITIAL)) {
                type = L.type(index);
                if (LuaType.TABLE == type) {
                    L.getField(index, "zone");
                    if (LuaType.STRING == L.type(-1)) {
                        zone = L.toString(-1);
                    }
                    L.pop(1);
                }
            }
            else {
                error("adrally.isLoaded(): The adrally plugin only supports " + INTERSTITIAL + " ads, not " + adType + ".");
            }
        }

        // The availability check is posted even after a type error or a non-string first argument,
        // in which case the zone is "".
        final String finalZone = zone;
        fHandler.post(new Runnable() {
            @Override
            public void run() {
                FuseAPI.checkAdAvailable(finalZone, fFuseEventHandler);
            }
        });
    }

    private int register(LuaState L) {
        int index = 1;
        LuaType type = L.type(index);
        int ret = 0;
        if (type != LuaType.STRING) {
            error("adrally.register(): The first parameter provided to adrally.register() should be the name of the property you're trying to register.");
            return ret;
        }
        else {
            String property = L.toString(index);
            index++;

            // Only "currency" and "level" are accepted, and both helpers read their table from
            // argument 2.
            if (property.equals(REGISTER_CURRENCY)) {
                ret = registerCurrency(L, index);
            }
            else if (property.equals(REGISTER_LEVEL)) {
                ret = registerLevel(L, index);
            }
            else {
                error("adrally.register(): The first parameter provided to adrally.register() only supports " + REGISTER_CURRENCY + " and " + REGISTER_LEVEL + ".");
                return ret;
            }
        }
        // Always 0, since both helpers return 0 on every path.
        return ret;
    }

    private int registerCurrency(LuaState L, int index) {
        int ret = 0;
        LuaType type = L.type(index);
        // -1 marks a missing or non-numeric field, which then fails the range check below.
        int currency = -1;
        int balance;

        if (type != LuaType.TABLE) {
            error("adrally.register(\"currency\"): This function takes in a table as the second parameter. The keys in the table should be \"currency\" and \"balance\".");
            return ret;
        }
        else {
            // "currency"
            L.getField(index, "currency");
            type = L.type(-1);
            if (type == LuaType.NUMBER) {
                // The cast truncates: 2.9 becomes 2 and is accepted, while 0.5 becomes 0 and is
                // rejected.
                currency = (int) L.toNumber(-1);
            }
            L.pop(1);

            // Accepted currency slots run from 1 to 4 inclusive.
            if (currency > 4 || currency < 1) {
                error("adrally.register(): The \"currency\" value is a number from 1-4 inclusive, integers only.  Your input was: " + currency);
                return ret;
            }
            // "balance"
            L.getField(index, "balance");
            type = L.type(-1);
            if (type == LuaType.NUMBER) {
                // The balance is truncated the same way, and any integer, including a negative
                // one, is accepted.
                balance = (int) L.toNumber(-1);
                L.pop(1);
                final int finalCurrency = currency;
                final int finalBalance = balance;
                fHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        FuseAPI.registerCurrency(finalCurrency, finalBalance);
                    }
                });
                return ret;
            }
            else {
                // The field is popped on both branches, so the stack is left as Lua passed it.
                L.pop(1);
                error("adrally.register(): The \"balance\" value for has to be a number.");
                return ret;
            }
        }
    }

    private int registerLevel(LuaState L, int index) {
        int ret = 0;
        LuaType type;
        int level;

        type = L.type(index);
        if (type != LuaType.TABLE) {
            error("adrally.register(\"level\":): This function takes in a table as the second parameter. The key in the table should be \"level\".");
            return ret;
        }
        else {
            L.getField(index, "level");
            type = L.type(-1);
            if (type == LuaType.NUMBER) {
                // Truncated like the other numeric fields; for example, 12.7 registers level 12.
                level = (int) L.toNumber(-1);
                L.pop(1);
                final int finalLevel = level;
                fHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        FuseAPI.registerLevel(finalLevel);
                    }
                });
                return ret;
            }
            else {
                L.pop(1);
                error("adrally.register(): The \"level\" value has to be a number.");
                return ret;
            }
        }
    }

    private int load(LuaState L) {
        int index = 1;
        String zone = "";

        LuaType type = L.type(index);
        if (LuaType.STRING == type) {
            String adType = L.toString(index);
            index++;
            if (adType.equals(INTERSTITIAL)) {
                type = L.type(index);
                if (LuaType.TABLE == type) {
                    L.getField(index, "zone");
                    if (LuaType.STRING == L.type(-1)) {
                        zone = L.toString(-1);
                    }
                    L.pop(1);
                }
            }
            else {
                error("adrally.load(): The adrally plugin only supports " + INTERSTITIAL + " ads, not " + adType + ".");
            }
        }

        // As in checkLoaded, the preload is posted even when the argument check fails, in which
        // case the zone is "".
        final String finalZone = zone;
        fHandler.post(new Runnable() {
            @Override
            public void run() {
                FuseAPI.preloadAdForZone(finalZone);
            }
        });
        return 0;
    }

    // Dispatches the error to the Lua listener (if any) and logs it.
    private void error(String errorMessage) {
        // Until init has created fEventManager the message is only logged; after that, the
        // listener also receives it with isError true and an empty phase.
        if (fEventManager != null) {
            fEventManager.dispatchErrorEvent(errorMessage);
        }
        Log.w("Corona", errorMessage);
    }

    @Override
    @SuppressWarnings("unused")
    public void onLoaded(CoronaRuntime runtime) {
    }

    @Override
    @SuppressWarnings("unused")
    public void onStarted(CoronaRuntime runtime) {
    }

    @Override
    @SuppressWarnings("unused")
    public void onSuspended(CoronaRuntime runtime) {
        // Pauses the Fuse session while the runtime is suspended; onResumed resumes it.
        FuseAPI.suspendSession();
    }

    @Override
    @SuppressWarnings("unused")
    public void onResumed(CoronaRuntime runtime) {
        final Activity activity = CoronaEnvironment.getCoronaActivity();
        // Without an activity the session is not resumed and stays suspended.
        if (activity != null) {
            FuseAPI.resumeSession(activity, fFuseEventHandler);
        }
    }

    @Override
    @SuppressWarnings("unused")
    public void onExiting(CoronaRuntime runtime) {
        // The listener reference is released before the session ends, so any callback fired during
        // shutdown is dropped by EventManager.
        if (fEventManager != null) {
            fEventManager.end(runtime);
        }
        FuseAPI.endSession();
    }

    private class RegisterWrapper implements NamedJavaFunction {
        @Override
        public String getName() {
            return "register";
        }

        @Override
        public int invoke(LuaState luaState) {
            return register(luaState);
        }
    }


    private class HeightWrapper implements NamedJavaFunction {
        @Override
        public String getName() {
            return "height";
        }

        @Override
        public int invoke(LuaState luaState) {
            // The height is always reported as 0.
            luaState.pushNumber(0);
            return 1;
        }
    }


    private class LoadWrapper implements NamedJavaFunction {
        @Override
        public String getName() {
            return "load";
        }

        @Override
        public int invoke(LuaState luaState) {
            return load(luaState);
        }
    }

    private class CheckLoadedWrapper implements NamedJavaFunction {
        @Override
        public String getName() {
            return "checkLoaded";
        }

        @Override
        public int invoke(LuaState luaState) {
            checkLoaded(luaState);
            // Returns no values; the availability result arrives later as an event.
            return 0;
        }
    }

    private class IsLoadedWrapper implements NamedJavaFunction {
        @Override
        public String getName() {
            return "isLoaded";
        }

        @Override
        public int invoke(LuaState luaState) {
            // isLoaded returns no values to Lua.
            return 0;
        }
    }


    private class HideWrapper implements NamedJavaFunction {
        @Override
        public String getName() {
            return "hide";
        }

        @Override
        public int invoke(LuaState luaState) {
            // hide makes no SDK call and returns no values.
            return 0;
        }
    }

    private class ShowWrapper implements NamedJavaFunction {
        @Override
        public String getName() {
            return "show";
        }

        @Override
        public int invoke(LuaState luaState) {
            return show(luaState);
        }
    }

    private class InitWrapper implements NamedJavaFunction {
        @Override
        public String getName() {
            return "init";
        }

        @Override
        public int invoke(LuaState luaState) {
            return init(luaState);
        }
    }
}
