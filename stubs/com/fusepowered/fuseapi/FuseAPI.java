// Stand-in for the Fuse ad SDK's API (an ad service, not rebuilt): zones hold an ad once
// preloaded, and every call is logged and kept in CALLS, so a run shows what reached the SDK.
package com.fusepowered.fuseapi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fusepowered.util.FuseAdCallback;
import com.fusepowered.util.FuseLoginError;
import com.fusepowered.util.VerifiedPurchase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FuseAPI {
    /** Each call that reached the SDK, in order, as its name and arguments. */
    public static final List<String> CALLS = new ArrayList<String>();
    private static final Set<String> fLoadedZones = new HashSet<String>();

    private static void told(String call) {
        CALLS.add(call);
        Log.i("FuseAPI", call);
    }

    public static void setPlatform(String platform) {
        told("setPlatform " + platform);
    }

    /** An empty app key is refused with a login error; any other starts the session. */
    public static void startSession(String appKey, Activity activity, Context context, FuseAdCallback callback) {
        told("startSession " + appKey);
        if (appKey.isEmpty()) {
            callback.sessionLoginError(FuseLoginError.INVALID_APP_KEY);
        }
        else {
            callback.sessionStartReceived();
        }
    }

    public static void resumeSession(Activity activity, FuseAdCallback callback) {
        told("resumeSession");
    }

    public static void suspendSession() {
        told("suspendSession");
    }

    public static void endSession() {
        told("endSession");
    }

    public static void preloadAdForZone(String zone) {
        told("preloadAdForZone " + zone);
        fLoadedZones.add(zone);
    }

    public static void checkAdAvailable(String zone, FuseAdCallback callback) {
        told("checkAdAvailable " + zone);
        callback.adAvailabilityResponse(fLoadedZones.contains(zone) ? 1 : 0, 0);
    }

    /**
     * Uses up the zone's ad; a zone named "rewarded..." plays a rewarded video to its end. With no
     * screen, the ad closes as soon as it has played.
     */
    public static void displayAd(String zone, FuseAdCallback callback) {
        told("displayAd " + zone);
        if (!fLoadedZones.remove(zone)) {
            callback.adFailedToLoad();
            return;
        }
        callback.adDisplayed();
        if (zone.startsWith("rewarded")) {
            callback.rewardedVideoCompleted(zone);
        }
        callback.adWillClose();
    }

    public static void registerLevel(int level) {
        told("registerLevel " + level);
    }

    public static void registerCurrency(int type, int balance) {
        told("registerCurrency " + type + " " + balance);
    }

    public static void registerInAppPurchase(VerifiedPurchase purchase, double price, String currency, FuseAdCallback callback) {
        told("registerInAppPurchase " + purchase + " " + price + " " + currency);
    }
}
