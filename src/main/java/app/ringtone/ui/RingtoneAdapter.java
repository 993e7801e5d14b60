/*
 * Lists ringtones in a RecyclerView and plays previews through one MediaPlayer held by the
 * adapter. Each row gets a normal or restricted layout, chosen from a per-item unlock flag in
 * shared preferences. Play-button taps go through startPlayback, pausePlayback and releasePlayer,
 * update the item's icon and bar visibility, and post progressUpdater, which polls the player
 * every 100 ms. A row tap either returns the picked ringtone URI to CategoryActivity in picker
 * mode or opens DetailActivity; restricted rows first spend a token through consumeToken. A local
 * download-complete broadcast redraws the finished item's row.
 */
package app.ringtone.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ringtone.ringtonedog.CategoryActivity;
import com.app.ringtone.ringtonedog.DetailActivity;
import com.app.ringtone.ringtonedog.MainActivity;
import com.app.ringtone.ringtonedog.MyApplication;
import com.app.ringtone.ringtonedog.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Ringtone list with one shared MediaPlayer for all rows. nowPlaying is static, so it outlives any
 * single adapter. The download receiver registered here stays registered until the adapter is
 * detached from its RecyclerView.
 */
public final class RingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Playback position and duration in milliseconds, read from the player on each progress tick
     * and on each play tap.
     */
    public int position;
    public int duration;
    public int savedVolume;
    /**
     * When true, previews play on the alarm stream at maximum volume through a manually prepared
     * player instead of MediaPlayer.create.
     */
    public Boolean useAlarmStream;
    public MediaPlayer mediaPlayer;
    public final MainActivity activity;
    /**
     * The bar that progressUpdater fills. Reassigned on every play tap and whenever a row whose
     * item is marked playing is bound.
     */
    public ProgressBar progressBar;
    public Handler handler;
    public final SharedPreferences prefs;
    /**
     * The item whose row shows the playing state. It is compared with the tapped item to choose
     * between pause, restart and switching tracks.
     */
    public static RingtoneItem nowPlaying;
    public final List<RingtoneItem> items;
    /**
     * The last tapped item; it is set before the download check, so it changes even when playback
     * is refused.
     */
    public RingtoneItem selectedItem;

    public RingtoneAdapter(MainActivity a, List<RingtoneItem> items) {
        super();
        this.prefs = MyApplication.getInstance().prefs;
        this.activity = a;
        this.items = items;
        // Alarm playback saves the real level here before raising the stream; releasePlayer
        // restores it only while a player exists.
        this.savedVolume = 3;
        this.useAlarmStream = false;
        this.progressBar = null;
        this.handler = new Handler();
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).registerReceiver(this.downloadReceiver,
                new IntentFilter("DOWNLOAD_COMPLETE_NOTIFICATION")
        );
    }

    /**
     * Self-rescheduling tick. While the player is playing, it maps position over duration onto the
     * bar's max and reposts itself after 100 ms. Example: 3000 of 12000 ms with max 100 sets the
     * bar to 25. When playback has stopped or the player is gone, it resets nowPlaying's state and
     * redraws that row, and the loop ends because it is not reposted.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public final void run() {
            if (RingtoneAdapter.this.mediaPlayer != null && RingtoneAdapter.this.mediaPlayer.isPlaying()) {
                RingtoneAdapter.this.duration = RingtoneAdapter.this.mediaPlayer.getDuration();
                RingtoneAdapter.this.position = RingtoneAdapter.this.mediaPlayer.getCurrentPosition();
                float ratio = (float)RingtoneAdapter.this.position / (float)RingtoneAdapter.this.duration;
                int progress = (int)(ratio * progressBar.getMax());
                progressBar.setProgress(progress);
                RingtoneAdapter.this.handler.postDelayed(this, 100);
            }
            else {
                // nowPlaying is set at this point, because the tick is only posted from a play tap
                // after nowPlaying has been assigned.
                nowPlaying.resetPlayState();
                RingtoneAdapter.this.notifyItemChangedAt(nowPlaying.position);
            }
        }
    };


    /**
     * Type 0 means unlocked and 1 means restricted. The preference key is the item id and a
     * missing key counts as unlocked; consumeToken writes true under the id to unlock an item.
     */
    @Override
    public final int getItemViewType(int position) {
        RingtoneItem item = this.items.get(position);
        boolean unlocked = this.prefs.getBoolean(item.id, true);
        if (unlocked) return 0;
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any non-zero type gets the restricted layout. Both layouts feed the same holder class,
        // which looks up the same view ids in each.
        if (viewType != 0) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_item_restricted, parent, false);
            return new RingtoneViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_item, parent, false);
        return new RingtoneViewHolder(v);
    }

    @SuppressLint("RecyclerView")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        RingtoneViewHolder vh = (RingtoneViewHolder) holder;
        final RingtoneItem item = this.items.get(position);
        // The position is stored on the item so the download receiver and the progress tick can
        // redraw its row from the item alone.
        item.position = position;
        // Binding starts the download of any item not yet downloaded, so scrolling rows into view
        // triggers downloads.
        if (!item.isDownloaded()) {
            item.download();
        }
        String listViewitemTitle = item.name;
        vh.title.setText(listViewitemTitle);
        int min = 0;
        int sec = 0;
        // The duration is a string of seconds. Example: "75" gives 1 and 15, shown as 01:15. A
        // non-numeric value is logged and leaves 00:00.
        try {
            min = Integer.parseInt(item.duration) / 60;
            sec = Integer.parseInt(item.duration) % 60;
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }
        DecimalFormat decimalFormat = new DecimalFormat("00");
        vh.title.setText(listViewitemTitle);
        // The button colour cycles through six drawables by position. Example: position 7 gives 7
        // % 6 = 1, orange.
        int x = position % 6;
        if (x == 0) {
            vh.selectButton.setBackgroundResource(R.drawable.icon_blue);
        }else if (x == 1) {
            vh.selectButton.setBackgroundResource(R.drawable.icon_orange);
        }else if (x == 2) {
            vh.selectButton.setBackgroundResource(R.drawable.icon_green);
        }else if (x == 3) {
            vh.selectButton.setBackgroundResource(R.drawable.icon_yellow);
        }else if (x == 4) {
            vh.selectButton.setBackgroundResource(R.drawable.icon_red);
        }else {
            vh.selectButton.setBackgroundResource(R.drawable.icon_pink);
        }
        vh.description.setText(decimalFormat.format(min) + ":" + decimalFormat.format(sec));
        // A row bound while its item is marked playing becomes the progress target. Every other
        // item has its play state reset, so a recycled row does not keep a stale pause icon.
        if (item.progressVisibility == View.VISIBLE) {
            this.progressBar = vh.progressBar;
        } else {
            item.resetPlayState();
        }
        vh.progressBar.setVisibility(item.progressVisibility);
        // The tag carries the bound item, and the click handler reads the item from the tag at tap
        // time.
        vh.playButton.setTag(item);
        vh.playButton.setImageResource(item.playIcon);
        vh.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RingtoneItem selected = (RingtoneItem) view.getTag();
                selectedItem = selected;
                // Playback needs the downloaded file. Until it exists, a toast is shown and
                // nothing but selectedItem changes.
                if (!selected.isDownloaded()) {
                    Toast.makeText(MyApplication.getInstance(), R.string.download_in_progress, Toast.LENGTH_SHORT).show();
                    return;
                }
                // On the very first tap nowPlaying is empty, so the tapped item takes it and
                // isSelected becomes true.
                if (nowPlaying == null) {
                    nowPlaying = selected;
                }
                Boolean isSelected = selected.equals(nowPlaying);
                // Three cases. With no player yet, playback starts fresh. With the same item, a
                // playing preview pauses and a paused one restarts from 0 rather than resuming.
                // With a different item, the current one is paused if still playing and the new
                // file starts.
                if (mediaPlayer == null) {
                    // playing for the first time
                    RingtoneAdapter.this.startPlayback(selected);
                } else if (isSelected) {
                    if (mediaPlayer.isPlaying()) {
                        RingtoneAdapter.this.pausePlayback(selected);
                    } else {
                        mediaPlayer.seekTo(0);
                        mediaPlayer.start();
                        selected.progressVisibility = View.VISIBLE;
                        selected.playIcon = R.drawable.pause;
                    }
                } else {
                    if (mediaPlayer.isPlaying() && nowPlaying != null ) {
                        RingtoneAdapter.this.pausePlayback(nowPlaying);
                    }
                    RingtoneAdapter.this.startPlayback(selected);
                }
                if (nowPlaying == null) {
                    nowPlaying = selected;
                    isSelected = true;
                }
                // For the same item, only its row is redrawn. For a different item, the old item
                // is reset and both rows are redrawn before nowPlaying moves to the new item.
                if (isSelected) {
                    RingtoneAdapter.this.notifyItemChangedAt(selected.position);
                } else {
                    nowPlaying.resetPlayState();
                    RingtoneAdapter.this.notifyItemChangedAt(nowPlaying.position);
                    RingtoneAdapter.this.notifyItemChangedAt(selected.position);
                    nowPlaying = selected;
                }
                // The tapped row's bar follows, also on the first play, before any row was bound
                // as playing.
                progressBar = vh.progressBar;
                // Primes the bar at once and then posts the tick. If startPlayback could not
                // create a player, mediaPlayer is null and no tick starts.
                if (mediaPlayer != null  && progressBar != null) {
                    progressBar.setMax(100);
                    duration = mediaPlayer.getDuration();
                    RingtoneAdapter.this.position = mediaPlayer.getCurrentPosition();
                    float ratio = (float) RingtoneAdapter.this.position / (float) duration;
                    int progress = (int) (ratio * progressBar.getMax());
                    progressBar.setProgress(progress);
                    handler.post(progressUpdater);
                }
            }
        });
        // The click behaviour is fixed when the row is bound: the picker-mode flag is read here,
        // not at click time.
        if (CategoryActivity.pickerMode) {
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (!item.isDownloaded()) {
                        Toast.makeText(MyApplication.getInstance(), R.string.file_not_downloade_external, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    boolean valid = true;
                    // Restricted rows spend a token first. With no tokens left, consumeToken
                    // returns false and the click stops.
                    if (viewType == 1) {
                        valid = RingtoneAdapter.consumeToken(RingtoneAdapter.this, item.id);
                    }
                    if (!valid) return;
                    Boolean granted = MyApplication.getInstance().requestContactsPermission(MainActivity.getInstance(), 1);
                    if (!granted) {
                        Toast.makeText(MyApplication.getInstance(), R.string.permission_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Uri uri = item.getRingtoneUri();
                    Intent intent = new Intent();
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, uri);
                    // The picked URI becomes the result of the latest CategoryActivity. The picker
                    // flag is cleared, the active instance is read under the class lock and
                    // finished, and MainActivity then backs out.
                    CategoryActivity.latestInstance.setResult(Activity.RESULT_OK, intent);
                    CategoryActivity.pickerMode = false;
                    Activity categoryActivity;
                    synchronized (CategoryActivity.class) {
                        categoryActivity = CategoryActivity.activeInstance;
                    }
                    categoryActivity.finish();
                    MainActivity.getInstance().onBackPressed();
                }
            });
        } else {
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    boolean valid = true;
                    // Opening the detail screen for a restricted row also costs a token, just as
                    // picking one does.
                    if (viewType == 1) {
                        valid = RingtoneAdapter.consumeToken(RingtoneAdapter.this, item.id);
                    }
                    if (!valid) return;
                    Intent i = new Intent(MainActivity.getInstance(), DetailActivity.class);
                    i.putExtra("item_id", item.id);
                    MainActivity.getInstance().startActivity(i);
                }
            });
        }

    }

    /**
     * Releases any previous player first, so at most one MediaPlayer exists. The default path uses
     * MediaPlayer.create, which returns a prepared player or null on failure. The alarm path saves
     * the current alarm level, raises it to the maximum and prepares a player on STREAM_ALARM; if
     * preparation throws, releasePlayer frees that player and restores the saved level, leaving
     * mediaPlayer null.
     */
    public final void startPlayback(RingtoneItem item) {
        this.releasePlayer();
        File mp3 = item.getFile();
        if (!this.useAlarmStream) {
            this.mediaPlayer = MediaPlayer.create(MyApplication.getInstance(), Uri.parse(mp3.toString()));
        }
        else {
            AudioManager audioManager = (AudioManager)
                    MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            int alarmStream = AudioManager.STREAM_ALARM;
            int streamVolumeMax = audioManager.getStreamMaxVolume(alarmStream);
            // Saved before raising the level so releasePlayer can put it back.
            this.savedVolume = audioManager.getStreamVolume(alarmStream);
            audioManager.setStreamVolume(alarmStream, streamVolumeMax, 0);
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(alarmStream);
            try {
                this.mediaPlayer.setDataSource(MyApplication.getInstance(), Uri.parse(mp3.toString()));
                this.mediaPlayer.prepare();
            } catch (Exception e) { e.printStackTrace(); this.releasePlayer(); }
        }
        if (this.mediaPlayer == null) {
            // the file could not be played: delete it and download it again
            MyApplication app = MyApplication.getInstance();
            String path = app.tonesDir + "/" + item.fileName;
            File tobedeleted = new File(path);
            tobedeleted.delete();
            item.download();
            return;
        }
        this.mediaPlayer.seekTo(0);
        this.mediaPlayer.start();
        // These fields on the item drive the row's bar and pause icon the next time it is bound.
        item.progressVisibility = View.VISIBLE;
        item.playIcon = R.drawable.pause;
    }

    /**
     * Needs a non-null player. Both callers check mediaPlayer.isPlaying() first. The item returns
     * to the play icon with a hidden bar.
     */
    public final void pausePlayback(RingtoneItem item) {
        this.mediaPlayer.pause();
        item.progressVisibility = View.GONE;
        item.playIcon = R.drawable.play;
    }

    /**
     * Restores the saved alarm level when useAlarmStream is set and a player exists, so a level
     * that alarm playback never saved is not written.
     */
    public final void releasePlayer() {
        if (this.useAlarmStream && this.mediaPlayer != null) {
            AudioManager audioManager = (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            int alarmStream = AudioManager.STREAM_ALARM;
            audioManager.setStreamVolume(alarmStream, this.savedVolume, 0);
        }
        // Clearing the field makes the next play tap take the first-play branch.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).unregisterReceiver(this.downloadReceiver);
    }

    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The extra holds the item id, which MainActivity.findTone resolves; unknown ids are
            // ignored.
            String id = intent.getStringExtra("DOWNLOADED_ITEM_ID_KEY");
            RingtoneItem item = MainActivity.findTone(id);
            if (item != null) {
                notifyItemChangedAt(item.position);
            }
        }
    };

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Every row reports -1 as its id.
     */
    @Override
    public final long getItemId(int position) {
        return -1;
    }

    public final void notifyItemChangedAt(int position) {
        notifyItemChanged(position);
    }

    /**
     * Spends one stored token to unlock an item; the count defaults to 5 when the key is missing.
     * Example: 5 becomes 4, the item's id key is set to true so getItemViewType returns 0 for it,
     * and the tokens menu shakes. At 0 or below nothing is written and false is returned; the
     * out-of-tokens dialog is shown only on API 23 and above.
     */
    public static boolean consumeToken(RingtoneAdapter adapter, String code) {
        boolean valid = true;
        int tokens = adapter.prefs.getInt("TOKENS_KEY", 5);

        if (tokens <= 0) {
            valid = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                adapter.activity.showOutOfTokensDialog();
            }
        } else {
            tokens--;
            adapter.prefs.edit().putInt("TOKENS_KEY", tokens).apply();
            adapter.prefs.edit().putBoolean(code, true).apply();
            adapter.activity.shakeTokensMenu();
        }
        return valid;
    }

    /**
     * Caches the row's views so binding does not search the view tree again.
     */
    public final class RingtoneViewHolder extends RecyclerView.ViewHolder {
        public ImageButton playButton;
        public TextView title;
        public TextView description;
        public ProgressBar progressBar;
        public Button selectButton;

        public RingtoneViewHolder(View itemView) {
            super(itemView);
            this.playButton = itemView.findViewById(R.id.playButton);
            this.title = itemView.findViewById(R.id.tvTitle);
            this.description = itemView.findViewById(R.id.tvDescription);
            this.progressBar = itemView.findViewById(R.id.playProgressBar);
            this.selectButton = itemView.findViewById(R.id.selectRingtoneButton);
        }
    }
}
