package com.didi.sdk.sidebar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavaro.R;

/**
 * A sidebar row with the entry's name on the left and a short description before the arrow.
 */
public class TextComponentView extends ComponentView {

    private TextView nameView;

    private TextView rightDesView;

    public TextComponentView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        // Inflated against a parent so the row keeps its layout size (52dp high) when the drawer adds it.
        View row = LayoutInflater.from(context).inflate(R.layout.sidebar_text_item, new LinearLayout(context), false);
        nameView = row.findViewById(R.id.sidebar_text_item_name);
        rightDesView = row.findViewById(R.id.sidebar_text_item_des);
        row.setOnClickListener(this);
        return row;
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        getView();
        nameView.setText(name);
    }

    public void setRightDes(String des) {
        getView();
        rightDesView.setText(des);
    }

    public String getRightDes() {
        return rightDesView == null ? null : rightDesView.getText().toString();
    }
}
