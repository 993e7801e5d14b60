// Stand-in for the ads SDK's rewarded ad (the SDK is not served): no network. A load answers on the
// main thread, loaded for a named ad unit and failed for an empty one; showing shows nothing.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import ads.LoadError;

import com.google.android.gms.ads.AdRequest;

public final class RewardedAd {

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onAdFailedToLoad(new LoadError("No ad unit id."));
            } else {
                callback.onAdLoaded(new RewardedAd());
            }
        });
    }

    public void show(Activity activity, Object rewardListener) {
        Log.d("RewardedAd", "stand-in: rewarded video shown");
    }
}
