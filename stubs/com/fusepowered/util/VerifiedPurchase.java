// Stand-in for the Fuse SDK's VerifiedPurchase: a store purchase as the ad service is told it.
package com.fusepowered.util;

public class VerifiedPurchase {
    private final String fPurchaseState;
    private final String fToken;
    private final String fSku;
    private final String fOrderId;
    private final long fPurchaseTime;
    private final String fDeveloperPayload;

    public VerifiedPurchase(String purchaseState, String token, String sku, String orderId, long purchaseTime, String developerPayload) {
        fPurchaseState = purchaseState;
        fToken = token;
        fSku = sku;
        fOrderId = orderId;
        fPurchaseTime = purchaseTime;
        fDeveloperPayload = developerPayload;
    }

    @Override
    public String toString() {
        return fSku + " " + fOrderId + " " + fToken + " " + fPurchaseState + " " + fPurchaseTime + " " + fDeveloperPayload;
    }
}
