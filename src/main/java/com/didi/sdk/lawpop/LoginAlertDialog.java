/*
 * Builds and shows a legal-terms login dialog whose inflated content view holds a title, a
 * scrollable message and a clickable link row. showLawDialog fills the three text views, attaches
 * one of two click listeners to the link row depending on isLink, then passes the view and both
 * button callbacks to AlertDialogFragment and shows it through the activity's support fragment
 * manager. Each listener keeps the activity only weakly, records the click with AutoTrackHelper,
 * returns early if the activity has been collected, and otherwise starts a web activity with a
 * right-slide entry animation.
 */
package com.didi.sdk.lawpop;

import android.app.Activity;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.sdk.webview.WebViewModel;
import com.quavaro.R;

import java.lang.ref.WeakReference;

class LoginAlertDialog {

    /**
     * 带有法律条款的登录dialog
     */
    public void showLawDialog(FragmentActivity activity,
                                   AlertDialogFragment.OnClickListener positiveListener,
                                   AlertDialogFragment.OnClickListener negativeListener,
                                   String title,
                                   String message,
                                   String linkHint,
                                   String mUrl,
                                   String positiveText,
                                   String negativeText,
                                   boolean showHint,
                                   LawPreposeReplaceParams mLawReplaceParams,
                                   boolean isLink) {

        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_law_view, null);
        TextView mTtitleTV = (TextView) contentView.findViewById(R.id.text_title);
        TextView mDialogMsgTV = (TextView) contentView.findViewById(R.id.text_message);
        TextView mDialogLinkHintTV = (TextView) contentView.findViewById(R.id.text_link_hint);

        // Lets a long legal message scroll inside its text view instead of being cut off at the
        // view's bounds.
        mDialogMsgTV.setMovementMethod(new ScrollingMovementMethod());

        mTtitleTV.setText(title);
        mDialogMsgTV.setText(message);
        mDialogLinkHintTV.setText(linkHint);

        // The hint is always shown on the link row; showHint only decides whether it is also sent
        // on as the web page title, which stays empty when showHint is false.
        String tipLinkHint = "";
        if (showHint) {
            tipLinkHint = linkHint;
        }
        View.OnClickListener linkListener;
        // When isLink is true, SimpleWebActivity gets only the URL, so showHint and the replace
        // params have no effect in that case; otherwise LawPreposeWebActivity gets a WebViewModel
        // plus the replace params.
        if (isLink) {
            linkListener = new SimpleWebActivityLinkListener(activity, mUrl);
        } else {
            linkListener = new TipLinkListener(activity, mUrl, tipLinkHint, mLawReplaceParams);
        }
        contentView.findViewById(R.id.link_layout).setOnClickListener(linkListener);

        // The builder takes the application context, while the activity itself is used only for
        // the support fragment manager on the show call below.
        AlertDialogFragment dialogFragment = new AlertDialogFragment.Builder(activity.getApplicationContext())
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .setContentView(contentView)
                .setCancelable(false)
                .setPositiveButtonDefault()
                .setLinkIconVisible(false)
                .create();
        dialogFragment.show(activity.getSupportFragmentManager(), null);
    }

    static class SimpleWebActivityLinkListener implements View.OnClickListener {
        /**
         * Held weakly so a listener kept by the view does not keep a finished activity alive;
         * onClick does nothing once the reference is cleared.
         */
        private WeakReference<Activity> mActivity;
        private String url;

        public SimpleWebActivityLinkListener(Activity activity, String url) {
            mActivity = new WeakReference<>(activity);
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            AutoTrackHelper.trackViewOnClick(v);
            Activity activity = mActivity.get();
            if (activity == null) {
                return;
            }

            Intent intent = new Intent(activity, SimpleWebActivity.class);
            intent.putExtra("intent_url", url);
            activity.startActivity(intent);
            // Passing 0 as the exit animation means only the incoming page animates, sliding in
            // from the right.
            activity.overridePendingTransition(R.anim.right_slide_in, 0);
        }
    }

    static class TipLinkListener implements View.OnClickListener {
        private WeakReference<Activity> mActivity;
        private String url;
        private String linkStr;
        private LawPreposeReplaceParams replaceParams;

        public TipLinkListener(Activity activity,String url, String linkStr,LawPreposeReplaceParams params) {
            mActivity = new WeakReference<>(activity);
            this.url = url;
            this.linkStr = linkStr;
            this.replaceParams = params;
        }

        @Override
        public void onClick(View v) {
            AutoTrackHelper.trackViewOnClick(v);
            Activity activity = mActivity.get();
            if (activity == null) {
                return;
            }

            // The URL and title (the hint, or empty) travel together as one WebViewModel extra,
            // while the replace params are put as a separate extra exactly as they were passed to
            // showLawDialog.
            WebViewModel webModel = new WebViewModel();
            webModel.url = url;
            webModel.title = linkStr;
            Intent intent = new Intent(activity, LawPreposeWebActivity.class);
            intent.putExtra("web_view_model", webModel);
            intent.putExtra("intent_replace_params",replaceParams);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.right_slide_in, 0);
        }
    }
}
