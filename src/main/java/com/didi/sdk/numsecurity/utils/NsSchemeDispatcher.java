/*
 * Routes secure-number phone calls for an order to a dialog, the system dialer or a direct dial.
 * makeCall first applies a 500 ms repeat-tap guard. It then takes either resetAndCall, when a
 * remote toggle lists the stored business id or the caller asks for a refresh, or dispatchCall,
 * which reads the order's cached bind data. That data decides between the first-use driver dialog,
 * a confirm dialog and opening the dialer. All methods share static state: the click timestamp,
 * the toggle's sid set, and the BindDataHelper caches keyed by order id, which rebindNewNumber
 * also rewrites after a successful network rebind.
 */
package com.didi.sdk.numsecurity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.numsecurity.api.Model.BindData;
import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.Model.NsCall;
import com.didi.sdk.numsecurity.api.Model.NumSecurityParams;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.numsecurity.manger.DialogManager;
import com.didi.sdk.numsecurity.manger.NetRequestManager;
import com.didi.sdk.numsecurity.manger.Util;
import com.didi.sdk.numsecurity.net.model.BindRes;
import com.didi.sdk.numsecurity.net.model.ConfigInfo;
import com.didi.sdk.numsecurity.net.model.NsNetConfig;
import com.didi.sdk.numsecurity.net.util.NsNetServiceUtil;
import com.didi.sdk.numsecurity.prefrence.NsPrefrence;
import com.didi.sdk.numsecurity.track.TrackManager;
import com.didi.sdk.numsecurity.view.NsDialog;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class NsSchemeDispatcher {
    public static final String TAG = "NsSchemeDispatcher";

    /**
     * Replaced by the three-argument init with a new instance built from the caller's params; the
     * one-argument init leaves it as it was.
     */
    public static NumSecurityParams sNsBaseInfo;

    private static HashMap<Integer, Integer> nsTypes = new HashMap<Integer, Integer>();

    public static NsNetConfig sNsNetConfig;



    /**
     * Null context or params only logs and returns. Otherwise this is the only place sNsBaseInfo
     * is set, and it then fetches remote config like the other overload.
     */
    public static void init(@NonNull final Context context, @NonNull final NumSecurityParams params,final NumSecuritySDK.NsConfig config) {
        if(context == null || params == null){
            LogUtil.E(TAG, "params can't be null");
            return;
        }
        sNsBaseInfo = new NumSecurityParams(params);
        getNewConfig(context);
    }

    public static void init(@NonNull final Context context) {
        if(context == null){
            LogUtil.E(TAG, "params can't be null");
            return;
        }
        getNewConfig(context);
    }

    /**
     * makeCall fills this from the toggle's "sids" list and nothing here removes entries, so a sid
     * seen once keeps routing to resetAndCall for the rest of the process.
     */
    private static Set<String> sNewPlanSids = new HashSet<>();

    /**
     * Asynchronous. The raw response is stored under "new_config" only when the parsed sequence
     * equals 1. Parse errors are logged, and network failures are ignored, leaving any previously
     * stored config in place.
     */
    public static void getNewConfig(final Context context) {
        NsNetServiceUtil.getNewConfig(context, NsNetServiceUtil.createNewConfigParams(), new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    ConfigInfo configInfo = new Gson().fromJson(s, ConfigInfo.class);
                    // A null body makes Gson return null; the resulting exception is caught and
                    // logged below.
                    if (configInfo.sequence == 1) {
                        SpUtills.push("new_config", s, context);
                    }
                } catch (Exception e) {
                    LogUtil.E(e.toString());
                }
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    private static boolean checkParam(NsCall base) {
        if (base.uid != 0 && !TextUtils.isEmpty(base.token)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The repeat-tap check runs before anything else, so a second tap within 500 ms does nothing,
     * not even reloading the sid list.
     */
    public static void makeCall(final Context context, NsCall base, NetRequestManager.DialogShowListener dialogShowListener) {
        // 连点判断
        if (isDoubleClick(context)) {
            return;
        }
        // When the toggle allows, its "sids" parameter is a JSON object such as
        // {"sids":["a","b"]}. Each entry is added to sNewPlanSids. Malformed JSON is logged and
        // the set keeps its earlier contents, and routing still happens.
        IToggle iToggle = Apollo.getToggle("axb_passenger_sid");
        if (iToggle.allow()) {
            String sids = iToggle.getExperiment().getParam("sids", "");
            if (!TextUtils.isEmpty(sids)) {
                try {
                    JSONObject jsonObject = new JSONObject(sids);
                    JSONArray jsonArray = jsonObject.getJSONArray("sids");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String sid = jsonArray.getString(i);
                        sNewPlanSids.add(sid);
                    }
                } catch (Exception e) {
                    LogUtil.E(e.toString());
                }
            }
            String sid = SpUtills.get("key_business_id", context);
            if (sNewPlanSids.contains(sid)) {
                resetAndCall(context, base, dialogShowListener);
            } else {
                dispatchCall(context, base, dialogShowListener);
            }
        } else {
            dispatchCall(context, base, dialogShowListener);
        }
    }

    /**
     * Lets the caller pick the route directly instead of consulting the toggle, with the same
     * repeat-tap guard.
     */
    public static void makeCall(final Context context, NsCall base, final boolean isAxbNumRefresh, NetRequestManager.DialogShowListener dialogShowListener) {
        // 连点判断
        if (isDoubleClick(context)) {
            return;
        }
        if (isAxbNumRefresh) {
            resetAndCall(context, base, dialogShowListener);
        } else {
            dispatchCall(context, base, dialogShowListener);
        }
    }

    /**
     * Shared by every entry point. Zero means no tap has been recorded.
     */
    private static long firstClickTime = 0L;

    /**
     * A driver on first use gets the listener dialog with the cached pre-call number. Nothing
     * happens if no number is cached for the order.
     */
    private static void resetAndCall(Context context, NsCall base, NetRequestManager.DialogShowListener dialogShowListener) {
        if (NsPrefrence.isDriverFirstUse(context)) {
            BindData mbd = BindDataHelper.getInstance().getPreCallMap(base.oriderId);
            if (mbd == null) {
                return;
            }
            // The cast requires context to be an Activity.
            dialogShowListener.show((Activity)context, base.oriderId, mbd.tel,
                    NsConstant.RoleIdentity.DRIVER);
        } else {
            // makeCall has just stamped firstClickTime, and directCall checks isDoubleClick again.
            // Without this reset, that check would see under 500 ms and return without dialing.
            resetDoubleClick();
            directCall(context, base);
        }
    }

    private static void dispatchCall(Context context, NsCall base, NetRequestManager.DialogShowListener dialogShowListener) {
        // Without cached bind data for the order nothing happens, with no dialog and no message.
        NsBindData cacheBindData = BindDataHelper.getInstance().getNsBindDatas(base.oriderId);
        if (cacheBindData == null || cacheBindData.bindData == null) {
            return;
        }
        dispatchCallForMiddleTel(context, cacheBindData, base, dialogShowListener);
    }

    /**
     * 用于拨打电话
     *
     * @param ctx
     * @param base
     */
    public static void directCall(Context ctx, NsCall base) {
        if (isDoubleClick(ctx)) {
            return;
        }
        NsBindData cacheBindData = BindDataHelper.getInstance().getNsBindDatas(base.oriderId);
        if (cacheBindData == null || cacheBindData.bindData == null) {
            return;
        }
        // When no pre-call entry exists, one is built from the bind data with status 1, so
        // systemDialOrCall dials with preStart false. The second constructor argument is
        // bindData.tel and the last is bindData.callTel, the same order
        // dispatchCallForMiddleTelOld uses.
        BindData mbd = BindDataHelper.getInstance().getPreCallMap(cacheBindData.oid);
        if (mbd == null) {
            int status = 1;
            String callTel = cacheBindData.bindData.tel;
            String tel = cacheBindData.bindData.callTel;
            String encodeData = cacheBindData.bindData.encodeData;
            int surplusCnt = cacheBindData.bindData.surplusCnt;
            mbd = new BindData(status, callTel, encodeData, surplusCnt, tel);
            BindDataHelper.getInstance().putPreCallMap(cacheBindData.oid, mbd);
        }
        systemDialOrCall(ctx, base);
    }

    /**
     * Example: a tap at 10,000 ms is stored and allowed, one at 10,300 is rejected without
     * updating the stamp, and one at 10,600 is allowed because 600 ≥ 500. A steady run of taps 300
     * ms apart therefore lets every other tap through.
     */
    private static boolean isDoubleClick(Context ctx) {
        if (firstClickTime > 0 && (SystemClock.uptimeMillis() - firstClickTime < 500)) {
            return true;
        }
        firstClickTime = SystemClock.uptimeMillis();
        return false;
    }

    private static void resetDoubleClick() {
        firstClickTime = 0;
    }

    /**
     * 中间号拨打，参数齐全时走拨打流程
     *
     * @param ctx
     * @param cacheBindData
     * @param base
     * @param dialogShowListener
     */
    private static void dispatchCallForMiddleTel(Context ctx, NsBindData cacheBindData, NsCall base, NetRequestManager.DialogShowListener dialogShowListener) {
        if (ctx != null && cacheBindData != null && cacheBindData.bindData != null && base != null) {
            dispatchCallForMiddleTelOld(ctx, cacheBindData, base, dialogShowListener);
        }
    }

    /**
     * 根据号码状态弹确认框或直接拨打
     *
     * @param ctx
     * @param cacheBindData
     * @param base
     * @param dialogShowListener
     */
    private static void dispatchCallForMiddleTelOld(Context ctx, NsBindData cacheBindData, NsCall base, NetRequestManager.DialogShowListener dialogShowListener) {
        if (ctx != null && cacheBindData != null && cacheBindData.bindData != null && base != null) {
            // Creates the same fallback entry as directCall when the order has no pre-call data
            // yet.
            BindData mbd = BindDataHelper.getInstance().getPreCallMap(cacheBindData.oid);
            if (mbd == null) {
                int status = 1;
                String tel = cacheBindData.bindData.callTel;
                String callTel = cacheBindData.bindData.tel;
                String encodeData = cacheBindData.bindData.encodeData;
                int surplusCnt = cacheBindData.bindData.surplusCnt;
                mbd = new BindData(status, callTel, encodeData, surplusCnt, tel);
                BindDataHelper.getInstance().putPreCallMap(cacheBindData.oid, mbd);
            }

            // Status 0 needs a dialog: the driver first-use dialog, or otherwise a confirm dialog.
            // Any other status opens the dialer with mbd.tel at once. The tracked "type" is 2 for
            // the dialog path and 1 for direct dialing.
            if (mbd.status == 0) {
                if (NsPrefrence.isDriverFirstUse(ctx)) {
                    // 如果是司机 判断首次使用
                    if (dialogShowListener != null) {
                        // This looks up the entry by base.oriderId, not cacheBindData.oid as
                        // above. If nothing is stored under that key, it returns silently.
                        mbd = BindDataHelper.getInstance().getPreCallMap(base.oriderId);
                        if (mbd == null) {
                            return;
                        }
                        dialogShowListener.show((Activity)ctx, base.oriderId, mbd.tel,
                                NsConstant.RoleIdentity.DRIVER);
                    }
                } else {
                    TrackManager.trackEvent("tone_p_x_wfpu_mcall_ck", "", "type", "2", true);
                    DialogManager dialogManager = new DialogManager();
                    dialogManager.showConfirmPhoneDialog(ctx, cacheBindData, base);
                }
            } else {
                TrackManager.trackEvent("tone_p_x_wfpu_mcall_ck", "", "type", "1", true);
                launchDialForMiddleMode(ctx, false, mbd.tel);
            }
        }
    }

    /**
     * Records caller, callee, city, order and network state, then uses ACTION_DIAL. That only
     * opens the dialer with the number filled in; the user still has to press call.
     */
    public static void call(Context ctx, String didiCustomerTel, NsCall base) {
        if (ctx == null || TextUtils.isEmpty(didiCustomerTel) || base == null) {
            return;
        }
        Map map = new HashMap<>();
        map.put("calling_cell", base.callerMobileNum);
        map.put("called_cell", base.calledMobileNum);
        map.put("city_id", "" + base.cityId);
        map.put("order_id", base.oriderId);
        boolean isNetworkAvalible = Util.isNetworkAvailable(ctx);
        map.put("network", isNetworkAvalible ? "1" : "0");
        TrackManager.trackEvent("tone_p_x_call_ck", "", map);
        Intent intet = new Intent(Intent.ACTION_DIAL);
        intet.setData(Uri.parse("tel:" + didiCustomerTel));
        ctx.startActivity(intet);
    }

    /**
     * Returns without showing anything when there is no config. The positive button dials the
     * customer-service number through call, which does nothing if that number is empty.
     */
    public static void showDialog(final Context ctx, final NsCall base) {
        final NsNetConfig config = NumSecuritySDK.config(ctx);
        if (config == null) {
            return;
        }
        NsDialog.Builder builder = new NsDialog.Builder(ctx);
        builder.setContentMessage(config.getTripTip());
        builder.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }
                });
        builder.setPositiveButton("呼叫滴滴客服",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        call(ctx, base.didiCustomerServiceNumber, base);
                    }
                });
        SystemUtils.showDialog(builder.create());
        // The first-use flag is cleared as soon as the dialog is shown, whichever button is later
        // pressed. After that, resetAndCall and dispatchCallForMiddleTelOld no longer route to the
        // driver dialog.
        NsPrefrence.setDriverFirstUseFlag(ctx, false);
    }

    /**
     * Reads the pre-call entry for the order; status 0 is passed as preStart true. Without an
     * entry nothing is dialed.
     */
    public static void systemDialOrCall(Context ctx, NsCall base) {
        if (ctx == null || base == null) {
            return;
        }
        // 从内存读取是否呼叫过
        BindData mbd = BindDataHelper.getInstance().getPreCallMap(base.oriderId);
        if (mbd == null) {
            return;
        }
        launchDialForMiddleMode(ctx, mbd.status == 0, mbd.tel);
    }


    /**
     * 新版自助换绑接口
     *
     * @param context
     * @param cacheBindData
     * @param oldTel
     * @param newTel
     */
    public static void rebindNewNumber(final FragmentActivity context, NsBindData cacheBindData, String oldTel, String newTel) {
        if (cacheBindData == null) {
            return;
        }
        final String orderId = cacheBindData.oid;
        final NsBindData finalCacheBindData = cacheBindData;
        HashMap<String, String> param = NsNetServiceUtil.createSubBindParams(context, cacheBindData, oldTel, newTel);
        LoginProgressDialog.showDialog(context, context.getString(R.string.login_unify_loading), false);
        final long time = System.currentTimeMillis();
        NsNetServiceUtil.getNewSubBindFromNet(context, param, new RpcService.Callback<BindRes>() {
            @Override
            public void onFailure(IOException e) {
                LoginProgressDialog.dismissProgressDialogFragmentSafely();
                Map map = new HashMap();
                map.put("status", "failed");
                map.put("time", String.valueOf(System.currentTimeMillis() - time));
                TrackManager.trackEvent("tone_d_x_mmodify_rebind_ck", "", map, true);
                trackRebindFail(e.toString(), true);
                ToastHelper.showShortInfo(context, context.getString(com.didi.sdk.numsecurity.R.string.rebind_failure));
            }

            @Override
            public void onSuccess(BindRes bindRes) {
                LoginProgressDialog.dismissProgressDialogFragmentSafely();
                Map map = new HashMap();
                map.put("status", "success");
                map.put("time", String.valueOf(System.currentTimeMillis() - time));
                TrackManager.trackEvent("tone_d_x_mmodify_rebind_ck", "", map, true);
                // Counts as failure on a null response, a non-zero code, missing data or an empty
                // tel. The server message is tracked when there is one.
                if (bindRes == null || bindRes.code != 0 || bindRes.data == null || TextUtils.isEmpty(bindRes.data.tel)) {
                    trackRebindFail(bindRes != null ? bindRes.msg : null, true);
                    ToastHelper.showShortInfo(context, context.getString(com.didi.sdk.numsecurity.R.string.rebind_failure));
                    return;
                } else {
                    // 内存+本地存储
                    BindData data = new BindData(bindRes.data.status, bindRes.data.tel, finalCacheBindData.bindData.encodeData,
                            finalCacheBindData.bindData.surplusCnt, oldTel);
                    // The cached NsBindData is changed in place and then written back to both
                    // caches under the order id, so the next call uses the new number.
                    finalCacheBindData.bindData = data;
                    BindDataHelper.getInstance().putNsBindDatas(orderId, finalCacheBindData);
                    BindDataHelper.getInstance().putPreCallMap(orderId, data);
                    ToastHelper.showShortInfo(context, context.getString(com.didi.sdk.numsecurity.R.string.number_security_toast_bind_success));

                    // An existing omegaMap is itself modified by adding order_id; a new map is
                    // used only when none exists.
                    Map<String, Object> fmap = cacheBindData.omegaMap;
                    if (fmap == null) {
                        fmap = new HashMap<String, Object>();
                    }
                    fmap.put("order_id", orderId);
                    TrackManager.trackEvent("success_toast_sw", "", fmap);
                }
            }
        });
    }

    /**
     * failMsg may be null, and the callers shown here always pass true for isModify.
     */
    private static void trackRebindFail(String failMsg, boolean isModify) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("errMsg", failMsg);
        map.put("isMModify", isModify);
        TrackManager.trackEvent("tong_p_x_mbind_error", "", map, true);
    }

    /**
     * An empty number or null context does nothing. Both CallUtils callbacks are empty, so the
     * dial result is not acted on here.
     */
    private static void launchDialForMiddleMode(Context ctx, boolean preStart, String tel) {
        if (ctx == null || TextUtils.isEmpty(tel)) {
            return;
        }
        CallUtils.jumpToDial(ctx, "", tel, new CallUtils.CallBack() {
            @Override
            public void onSuccess(String phone, int type) {
            }

            @Override
            public void onFailed(String newPhone) {
            }
        });
    }
}
