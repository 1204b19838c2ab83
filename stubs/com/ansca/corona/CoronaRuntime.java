// Stand-in for Corona's CoronaRuntime, with the host's part that the engine plays: running the
// app's Lua and telling the runtime listeners of suspend, resume and exit.
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public class CoronaRuntime {
    private final LuaState fLuaState;

    CoronaRuntime(LuaState L) {
        fLuaState = L;
    }

    public LuaState getLuaState() {
        return fLuaState;
    }

    /** Runs Lua source as the app's main.lua. */
    public void run(String script) {
        // Listeners get no onLoaded or onStarted here, unlike in Corona.
        fLuaState.getGlobals().load(script, "main.lua").call();
    }

    public void suspend() {
        for (CoronaRuntimeListener listener : CoronaEnvironment.fListeners) {
            listener.onSuspended(this);
        }
    }

    public void resume() {
        for (CoronaRuntimeListener listener : CoronaEnvironment.fListeners) {
            listener.onResumed(this);
        }
    }

    public void exit() {
        for (CoronaRuntimeListener listener : CoronaEnvironment.fListeners) {
            listener.onExiting(this);
        }
    }
}
