// Stand-in for the maker's generic UI kit (globalgenerickit): shows a kit dialog model as a plain dialog (image, text, main button, then the minor buttons).
package com.didi.global.globalgenerickit.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.didi.global.globalgenerickit.callback.GGKBtnTextAndCallback;

public class GGKDialogFragment extends DialogFragment {
    private GGKBaseDialogModel model;

    public void setModel(GGKBaseDialogModel model) {
        this.model = model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (model == null) {
            return root;
        }
        if (model.imageResId != 0) {
            ImageView image = new ImageView(inflater.getContext());
            image.setImageResource(model.imageResId);
            root.addView(image);
        }
        TextView text = new TextView(inflater.getContext());
        text.setText(model.text);
        root.addView(text);
        addButton(root, model.mainBtn);
        for (GGKBtnTextAndCallback button : model.minorBtns) {
            addButton(root, button);
        }
        return root;
    }

    private static void addButton(LinearLayout root, GGKBtnTextAndCallback button) {
        if (button == null) {
            return;
        }
        Button view = new Button(root.getContext());
        view.setText(button.text);
        view.setOnClickListener(button.callback);
        root.addView(view);
    }
}
