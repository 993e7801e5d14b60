// Replacement for the info-dialog library's positive button listener (the library is not served):
// closes the dialog, then runs the action.
package infodialog;

import android.view.View;

import callbacks.ActionListener;

public final class PositiveButtonListener implements View.OnClickListener {

    private final InfoDialog dialog;
    private final ActionListener action;

    public PositiveButtonListener(InfoDialog dialog, ActionListener action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        dialog.alert.dismiss();
        action.onAction();
    }
}
