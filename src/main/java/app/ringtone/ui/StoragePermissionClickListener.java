/*
 * Shares the current ringtone from the detail screen once its file exists and write access to
 * external storage is held. Below API 23 the permission counts as granted, so sharing goes ahead.
 * On API 23 and above, a missing permission leads to either a rationale dialog or a direct
 * request, both using request code 405, and the tap ends with an error toast. Sharing happens only
 * on a tap where the permission is already held.
 */
package app.ringtone.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.app.ringtone.ringtonedog.DetailActivity;
import com.app.ringtone.ringtonedog.MyApplication;
import com.app.ringtone.ringtonedog.R;

public final class StoragePermissionClickListener implements View.OnClickListener {

    public final DetailActivity activity;

    public StoragePermissionClickListener(DetailActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        if (activity.ringtone.getFile() == null) {
            Toast.makeText(activity, R.string.download_in_progress, Toast.LENGTH_SHORT).show();
            return;
        }
        Context context = MyApplication.getInstance();
        Boolean granted;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MyApplication.getInstance().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // True after the user has denied the request once without choosing not to be asked
                // again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // explain the request first, the dialog asks again when dismissed
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(context.getString(R.string.external_storage_permission));
                    // The OK button has no click handler, so every way of closing the dialog
                    // reaches PermissionDismissListener.
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage(context.getString(R.string.storage_confirm_message));
                    builder.setOnDismissListener(new PermissionDismissListener(activity));
                    builder.show();
                } else {
                    activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 405);
                }
                // Set to false even though a request is now pending; its result arrives later
                // through the activity's permission callback, not in this tap.
                granted = Boolean.FALSE;
            } else {
                granted = Boolean.TRUE;
            }
        } else {
            granted = Boolean.TRUE;
        }
        if (!granted) {
            Toast.makeText(MyApplication.getInstance(), R.string.permission_error, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.shareRingtone();
    }
}
