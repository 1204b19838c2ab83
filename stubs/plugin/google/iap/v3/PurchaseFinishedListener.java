// Stand-in for Corona's Google IAP plugin (a billing service, not rebuilt): it reports no
// purchase by itself; a finished purchase reaches the added listeners only by a call of
// onIabPurchaseFinished, which only a test makes.
package plugin.google.iap.v3;

import java.util.ArrayList;
import java.util.List;

import plugin.google.iap.v3.util.IabHelper;
import plugin.google.iap.v3.util.IabResult;
import plugin.google.iap.v3.util.Purchase;

public class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
    private static final List<IabHelper.OnIabPurchaseFinishedListener> fListeners = new ArrayList<IabHelper.OnIabPurchaseFinishedListener>();

    public static void addListener(IabHelper.OnIabPurchaseFinishedListener listener) {
        fListeners.add(listener);
    }

    /** Passes the result on to every added listener; a failed purchase is null. */
    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        for (IabHelper.OnIabPurchaseFinishedListener listener : fListeners) {
            listener.onIabPurchaseFinished(result, purchase);
        }
    }
}
