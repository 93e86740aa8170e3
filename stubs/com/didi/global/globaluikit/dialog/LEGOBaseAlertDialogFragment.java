// Stand-in for the maker's UI kit (LEGO): an alert dialog with a title, content and buttons.
package com.didi.global.globaluikit.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class LEGOBaseAlertDialogFragment extends DialogFragment {
    private CharSequence title;
    private CharSequence content;

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LEGODialogFragmentManager.getInstance().add(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(inflater.getContext());
        titleView.setText(title);
        root.addView(titleView);
        TextView contentView = new TextView(inflater.getContext());
        contentView.setText(content);
        root.addView(contentView);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LEGODialogFragmentManager.getInstance().remove(this);
    }
}
