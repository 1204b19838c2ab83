// Stand-in for JNLua's LuaState, over LuaJ (JNLua is not served by a registry): a value stack on
// LuaJ's globals, with only the members the plugin and the Corona stand-in call.
package com.naef.jnlua;

import java.util.ArrayList;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaState {
    private final Globals fGlobals = JsePlatform.standardGlobals();
    private final ArrayList<LuaValue> fStack = new ArrayList<LuaValue>();
    /** Stack position of index 1 in the current Java function call's frame. */
    private int fBase;

    public Globals getGlobals() {
        return fGlobals;
    }

    /**
     * Wraps f as a Lua function: each call gets a frame of its own holding the arguments, and
     * returns the top values that f says it returns.
     */
    public LuaValue toLuaValue(final JavaFunction f) {
        return new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                int base = fBase;
                fBase = fStack.size();
                try {
                    for (int i = 1; i <= args.narg(); i++) {
                        fStack.add(args.arg(i));
                    }
                    int n = f.invoke(LuaState.this);
                    return LuaValue.varargsOf(fStack.subList(fStack.size() - n, fStack.size()).toArray(new LuaValue[n]));
                }
                finally {
                    fStack.subList(fBase, fStack.size()).clear();
                    fBase = base;
                }
            }
        };
    }

    /** The value at index (from 1 at the frame's bottom, negative from the top), nil if none. */
    public LuaValue value(int index) {
        int position = index > 0 ? fBase + index - 1 : fStack.size() + index;
        return position >= fBase && position < fStack.size() ? fStack.get(position) : LuaValue.NIL;
    }

    public void push(LuaValue value) {
        fStack.add(value);
    }

    public String toString(int index) {
        LuaValue value = value(index);
        return value.isstring() ? value.tojstring() : null;
    }

    public LuaType type(int index) {
        return LuaType.values()[value(index).type()];
    }

    public double toNumber(int index) {
        return value(index).todouble();
    }

    public void pushBoolean(boolean b) {
        push(LuaValue.valueOf(b));
    }

    public void pushString(String s) {
        push(LuaValue.valueOf(s));
    }

    public void pushNumber(double n) {
        push(LuaValue.valueOf(n));
    }

    /** Pushes t[k], t being the value at index. */
    public void getField(int index, String k) {
        push(value(index).get(k));
    }

    /** Pops the top value into t[k], t being the value at index. */
    public void setField(int index, String k) {
        LuaValue table = value(index);
        table.set(k, value(-1));
        pop(1);
    }

    public void pop(int count) {
        fStack.subList(fStack.size() - count, fStack.size()).clear();
    }

    /** Pushes a new library table holding the functions under their names. */
    public void register(String libName, NamedJavaFunction[] functions) {
        // This stub ignores libName, while JNLua also stores the table as a global and in
        // package.loaded under that name.
        LuaTable library = new LuaTable();
        for (NamedJavaFunction function : functions) {
            library.set(function.getName(), toLuaValue(function));
        }
        push(library);
    }
}
