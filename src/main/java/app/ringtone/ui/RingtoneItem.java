package app.ringtone.ui;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.ringtone.ringtonedog.MyApplication;
import com.app.ringtone.ringtonedog.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One tone of an album. Its file lives in MyApplication.tonesDir once downloaded; position is the
 * row it was last bound to.
 */
public final class RingtoneItem {

    public final String id;
    public final String name;
    public final String fileName;
    public final String duration;
    public int position;
    public int progressVisibility = View.GONE;
    public int playIcon = R.drawable.play;
    private boolean downloading = false;

    public RingtoneItem(String id, String name, String fileName, String duration) {
        this.id = id;
        this.name = name;
        this.fileName = fileName;
        this.duration = duration;
    }

    public void resetPlayState() {
        this.progressVisibility = View.GONE;
        this.playIcon = R.drawable.play;
    }

    /** The downloaded file, or null while it is missing. */
    public File getFile() {
        File file = new File(MyApplication.getInstance().tonesDir, fileName);
        return file.exists() ? file : null;
    }

    public boolean isDownloaded() {
        return getFile() != null;
    }

    /**
     * Fetches the file from the tone server in the background, one download of this item at a time.
     * It is written in tempDir and moved into tonesDir only when complete; then
     * DOWNLOAD_COMPLETE_NOTIFICATION is broadcast on the main thread with this item's id.
     */
    public synchronized void download() {
        if (downloading) return;
        downloading = true;
        new Thread(() -> {
            MyApplication app = MyApplication.getInstance();
            File temp = new File(app.tempDir, fileName);
            try {
                HttpURLConnection connection = (HttpURLConnection)
                        new URL(app.getString(R.string.tones_url) + fileName).openConnection();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(temp)) {
                    copy(in, out);
                } finally {
                    connection.disconnect();
                }
                if (!temp.renameTo(new File(app.tonesDir, fileName))) {
                    throw new IOException("Cannot move " + temp);
                }
                new Handler(Looper.getMainLooper()).post(() -> LocalBroadcastManager.getInstance(app).sendBroadcast(
                        new Intent("DOWNLOAD_COMPLETE_NOTIFICATION").putExtra("DOWNLOADED_ITEM_ID_KEY", id)));
            } catch (IOException e) {
                Log.e("RingtoneItem", "Download of " + fileName + " failed", e);
                temp.delete();
            } finally {
                synchronized (this) {
                    downloading = false;
                }
            }
        }).start();
    }

    /**
     * The tone's media store audio entry, found by its file name or else inserted on first use as a
     * ringtone, notification and alarm sound, with the file's bytes.
     */
    public Uri getRingtoneUri() {
        ContentResolver resolver = MyApplication.getInstance().getContentResolver();
        Uri audio = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = resolver.query(audio, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{fileName}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(audio, cursor.getLong(0));
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        Uri uri = resolver.insert(audio, values);
        try (InputStream in = new FileInputStream(getFile()); OutputStream out = resolver.openOutputStream(uri)) {
            copy(in, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return uri;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
