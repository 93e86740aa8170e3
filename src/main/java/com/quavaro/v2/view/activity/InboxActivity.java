package com.quavaro.v2.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quavaro.R;

/**
 * The passenger's inbox: the news feed cards of the app's messaging service; the service being a
 * stand-in, the feed is empty.
 */
public class InboxActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView empty = new TextView(this);
        empty.setId(R.id.emptyText);
        empty.setText(R.string.inbox_empty);
        setContentView(empty);
    }
}
