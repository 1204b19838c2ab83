// Stand-in for the Google IAP plugin's IabResult, which the plugin only passes on.
package plugin.google.iap.v3.util;

public class IabResult {
}
