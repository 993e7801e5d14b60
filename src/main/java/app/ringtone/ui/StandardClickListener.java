package app.ringtone.ui;

import android.view.View;
import android.widget.Toast;

import com.app.ringtone.ringtonedog.DetailActivity;
import com.app.ringtone.ringtonedog.R;

/**
 * Handles the standard ringtone button on the detail screen. While the ringtone's file is still
 * null it shows a download-in-progress toast and stops; otherwise it opens the set-ringtone dialog
 * with the "standard" type.
 */
public final class StandardClickListener implements View.OnClickListener {

    public final DetailActivity activity;

    public StandardClickListener(DetailActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        if (activity.ringtone.getFile() == null) {
            Toast.makeText(activity, R.string.download_in_progress, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.showSetRingtoneDialog("standard");
    }
}
