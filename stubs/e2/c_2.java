// Replacement for the info-dialog library's negative button listener (the library is not served):
// closes the dialog.
package e2;

import android.view.View;

public final class c_2 implements View.OnClickListener {

    private final d_2 dialog;

    public c_2(d_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.a.dismiss();
    }
}
