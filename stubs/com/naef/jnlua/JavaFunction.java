// Stand-in for JNLua's JavaFunction (JNLua is not served by a registry): a Java function Lua can call.
package com.naef.jnlua;

public interface JavaFunction {
    /**
     * Called with the Lua arguments from index 1; returns how many values from the top it returns.
     */
    int invoke(LuaState L);
}
