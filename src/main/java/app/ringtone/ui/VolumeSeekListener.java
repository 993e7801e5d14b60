/*
 * Sets the music stream volume from the seek bar and shows the resulting level as a percentage on
 * the main activity. Only progress changes act; touch start and stop do nothing.
 */
package app.ringtone.ui;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.app.ringtone.ringtonedog.MainActivity;

public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final MainActivity activity;

    public VolumeSeekListener(MainActivity a) {
        this.activity = a;
    }
    @Override
    public final void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
        // Progress is passed as the raw stream index, and the level is read back so the text shows
        // what the system applied. Example: level 7 of 15 gives 46.67, ceil 47.0, shown as "47.0
        // %".
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        double streamVolumeMax = activity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        double currentStreamVolume = activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        double volumeRatio = currentStreamVolume/streamVolumeMax;
        double percentage = Math.ceil((volumeRatio * 100));
        activity.volumeText.setText(percentage + " %");
    }
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
