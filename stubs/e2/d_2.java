// Replacement for the info-dialog library (the library is not served): a dialog with a coloured
// header holding an icon, a title, a message and two buttons. Header and buttons have a solid
// background for the caller to tint.
package e2;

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

public final class d_2 {

    /** The dialog. */
    public final Dialog a;
    /** Its root view. */
    public final View b;
    /** Title. */
    public final TextView d;
    /** Message. */
    public final TextView e;
    /** Header. */
    public final View f;
    public final Context g;
    /** Positive button. */
    public final Button h;
    /** Negative button. */
    public final Button i;
    private final ImageView icon;

    public d_2(Context context) {
        g = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, 24, 0, 24);
        header.setBackground(new ColorDrawable(Color.GRAY));
        icon = new ImageView(context);
        header.addView(icon);
        d = new TextView(context);
        d.setTextSize(20);
        e = new TextView(context);
        d.setPadding(24, 24, 24, 8);
        e.setPadding(24, 8, 24, 24);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        h = button(context, buttons);
        i = button(context, buttons);
        root.addView(header);
        root.addView(d);
        root.addView(e);
        root.addView(buttons);
        b = root;
        f = header;
        a = new Dialog(context);
        a.setContentView(root);
    }

    private static Button button(Context context, LinearLayout parent) {
        Button button = new Button(context);
        button.setBackground(new ColorDrawable(Color.GRAY));
        button.setTextColor(Color.WHITE);
        parent.addView(button);
        return button;
    }

    /** Shows the icon in the header. */
    public void c(int iconRes) {
        icon.setImageResource(iconRes);
    }
}
