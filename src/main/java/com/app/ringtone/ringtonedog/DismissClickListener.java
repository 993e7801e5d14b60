package com.app.ringtone.ringtonedog;

import android.content.DialogInterface;

/**
 * Negative button of the set-ringtone dialog in DetailActivity.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) { 
        // the dialog closes by itself, nothing else to do
    }
}
