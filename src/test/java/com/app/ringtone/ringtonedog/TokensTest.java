/*
 * Robolectric tests of the token economy for locked tones. Opening a locked row spends one token
 * from the TOKENS_KEY preference, stores a dog_<index> unlock flag and relabels the menu. With no
 * tokens, a dialog offers a rewarded video instead, and the held rewarded ad is reloaded after
 * each use. A separate test follows MainActivity.resumeCount through repeated pause and resume to
 * see when an interstitial is loaded and shown.
 */
package com.app.ringtone.ringtonedog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tokens for the locked tones, the rewarded video and the interstitial. */
public class TokensTest extends AppTest {

    /**
     * Taps a row by its adapter position, even one far off screen.
     */
    private static void tapRow(MainActivity main, int position) {
        RecyclerView list = list(main);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the list
        // is scrolled and laid out first. Without this, row 60 would have no holder and the click
        // would throw.
        list.scrollToPosition(position);
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Builds a fresh menu and runs create, then prepare, in the framework's order, so the item
     * titles match what the activity shows.
     */
    private static Menu menu(MainActivity main) {
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        return menu;
    }

    @Test
    public void openingALockedToneSpendsATokenAndUnlocksIt() {
        MainActivity main = openAlbum(new Intent(), 0);
        tapRow(main, 60);

        assertEquals(DetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // One opening leaves a balance of 4, and the unlock flag for index 60 is stored.
        assertEquals(4, app.prefs.getInt("TOKENS_KEY", 0));
        assertTrue(app.prefs.getBoolean("dog_60", false));
        // View type 0 marks an unlocked row; before the tap, row 60 is type 1.
        assertEquals(0, main.adapter.getItemViewType(60));
        assertEquals("Tokens :4", menu(main).findItem(R.id.menu_tokens).getTitle().toString());

        // A second tap on the now unlocked row must not spend another token.
        tapRow(main, 60);
        assertEquals(4, app.prefs.getInt("TOKENS_KEY", 0));
    }

    @Test
    public void withNoTokensTheDialogOffersARewardedVideo() {
        app.prefs.edit().putInt("TOKENS_KEY", 0).apply();
        MainActivity main = openAlbum(new Intent(), 0);
        // The ad is cleared so that a non-null value after the cancel proves a new load was
        // started.
        main.rewardedAd = null;
        tapRow(main, 60);
        // With no tokens, nothing is started and the tone stays locked; only the dialog appears.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(app.prefs.getBoolean("dog_60", true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog, app.getString(R.string.button_cancel));
        assertFalse(dialog.isShowing());
        assertNotNull(main.rewardedAd);

        // Cleared again, so OK has no ad to show; this should give the "not available" toast and
        // another reload.
        main.rewardedAd = null;
        Menu menu = menu(main);
        main.onOptionsItemSelected(menu.findItem(R.id.menu_tokens));
        click(ShadowDialog.getLatestDialog(), app.getString(R.string.button_ok));
        assertEquals(app.getString(R.string.rewarded_video_not_available), ShadowToast.getTextOfLatestToast());
        assertNotNull(main.rewardedAd);

        // This time an ad is held, so OK shows it.
        main.onOptionsItemSelected(menu.findItem(R.id.menu_tokens));
        int resumes = MainActivity.resumeCount;
        click(ShadowDialog.getLatestDialog(), app.getString(R.string.button_ok));
        // Showing the video lowers resumeCount by one.
        assertEquals(resumes - 1, MainActivity.resumeCount);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fromTheThirdResumeALoadedInterstitialIsShown() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, tapCover(new Intent(), 0)).setup();
        MainActivity main = controller.get();
        // The setup, then two pause and resume cycles; no interstitial is held after the first
        // cycle.
        controller.pause().resume();
        assertNull(main.interstitialAd);
        controller.pause().resume();
        // idle() runs the load answer posted to the main looper, so the interstitial is held only
        // after it.
        idle();
        assertNotNull(main.interstitialAd);

        // The next resume shows the held ad, clears the field and puts resumeCount back to 1.
        controller.pause().resume();
        assertNull(main.interstitialAd);
        assertEquals(1, MainActivity.resumeCount);
    }
}
