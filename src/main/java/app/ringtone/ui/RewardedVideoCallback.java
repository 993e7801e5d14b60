/*
 * Shows the loaded rewarded ad when the main activity holds one. Otherwise it starts a new
 * rewarded ad load and tells the user that no video is available.
 */
package app.ringtone.ui;

import android.widget.Toast;

import com.app.ringtone.ringtonedog.MainActivity;
import com.app.ringtone.ringtonedog.R;

import callbacks.ActionListener;

public final class RewardedVideoCallback implements ActionListener {

    public final MainActivity activity;
    public RewardedVideoCallback(MainActivity a) {
        this.activity = a;
    }

    @Override
    public final void onAction() {
        boolean shown = false;
        if (activity.rewardedAd != null) {
            activity.rewardedAd.show(activity, new MainActivityHolder(activity));
            // The counter drops by one for each rewarded ad shown here.
            MainActivity.resumeCount--;
            shown = true;
        }
        if (!shown) {
            activity.loadRewardedAd();
            Toast.makeText(activity, R.string.rewarded_video_not_available, Toast.LENGTH_SHORT).show();
        }
    }
}
