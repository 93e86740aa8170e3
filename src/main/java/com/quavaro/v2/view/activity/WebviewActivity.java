/*
 * Hosts a WebView that loads a URL taken from intent extras, with the layout, JavaScript and cache
 * mode chosen in onCreate. The inner WebClient decides page by page whether JavaScript runs, hands
 * some link schemes to other apps, shows an error dialog when loading fails, and finishes with
 * RESULT_OK or RESULT_CANCELED when a page on the base host reaches a confirmed or cancelled path.
 * Back and home presses both go through goBackOrFinish, which walks the WebView history except on
 * success or confirm pages. An optional message dialog built in onCreate is shown when a page
 * starts loading, and onDialogResult either forgets it or closes the screen.
 */
package com.quavaro.v2.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quavaro.R;
import com.quavaro.v2.utils.DialogArguments;
import com.quavaro.v2.view.activity.fragment.DialogUtils;
import com.quavaro.v2.view.activity.fragment.dialog.MessageDialogFragment;

public class WebviewActivity extends BaseActivity implements MessageDialogFragment.DialogListener {

    /**
     * Intent extra keys; createIntent fills all five, and onCreate reads them with its own
     * defaults when they are absent.
     */
    public static String EXTRA_TITLE_RES_ID = "titleResId";

    public static String EXTRA_URL = "url";

    public static String EXTRA_ENABLE_TOOLBAR = "enableToolbar";

    public static String EXTRA_ENABLE_JAVASCRIPT = "enableJavaScript";

    public static String EXTRA_SHOULD_USE_CACHE = "shouldUseCache";

    /**
     * Prefixes matched with startsWith in shouldOverrideUrlLoading; such links are passed to
     * another app instead of being loaded here.
     */
    private static String MARKET_SCHEME = "market://";

    private static String WHATSAPP_SCHEME = "whatsapp://";

    private static String SMS_SCHEME = "sms:";

    private static String MAILTO_SCHEME = "mailto:";

    private WebView webView;

    private ProgressBar progressBar;

    /**
     * Copied from the intent in onCreate; onPageStarted ORs it with the host checks, so true turns
     * JavaScript on for every page.
     */
    private boolean javaScriptEnabled;

    /**
     * Non-null only while a message dialog is pending; onDialogResult sets it to null on result
     * code 2, and isDialogDismissed reads that null as closed.
     */
    private DialogFragment dialogFragment;

    /**
     * Only its host is used, compared in onPageFinished to spot the confirm and cancel pages.
     */
    Uri baseUri = Uri.parse("https://webview.rideapp.example");

    /**
     * Always sets toolbar true and cache false, so onCreate picks LOAD_DEFAULT whatever the
     * connectivity.
     */
    public static Intent createIntent(Context context, int titleResId, String url,
            boolean enableJavaScript) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(EXTRA_TITLE_RES_ID, titleResId);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_ENABLE_TOOLBAR, true);
        intent.putExtra(EXTRA_ENABLE_JAVASCRIPT, enableJavaScript);
        intent.putExtra(EXTRA_SHOULD_USE_CACHE, false);
        return intent;
    }

    /**
     * For userId 42 the URL ends in "/passengerToDriver?userId=42"; String.format writes a null
     * userId as "null".
     */
    public static Intent createPassengerToDriverIntent(Context context, Long userId) {
        return createIntent(context, R.string.passengerToDriver,
                String.format("%s/passengerToDriver?userId=%s",
                        "https://webview.rideapp.example", userId), false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "actionbar" extra picks the layout and defaults to true; progressBar may end up
        // null, which onPageFinished checks.
        boolean actionbar = getIntent().getBooleanExtra("actionbar", true);
        if (actionbar) {
            setContentView(R.layout.activity_webview);
            ActivityUtils.setupToolbar(this);
        } else {
            setContentView(R.layout.activity_webview_no_toolbar);
        }

        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.webViewProgress);

        // Enabling javascript support
        javaScriptEnabled =
                getIntent().getBooleanExtra(WebviewActivity.EXTRA_ENABLE_JAVASCRIPT, false);
        // The chrome client is set only when the flag is on.
        if (javaScriptEnabled) {
            webView.setWebChromeClient(new WebChromeClient());
        }

        webView.setWebViewClient(new WebClient());

        // Defaults to true when the extra is absent, so an offline device with the default uses
        // LOAD_CACHE_ELSE_NETWORK and shows a cached copy when one exists.
        boolean shouldUseCache =
                getIntent().getBooleanExtra(WebviewActivity.EXTRA_SHOULD_USE_CACHE, true);
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is treated as
        // offline.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();

        if (isConnected || !shouldUseCache) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // Optional message dialog, shown once a page starts loading
        int messageResId = getIntent().getIntExtra("messageResId", 0);
        // The dialog is only built here; onPageStarted shows it. IDENTIFIER 2 sets it apart from
        // the error dialog, which uses 1.
        if (messageResId != 0) {
            dialogFragment = new MessageDialogFragment();
            Bundle args = DialogArguments.createArguments(R.string.attention, messageResId);
            args.putInt("IDENTIFIER", 2);
            dialogFragment.setArguments(args);
        }

        String url = getIntent().getStringExtra(EXTRA_URL);

        // A missing or empty URL closes the screen at once through the base back handling,
        // bypassing goBackOrFinish, so no result is set.
        if (!TextUtils.isEmpty(url) && webView != null) {
            webView.loadUrl(url);

            // Disabling long click
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
        } else {
            super.onBackPressed();

        }
    }

    /** Loads the page the intent names; the older page client calls it after its loading page. */
    void loadIntentUrl() {
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /** True once the optional message dialog was closed with result code 2. */
    boolean isDialogDismissed() {
        return dialogFragment == null && getIntent().getIntExtra("messageResId", 0) != 0;
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar home button share goBackOrFinish.
        goBackOrFinish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                goBackOrFinish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void goBackOrFinish() {
        if (webView != null) {
            String webviewUrl = webView.getUrl();
            // History is walked only off success or confirm pages; for example, a URL ending in
            // "/pay/confirm?id=1" closes with RESULT_CANCELED even when canGoBack is true.
            if (webviewUrl != null && !webviewUrl.contains("/success")
                    && !webviewUrl.contains("/confirm")
                    && webView.canGoBack()) {
                webView.goBack();
            } else {
                setResult(Activity.RESULT_CANCELED);
                super.onBackPressed();
            }
        } else {
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }

    }

    @Override
    public final void onDialogResult(int resultCode) {
        // Code 1 closes the screen; code 2 only forgets the dialog, so later page starts stop
        // showing it; other codes are ignored.
        if (resultCode == 1) {
            super.onBackPressed();
        } else if (resultCode == 2) {
            dialogFragment = null;
        }
    }

    private final class WebClient extends WebViewClient {

        private WebClient() {
            super();
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            // No dialog is shown on a finishing activity. Loading about:blank replaces whatever
            // the WebView shows for the failed URL.
            if (isActivityAlive()) {
                MessageDialogFragment messageDialog = new MessageDialogFragment();
                Bundle args = DialogArguments.createArguments(R.string.error,
                        R.string.lostConnectionCheckInternet);
                args.putInt("IDENTIFIER", 1);
                messageDialog.setArguments(args);

                DialogUtils.showDialog(messageDialog, WebviewActivity.this, "internetErrorDialog");
                view.loadUrl("about:blank");
            }
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Uri uri = null;
            String host = null;
            boolean isTaxisHost = false;
            // Host matching is case-insensitive; for example, "Pay.RideApp.example" matches
            // "rideapp.example".
            if (!TextUtils.isEmpty(url)) {
                uri = Uri.parse(url);
                if (uri != null) {
                    host = uri.getHost();
                    if (host != null) {
                        isTaxisHost =
                                isHostOrSubdomain(host, "rideapp.example")
                                        || isHostOrSubdomain(host, "cityride.example");

                    }
                }
            }

            // JavaScript is also enabled for PayPal pages.
            boolean isPaypalHost = false;
            // The URL is parsed again for the payment host check, with the same null guards as
            // above.
            if (!TextUtils.isEmpty(url)) {
                uri = Uri.parse(url);
                if (uri != null) {
                    host = uri.getHost();
                    if (host != null) {
                        isPaypalHost = isHostOrSubdomain(host, "paypal.com");
                    }
                }
            }

            // Decided again on every page start, so with the flag off JavaScript is switched off
            // again as soon as navigation leaves the listed hosts.
            if (javaScriptEnabled || isTaxisHost || isPaypalHost) {
                view.getSettings().setJavaScriptEnabled(true);
            } else {
                view.getSettings().setJavaScriptEnabled(false);
            }


            // isAdded keeps the same fragment from being added twice while later pages start.
            if (isActivityAlive() && dialogFragment != null && !dialogFragment.isAdded()) {
                DialogUtils
                        .showDialog(dialogFragment, WebviewActivity.this, "progressDialog");
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {

            // App deep links open through ACTION_VIEW and then close this screen; returning true
            // stops the WebView from loading them itself.
            if (url.startsWith(getString(R.string.deep_link_scheme))) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                WebviewActivity.super.onBackPressed();
                return true;
            } else if (url.startsWith(WebviewActivity.MARKET_SCHEME)
                    || url.startsWith(WebviewActivity.WHATSAPP_SCHEME)
                    || url.startsWith(WebviewActivity.SMS_SCHEME)
                    || url.startsWith(WebviewActivity.MAILTO_SCHEME)) {

                // If no app can start the link, returning false lets the WebView attempt the load
                // itself.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    WebviewActivity.super.onBackPressed();
                    return true;
                } catch (Exception exception) {
                    // Starting the activity may fail when no app handles the link
                    return false;
                }
            }

            // All other URLs return false, so the WebView loads them normally.
            return false;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The progress bar is hidden on the first finished page and the reference dropped, so
            // later pages skip this step.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                progressBar = null;
            }

            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            // The host must equal the base host exactly; for example,
            // ".../webviewRequestConfirmed" on that host sets RESULT_OK and finishes, while any
            // other path on it does nothing.
            if (uri.getHost() != null && uri.getHost().equals(baseUri.getHost())) {
                if (path.equals("/webviewRequestCancelled")) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();

                } else if (path.equals("/webviewRequestConfirmed")) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }

        private boolean isActivityAlive() {
            // A finishing activity counts as not alive, so the callbacks stop showing dialogs
            // during teardown.
            return !WebviewActivity.this.isFinishing();
        }

        private boolean isHostOrSubdomain(String host, String domain) {
            // Locale.US gives lower-casing that does not depend on the device locale; domain must
            // already be lower case. The "." prefix makes "a.rideapp.example" match while
            // "myrideapp.example" does not.
            String lowerHost = host.toLowerCase(java.util.Locale.US);
            return lowerHost.equals(domain) || lowerHost.endsWith("." + domain);
        }
    }
}
