/*
 * Turns ad-provider callbacks into Lua "adsRequest" events for a single Lua listener. Each
 * dispatch method picks an error flag, a response text and a phase, then funnels into the
 * five-argument dispatchEvent. That method builds the event table inside a task queued on the
 * Corona runtime dispatcher, so the Lua work runs on the runtime's thread rather than the
 * caller's. The listener reference is owned here: end() deletes it and sets the -1 sentinel, after
 * which every dispatch is dropped.
 */
package plugin.adrally;

import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.LuaState;

public class EventManager {
    private static final String PROVIDER_NAME = "adrally";
	private static final String INIT = "init";
	private static final String LOADED = "loaded";
	private static final String SHOWN = "shown";
    private static final String INTERSTITIAL = "interstitial";
    private static final String REFRESHED = "refreshed";

	private CoronaRuntimeTaskDispatcher fDispatcher;
	/**
	 * Lua registry reference to the listener function, or -1 when init got no listener or end()
	 * has already run.
	 */
	private int fListener;

	public EventManager(CoronaRuntimeTaskDispatcher dispatcher, int listener) {
		fDispatcher = dispatcher;
		fListener = listener;
	}
	
	protected void dispatchInitEvent() {
		dispatchEvent(false, "", INIT);
	}
	
	protected void dispatchInitErrorEvent(String error) {
		dispatchEvent(true, error, INIT);
	}
	
	protected void dispatchAdLoadedEvent() {
		dispatchEvent(false, "", LOADED);
	}
	
	protected void dispatchAdFailedToLoadEvent(String error) {
		dispatchEvent(true, error, LOADED);
	}
	
	protected void dispatchAdClosedEvent() {
		dispatchEvent(false, "", SHOWN);
	}	
	
	protected void dispatchVideoCompletedEvent(final String adZone) {
		// Rewarded-video completion is the only event sent with type "video" and a zone; the
		// others go through the three-argument overload as "interstitial" with an empty zone.
		dispatchEvent(false, "", "completed", "video", adZone);
	}
	
	protected void dispatchErrorEvent(String error) {
		// Not tied to any specific provider event
		dispatchEvent(true, error, "");
	}
	
	protected void end(CoronaRuntime runtime) {
		CoronaLua.deleteRef(runtime.getLuaState(), fListener);
		// With -1 stored, later dispatchEvent calls queue nothing, so SDK callbacks arriving after
		// exit never use the deleted reference.
		fListener = -1;
	}
	
	private void dispatchEvent(boolean isError, String response, String phase) {
		dispatchEvent(isError, response, phase, INTERSTITIAL, "");
	}
	
	private void dispatchEvent(final boolean isError, final String finalResponse, final String finalPhase, final String finalType, final String finalZone) {
		// Read once, so the queued task carries the reference value that was current when it was
		// queued.
		final int listener = fListener;
		// A null dispatcher or a -1 listener means init got no Lua listener, so the event is
		// dropped.
		if ((fDispatcher != null) && (listener != -1)) {
			CoronaRuntimeTask task = new CoronaRuntimeTask() {
				@Override
				public void executeUsing(CoronaRuntime runtime) {
					try {
						// Set the event name to "adsRequest".
						LuaState L = runtime.getLuaState();
						CoronaLua.newEvent(L, "adsRequest");

						// Set the name of the ads provider.
						L.pushString(PROVIDER_NAME);
						// Index -2 is the event table under the value just pushed; each setField
						// pops that value and leaves the table on top for the next field.
						L.setField(-2, "provider");

						// Add the response information
						L.pushBoolean(isError);
						L.setField(-2, "isError");
						// Null inputs fall back to defaults; for example, a login error with no
						// detail arrives as response "".
						String response = finalResponse != null ? finalResponse : "";
						L.pushString(response);
						L.setField(-2, "response");
						String type = finalType != null ? finalType : INTERSTITIAL;
						L.pushString(type);
						L.setField(-2, "type");
						String phase = finalPhase != null ? finalPhase : "";
						L.pushString(phase);
						L.setField(-2, "phase");
                        String zone = finalZone != null ? finalZone : "";
                        L.pushString(zone);
                        L.setField(-2, "zone");

						// Calls the listener with the event table and expects no results.
						CoronaLua.dispatchEvent(L, listener, 0);
					} catch (Exception ex) {
						// Exceptions are printed and swallowed, so a failing listener does not
						// propagate out of the runtime task.
						ex.printStackTrace();
					}
				}
			};
			fDispatcher.send(task);
		}
	}
}
