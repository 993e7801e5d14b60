/*
 * Holds a MainActivity reference; RewardedVideoCallback passes one to the rewarded ad's show call.
 */
package app.ringtone.ui;

import com.app.ringtone.ringtonedog.MainActivity;

public final class MainActivityHolder {

    public final MainActivity activity;

    public MainActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
