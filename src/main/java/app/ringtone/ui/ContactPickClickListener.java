/*
 * Starts a contact pick so the current ringtone can be assigned to a contact. It first checks that
 * the ringtone file exists, then asks the application for the contacts permission with request
 * code 401. Only after both pass does it launch ACTION_PICK on contacts with request code 400,
 * whose result comes back to the detail activity.
 */
package app.ringtone.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Toast;

import com.app.ringtone.ringtonedog.DetailActivity;
import com.app.ringtone.ringtonedog.MyApplication;
import com.app.ringtone.ringtonedog.R;

public final class ContactPickClickListener implements View.OnClickListener {

    public final DetailActivity activity;

    public ContactPickClickListener(DetailActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.ringtone.getFile() == null) {
            Toast.makeText(this.activity, R.string.download_in_progress, Toast.LENGTH_SHORT).show();
            return;
        }
        // False means the permission is not held at this moment, so the tap ends with an error
        // toast.
        Boolean granted = MyApplication.getInstance().requestContactsPermission(activity, 401);
        if (!granted) {
            Toast.makeText(MyApplication.getInstance(), R.string.permission_error, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent i=new Intent(Intent.ACTION_PICK);
        i.setType(ContactsContract.Contacts.CONTENT_TYPE);
        this.activity.startActivityForResult(i,400);
    }
}
