/*
 * Receives the outcome of an interstitial ad load and keeps it on the main activity. A failure
 * clears activity.interstitialAd. A success stores the ad there and attaches a
 * FullScreenAdCallback that clears the field again after any full-screen event.
 */
package app.ringtone.ui;

import android.util.Log;

import com.app.ringtone.ringtonedog.MainActivity;

import ads.LoadError;
import interstitial.Interstitial;
import interstitial.InterstitialLoadCallback;

public final class AdLoadCallback extends InterstitialLoadCallback {

    public final MainActivity activity;

    public AdLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadError loadAdError) {
        Log.i("MainActivity", loadAdError.message);
        this.activity.interstitialAd = null;
    }

    @Override
    public final void onAdLoaded(Object object) {
        Interstitial interstitialAd = (Interstitial) object;
        this.activity.interstitialAd = interstitialAd;
        Log.i("MainActivity", "onAdLoaded");
        // The content callback is given this object so it can reach the same activity later.
        this.activity.interstitialAd.setContentCallback(new FullScreenAdCallback(this));
    }
}
