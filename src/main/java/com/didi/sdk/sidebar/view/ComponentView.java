package com.didi.sdk.sidebar.view;

import android.content.Context;
import android.view.View;

/**
 * The view of one sidebar entry. Subclasses make the view; a tap on it goes to the listener
 * that the entry's component sets.
 */
public abstract class ComponentView implements View.OnClickListener {

    protected Context context;

    private View view;

    private String name;

    private View.OnClickListener clickListener;

    public ComponentView(Context context) {
        this.context = context;
    }

    public abstract View createView();

    public View getView() {
        if (view == null) {
            view = createView();
        }
        return view;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setVisible(int visibility) {
        getView().setVisibility(visibility);
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
