package com.app.ringtone.ringtonedog;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ringtone.ui.RingtoneAdapter;
import app.ringtone.ui.RingtoneRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the tests share: the app's static state reset, and the steps a user takes to a screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected MyApplication app;

    @Before
    public void resetApp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        CategoryActivity.pickerMode = false;
        MainActivity.resumeCount = 1;
        RingtoneAdapter.nowPlaying = null;
        RingtoneRegistry.instance = null;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** CategoryActivity started by the intent, its grid laid out. */
    protected CategoryActivity openAlbums(Intent intent) {
        return Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
    }

    protected GridView grid(CategoryActivity albums) {
        GridView grid = albums.findViewById(R.id.gridView);
        layout(grid);
        return grid;
    }

    /** The intent that a tap on the album's cover starts. */
    protected Intent tapCover(Intent albumsIntent, int position) {
        CategoryActivity albums = openAlbums(albumsIntent);
        GridView grid = grid(albums);
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(albums).getNextStartedActivity();
    }

    /** Taps the album's cover and starts the MainActivity that the tap asks for. */
    protected MainActivity openAlbum(Intent albumsIntent, int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tapCover(albumsIntent, position)).setup().get();
        layout(main.findViewById(R.id.recycler_view));
        return main;
    }

    protected static RecyclerView list(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        layout(list);
        return list;
    }

    /** Lays the view out on a whole screen, after the window's own pending layout. */
    protected static void layout(View view) {
        idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Taps the album row and starts the DetailActivity that the tap asks for. */
    protected DetailActivity openDetail(MainActivity main, int row) {
        list(main).getChildAt(row).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(DetailActivity.class, next).setup().get();
    }

    protected void grantContactsAndStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Clicks the view of the dialog whose text is this. */
    protected static void click(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !((TextView) view).getText().toString().equals(text));
        found.get(0).performClick();
        idle();
    }

    /** Puts the tone's file where a finished download leaves it. */
    protected File placeTone(String id) throws IOException {
        File file = new File(app.tonesDir, id + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }
}
