// Stand-in for the ads SDK's rewarded ad load callback (the SDK is not served).
package com.google.android.gms.ads.rewarded;

import ads.LoadError;

public abstract class RewardedAdLoadCallback {

    public abstract void onAdFailedToLoad(LoadError error);

    public abstract void onAdLoaded(Object ad);
}
