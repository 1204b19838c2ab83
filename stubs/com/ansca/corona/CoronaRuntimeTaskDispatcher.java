// Stand-in for Corona's CoronaRuntimeTaskDispatcher: the runtime's thread is Android's main
// looper here, where everything of the app runs.
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

import com.naef.jnlua.LuaState;

public class CoronaRuntimeTaskDispatcher {
    private final CoronaRuntime fRuntime;

    public CoronaRuntimeTaskDispatcher(LuaState L) {
        fRuntime = new CoronaRuntime(L);
    }

    /** Queues the task to run on the main looper with the runtime of the given Lua state. */
    public void send(final CoronaRuntimeTask task) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                task.executeUsing(fRuntime);
            }
        });
    }
}
