/*
 * Reports Google Play purchases to the Fuse SDK together with their price. register() adds an
 * instance to the IAP plugin's listener list. For each finished purchase, it asynchronously
 * queries the inventory for that purchase's SKU. In the query callback, each SKU detail whose SKU
 * matches yields a VerifiedPurchase, which is passed to FuseAPI.registerInAppPurchase along with
 * the price in currency units and the currency code.
 */
package plugin.adrally;

import android.util.Log;

import com.fusepowered.fuseapi.FuseAPI;
import com.fusepowered.util.VerifiedPurchase;

import java.util.HashSet;

import plugin.google.iap.v3.PurchaseFinishedListener;
import plugin.google.iap.v3.util.IabHelper;
import plugin.google.iap.v3.util.IabResult;
import plugin.google.iap.v3.util.Inventory;
import plugin.google.iap.v3.util.Purchase;
import plugin.google.iap.v3.util.SkuDetails;

public class IapListener implements IabHelper.OnIabPurchaseFinishedListener {

    public static void register() {
        PurchaseFinishedListener.addListener(new IapListener());
    }

    public void onIabPurchaseFinished(IabResult iabResult, final Purchase purchase) {
        // Without a purchase there is no SKU to look up, so nothing is reported.
        if (purchase != null) {
            HashSet<String> skuSet = new HashSet<String>();
            skuSet.add(purchase.getSku());
            plugin.google.iap.v3.LuaLoader.queryInventoryAsync(skuSet, new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                    // A failed query, e.g. with no network, has no inventory to price the purchase.
                    if (inv == null) {
                        return;
                    }
                    for (SkuDetails skuDetails : inv.getAllSkuDetails()) {
                        if (skuDetails.getSku().equals(purchase.getSku())) {
                            VerifiedPurchase verifiedPurchase = new VerifiedPurchase(purchase.getPurchaseState().toString(), purchase.getToken(), purchase.getSku(), purchase.getOrderId(), purchase.getPurchaseTime(), purchase.getDeveloperPayload());
                            String priceAmountMicros = skuDetails.getPriceAmountMicros();
                            // Micros are millionths of the currency unit; for example, "990000"
                            // gives 0.99.
                            double price = Double.valueOf(priceAmountMicros) / 1000000;
                            Log.d("ADRALLY_IAP", purchase.getSku() + " : " + price + " : " + skuDetails.getPriceCurrencyCode());
                            // The price is logged above before being sent, and null is passed as
                            // the final argument.
                            FuseAPI.registerInAppPurchase(verifiedPurchase, price, skuDetails.getPriceCurrencyCode(), null);
                        }
                    }
                }
            });
        }
    }
}
