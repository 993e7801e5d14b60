/*
 * Shows the ringtones of one album as a list with a media-volume slider, a token counter in the
 * toolbar, and banner, interstitial and rewarded ads. onCreate reads the album's JSON asset into
 * tones, gives each tone from startIndex on a false unlock flag in the shared preferences, and
 * hands the list to RingtoneAdapter. The static instance, set in onCreate, lets findTone and other
 * classes reach the live activity and its tones. The adapter's player is released on pause, back
 * and destroy, and losing audio focus pauses playback. The token balance lives in the preferences
 * under TOKENS_KEY and is read again each time the menu is prepared.
 */
package com.app.ringtone.ringtonedog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.LoadError;
import app.ringtone.ui.AdLoadCallback;
import app.ringtone.ui.RewardedVideoCallback;
import app.ringtone.ui.RingtoneAdapter;
import app.ringtone.ui.RingtoneItem;
import app.ringtone.ui.RingtoneRegistry;
import app.ringtone.ui.VolumeSeekListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import infodialog.InfoDialog;
import infodialog.NegativeButtonListener;
import infodialog.PositiveButtonListener;

import interstitial.Interstitial;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Set in onCreate and read through getInstance; it is never cleared, so it holds the most
     * recently created activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static MainActivity instance;
    /**
     * Filled once in onCreate from the album JSON, in file order; the adapter is built over this
     * same list.
     */
    public ArrayList<RingtoneItem> tones = new ArrayList<RingtoneItem>();
    public RingtoneAdapter adapter;
    public Interstitial interstitialAd; // Interstitial
    public AdView bannerAd; // Banner

    //ToolBar elements
    public int tokens;
    /**
     * Found in onCreateOptionsMenu and null until the menu is inflated; onPrepareOptionsMenu
     * refreshes tokens and this title only once it is set.
     */
    public MenuItem tokensMenuItem;

    //Volume Control
    public AudioManager audioManager = null;
    public TextView volumeText;
    //END Volume Control
    public RewardedAd rewardedAd;
    // First index whose unlock state is tracked in the preferences
    public int startIndex = 60;
    /**
     * Index into RingtoneRegistry.items taken from the wallposition extra, default 0;
     * readTonesJson uses it to pick the asset file.
     */
    public int albumPosition = 0;
    /**
     * Static, so the count carries over to later instances of this activity; onResume shows an
     * interstitial once it reaches 3 and an ad is held, then restarts it.
     */
    public static int resumeCount = 1;

    public synchronized static MainActivity getInstance() {
        return instance;
    }

    /**
     * Linear scan of the current activity's tones for the first item whose id equals key, skipping
     * null entries; returns null when nothing matches, including for an empty list.
     */
    public static RingtoneItem findTone(final String key) {
        RingtoneItem ringtoneItem = null;

        for (RingtoneItem item : MainActivity.getInstance().tones) {
            if (item == null) continue;

            if (item.id.equals(key)) {
                ringtoneItem = item;
                break;
            }
        }

        return ringtoneItem;
    }

    /**
     * Requests a rewarded ad asynchronously; rewardedAd keeps its previous value until the
     * callback runs, then holds the loaded ad or null on failure.
     */
    public void loadRewardedAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        String adUnitId = getString(R.string.rewarded_id);

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadError loadAdError) {
                // Handle the error.
                Log.d("MainActivity", loadAdError.message);
                // With the field null, the next showOutOfTokensDialog requests a new ad before
                // building the dialog.
                rewardedAd = null;
            }

            @Override
            public void onAdLoaded(Object ad) {
                rewardedAd = (RewardedAd) ad;
                Log.d("MainActivity", "Ad was loaded.");
            }
        };

        RewardedAd.load(this, adUnitId, adRequest, adLoadCallback);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so findTone and other callers reach this activity during the
        // rest of onCreate.
        instance = this;
        setContentView(R.layout.activity_main);

        //Get category position
        albumPosition = getIntent().getIntExtra("wallposition", 0);

        //Volume Control Get AUDIOMANAGER of media player
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus changes arrive in onAudioFocusChange; onDestroy abandons the focus requested here.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        if (getSupportActionBar() != null) {
            // The up arrow is hidden while CategoryActivity.pickerMode is set.
            getSupportActionBar().setDisplayHomeAsUpEnabled(!CategoryActivity.pickerMode);
        }

        //set Ringtones title
        setTitle(RingtoneRegistry.getInstance().items.get(RingtoneRegistry.getInstance().selectedPosition).name);

        //Initialize Volume Control
        volumeText = findViewById(R.id.textview3);

        // Any failure while setting up the slider is printed and skipped, and the rest of onCreate
        // still runs.
        try {
            SeekBar seekBar = findViewById(R.id.seekBar1);
            seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            seekBar.getProgressDrawable().setColorFilter(
                    new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY));

            seekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            // Worked example: volume 7 of a maximum of 15 gives 46.67, which rounds up to 47.0 and
            // is shown as "47.0 %", since String.valueOf of a double keeps the decimal.
            double porcentaje = Math.ceil((double) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (double) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 100.0);
            volumeText.setText(String.valueOf(porcentaje) + " %");
            seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //END Volume Control


        RecyclerView tonesListView = findViewById(R.id.recycler_view);
        tonesListView.setHasFixedSize(false);
        tonesListView.setLayoutManager(new LinearLayoutManager(this));

        try {
            String tonesJSONstring = readTonesJson();
            JSONObject jObject = new JSONObject(tonesJSONstring);
            JSONArray jArray = jObject.getJSONArray("data");

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jTone = jArray.getJSONObject(i);
                // The audio file name comes from the id, so an entry with id 12 maps to 12.mp3,
                // while name and duration stay strings. A missing key throws JSONException and
                // ends the loop, keeping the tones added so far.
                RingtoneItem tone = new RingtoneItem(jTone.getString("id"), jTone.getString("name"), jTone.getString(
                        "id") + ".mp3", jTone.getString("duration"));
                tones.add(tone);
            }
        } catch (IOException | JSONException e) {
            Log.e(MainActivity.class.getName(), "Unable to parse JSON file.", e);
        }

        //SharedPreferences
        SharedPreferences prefs = MyApplication.getInstance().prefs;
        RingtoneItem item;
        // Only tones from startIndex on get a flag, and only when none exists, so a saved true
        // value is never overwritten. With 60 or fewer tones the loop does not run.
        for (int i = startIndex; i < tones.size(); i++) {
            item = tones.get(i);
            if (!prefs.contains(item.id)) {
                prefs.edit().putBoolean(item.id, false).apply();
            }
        }

        adapter = new RingtoneAdapter(MainActivity.this, tones);
        tonesListView.setAdapter(adapter);

        tonesListView.addItemDecoration(new DividerDecoration(this));

        // Load the rewarded ad
        loadRewardedAd();

        // Find the Ad Container
        ViewGroup adContainer = findViewById(R.id.main_banner_view);
        // Dynamically create an Ad View in code
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.main_banner_id));
        adContainer.addView(bannerAd);

        AdRequest adRequestBannerAd = new AdRequest.Builder().build();

        // Compute banner dimensions
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Turns the screen width into density-independent pixels for the adaptive banner; for
        // example, 1080 px at density 2.75 gives 392 dp after truncation.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        // Load the banner
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequestBannerAd);
    }


    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onResume() {
        super.onResume();

        // Rebinds every row each time the activity comes back to the foreground.
        adapter.notifyDataSetChanged();
        if (bannerAd != null)
            bannerAd.resume();

        // resumeCount starts at 1 and grows after each resume, so the third resume is the first to
        // reach 3. While interstitialAd is null, each such resume requests one and the count keeps
        // rising. Once it is non-null, the next resume shows it and the count ends at 1, so two
        // resumes pass before the next show.
        if (resumeCount >= 3) {
            if (interstitialAd == null) {
                AdRequest adRequest = new AdRequest.Builder().build();

                Interstitial.load(MainActivity.this,
                        getString(R.string.interstitial_id),
                        adRequest, new AdLoadCallback(MainActivity.this));
            } else {
                interstitialAd.show(this);
                resumeCount = 0;
            }
        }
        resumeCount++;
    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        // Stops the adapter's player whenever the activity leaves the foreground; onBackPressed
        // and onDestroy release it too.
        adapter.releasePlayer();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        this.audioManager.abandonAudioFocus(this);
        adapter.releasePlayer();
    }

    @Override
    public void onBackPressed() {
        adapter.releasePlayer();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        tokensMenuItem = menu.findItem(R.id.menu_tokens);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (tokensMenuItem != null) {
            // The default of 5 matches the seed written in MyApplication.onCreate; the title
            // becomes the tokens label, then " :" and the count.
            tokens = MyApplication.getInstance().prefs.getInt("TOKENS_KEY", 5);

            tokensMenuItem.setTitle(getString(R.string.tokens) + " :" + tokens);

        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_tokens:
                // Only an empty balance on API 23 or later opens the dialog. tokens is the value
                // cached by the last onPrepareOptionsMenu, and the item is still passed on to the
                // superclass.
                if (tokens == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showOutOfTokensDialog();
                }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The file comes from the registry entry at albumPosition plus ".json", while the title in
     * onCreate uses selectedPosition. Lines are joined without newlines, which JSON does not need.
     * The stream is closed even when reading throws.
     */
    public String readTonesJson() throws IOException {

        StringBuilder lines = new StringBuilder();
        InputStream is = null;
        try {
            RingtoneRegistry ringtoneRegistry = RingtoneRegistry.getInstance();
            String assetName = ringtoneRegistry.items.get(albumPosition).code;
            is = getAssets().open(assetName + ".json");
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is, StandardCharsets.UTF_8));
            String line = "";
            while ((line = reader.readLine()) != null) {
                lines.append(line);
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }
        return new String(lines);
    }

    /**
     * Shakes the tokens item if its view is on screen, then invalidates the menu so
     * onPrepareOptionsMenu loads the balance into the title again.
     */
    public void shakeTokensMenu() {
        final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        View view = findViewById(R.id.menu_tokens);
        if (view != null) {
            view.startAnimation(shake);
        }
        this.invalidateOptionsMenu();
    }

    /**
     * Builds an info dialog that offers tokens for watching a rewarded video. If no rewarded ad is
     * held, one is requested first so it can load while the dialog is open. OK is wired to
     * PositiveButtonListener with a RewardedVideoCallback for this activity, and Cancel to
     * NegativeButtonListener.
     */
    public void showOutOfTokensDialog() {
        if(rewardedAd == null){
            loadRewardedAd();
        }

        InfoDialog dialog = new InfoDialog(this);

        String title = dialog.rootView.getContext().getString(R.string.out_of_tokens_title);
        TextView titleView = dialog.titleView;
        if (titleView != null) {
            titleView.setText(title);
        }

        String message = dialog.rootView.getContext().getString(R.string.win_tokens_message);
        TextView messageView = dialog.messageView;
        if (messageView != null) {
            messageView.setText(message);
        }

        View headerView = dialog.headerView;
        if (headerView != null) {
            headerView.getBackground().setColorFilter(ContextCompat.getColor(dialog.context, R.color.dialogInfoBackgroundColor), PorterDuff.Mode.SRC_IN);
        }
        dialog.setIcon(R.drawable.ic_dialog_info);
        dialog.alert.setCancelable(true);

        final String okButtonTitle = getString(R.string.button_ok);
        TextView positiveButton = dialog.positiveButton;
        if (positiveButton != null) {
            positiveButton.setText(okButtonTitle);
            dialog.positiveButton.setVisibility(View.VISIBLE);
        }
        View positiveButtonView = dialog.positiveButton;
        if (positiveButtonView != null) {
            positiveButtonView.getBackground().setColorFilter(ContextCompat.getColor(dialog.context, R.color.dialogInfoBackgroundColor), PorterDuff.Mode.SRC_IN);
        }
        RewardedVideoCallback rewardedVideoCallback = new RewardedVideoCallback(MainActivity.this);
        dialog.positiveButton.setOnClickListener(new PositiveButtonListener(dialog, rewardedVideoCallback));

        final String cancelButtonTitle = getString(R.string.button_cancel);
        TextView negativeButton = dialog.negativeButton;
        if (negativeButton != null) {
            negativeButton.setText(cancelButtonTitle);
            dialog.negativeButton.setVisibility(View.VISIBLE);
        }
        View negativeButtonView = dialog.negativeButton;
        if (negativeButtonView != null) {
            negativeButtonView.getBackground().setColorFilter(ContextCompat.getColor(dialog.context, R.color.dialogInfoBackgroundColor), PorterDuff.Mode.SRC_IN);
        }
        dialog.negativeButton.setOnClickListener(new NegativeButtonListener(dialog));

        // Show the dialog unless its activity is finishing
        try {
            // Nothing is shown when the dialog's activity is finishing; any exception from show is
            // logged, not thrown.
            Context dialogContext = dialog.context;
            if (dialogContext instanceof Activity) {
                if (!((Activity) dialogContext).isFinishing()) {
                    dialog.alert.show();
                }
            } else {
                dialog.alert.show();
            }
        } catch (Exception e) {
            Log.e("[AwSDialog:showAlert]", "Erro ao exibir alert");
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Each loss of focus, whether lasting or transient, has a value at or below zero and
        // pauses the selected item; gains are positive and leave playback as it is.
        if (focusChange <= 0) {
            //pause
            if (adapter.mediaPlayer != null)
                adapter.pausePlayback(adapter.selectedItem);
        }
    }

    /**
     * Draws a line under each visible row, including the last one, across the list's width minus
     * its left and right padding.
     */
    public static final class DividerDecoration extends RecyclerView.ItemDecoration {

        private final Drawable divider;

        // Constructor. Take a single parameter: Context
        @SuppressLint("UseCompatLoadingForDrawables")
        public DividerDecoration(Context context) {
            // Loaded once and reused for every row.
            divider = context.getResources().getDrawable(R.drawable.line_devider);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent) {

            // 1. Here, we get the left and right coordinates of the RecyclerView (parent),
            //    skipping its paddings. All dividers share the same left and right bounds.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            // 2. Next: we know how many rows are displayed
            //    on the screen currently. Let's use this to draw our line dividers.
            int count = parent.getChildCount();
            for ( int i = 0; i < count; i++){

                // 3. Pick the child from the list of "displayed" rows
                View child = parent.getChildAt(i);
                // 4. Pick its layout information and compute the top and
                //    bottom y coordinates of our divider
                //    by adding the divider height to the bottom of child
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

                // For example, a child with bottom 200, a bottom margin of 8 and a 2 px divider
                // gets the band from 208 to 210.
                int top = child.getBottom() + lp.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                // 5. Finally, we define the bounds of our divider and
                //    draw it using the provided canvas
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }

    }
}
