// Stand-in for the Google IAP plugin's Purchase: one finished store purchase.
package plugin.google.iap.v3.util;

public class Purchase {
    private final String fSku;
    private final Integer fPurchaseState;
    private final String fToken;
    private final String fOrderId;
    private final long fPurchaseTime;
    private final String fDeveloperPayload;

    public Purchase(String sku, Integer purchaseState, String token, String orderId, long purchaseTime, String developerPayload) {
        fSku = sku;
        fPurchaseState = purchaseState;
        fToken = token;
        fOrderId = orderId;
        fPurchaseTime = purchaseTime;
        fDeveloperPayload = developerPayload;
    }

    public String getSku() {
        return fSku;
    }

    public Integer getPurchaseState() {
        return fPurchaseState;
    }

    public String getToken() {
        return fToken;
    }

    public String getOrderId() {
        return fOrderId;
    }

    public long getPurchaseTime() {
        return fPurchaseTime;
    }

    public String getDeveloperPayload() {
        return fDeveloperPayload;
    }
}
