// Stand-in for Corona's CoronaLua helpers: events, listeners and a registry of Lua values by ref.
package com.ansca.corona;

import com.naef.jnlua.LuaState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public final class CoronaLua {
    private static final Map<LuaState, List<LuaValue>> fRefs = new WeakHashMap<LuaState, List<LuaValue>>();

    /** Pushes a new event table with the given name. */
    public static void newEvent(LuaState L, String eventName) {
        LuaTable event = new LuaTable();
        event.set("name", eventName);
        L.push(event);
    }

    /** A function, or a table with a function under eventName. */
    public static boolean isListener(LuaState L, int index, String eventName) {
        LuaValue value = L.value(index);
        return value.isfunction() || (value.istable() && value.get(eventName).isfunction());
    }

    public static int newRef(LuaState L, int index) {
        List<LuaValue> refs = refs(L);
        refs.add(L.value(index));
        return refs.size();
    }

    /** Frees the ref; -1 or a freed ref does nothing. */
    public static void deleteRef(LuaState L, int ref) {
        if (ref > 0) {
            refs(L).set(ref - 1, null);
        }
    }

    /**
     * Pops the event and calls the listener of ref with it: a function directly, a table through
     * its method named after the event. A freed ref calls nothing; results are not kept.
     */
    public static void dispatchEvent(LuaState L, int ref, int nresults) {
        LuaValue event = L.value(-1);
        L.pop(1);
        LuaValue listener = ref > 0 ? refs(L).get(ref - 1) : null;
        if (listener == null) {
            return;
        }
        if (listener.isfunction()) {
            listener.call(event);
        }
        else {
            listener.method(event.get("name"), event);
        }
    }

    private static List<LuaValue> refs(LuaState L) {
        return fRefs.computeIfAbsent(L, k -> new ArrayList<LuaValue>());
    }
}
