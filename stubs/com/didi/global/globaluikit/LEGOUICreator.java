// Stand-in for the maker's LEGO UI kit (globaluikit): shows a bottom drawer made from a template model (title and buttons).
package com.didi.global.globaluikit;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.global.globaluikit.callback.LEGOBtnTextAndCallback;
import com.didi.global.globaluikit.drawer.LEGODrawer;
import com.didi.global.globaluikit.drawer.LEGODrawerModel;
import com.didi.global.globaluikit.drawer.templatemodel.LEGODrawerModel1;

public final class LEGOUICreator {
    private LEGOUICreator() {
    }

    public static LEGODrawer showDrawerTemplate(Context context, LEGODrawerModel1 template) {
        LEGODrawerModel model = template.toDrawerModel();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(model.title != null ? model.title.text : null);
        root.addView(title);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(model.isTwoBtnHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (LEGOBtnTextAndCallback b : template.getButtons()) {
            Button button = new Button(context);
            button.setText(b.text);
            button.setOnClickListener(b.callback);
            buttons.addView(button);
        }
        root.addView(buttons);
        LEGODrawer drawer = new LEGODrawer(context);
        drawer.setContentView(root);
        return drawer.show();
    }
}
