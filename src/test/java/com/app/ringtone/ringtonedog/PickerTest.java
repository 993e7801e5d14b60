/*
 * Opens CategoryActivity with the ringtone-picker action and checks its back behaviour and the
 * result it hands to the calling app.
 */
package com.app.ringtone.ringtonedog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Another app picks a ringtone through CategoryActivity. */
public class PickerTest extends AppTest {

    private static final Intent PICK = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

    @Test
    public void backClosesThePickerAtOnce() {
        CategoryActivity picker = openAlbums(PICK);
        // In picker mode the first back finishes the activity, without popping the album grid
        // first.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aDownloadedToneIsReturnedAndThePickerCloses() throws Exception {
        // Only dog_00 is placed, so row 0 is downloaded and row 1 is not.
        placeTone("dog_00");
        grantContactsAndStorage();
        MainActivity main = openAlbum(PICK, 0);
        // The picker screen that started the album list, read from a static field.
        CategoryActivity picker = CategoryActivity.latestInstance;
        RecyclerView list = list(main);

        // Tapping a tone that is not downloaded only toasts; the picker stays open.
        list.getChildAt(1).performClick();
        assertEquals(app.getString(R.string.file_not_downloade_external), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        // A downloaded tone is returned as RESULT_OK with its media store uri, the picker finishes
        // and pickerMode is cleared.
        list.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        assertEquals(main.tones.get(0).getRingtoneUri(),
                Shadows.shadowOf(picker).getResultIntent().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI));
        assertTrue(picker.isFinishing());
        assertFalse(CategoryActivity.pickerMode);
    }
}
