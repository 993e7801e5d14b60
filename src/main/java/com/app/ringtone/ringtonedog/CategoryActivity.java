/*
 * Loads the ringtone list bundled as the asset summary.json into the shared RingtoneRegistry,
 * shows an AlbumsFragment in the body container and adds an adaptive banner ad below it. The
 * launching intent decides picker mode: the ringtone-picker action sets the static pickerMode
 * flag, which hides the action bar and makes Back close the activity at once. Both static instance
 * fields are pointed at this activity on every create. The banner follows the activity's pause,
 * resume and destroy calls.
 */
package com.app.ringtone.ringtonedog;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ringtone.ui.AlbumsFragment;
import app.ringtone.ui.RingtoneInfo;
import app.ringtone.ui.RingtoneRegistry;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity {

    /**
     * Created anew in each onCreate and placed in container_body, tagged with its simple class
     * name.
     */
    public AlbumsFragment bodyFragment;
    public static CategoryActivity latestInstance = null;
    /**
     * Assigned at the very start of onCreate, before the registry is loaded; latestInstance is
     * only assigned after the fragment transaction is committed.
     */
    public static CategoryActivity activeInstance;
    /**
     * Static, so it outlives this instance: a launch with a null action leaves it as the previous
     * launch set it, while any other action sets it to true or false.
     */
    public static Boolean pickerMode = false;

    @Override
    public void onBackPressed() {
        // In picker mode Back finishes the activity directly. Otherwise the default handling runs,
        // and it first pops the fragment transaction that onCreate put on the back stack.
        if(pickerMode) {
            finish();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_category);

        CategoryActivity.activeInstance = this;

        RingtoneRegistry toneRegistry = RingtoneRegistry.getInstance();
        // Any exception from reading or parsing is printed and swallowed. If it happens before
        // items is replaced, the registry keeps its earlier list; if it happens inside the loop,
        // the list keeps the entries parsed so far.
        try {
            // read the ringtone list bundled in the assets
            Context context = MyApplication.getInstance();
            String json;
            try {
                InputStream stream = context.getAssets().open("summary.json");
                // available() is taken as the whole asset size, and one read fills the buffer.
                byte[] buffer = new byte[stream.available()];
                stream.read(buffer);
                stream.close();
                json = new String(buffer, "UTF-8");
            }
            catch(IOException e) {
                e.printStackTrace();
                json = null;
            }
            JSONArray registry = new JSONArray(json);
            toneRegistry.items = new ArrayList<>();
            // Each array element becomes one RingtoneInfo, kept in file order.
            for(int i = 0; i < registry.length(); i++) {
                JSONObject ringtone = registry.getJSONObject(i);
                toneRegistry.items.add(new RingtoneInfo(ringtone));
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        this.bodyFragment = new AlbumsFragment();

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit, 0, 0);
        fragmentTransaction.replace(R.id.container_body, this.bodyFragment, this.bodyFragment.getClass().getSimpleName());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        Intent intent = this.getIntent();
        // A plain launch carries no action. A picker request is recognised by comparing the action
        // while ignoring case.
        if(intent.getAction() == null) {
            CategoryActivity.latestInstance = this;
        }
        else if(intent.getAction().equalsIgnoreCase(RingtoneManager.ACTION_RINGTONE_PICKER)) {
            CategoryActivity.pickerMode = true;
            CategoryActivity.latestInstance = this;
        }
        else {
            CategoryActivity.pickerMode = false;
            CategoryActivity.latestInstance = this;
        }

        if(this.getSupportActionBar() != null) {
            if(CategoryActivity.pickerMode) {
                // opened as a ringtone picker: no action bar
                this.getSupportActionBar().hide();
            }
            else {
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        bannerContainer = this.findViewById(R.id.album_banner_view);
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(this.getString(R.string.album_banner_id));
        bannerContainer.addView(bannerAdView);
        final AdRequest.Builder builder = new AdRequest.Builder();
        final AdRequest adRequest = builder.build();
        // The adaptive banner width is given in dp: screen pixels divided by density, truncated.
        // For example, 1080 px at density 2.75 gives 392 dp.
        final Display display = this.getWindowManager().getDefaultDisplay();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        final float density = outMetrics.density;
        final float adWidthPixels = outMetrics.widthPixels;
        final int adWidth = (int)(adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);
    }

    public AdView bannerAdView;
    public FrameLayout bannerContainer;

    @Override
    public void onDestroy() {
        // The ad view only exists once onCreate has reached its end, hence the null guard before
        // each lifecycle call.
        if(bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if(bannerAdView != null) {
            bannerAdView.pause();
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
}
