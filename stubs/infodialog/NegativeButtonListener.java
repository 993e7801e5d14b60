// Replacement for the info-dialog library's negative button listener (the library is not served):
// closes the dialog.
package infodialog;

import android.view.View;

public final class NegativeButtonListener implements View.OnClickListener {

    private final InfoDialog dialog;

    public NegativeButtonListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.alert.dismiss();
    }
}
