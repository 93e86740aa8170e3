/*
 * Places a phone call to a number with an optional country code, falls back to a host-supplied
 * dialing interceptor, and reports the outcome through CallBack. makePhoneCall tries a direct
 * ACTION_CALL when the SIM is ready and then polls the call state on the main looper. It hands
 * over to jumpToDial when there is no ready SIM, when the call is refused for permission, or when
 * the call never leaves idle while the app is still in front. jumpToDial calls the interceptor
 * from NumConfiguration, then polls CommonUtils.isBackgroundRunning to decide success.
 * showPermissionDialog is separate: it shows an order ID in a dialog and copies it to the
 * clipboard.
 */
package com.didi.sdk.numsecurity.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.numsecurity.R;
import com.didi.sdk.numsecurity.config.DialingInterceptor;
import com.didi.sdk.numsecurity.config.NumConfiguration;
import com.didi.sdk.numsecurity.view.NsDialog;
import com.didi.sdk.util.ToastHelper;

public class CallUtils {
    /**
     * The way argument of onSuccess is 1 when a direct call left the idle state, and 2 when the
     * app went to the background after the interceptor dialed.
     */
    public interface CallBack {
        void onSuccess(String phoneNumber, int way);

        void onFailed(String phoneNumber);
    }

    public static void makePhoneCall(final Context hostActivity, final String destMCC,
                                     final String mobile, final CallBack callBack) {
        // Any SIM state other than ready skips the direct call and goes to the interceptor after a
        // toast.
        if (TelephonyManager.SIM_STATE_READY == checkSIMState(hostActivity)) {

            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(getMobUriString(destMCC, mobile)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                hostActivity.startActivity(intent);
                final TelephonyManager tm = (TelephonyManager) hostActivity.getSystemService(
                        Context.TELEPHONY_SERVICE);
                final Handler handler = new Handler(Looper.getMainLooper());
                // Polls every 100 ms. A non-idle call state reports success once and stops.
                // Otherwise the count grows, and the 21st idle check, about 2.1 s after
                // startActivity, gives up.
                handler.postDelayed(new Runnable() {
                    boolean telSuccess = false;
                    int times = 0;

                    @Override
                    public void run() {
                        SystemUtils.log(Log.DEBUG, "PhoneCall", times + " CallState = " + tm.getCallState(), null, "android.util.Log", 62);
                        if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                            telSuccess = true;
                            SystemUtils.log(Log.DEBUG, "PhoneCall", "Call Success.", null, "android.util.Log", 65);
                            if (callBack != null) {
                                callBack.onSuccess(mobile, 1);
                            }
                        } else {
                            if (++times > 20) {
                                // Falls back only if the app is still in the foreground. If the
                                // user has left the app, polling stops and no callback fires at
                                // all.
                                if (!CommonUtils.isBackgroundRunning(hostActivity)) {
                                    SystemUtils.log(Log.DEBUG, "PhoneCall", "Call failed, jumpToDial.", null, "android.util.Log", 73);
                                    jumpToDial(hostActivity, destMCC, mobile, callBack);
                                }
                            } else {
                                handler.postDelayed(this, 100);
                            }
                        }
                    }
                }, 100);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                //通话失败
                if (callBack != null) {
                    callBack.onFailed(mobile);
                }
            } catch (SecurityException se) {
                se.printStackTrace();
                //没有打电话权限
                ToastHelper.showShortInfo(hostActivity,
                        "没有打电话权限，直接跳拨号键盘");
                jumpToDial(hostActivity, destMCC, mobile, callBack);

            } catch (Exception ex) {
                ex.printStackTrace();
                //通话失败
                if (callBack != null) {
                    callBack.onFailed(mobile);
                }
            }
        } else {
            //toast no sim card
            ToastHelper.showShortInfo(hostActivity,
                    "没有SIM卡，直接跳拨号键盘");
            jumpToDial(hostActivity, destMCC, mobile, callBack);
        }
    }

    public static void jumpToDial(final Context hostActivity, String destMCC,
                                 final String mobile, final CallBack callBack) {
        boolean callResult = false;
        try {
            DialingInterceptor interceptor = NumConfiguration.getConfiguration().getDialingInterceptor();
            // With no interceptor the method returns from inside the try, which skips the
            // callResult check below, so the callback receives neither success nor failure.
            if (interceptor == null) {
                return;
            }
            interceptor.onDial(hostActivity, destMCC, mobile);
            // Set only after onDial returns normally. If onDial throws, the catch blocks leave it
            // false and onFailed is reported below.
            callResult = true;

            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                int times = 0;

                @Override
                public void run() {
                    // times is incremented before the check, so failure is reported on the 20th
                    // poll that still finds the app in front, about 2 s after dialing. The first
                    // poll that finds the app in the background reports success.
                    times++;
                    if (!CommonUtils.isBackgroundRunning(hostActivity)) {
                        //尝试2秒，仍在前台则认为未成功
                        if (times < 20) {
                            handler.postDelayed(this, 100);
                        } else {
                            SystemUtils.log(Log.DEBUG, "PhoneCall", "Call failed, jumpToDial isBackgroundRunning false", null,
                                    "android.util.Log", 134);
                            //通话失败
                            if (callBack != null) {
                                callBack.onFailed(mobile);
                            }
                        }
                    } else {
                        SystemUtils.log(Log.DEBUG, "PhoneCall", "Call success, jumpToDial isBackgroundRunning true", null,
                                "android.util.Log", 143);
                        //通话成功
                        if (callBack != null) {
                            callBack.onSuccess(mobile, 2);
                        }
                    }
                }
            }, 100);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!callResult) {
            SystemUtils.log(Log.DEBUG, "PhoneCall", "Call failed, jumpToDial error, call fail.", null,
                    "android.util.Log", 156);
            //通话失败
            if (callBack != null) {
                callBack.onFailed(mobile);
            }
        }
    }

    /**
     * Example: destMCC 44 and mobile 12345 give tel:+4412345, while an empty or null destMCC gives
     * tel:12345. mobile is appended as is, with no formatting.
     */
    private static String getMobUriString(String destMCC, String mobile) {
        StringBuilder strTel = new StringBuilder("tel:");
        //根据是否携带区号
        if (!TextUtils.isEmpty(destMCC)) {
            strTel.append("+").append(destMCC);
        }
        strTel.append(mobile);

        return strTel.toString();
    }

    private static int checkSIMState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        return tm.getSimState();
    }

    public static void showPermissionDialog(final Context context, String orderId) {
        if (context == null) return;
        // The Context must be an Activity because it is cast here, and a finishing Activity gets
        // no dialog.
        boolean isFinish = ((Activity) context).isFinishing();
        if (isFinish) return;
        NsDialog.Builder builder = new NsDialog.Builder(context);
        String title = context.getString(R.string.number_security_title_tips);
        String message = context.getString(R.string.number_security_content_tips) + orderId;
        builder.setTitle(title);
        builder.setContentMessage(message);
        // The order ID is copied to the clipboard as soon as the dialog is built, whether or not
        // the user confirms.
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setText(orderId);
        builder.setPositiveButton(context.getString(R.string.ns_dialog_commit_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });
        SystemUtils.showDialog(builder.create());
    }

}
