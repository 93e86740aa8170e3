// Stand-in for the wallet SDK's LEGO dialog builder: a drawer with a title, a confirm and a negative button.
package com.didi.payment.commonsdk.ui.helper;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.global.globaluikit.drawer.LEGODrawer;

public class LEGODialogBuilder {
    private final Activity activity;
    private String title;
    private String confirmText;
    private View.OnClickListener confirmListener;
    private String negativeText;
    private View.OnClickListener negativeListener;

    public LEGODialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public LEGODialogBuilder title(String title) {
        this.title = title;
        return this;
    }

    public LEGODialogBuilder confirmAction(String text, View.OnClickListener listener) {
        confirmText = text;
        confirmListener = listener;
        return this;
    }

    public LEGODialogBuilder negativeAction(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /** The drawer; the style number picks the look in the real kit and is not used here. */
    public LEGODrawer build(int style) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        content.addView(titleView);
        addButton(content, confirmText, confirmListener);
        addButton(content, negativeText, negativeListener);
        LEGODrawer drawer = new LEGODrawer(activity);
        drawer.setContentView(content);
        return drawer;
    }

    private void addButton(LinearLayout content, String text, View.OnClickListener listener) {
        if (text == null) {
            return;
        }
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(listener);
        content.addView(button);
    }
}
