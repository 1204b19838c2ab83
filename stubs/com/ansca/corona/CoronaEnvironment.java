// Stand-in for Corona's CoronaEnvironment, with the host's start of an app: its activity, and a
// Lua state whose require "plugin.NAME" creates plugin.NAME.LuaLoader and invokes it.
package com.ansca.corona;

import android.app.Activity;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import java.util.ArrayList;
import java.util.List;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public final class CoronaEnvironment {
    static final List<CoronaRuntimeListener> fListeners = new ArrayList<CoronaRuntimeListener>();
    private static Activity fActivity;

    public static void addRuntimeListener(CoronaRuntimeListener listener) {
        fListeners.add(listener);
    }

    public static Activity getCoronaActivity() {
        return fActivity;
    }

    /** Starts a new app on the activity; the listeners of an earlier app are forgotten. */
    public static CoronaRuntime start(Activity activity) {
        fListeners.clear();
        fActivity = activity;
        final LuaState L = new LuaState();
        // A searcher ahead of LuaJ's own: require calls the loader it returns with the module name.
        L.getGlobals().get("package").get("searchers").checktable().insert(1, new OneArgFunction() {
            @Override
            public LuaValue call(LuaValue name) {
                try {
                    Object loader = Class.forName(name.checkjstring() + ".LuaLoader").getDeclaredConstructor().newInstance();
                    return L.toLuaValue((JavaFunction) loader);
                }
                catch (ReflectiveOperationException e) {
                    return valueOf("\n\tno class '" + name + ".LuaLoader'");
                }
            }
        });
        return new CoronaRuntime(L);
    }
}
