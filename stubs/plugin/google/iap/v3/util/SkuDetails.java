// Stand-in for the Google IAP plugin's SkuDetails: a product's price in micros and currency.
package plugin.google.iap.v3.util;

public class SkuDetails {
    private final String fSku;
    private final String fPriceAmountMicros;
    private final String fPriceCurrencyCode;

    public SkuDetails(String sku, String priceAmountMicros, String priceCurrencyCode) {
        fSku = sku;
        fPriceAmountMicros = priceAmountMicros;
        fPriceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return fSku;
    }

    public String getPriceAmountMicros() {
        return fPriceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return fPriceCurrencyCode;
    }
}
