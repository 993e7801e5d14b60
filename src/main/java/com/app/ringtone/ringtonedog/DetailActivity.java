/*
 * Shows one ringtone, found through the item_id extra, with a play button, a progress bar and a
 * banner ad. Its rows set the tone as the default ringtone, notification or alarm sound, assign it
 * to a contact, or share it. Playback state lives in the mediaPlayer field and in the item's
 * progressVisibility and playIcon, which updatePlayerButton copies to the views, while
 * ProgressRunnable polls the player every 100 ms. Permission requests use codes 401 to 405 and
 * resume in onRequestPermissionsResult, and a contact pick returns as code 400. A local broadcast
 * refreshes the button when a download finishes.
 */
package com.app.ringtone.ringtonedog;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ringtone.ui.AlarmClickListener;
import app.ringtone.ui.ContactPickClickListener;
import app.ringtone.ui.NotificationClickListener;
import app.ringtone.ui.RingtoneItem;
import app.ringtone.ui.RingtoneRegistry;
import app.ringtone.ui.StandardClickListener;
import app.ringtone.ui.StoragePermissionClickListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class DetailActivity extends AppCompatActivity implements AudioManager.OnAudioFocusChangeListener {

    public AudioManager audioManager;
    /**
     * Null whenever nothing is loaded. The play button creates it, and stopPlayback releases it
     * and clears it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * The alarm-stream volume captured just before playback raises that stream to its maximum;
     * stopPlayback writes it back. The value 3 only applies until the first capture.
     */
    public int savedStreamVolume = 3;
    /**
     * When true, playback loops on the alarm stream at full volume instead of going through
     * MediaPlayer.create.
     */
    public Boolean useStreamVolume = false;

    public RingtoneItem ringtone;
    public ImageButton playButton = null;
    public ProgressBar progressBar = null;
    /**
     * Created during field initialisation on the UI thread, so posted runnables run on that thread
     * and may touch views.
     */
    public Handler handler = new Handler();
    public ProgressRunnable progressUpdater = new ProgressRunnable();

    /**
     * Last polled length and position in milliseconds, written by both the click handler and
     * ProgressRunnable.
     */
    public int duration, position;

    /**
     * Does nothing when no player exists. Otherwise it releases the player and, in alarm-stream
     * mode, restores the saved alarm volume, so the volume is only put back when a player was
     * actually released.
     */
    public void stopPlayback() {
        if(this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;

            if(this.useStreamVolume) {
                AudioManager audioManager = (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, this.savedStreamVolume, 0);
            }
        }
    }

    /**
     * Reposts itself every 100 ms while the player is playing. Once the player is paused, finished
     * or released, it resets the item's play state and refreshes the button, which ends the loop.
     * Example: position 1500 of a 3000 ms duration, with a bar maximum of 100, gives progress 50.
     */
    class ProgressRunnable implements Runnable {
        @Override
        public void run() {
            if(DetailActivity.this.mediaPlayer != null && DetailActivity.this.mediaPlayer.isPlaying()) {
                DetailActivity.this.duration = DetailActivity.this.mediaPlayer.getDuration(); // gets the song length in milliseconds
                DetailActivity.this.position = DetailActivity.this.mediaPlayer.getCurrentPosition();
                int progress = (int)(((float) DetailActivity.this.position/ DetailActivity.this.duration)* DetailActivity.this.progressBar.getMax());
                DetailActivity.this.progressBar.setProgress(progress);
                DetailActivity.this.handler.postDelayed(this, 100);
            }
            else {
                DetailActivity.this.ringtone.resetPlayState();
                DetailActivity.this.updatePlayerButton();
            }
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus-loss codes are negative, so any value at or below zero pauses playback. Only the
        // item's state changes here; the views are updated on ProgressRunnable's next tick, when
        // it sees the player stopped and calls updatePlayerButton.
        if(focusChange <= 0) {
            MediaPlayer mediaPlayer = DetailActivity.this.mediaPlayer;
            if(mediaPlayer != null) {
                RingtoneItem item = DetailActivity.this.ringtone;
                mediaPlayer.pause();
                item.progressVisibility = View.GONE;
                item.playIcon = R.drawable.play;
            }
        }
    }

    /**
     * Reads only the item's fields, so callers must set progressVisibility and playIcon first.
     * Both views are looked up in onCreate.
     */
    public void updatePlayerButton() {
        this.progressBar.setVisibility(this.ringtone.progressVisibility);
        this.playButton.setImageResource(this.ringtone.playIcon);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_detail);

        if(this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Null when no tone matches the extra. In that case the content layout is hidden and the
        // action rows get no listeners.
        this.ringtone = MainActivity.findTone(this.getIntent().getStringExtra("item_id"));

        // Before playing audio we should request focus on an audio stream
        this.audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Requested once per activity with this activity as listener, so a focus loss pauses
        // playback through onAudioFocusChange.
        this.audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        RingtoneRegistry reg = RingtoneRegistry.getInstance();
        // The title comes from the registry's selected entry, so the registry must be loaded and
        // selectedPosition must be valid before this activity starts.
        this.setTitle(reg.items.get(reg.selectedPosition).name);

        this.playButton = this.findViewById(R.id.playButton);
        this.progressBar = this.findViewById(R.id.playProgressBar);

        this.playButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        // Playback only starts once the tone file exists locally.
        if(!DetailActivity.this.ringtone.isDownloaded()) {
            return;
        }

        MediaPlayer mediaPlayer = DetailActivity.this.mediaPlayer;
        // Three states are handled. With no player, one is built and started; a playing player is
        // paused; a paused or finished player restarts from the beginning rather than resuming.
        if (mediaPlayer == null) {
            RingtoneItem item = DetailActivity.this.ringtone;
            DetailActivity.this.stopPlayback();
            // The path is the app's tones directory plus the item's file name.
            File file = new File(MyApplication.getInstance().tonesDir + "/" + item.fileName);
            if(!DetailActivity.this.useStreamVolume) {
                DetailActivity.this.mediaPlayer = MediaPlayer.create(MyApplication.getInstance(), Uri.parse(file.toString()));
            }
            else {
                // play looped on the alarm stream at full volume; stopPlayback() restores the saved volume
                AudioManager systemAudio = (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
                int maxVolume = systemAudio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                DetailActivity.this.savedStreamVolume = systemAudio.getStreamVolume(AudioManager.STREAM_ALARM);
                systemAudio.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0);
                DetailActivity.this.mediaPlayer = new MediaPlayer();
                DetailActivity.this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                try {
                    DetailActivity.this.mediaPlayer.setDataSource(MyApplication.getInstance(), Uri.parse(file.toString()));
                    DetailActivity.this.mediaPlayer.setLooping(true);
                    // prepare() is synchronous, so start() below can follow at once. On failure
                    // the player is released and the volume restored before returning.
                    DetailActivity.this.mediaPlayer.prepare();
                }
                catch(Exception e) {
                    e.printStackTrace();
                    DetailActivity.this.stopPlayback();
                    return;
                }
            }
            DetailActivity.this.mediaPlayer.seekTo(0);
            DetailActivity.this.mediaPlayer.start();
            item.progressVisibility = View.VISIBLE;
            item.playIcon = R.drawable.pause;
        }
        else if(mediaPlayer.isPlaying()) {
            RingtoneItem item = DetailActivity.this.ringtone;
            DetailActivity.this.mediaPlayer.pause();
            item.progressVisibility = View.GONE;
            item.playIcon = R.drawable.play;
        }
        else {
            RingtoneItem item = DetailActivity.this.ringtone;
            // Because of seekTo(0), a press after a pause plays the tone from the start.
            DetailActivity.this.mediaPlayer.seekTo(0);
            DetailActivity.this.mediaPlayer.start();
            item.progressVisibility = View.VISIBLE;
            item.playIcon = R.drawable.pause;
        }
        DetailActivity.this.updatePlayerButton();

        // After every press the bar is set to the current position and the poller is posted. If
        // the press paused playback, the poller's first run resets the play state and the button.
        progressBar.setMax(100); // 0-100

        duration = DetailActivity.this.mediaPlayer.getDuration(); // gets the song length in milliseconds
        position = DetailActivity.this.mediaPlayer.getCurrentPosition();
        int progress = (int)(((float)position / duration) * progressBar.getMax());
        progressBar.setProgress(progress);
        handler.post(progressUpdater);
        }
        });

        bannerContainer = this.findViewById(R.id.detail_banner_view);
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(this.getString(R.string.detail_banner_id));
        bannerContainer.addView(bannerAdView);
        final AdRequest.Builder builder = new AdRequest.Builder();
        final AdRequest adRequest = builder.build();
        final Display display = this.getWindowManager().getDefaultDisplay();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        final float density = outMetrics.density;
        final float adWidthPixels = outMetrics.widthPixels;
        // The banner width in dp is screen pixels divided by density, truncated.
        final int adWidth = (int)(adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);

        if(this.ringtone != null) {
            // Starts the download when the file is missing. DownloadReceiver refreshes the button
            // once DOWNLOAD_COMPLETE_NOTIFICATION arrives.
            if(!this.ringtone.isDownloaded()) {
                this.ringtone.download();
            }

            ((TextView) this.findViewById(R.id.ringtone_name_textview)).setText(this.ringtone.name);
            // Resetting the state before the first updatePlayerButton makes the button open in its
            // idle state.
            this.ringtone.resetPlayState();
            this.updatePlayerButton();
            View view = this.findViewById(R.id.contentLayout);
            if(view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
        else {
            View view = this.findViewById(R.id.contentLayout);
            if(view != null) {
                view.setVisibility(View.GONE);
            }
        }

        if(this.ringtone != null) {
            // Each row's listener is given this activity.
            LinearLayout standardLayout = this.findViewById(R.id.standard_linearlayout);
            standardLayout.setOnClickListener(new StandardClickListener(this));

            LinearLayout contactsLayout = this.findViewById(R.id.contact_linearlayout);
            contactsLayout.setOnClickListener(new ContactPickClickListener(this));

            LinearLayout notificationLayout = this.findViewById(R.id.notification_linearlayout);
            notificationLayout.setOnClickListener(new NotificationClickListener(this));

            LinearLayout alarmLayout = this.findViewById(R.id.alarm_linearlayout);
            alarmLayout.setOnClickListener(new AlarmClickListener(this));

            LinearLayout shareLayout = this.findViewById(R.id.share_linearlayout);
            shareLayout.setOnClickListener(new StoragePermissionClickListener(this));
        }

        // Registered on the application-wide LocalBroadcastManager and removed in onDestroy, so
        // the receiver lasts for the activity's lifetime.
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).registerReceiver(this.downloadReceiver, new IntentFilter("DOWNLOAD_COMPLETE_NOTIFICATION"));
    }

    @Override
    public void onDestroy() {
        // Releases what onCreate acquired: the receiver, audio focus, the player (restoring the
        // alarm volume) and the banner.
        super.onDestroy();
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).unregisterReceiver(this.downloadReceiver);
        this.audioManager.abandonAudioFocus(this);
        this.stopPlayback();
        if(bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            final Intent upIntent = NavUtils.getParentActivityIntent(this);
            // CLEAR_TOP together with SINGLE_TOP returns to an existing parent instance instead of
            // stacking a new one.
            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            NavUtils.navigateUpTo(this, upIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void shareRingtone() {
        // Sends the tone's Uri as an audio/mp3 stream through a chooser. Any exception, including
        // one from the Uri lookup, shows a long toast with its message.
        try {
            Uri uri = this.ringtone.getRingtoneUri();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("audio/mp3");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            this.startActivity(Intent.createChooser(shareIntent, this.getString(R.string.share_title)));
        }
        catch(Exception exc) {
            android.widget.Toast.makeText(this, this.getString(R.string.share_failed) + exc.getMessage(), android.widget.Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        if(bannerAdView != null) {
            bannerAdView.pause();
        }
        // Leaving the screen releases the player, so playback stops and any raised alarm volume is
        // restored.
        if(this.mediaPlayer != null) {
            this.stopPlayback();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if(bannerAdView != null) {
            bannerAdView.resume();
        }
        super.onResume();
    }


    /**
     * True only when there are one to four results and all are granted. An empty array or more
     * than four results gives false. Example: [GRANTED, DENIED] fails the length-2 branch and
     * falls through to false.
     */
    public boolean isAllGranted(int[] grantResults) {
        if (grantResults.length == 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        else if (grantResults.length == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        else if (grantResults.length == 3
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        else if (grantResults.length == 4
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[2] == PackageManager.PERMISSION_GRANTED
                && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Each code resumes the action that requested it once every permission is granted; a
        // denial does nothing. Code 401 opens the contact picker, whose result comes back as code
        // 400 in onActivityResult.
        switch(requestCode) {
            case 401: {
                if(this.isAllGranted(grantResults)) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                    this.startActivityForResult(intent, 400);
                }
            } break;

            case 402: {
                if(this.isAllGranted(grantResults)) {
                    this.showSetRingtoneDialog("standard");
                }
            } break;

            case 403: {
                if(this.isAllGranted(grantResults)) {
                    this.showSetRingtoneDialog("alarm");
                }
            } break;

            case 404: {
                if(this.isAllGranted(grantResults)) {
                    this.showSetRingtoneDialog("notification");
                }
            } break;

            case 405: {
                if(this.isAllGranted(grantResults)) {
                    this.shareRingtone();
                }
            } break;
        }
    }

    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String toneId = intent.getStringExtra("DOWNLOADED_ITEM_ID_KEY");
            RingtoneItem item = MainActivity.findTone(toneId);

            // Compared by identity, so the button refreshes only when findTone returns the same
            // object this screen holds.
            if(item == DetailActivity.this.ringtone) {
                DetailActivity.this.updatePlayerButton();
            }
        }
    }

    public DownloadReceiver downloadReceiver = new DownloadReceiver();

    /**
     * requestCode goes with the permission request. When permission is granted later,
     * onRequestPermissionsResult calls this method again with the same type. An unknown type
     * returns with no effect. Both switches must list the same types.
     */
    public void showSetRingtoneDialog(final String dialogType) {
        int requestCode;
        switch(dialogType) {
            case("standard"): {
                requestCode = 402;
            } break;
            case("notification"): {
                requestCode = 404;
            } break;
            case("alarm"): {
                requestCode = 403;
            } break;
            default:
                return;
        }

        // Write-settings access is checked before the contacts permission. A false result from
        // either call shows permission_error and returns without showing a dialog.
        if(!MyApplication.getInstance().requestWriteSettings(this)){
            Toast.makeText(MyApplication.getInstance(), R.string.permission_error, Toast.LENGTH_SHORT).show();
            return;
        }

        if(!MyApplication.getInstance().requestContactsPermission(this, requestCode)) {
            Toast.makeText(MyApplication.getInstance(), R.string.permission_error, Toast.LENGTH_SHORT).show();
            return;
        }

        String title, message;
        // A second switch picks the dialog title and message for the same three types.
        switch(dialogType) {
            case("standard"): {
                title = this.getString(R.string.standard_dialog_title);
                message = this.getString(R.string.standard_dialog_description);
            } break;
            case("notification"): {
                title = this.getString(R.string.notification_dialog_title);
                message = this.getString(R.string.notification_dialog_description);
            } break;
            case("alarm"): {
                title = this.getString(R.string.alarm_dialog_title);
                message = this.getString(R.string.alarm_dialog_description);
            } break;
            default:
                return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        android.content.DialogInterface.OnClickListener positiveClickListener = new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The three branches differ only in the RingtoneManager type and the message
                // strings. Each sets the system default to the tone's Uri, then reports success,
                // or the exception message, in a toast.
                switch (dialogType) {
                    case("standard"): { // standard sound
                        DetailActivity self = DetailActivity.this;
                        try {
                            Uri uri = self.ringtone.getRingtoneUri();
                            RingtoneManager.setActualDefaultRingtoneUri(
                                    MyApplication.getInstance(),
                                    RingtoneManager.TYPE_RINGTONE,
                                    uri);
                            android.widget.Toast.makeText(self, R.string.standard_ringtone_set_ok, android.widget.Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            android.widget.Toast.makeText(self,
                                    self.getString(R.string.standard_ringtone_setting_failed) + e.getMessage(),
                                    android.widget.Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                        
                    case("notification"): {
                        DetailActivity self = DetailActivity.this;
                        try {
                            Uri uri = self.ringtone.getRingtoneUri();
                            RingtoneManager.setActualDefaultRingtoneUri(
                                    MyApplication.getInstance(),
                                    RingtoneManager.TYPE_NOTIFICATION,
                                    uri);
                            android.widget.Toast.makeText(self, R.string.notification_ringtone_set_ok, android.widget.Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            android.widget.Toast.makeText(self,
                                    self.getString(R.string.notification_ringtone_setting_failed) + e.getMessage(),
                                    android.widget.Toast.LENGTH_LONG).show();
                        }
                    }
                    break;

                    case("alarm"): {
                        DetailActivity self = DetailActivity.this;
                        try {
                            Uri uri = self.ringtone.getRingtoneUri();
                            RingtoneManager.setActualDefaultRingtoneUri(
                                    MyApplication.getInstance(),
                                    RingtoneManager.TYPE_ALARM,
                                    uri);
                            android.widget.Toast.makeText(self, R.string.alarm_ringtone_set_ok, android.widget.Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            android.widget.Toast.makeText(self,
                                    self.getString(R.string.alarm_ringtone_setting_failed) + e.getMessage(),
                                    android.widget.Toast.LENGTH_LONG).show();
                        }
                    }
                    break;

                    default:
                    break;
                }
            }
        };
        builder.setPositiveButton(android.R.string.yes, positiveClickListener);
        // The negative button's listener does nothing, so choosing it only closes the dialog.
        builder.setNegativeButton(android.R.string.no, new DismissClickListener());
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        final AlertDialog dialog = builder.create();
        dialog.show();
    }
    public AdView bannerAdView;
    public FrameLayout bannerContainer;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case 400: {
                // Runs after the picker opened for request code 401; a cancelled pick is ignored.
                if (resultCode == RESULT_OK) {
                    Uri contactUri = data.getData();
                    try {
                        // The last path segment of the picked contact Uri is the id stored under
                        // RAW_CONTACT_ID.
                        String contactId = contactUri.getLastPathSegment();

                        String[] cols = new String[] { ContactsContract.Contacts._ID,
                                ContactsContract.Contacts.DISPLAY_NAME,
                                ContactsContract.Contacts.HAS_PHONE_NUMBER};
                        
                        Cursor cursor = getContentResolver().query(contactUri, cols, null, null, null);
                        // If the cursor is empty, the getString calls below throw and the catch
                        // shows the exception message.
                        cursor.moveToFirst();

                        String rawContactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        String contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        // The update targets the contact row built from the queried _ID and
                        // filters on Phone._ID equal to that same id.
                        Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, rawContactId);
                        cursor.close();

                        ContentValues values = new ContentValues();
                        Uri ringtoneUri = this.ringtone.getRingtoneUri();
                        values.put(CommonDataKinds.Phone.RAW_CONTACT_ID, contactId);
                        // The custom ringtone is stored as the tone's Uri in string form.
                        values.put(CommonDataKinds.Phone.CUSTOM_RINGTONE, ringtoneUri.toString());
                        getContentResolver().update(lookupUri,
                                                    values,
                                                    CommonDataKinds.Phone._ID + "=?",
                                                    new String[] { rawContactId });
                        Toast.makeText(this, this.getString(R.string.ringtone_assigned_to_contact) + contactName, Toast.LENGTH_SHORT).show();
                    }
                    catch(Exception exc) {
                        android.widget.Toast.makeText(this, exc.getMessage(), android.widget.Toast.LENGTH_LONG).show();
                    }
                }
            } break;
        }
    }
}
