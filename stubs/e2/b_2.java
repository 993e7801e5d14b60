// Replacement for the info-dialog library's positive button listener (the library is not served):
// closes the dialog, then runs the action.
package e2;

import android.view.View;

import callbacks.ActionListener;

public final class b_2 implements View.OnClickListener {

    private final d_2 dialog;
    private final ActionListener action;

    public b_2(d_2 dialog, ActionListener action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        dialog.a.dismiss();
        action.onAction();
    }
}
