// Stand-in for Corona's Google IAP plugin's loader: only its inventory query, answered from
// CATALOGUE, which is empty unless a test fills it.
package plugin.google.iap.v3;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import plugin.google.iap.v3.util.IabHelper;
import plugin.google.iap.v3.util.IabResult;
import plugin.google.iap.v3.util.Inventory;
import plugin.google.iap.v3.util.SkuDetails;

public class LuaLoader {
    public static final List<SkuDetails> CATALOGUE = new ArrayList<SkuDetails>();
    /** Set by a test: the store can't be reached, and a query fails with no inventory. */
    public static boolean fOffline;

    /** Answers with the catalogue's details of the given SKUs. */
    public static void queryInventoryAsync(Set<String> skus, IabHelper.QueryInventoryFinishedListener listener) {
        if (fOffline) {
            listener.onQueryInventoryFinished(new IabResult(), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<SkuDetails>();
        for (SkuDetails details : CATALOGUE) {
            if (skus.contains(details.getSku())) {
                found.add(details);
            }
        }
        listener.onQueryInventoryFinished(new IabResult(), new Inventory(found));
    }
}
