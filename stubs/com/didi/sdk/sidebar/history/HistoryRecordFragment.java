// Stand-in for the shell SDK's trip history page (sidebar history module, outside the tree): a plain page saying the passenger's trips are listed there.
package com.didi.sdk.sidebar.history;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class HistoryRecordFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText("Your trips");
        return text;
    }
}
