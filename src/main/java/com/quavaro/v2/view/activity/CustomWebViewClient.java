/*
 * Runs a WebView request screen. While pages load, it shows a spinner and, if the launching intent
 * asks for one, a progress or OK dialog built from the intent's extras. When a page on the
 * configured host reaches the confirm or cancel path, it sets the activity result and finishes.
 * The dialog is built once in the constructor and reused for every page load. A state field
 * records whether the last navigation event was a page start or a redirect, and onPageFinished
 * only dismisses the dialog after a plain start.
 */
package com.quavaro.v2.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavaro.R;
import com.quavaro.v2.util.DialogArgumentUtil;
import com.quavaro.v2.view.activity.fragment.FragmentUtils;
import com.quavaro.v2.view.activity.fragment.dialogfragment.CustomOkDialog;
import com.quavaro.v2.view.activity.fragment.dialogfragment.CustomProgressDialog;

class CustomWebViewClient extends WebViewClient {

    private static final String TAG = CustomWebViewClient.class.getSimpleName();

    /**
     * Values written to webViewPreviousState. The last one written before onPageFinished decides
     * whether the dialog is dismissed.
     */
    private static final int PAGE_STARTED = 1;
    private static final int PAGE_REDIRECTED = 2;

    private final WebviewActivity activity;
    private final DialogFragment customDialog;
    /**
     * Host part of the host_webview string resource. A finished URL must match it before any
     * result is set.
     */
    private final String hostWebview;

    /**
     * Starts at 0, which is neither constant, so a finish with no start before it leaves the
     * dialog alone.
     */
    private int webViewPreviousState;

    CustomWebViewClient(WebviewActivity activity) {
        this.activity = activity;

        Intent intent = activity.getIntent();
        customDialog = buildCustomDialogIfNeeded(intent);

        hostWebview = Uri.parse(activity.getString(R.string.host_webview))
                .getHost();
    }

    /**
     * Returns null when the intent has customdialog set to false, and then no dialog is ever
     * shown. Otherwise a customdialogtype of "ok" gives an OK dialog titled important, and
     * anything else, including a missing extra, gives a progress dialog titled wait. Both use
     * messageResId, which defaults to the wait string.
     */
    private DialogFragment buildCustomDialogIfNeeded(Intent intent) {
        DialogFragment customDialog = null;
        boolean showCustomDialog = intent.getBooleanExtra("customdialog", true);
        if (showCustomDialog) {
            int messageResId = intent.getIntExtra("messageResId", R.string.wait);

            String customDialogType = intent.getStringExtra("customdialogtype");

            if (customDialogType != null && customDialogType.equals("ok")) {
                DialogFragment customConfirmDialog = new CustomOkDialog();
                customConfirmDialog.setArguments(DialogArgumentUtil.getTitleAndMessageArgs(
                        R.string.important, messageResId));
                customDialog = customConfirmDialog;
            } else {
                CustomProgressDialog customProgressDialog = new CustomProgressDialog();
                customProgressDialog.setArguments(DialogArgumentUtil.getTitleAndMessageArgs(
                        R.string.wait, messageResId));
                customDialog = customProgressDialog;
            }
        }
        return customDialog;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only reported while the activity is not finishing. The error code and description go to
        // the log, and the user sees a generic connection message.
        if (isActivityActive()) {
            DialogFragment customOkDialog = new CustomOkDialog();
            customOkDialog.setArguments(DialogArgumentUtil.getTitleAndMessageArgs(
                    R.string.error, R.string.lostConnectionCheckInternet));

            Log.e(TAG, "Error " + errorCode + ": " + description);
            FragmentUtils.show(customOkDialog, activity, "internetErrorDialog");
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webViewPreviousState = PAGE_STARTED;
        // URLs starting with res: never raise the dialog. shouldAddAndShowDialog keeps a chain of
        // page starts from showing it twice.
        if (!url.startsWith("res:") && shouldAddAndShowDialog()) {
            FragmentUtils.show(customDialog, activity, "onPageStartProgressDialog");
        }

        if (isActivityActive()) {
            View spinner = activity.findViewById(R.id.webViewLoading);
            spinner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {

        // Marks this navigation as a redirect so the next onPageFinished leaves the dialog up.
        // Returning false lets the WebView load the URL itself.
        webViewPreviousState = PAGE_REDIRECTED;
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Dismissed only when no redirect came after the last page start, and never for an OK
        // dialog, which the user closes.
        if (webViewPreviousState == PAGE_STARTED && shouldDismissDialog()) {
            customDialog.dismissAllowingStateLoss();
        }
        if (isActivityActive()) {
            View spinner = activity.findViewById(R.id.webViewLoading);
            spinner.setVisibility(View.GONE);
        }

        // A cheap substring check before parsing. The host and exact path are verified next, so a
        // matching path on another host is ignored.
        if (url.contains("Confirmed") || url.contains("Cancelled")) {
            Uri parsedUrl = Uri.parse(url);
            if (parsedUrl.getHost().equals(hostWebview)
                    && ("/webviewRequestCancelled"
                    .equals(parsedUrl.getPath())
                    || "/webviewRequestConfirmed"
                    .equals(parsedUrl.getPath()))) {
                // Pass the intent's response back only if the request
                // has been confirmed
                String response = activity.getIntent()
                        .getStringExtra("response");
                // The response extra is returned only for the Confirmed path. The Cancelled path,
                // or a confirm without a response extra, reports RESULT_CANCELED.
                if (response != null && url.contains("Confirmed")) {
                    Log.d(TAG, "request is confirmed");
                    Intent data = new Intent();
                    data.putExtra("response", response);
                    activity.setResult(Activity.RESULT_OK, data);
                } else {
                    Log.d(TAG, "request is canceled");
                    activity.setResult(Activity.RESULT_CANCELED);
                }
                activity.finish();
            }
        } else if (url.equals("res:loading")) {
            activity.loadIntentUrl();
        }
    }

    private boolean isActivityActive() {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Requires that the dialog is not already added, so repeated page starts do not show it twice.
     * It also honours the activity's dismissed flag.
     */
    private boolean shouldAddAndShowDialog() {
        return customDialog != null && isActivityActive() &&
                !customDialog.isAdded() && !activity.isDialogDismissed();
    }

    private boolean shouldDismissDialog() {
        return customDialog != null && !(customDialog instanceof CustomOkDialog);
    }
}
