// Stand-in for Corona's CoronaRuntimeTask (the Corona engine is not served by a registry).
package com.ansca.corona;

public interface CoronaRuntimeTask {
    void executeUsing(CoronaRuntime runtime);
}
