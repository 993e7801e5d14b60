// Stand-in for the ads SDK's interstitial load callback (the SDK is not served).
package interstitial;

import ads.LoadError;

public abstract class InterstitialLoadCallback {

    public abstract void onAdLoaded(Object ad);

    public abstract void onAdFailedToLoad(LoadError error);
}
