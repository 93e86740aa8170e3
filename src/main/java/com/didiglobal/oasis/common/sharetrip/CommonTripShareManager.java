package com.didiglobal.oasis.common.sharetrip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.didi.sdk.util.ToastHelper;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.quavaro.R;

/**
 * Shares the current trip: asks the server for the trip's share title and link, then offers them
 * in a share dialog whose button hands them to the system's share sheet.
 */
public class CommonTripShareManager {

    private AlertDialog mShareDialog;

    /** Asks for the trip's share info; shows the share dialog when it comes, a toast when not. */
    public void showShareDialog(final Activity activity, String orderId, int productId) {
        if (activity == null) {
            return;
        }
        ShareTripDialogCache.getInstance().getTripShareInfo(activity, orderId, productId);
        CommonTripShareRequest.getInstance(activity).getTripShareInfo(orderId, productId,
                new OasResponseListener<CommonTripShareInfo>() {
                    @Override
                    public void onSuccess(CommonTripShareInfo info) {
                        if (info != null && info.isAvailable()) {
                            show(activity, info);
                        } else {
                            onFail(info);
                        }
                    }

                    @Override
                    public void onFail(CommonTripShareInfo info) {
                        fail(activity);
                    }

                    @Override
                    public void onError(CommonTripShareInfo info) {
                        fail(activity);
                    }
                });
    }

    private void show(final Activity activity, final CommonTripShareInfo info) {
        if (activity.isFinishing()) {
            return;
        }
        disMissOneKeyShareDialog();
        mShareDialog = new AlertDialog.Builder(activity)
                .setTitle(info.shareTitle)
                .setMessage(info.shareUrl)
                .setPositiveButton(R.string.oas_share_trip_button, (dialog, which) -> {
                    Intent send = new Intent(Intent.ACTION_SEND)
                            .setType("text/plain")
                            .putExtra(Intent.EXTRA_SUBJECT, info.shareTitle)
                            .putExtra(Intent.EXTRA_TEXT, info.shareTitle + " " + info.shareUrl);
                    activity.startActivity(Intent.createChooser(send, info.shareTitle));
                })
                .create();
        mShareDialog.show();
    }

    private static void fail(Activity activity) {
        if (!activity.isFinishing()) {
            ToastHelper.showShortInfo(activity, R.string.oas_share_trip_failed);
        }
    }

    /** Closes the share dialog if it is showing. */
    public void disMissOneKeyShareDialog() {
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
        mShareDialog = null;
    }
}
