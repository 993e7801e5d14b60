/*
 * Clears the main activity's interstitialAd field on each full-screen event: shown, dismissed or
 * failed to show. The activity is reached through the AdLoadCallback that created this object. The
 * field therefore never keeps an ad once it has been displayed or could not be displayed.
 */
package app.ringtone.ui;

import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenAdCallback extends FullScreenContentCallback  {

    public final AdLoadCallback owner;

    public FullScreenAdCallback(AdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Called when ad is dismissed.
        Log.d("TAG", "The ad was dismissed.");
        owner.activity.interstitialAd = null;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent() {
        // Called when ad fails to show.
        Log.d("TAG", "The ad failed to show.");
        owner.activity.interstitialAd = null;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // Called when ad is shown.
        owner.activity.interstitialAd = null;
        Log.d("TAG", "The ad was shown.");

    }
}
