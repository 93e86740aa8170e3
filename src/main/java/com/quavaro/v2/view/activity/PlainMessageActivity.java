/*
 * Shows a text message from the launching intent with a close button and, when the isIntent extra
 * is true, a reply link. The message and the link text are read in onResume, and the link text is
 * parsed as HTML. Tapping the link launches the intentFromUrl extra after narrowing it. If that
 * extra is missing or no activity handles it, the link falls back to the url extra, which opens as
 * a view intent for matching YouTube URLs and in WebviewActivity otherwise.
 */
package com.quavaro.v2.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import timber.log.Timber;

import com.quavaro.R;

public class PlainMessageActivity extends BaseActivity implements OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_plain_message);
        ActivityUtils.setUp(this);

        findViewById(R.id.buttonClose).setOnClickListener(this);
        TextView linkMessage = (TextView) findViewById(R.id.linkReply);
        // Without the isIntent extra, the link is hidden and gets no click listener.
        if (getIntent().getBooleanExtra("isIntent", false)) {
            linkMessage.setOnClickListener(this);
        } else {
            linkMessage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A null message leaves the layout's own text in place.
        String message = getIntent().getStringExtra("message");
        Timber.d("Message: %s", message);

        if (message != null) {
            TextView messageText = (TextView) findViewById(R.id.messageText);
            messageText.setText(message);
        }
        if (getIntent().getBooleanExtra("isIntent", false)) {
            TextView linkMessage = (TextView) findViewById(R.id.linkReply);
            final String clickOnIntentMessage = getIntent().getStringExtra("clickOnIntentMessage");
            Timber.d("ClickOnIntentMessage: %s", clickOnIntentMessage);

            linkMessage.setText(Html.fromHtml(clickOnIntentMessage));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linkReply:
                Intent startIntent = getIntent();
                if (startIntent.getBooleanExtra("isIntent", false)) {
                    Intent intent = startIntent.getParcelableExtra("intentFromUrl");
                    // Before launch, BROWSABLE is added as a required category, and the explicit
                    // component and selector are cleared so resolution goes by action and data.
                    // The URI permission grant flags are also removed, so none are passed on.
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    }
                    try {
                        // A missing extra is thrown as ActivityNotFoundException so that it takes
                        // the same fallback path as an intent no activity can handle.
                        if (intent == null) {
                            throw new ActivityNotFoundException("No intentFromUrl extra");
                        }
                        startActivity(intent);
                    } catch (ActivityNotFoundException exception) {
                        Timber.w(exception, "Unable to start activity");
                        String url = startIntent.getStringExtra("url");
                        if (!TextUtils.isEmpty(url)) {
                            Intent launchIntent;
                            // Matching URLs go out as ACTION_VIEW; any other URL opens in
                            // WebviewActivity with JavaScript enabled.
                            if (url.matches("^https?://(www\\.)youtube\\.com.+$")) {
                                launchIntent = new Intent(Intent.ACTION_VIEW);
                                launchIntent.setData(Uri.parse(url));
                            } else {
                                launchIntent = new Intent(getApplicationContext(), WebviewActivity.class).putExtra("url", url).putExtra("enableJavaScript", true);
                            }

                            startActivity(launchIntent);
                        } else {
                            Timber.w("Didnt' receive default URL");
                        }
                    }
                }
                break;
            case R.id.buttonClose:
                finish();
                break;
        }
    }
}
