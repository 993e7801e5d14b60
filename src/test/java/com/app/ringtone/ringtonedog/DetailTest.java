/*
 * Exercises DetailActivity for a tone reached through the album grid and list: play and pause, a
 * playback failure on the alarm stream, the confirm-and-set flows, sharing, contact assignment and
 * the answers to permission requests. A tone counts as downloaded once placeTone writes its file.
 * A ContentProvider registered under the contacts authority answers the activity's contact queries
 * and records its updates. Several tests call onRequestPermissionsResult or showSetRingtoneDialog
 * directly to reach a branch without a system dialog.
 */
package com.app.ringtone.ringtonedog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NavUtils;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The tone's detail screen, its set-as actions, share and permission answers. */
public class DetailTest extends AppTest {

    /**
     * Shorthand for building the grant-result arrays passed to onRequestPermissionsResult and
     * isAllGranted.
     */
    private static final int G = PackageManager.PERMISSION_GRANTED;
    private static final int D = PackageManager.PERMISSION_DENIED;

    /**
     * Writes dog_01's file first, then opens the first album from a plain intent and taps row 1,
     * which the assertions below show is the tone named Howl 2.
     */
    private DetailActivity openDownloadedTone() throws Exception {
        placeTone("dog_01");
        return openDetail(openAlbum(new Intent(), 0), 1);
    }

    @Test
    public void rowTapShowsTheTonePlaysPausesRestartsAndGoesUp() throws Exception {
        DetailActivity detail = openDownloadedTone();
        ImageButton play = detail.findViewById(R.id.playButton);
        assertEquals("Howl 2", ((TextView) detail.findViewById(R.id.ringtone_name_textview)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.contentLayout).getVisibility());

        // Three taps: the first plays and shows the pause icon and the progress bar, the second
        // pauses and restores the play icon, and the third resumes playback.
        play.performClick();
        assertTrue(detail.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, detail.progressBar.getVisibility());
        play.performClick();
        assertFalse(detail.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(detail.mediaPlayer.isPlaying());

        // The home item is handled, and the declared parent is MainActivity, so up leads back to
        // the tone list.
        assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityName(detail));
    }

    @Test
    public void anUnplayableToneOnTheAlarmStreamIsReleasedAndTheAlarmVolumeGivenBack() throws Exception {
        DetailActivity detail = openDownloadedTone();
        // Robolectric's media player throws this IOException when the tone's path is set as its
        // data source, so the tap's playback attempt fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(detail.ringtone.getFile().getPath()), new IOException("corrupt"));
        detail.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        // With the alarm stream in use and its volume at 5, the failure must leave no player
        // behind and the alarm volume at 5 afterwards.
        detail.useStreamVolume = true;
        detail.findViewById(R.id.playButton).performClick();
        assertNull(detail.mediaPlayer);
        assertEquals(5, detail.audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void anUnknownToneHidesTheContent() {
        // The album is opened first so the registry is filled; an item_id it does not hold leaves
        // the detail screen with its content hidden.
        openAlbum(new Intent(), 0);
        Intent intent = new Intent().putExtra("item_id", "no_such_tone");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals(View.GONE, detail.findViewById(R.id.contentLayout).getVisibility());
    }

    @Test
    public void eachSetAsActionConfirmsAndSetsTheSystemDefault() throws Exception {
        DetailActivity detail = openDownloadedTone();
        grantContactsAndStorage();
        // Each row holds the option to tap, the RingtoneManager type it sets and the toast that
        // confirms it.
        int[][] cases = {
                {R.id.standard_linearlayout, RingtoneManager.TYPE_RINGTONE, R.string.standard_ringtone_set_ok},
                {R.id.notification_linearlayout, RingtoneManager.TYPE_NOTIFICATION, R.string.notification_ringtone_set_ok},
                {R.id.alarm_linearlayout, RingtoneManager.TYPE_ALARM, R.string.alarm_ringtone_set_ok}};
        for (int[] c : cases) {
            detail.findViewById(c[0]).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(detail.getString(c[2]), ShadowToast.getTextOfLatestToast());
            // getRingtoneUri finds the existing media store entry by file name, so repeated calls
            // give back the uri that was set as the default.
            assertEquals(detail.ringtone.getRingtoneUri(), RingtoneManager.getActualDefaultRingtoneUri(app, c[1]));
        }
    }

    @Test
    public void setAsNeedsTheFileThenWriteSettingsThenThePermissions() throws Exception {
        // Row 2's tone has no file, so the first gate stops at a download-in-progress toast
        // without any dialog.
        DetailActivity detail = openDetail(openAlbum(new Intent(), 0), 2);
        detail.findViewById(R.id.alarm_linearlayout).performClick();
        assertEquals(detail.getString(R.string.download_in_progress), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        detail = openDownloadedTone();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // With the write-settings app op refused, the tap sends the user to the system
        // write-settings screen, requests no runtime permission and shows the permission error.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        detail.findViewById(R.id.standard_linearlayout).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(detail).getLastRequestedPermission());
        assertEquals(detail.getString(R.string.permission_error), ShadowToast.getTextOfLatestToast());

        // Once write-settings is allowed, the missing runtime permissions are requested with code
        // 404 before any dialog appears.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        detail.findViewById(R.id.notification_linearlayout).performClick();
        assertEquals(404, shadowOf(detail).getLastRequestedPermission().requestCode);
        assertNull(ShadowDialog.getLatestDialog());

        // Called directly while the permissions are still missing, the set dialog is not shown
        // either.
        detail.showSetRingtoneDialog("ringtone");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareSendsTheToneAsAnAudioStream() throws Exception {
        DetailActivity detail = openDownloadedTone();
        grantContactsAndStorage();
        // With contacts and storage granted, share opens a chooser wrapping an ACTION_SEND whose
        // stream is the tone's media store uri.
        detail.findViewById(R.id.share_linearlayout).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(detail.ringtone.getRingtoneUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareWithoutStorageAsksWithOrWithoutARationale() throws Exception {
        DetailActivity detail = openDownloadedTone();
        // Without storage and with no rationale wanted, the request with code 405 goes out at once
        // and the permission error is toasted.
        detail.findViewById(R.id.share_linearlayout).performClick();
        assertEquals(405, shadowOf(detail).getLastRequestedPermission().requestCode);
        assertEquals(detail.getString(R.string.permission_error), ShadowToast.getTextOfLatestToast());

        detail = openDownloadedTone();
        // When a rationale is wanted, a dialog comes first, and the request is made only after it
        // is dismissed and the main looper idles.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        detail.findViewById(R.id.share_linearlayout).performClick();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(detail).getLastRequestedPermission());
        rationale.dismiss();
        idle();
        assertEquals(405, shadowOf(detail).getLastRequestedPermission().requestCode);
    }

    @Test
    public void grantedAnswersContinueTheActionThatAsked() throws Exception {
        DetailActivity detail = openDownloadedTone();
        // Permissions are granted beforehand so the action that each result continues finds them
        // in place.
        grantContactsAndStorage();
        String[] asked = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Code 401 with one denial starts nothing; the same code with all three granted continues
        // to the contact picker.
        detail.onRequestPermissionsResult(401, asked, new int[]{G, G, D});
        assertNull(shadowOf(detail).getNextStartedActivity());
        detail.onRequestPermissionsResult(401, asked, new int[]{G, G, G});
        assertEquals(Intent.ACTION_PICK, shadowOf(detail).getNextStartedActivity().getAction());

        // Codes 402 to 404 each reopen a confirmation dialog; each one is dismissed so that the
        // next latest dialog is the new one.
        for (int code : new int[]{402, 403, 404}) {
            detail.onRequestPermissionsResult(code, asked, new int[]{G, G, G});
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        }
        // Code 405 with its single grant continues the share to the chooser.
        detail.onRequestPermissionsResult(405, asked, new int[]{G});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
    }

    @Test
    public void allGrantedTakesOneToFourResultsAllGranted() throws Exception {
        DetailActivity detail = openDownloadedTone();
        // Worked cases: no results is false, one or four grants are true, five grants are false
        // even though all are granted, and a single denial is false.
        assertFalse(detail.isAllGranted(new int[]{}));
        assertTrue(detail.isAllGranted(new int[]{G}));
        assertTrue(detail.isAllGranted(new int[]{G, G, G, G}));
        assertFalse(detail.isAllGranted(new int[]{G, G, G, G, G}));
        assertFalse(detail.isAllGranted(new int[]{G, D}));
    }

    /** The host's contacts: the rows a query answers, and the last update. */
    public static final class Contacts extends ContentProvider {
        /**
         * Rows added here are what every query gets back; tests add id, display name and
         * has-phone-number values.
         */
        final MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
        ContentValues updated;

        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets the same cursor, whatever the uri, selection or order.
         */
        @Override public Cursor query(Uri uri, String[] cols, String where, String[] args, String order) { return rows; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        /**
         * Keeps the last values written so a test can read back the contact's custom ringtone, and
         * reports one row changed.
         */
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) {
            updated = values;
            return 1;
        }
    }

    /** Opens the contact picker from a downloaded tone's screen, with this host's contacts. */
    private DetailActivity pickContact(Contacts contacts) throws Exception {
        // Registered before the activity opens so that its resolver's contacts queries reach this
        // provider.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, contacts);
        DetailActivity detail = openDownloadedTone();
        grantContactsAndStorage();
        // With the file present and the permissions granted, the contact option starts the picker
        // for a result.
        detail.findViewById(R.id.contact_linearlayout).performClick();
        return detail;
    }

    @Test
    public void thePickedContactGetsTheToneAsItsRingtone() throws Exception {
        Contacts contacts = new Contacts();
        // One contact, id 7 and named Rex, with a phone number.
        contacts.rows.addRow(new Object[]{"7", "Rex", 1});
        DetailActivity detail = pickContact(contacts);
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick is started with request code 400, and the results below are delivered under
        // that request.
        assertEquals(400, pick.requestCode);

        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // A cancelled pick changes no contact.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(contacts.updated);
        // An OK result carrying the contact's uri writes the tone's media store uri into
        // CUSTOM_RINGTONE and toasts the contact's name after the assigned-to-contact text.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals(detail.ringtone.getRingtoneUri().toString(),
                contacts.updated.getAsString(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE));
        assertEquals(app.getString(R.string.ringtone_assigned_to_contact) + "Rex", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedContactThatIsGoneShowsTheError() throws Exception {
        Contacts contacts = new Contacts();
        // No rows are added, so reading the picked contact fails.
        ShadowActivity detail = shadowOf(pickContact(contacts));
        Intent picked = new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7"));
        detail.receiveResult(detail.getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertNull(contacts.updated);
        // Nothing is updated, and the toast carries the cursor error's own message instead of a
        // success text.
        assertEquals("After last row.", ShadowToast.getTextOfLatestToast());
    }
}
