/*
 * Starts a bank-card payment from prepay data in one of two ways. When the bank model carries an
 * app pay string, it opens that decoded URI in another app and waits for a local broadcast on the
 * poll action. Otherwise it opens an in-app web page with a language parameter added and expects
 * the result under request code 104. The receiver unregisters itself on the first broadcast and
 * then starts the payment result check. The activity is held in a static weak reference so other
 * code can reach it without keeping it alive.
 */
package com.didi.unifiedPay.sdk.bankPay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.unifiedPay.sdk.internal.PayMethod;
import com.didi.unifiedPay.sdk.model.BankModel;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didi.unifiedPay.util.UniPayParamUtil;
import com.didi.unifiedPay.util.UnipayTextUtil;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;

/**
 * 银行卡支付具体实现类
 */
public class BankPayMethod<T extends PrepayInfo> extends PayMethod{
    // 广播监听银行卡异步回调
    public static final String BANKPOLLACTION = "com.xiaojukeji.action.bankPollAction";
    // 保证可以静态拿到对应的activity
    private static WeakReference<FragmentActivity> weakReference;

    @Override
    public boolean onPay(PrepayInfo prepayInfo) {
        // Stops here when the base class rejects the request; past this point onPay returns false
        // only when the bank app cannot be launched.
        if (!super.onPay(prepayInfo)) {
            return false;
        }
        boolean ret =  true;
        BankModel model = prepayInfo.cmbParams;
        if(!TextUtils.isEmpty(model.appPayString)) { //手机银行跳转方式
            try {
                // Stored here so that getActivity can hand the current activity to code that has
                // no instance of this class.
                weakReference = new WeakReference<>(mActivity);
                // The receiver is registered before the bank app is launched, so a poll broadcast
                // that arrives soon after launch is not missed.
                IntentFilter polIntent = new IntentFilter(BANKPOLLACTION);
                LocalBroadcastManager.getInstance(mActivity).registerReceiver(resultPollBR, polIntent);

                Intent intent = new Intent();
                // The app pay string arrives URL-encoded, so it is decoded before parsing to give
                // the bank app its raw scheme URI.
                intent.setData(Uri.parse(URLDecoder.decode(model.appPayString)));
                intent.setAction(Intent.ACTION_VIEW);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed launch removes the receiver it just registered, so no receiver waits
                // for a broadcast that will never come.
                LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(resultPollBR);
                ret = false;
            }
        }else {
            BankPayIntent payIntent = new BankPayIntent();
            // The web payment URL gets a lang parameter carrying the current language.
            String url = UnipayTextUtil.buildExtURLParams(model.payString, "lang", UniPayParamUtil.getLang());
            payIntent.setWebUrl(url);
            // SINGLE_TOP reuses the payment page if it is already on top instead of stacking a
            // second copy.
            payIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if(mCallback != null) {
                mCallback.startActivityForResult(payIntent, 104);
            }
        }
        return ret;
    }

    @Override
    protected <T> boolean checkPaySupport(T data) {
        // Every payload counts as supported; only checkDataValid filters requests.
        return true;
    }

    @Override
    protected <T> boolean checkDataValid(T data) {
        PrepayInfo info = (PrepayInfo) data;
        // Both values must be present because onPay reads cmbParams straight away.
        return info != null && info.cmbParams != null;
    }

    //接收到广播，注销监听并重新初始化结果查询
    private BroadcastReceiver resultPollBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering before the check starts means later broadcasts cannot start further
            // checks.
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(this);
            initPayResultCheckAlarm(null);
        }
    };

    // 取得存放的activity
    public static Activity getActivity() {
        // Returns null before any app-branch payment has run, or once the activity has been
        // collected.
        if(weakReference!=null){
            return weakReference.get();
        }
        return null;
    }
}
