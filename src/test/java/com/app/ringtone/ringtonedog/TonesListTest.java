/*
 * Robolectric tests of an album's tone list and the controls beside it. They check how rows are
 * bound: titles, mm:ss durations, button backgrounds and the locked view type from index 60 on.
 * They follow preview playback through the adapter's MediaPlayer: play, pause, restart, switching
 * rows, audio focus loss and the release on pause. They also cover the alarm stream volume, a tone
 * that cannot be played, a tone with no local file, and the volume SeekBar with its percent label.
 */
package com.app.ringtone.ringtonedog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ringtone.ui.RingtoneAdapter;
import app.ringtone.ui.RingtoneItem;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** An album's tone list, the preview in it and the volume bar. */
public class TonesListTest extends AppTest {

    /**
     * Reads a row's TextView by id; the cast fails if the id names another view type.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * getCreatedFromResId gives the drawable resource the background came from, so it can be
     * compared with R.drawable ids.
     */
    private static int background(View row) {
        return shadowOf(row.findViewById(R.id.selectRingtoneButton).getBackground()).getCreatedFromResId();
    }

    @Test
    public void coverTapListsTheAlbumsTones() {
        MainActivity main = openAlbum(new Intent(), 1);
        RecyclerView list = list(main);

        assertEquals("Puppy Sounds", main.getTitle().toString());
        // Album 1 is titled "Puppy Sounds" and holds eight tones.
        assertEquals(8, main.adapter.getItemCount());
        assertEquals("Puppy Howl 2", text(list.getChildAt(1), R.id.tvTitle));
        assertEquals("00:07", text(list.getChildAt(1), R.id.tvDescription));
        // Rows 0 and 6 get icon_blue and row 1 icon_orange.
        assertEquals(R.drawable.icon_blue, background(list.getChildAt(0)));
        assertEquals(R.drawable.icon_orange, background(list.getChildAt(1)));
        assertEquals(R.drawable.icon_blue, background(list.getChildAt(6)));
        assertEquals(1, list.getItemDecorationCount());
        // textview3 is the volume label, which always ends in " %".
        assertTrue(text(main.findViewById(android.R.id.content), R.id.textview3).endsWith(" %"));
    }

    @Test
    public void durationsShowAsMinutesAndSecondsAndUnparsableAsZero() {
        MainActivity main = openAlbum(new Intent(), 1);
        // The duration field is a string of seconds: "125" gives 125 / 60 = 2 minutes and 125 % 60
        // = 5 seconds, shown as "02:05".
        main.tones.set(0, new RingtoneItem("a", "A", "a.mp3", "125"));
        // A duration that cannot be parsed as a number, such as "long", shows as "00:00".
        main.tones.set(1, new RingtoneItem("b", "B", "b.mp3", "long"));
        main.adapter.notifyDataSetChanged();
        RecyclerView list = list(main);
        assertEquals("02:05", text(list.getChildAt(0), R.id.tvDescription));
        assertEquals("00:00", text(list.getChildAt(1), R.id.tvDescription));
    }

    @Test
    public void tonesFromIndexSixtyAreLockedAndAnUnlockSurvivesARelaunch() {
        MainActivity main = openAlbum(new Intent(), 0);
        // Index 59 has no stored flag and is unlocked (type 0); 60 reads false and 63 is locked
        // (type 1).
        assertFalse(app.prefs.contains("dog_59"));
        assertFalse(app.prefs.getBoolean("dog_60", true));
        assertEquals(0, main.adapter.getItemViewType(59));
        assertEquals(1, main.adapter.getItemViewType(63));

        // Unlocking is kept per index in preferences and read again on the next opening: 60
        // becomes type 0 while 61 stays locked.
        app.prefs.edit().putBoolean("dog_60", true).apply();
        main = openAlbum(new Intent(), 0);
        assertEquals(0, main.adapter.getItemViewType(60));
        assertEquals(1, main.adapter.getItemViewType(61));
    }

    @Test
    public void playPausesRestartsSwitchesAndStopsWithTheScreen() throws Exception {
        // placeTone gives these two ids a local file; row 2 has none, which the last playback test
        // relies on.
        placeTone("dog_00");
        placeTone("dog_01");
        MainActivity main = openAlbum(new Intent(), 0);
        RecyclerView list = list(main);
        list.getChildAt(0).findViewById(R.id.playButton).performClick();
        assertTrue(main.adapter.mediaPlayer.isPlaying());
        // Advances the main looper's clock by 1500 ms, so the progress updates the adapter posts
        // can run; the layout then rebinds the row.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(1500));
        layout(list);
        ProgressBar progress = list.getChildAt(0).findViewById(R.id.playProgressBar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(progress.getProgress() > 0);
        ImageButton first = list.getChildAt(0).findViewById(R.id.playButton);
        assertEquals(R.drawable.pause, shadowOf(first.getDrawable()).getCreatedFromResId());

        // A tap while playing pauses; the pause drawable shown before this marks the playing row.
        first.performClick();
        assertFalse(main.adapter.mediaPlayer.isPlaying());
        layout(list);
        // A tap after the pause restarts from the start rather than resuming: the position stays
        // below the 1500 ms already played.
        list.getChildAt(0).findViewById(R.id.playButton).performClick();
        idle();
        assertTrue(main.adapter.mediaPlayer.isPlaying());
        assertTrue(main.adapter.mediaPlayer.getCurrentPosition() < 1500);

        layout(list);
        // Playing another row moves the static nowPlaying to dog_01 and hides the first row's
        // progress bar.
        list.getChildAt(1).findViewById(R.id.playButton).performClick();
        assertEquals("dog_01", RingtoneAdapter.nowPlaying.id);
        assertEquals(View.GONE, main.tones.get(0).progressVisibility);
        assertTrue(main.adapter.mediaPlayer.isPlaying());

        // A transient loss of audio focus only pauses; onPause then releases the player and leaves
        // the field null.
        main.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(main.adapter.mediaPlayer.isPlaying());
        main.onPause();
        assertNull(main.adapter.mediaPlayer);
    }

    @Test
    public void alarmPreviewGivesTheAlarmVolumeBackAndAnUnplayableToneIsFetchedAgain() throws Exception {
        placeTone("dog_00");
        File unplayable = placeTone("dog_01");
        // ShadowMediaPlayer throws this IOException when that file's path is set as the data
        // source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(unplayable.getPath()), new IOException("corrupt"));
        MainActivity main = openAlbum(new Intent(), 0);
        // The alarm volume is set to 5 first; the preview on the alarm stream may change it, and
        // the checks after onPause and after the failed play expect 5 again.
        main.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        main.adapter.useAlarmStream = true;
        RecyclerView list = list(main);
        list.getChildAt(0).findViewById(R.id.playButton).performClick();
        assertTrue(main.adapter.mediaPlayer.isPlaying());
        main.onPause();
        assertEquals(5, main.audioManager.getStreamVolume(AudioManager.STREAM_ALARM));

        layout(list);
        list.getChildAt(1).findViewById(R.id.playButton).performClick();
        // The failed play leaves no player and deletes the file, so the tone is downloaded again.
        assertNull(main.adapter.mediaPlayer);
        assertFalse(unplayable.exists());
        assertEquals(5, main.audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void playOnAToneNotYetDownloadedSaysSo() {
        MainActivity main = openAlbum(new Intent(), 0);
        // Row 2 has no local file, so play shows the download toast and creates no player.
        list(main).getChildAt(2).findViewById(R.id.playButton).performClick();
        assertNull(main.adapter.mediaPlayer);
        assertEquals(app.getString(R.string.download_in_progress), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void volumeBarSetsTheMusicVolumeAndShowsThePercentRoundedUp() {
        MainActivity main = openAlbum(new Intent(), 0);
        SeekBar bar = main.findViewById(R.id.seekBar1);
        int max = main.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The label is ceil(progress * 100 / max) followed by " %". Math.ceil returns a double, so
        // with a max of 15 it reads 700 / 15 = 46.67, giving "47.0 %".
        bar.setProgress(7);
        assertEquals(7, main.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(Math.ceil(700.0 / max) + " %", main.volumeText.getText().toString());
    }
}
