/*
 * When the storage rationale dialog closes, whether by its button or otherwise, asks the activity
 * for WRITE_EXTERNAL_STORAGE. It uses request code 405, the same code as the direct request in
 * StoragePermissionClickListener, so both paths reach the activity's permission result with one
 * code.
 */
package app.ringtone.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

public final class PermissionDismissListener implements DialogInterface.OnDismissListener {

    public final int requestCode;

    public final AppCompatActivity activity;

    public PermissionDismissListener(AppCompatActivity a) {
        this.activity = a;
        this.requestCode = 405;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.requestPermissions(
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                this.requestCode);
    }
}
