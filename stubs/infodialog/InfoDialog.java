// Replacement for the info-dialog library (the library is not served): a dialog with a coloured
// header holding an icon, a title, a message and two buttons. Header and buttons have a solid
// background for the caller to tint.
package infodialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class InfoDialog {

    public final Dialog alert;
    public final View rootView;
    public final TextView titleView;
    public final TextView messageView;
    public final View headerView;
    public final Context context;
    public final Button positiveButton;
    public final Button negativeButton;
    private final ImageView icon;

    public InfoDialog(Context context) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, 24, 0, 24);
        header.setBackground(new ColorDrawable(Color.GRAY));
        icon = new ImageView(context);
        header.addView(icon);
        titleView = new TextView(context);
        titleView.setTextSize(20);
        messageView = new TextView(context);
        titleView.setPadding(24, 24, 24, 8);
        messageView.setPadding(24, 8, 24, 24);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        positiveButton = button(context, buttons);
        negativeButton = button(context, buttons);
        root.addView(header);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        rootView = root;
        headerView = header;
        alert = new Dialog(context);
        alert.setContentView(root);
    }

    private static Button button(Context context, LinearLayout parent) {
        Button button = new Button(context);
        button.setBackground(new ColorDrawable(Color.GRAY));
        button.setTextColor(Color.WHITE);
        parent.addView(button);
        return button;
    }

    /** Shows the icon in the header. */
    public void setIcon(int iconRes) {
        icon.setImageResource(iconRes);
    }
}
