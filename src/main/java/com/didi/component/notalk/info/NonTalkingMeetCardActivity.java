package com.didi.component.notalk.info;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavaro.R;

/**
 * The quiet-ride card the passenger shows the driver: a title and a text (from the extras
 * "title" and "text"); closing returns to the trip.
 */
public class NonTalkingMeetCardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_non_talking_meet_card);
        ((TextView) findViewById(R.id.tv_non_talking_card_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_non_talking_card_text)).setText(getIntent().getStringExtra("text"));
        findViewById(R.id.iv_non_talking_card_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
