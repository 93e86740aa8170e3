/*
 * Static entry point for number protection. Callers first hand in an order's bind data through
 * prepareBind or prepareBindOld, which parse it and fill two caches in BindDataHelper keyed by
 * order id: the raw NsBindData and a pre-call BindData entry. getPreCall, getRealTel and
 * showRebindDialog read the raw data by the same order id and stop early when nothing is stored.
 * Support checks combine a JSON config stored under "config" with the bind status and the pre-call
 * entry. Static fields hold a one-time tracking init flag, the open verify-code screen and its
 * listener, while a stored driver-first-use flag limits the teaching dialog to one showing.
 */
package com.didi.sdk.numsecurity.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.numsecurity.R;
import com.didi.sdk.numsecurity.api.Model.BindData;
import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.Model.NsCall;
import com.didi.sdk.numsecurity.api.Model.NumSecurityParams;
import com.didi.sdk.numsecurity.manger.DialogManager;
import com.didi.sdk.numsecurity.manger.NetRequestManager;
import com.didi.sdk.numsecurity.net.model.NsNetConfig;
import com.didi.sdk.numsecurity.prefrence.NsPrefrence;
import com.didi.sdk.numsecurity.track.TrackManager;
import com.didi.sdk.numsecurity.utils.BindDataHelper;
import com.didi.sdk.numsecurity.utils.NsConstant;
import com.didi.sdk.numsecurity.utils.NsSchemeDispatcher;
import com.didi.sdk.numsecurity.utils.SpUtills;
import com.didi.sdk.util.ToastHelper;
import com.didi.unifylogin.api.LoginThirdApi;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumSecuritySDK {
    /**
     * Optional area code (010, 02 plus one digit, or 0[3-9] plus two digits) in group 1, followed
     * by a 6 to 8 digit local number in group 2. For example, 01012345678 splits into 010 and
     * 12345678, while an 11-digit mobile such as 13812345678 fits neither branch and does not
     * match.
     */
    private static final String REGEX_FIXEDPHONE = "^(010|02\\d|0[3-9]\\d{2})?(\\d{6,8})$";
    private static final Pattern PATTERN_FIXEDPHONE = Pattern.compile(REGEX_FIXEDPHONE);


    /**
     * prepare call
     *
     * @param context
     * @param bindStr
     * @param businessId
     */
    public static void prepareBindOld(Activity context, NsBindData bindStr, String businessId) {

        // Delegates with no listener, so results are only written to the caches.
        prepareBindOld(context, bindStr, businessId, null);
    }

    /**
     * Requires a non-null activity and a non-empty oid; otherwise only onFail is reported. An
     * empty bind string clears both caches for the order and fails. Otherwise the JSON is parsed
     * into bindData, the data is cached, and the method acts on its status unless a pre-call entry
     * already exists.
     */
    public static void prepareBindOld(Activity context, NsBindData bindStr, String businessId,
                                      NsPreBindListener nsPreBindListener) {
        // Tracking and the business id are recorded before the argument check, so they run even
        // when the call then fails.
        TrackManager.recordBusinessId(businessId);
        init(context);
        SpUtills.push("key_business_id", businessId, context);

        if (context != null
                && bindStr != null && !TextUtils.isEmpty(bindStr.oid)) {
            String oid = bindStr.oid;
            if (TextUtils.isEmpty(bindStr.bindStr)) {
                BindDataHelper.getInstance().removeNsBindDatas(oid);
                BindDataHelper.getInstance().removePreCallMap(oid);

                if (nsPreBindListener != null) {
                    nsPreBindListener.onFail();
                }
                return;
            }

            // Parses the JSON into this NsBindData's bindData field in place; the object cached
            // below is this same instance.
            bindStr.bindData = new Gson().fromJson(bindStr.bindStr, BindData.class);
            String tempEncodeData = bindStr.bindData.encodeData;
            NsBindData nsBindData = BindDataHelper.getInstance().getNsBindDatas(oid);
            // A null or empty new encodeData, or no earlier cached data, leaves any existing
            // pre-call entry in place.
            if (!TextUtils.isEmpty(tempEncodeData) && nsBindData != null && nsBindData.bindData != null
                    && !tempEncodeData.equals(nsBindData.bindData.encodeData)) {
                // 另一个号的新绑定关系，需要移除旧的绑定关系
                BindDataHelper.getInstance().removePreCallMap(oid);
            }
            BindDataHelper.getInstance().putNsBindDatas(oid, bindStr);

            // An entry here means an earlier prepare already stored a result for this order with
            // matching encodeData, so no new query runs and the listener gets onFail, not
            // onSuccess.
            BindData bindData = BindDataHelper.getInstance().getPreCallMap(oid);

            if (bindData != null) {
                // 已经初始化过，直接给回调
                if (nsPreBindListener != null) {
                    nsPreBindListener.onFail();
                }
                return;
            }

            // Status 0 asks the server via queryBindTel, which receives the listener, while 1 and
            // 2 are resolved locally. Any other status stores nothing and never calls the
            // listener.
            switch (bindStr.bindData.status) {
                case 0:
                    NetRequestManager.getInstance().queryBindTel(context, bindStr, nsPreBindListener);
                    break;
                case 1:
                    // 直接写入缓存，写入隐私号码(encode的)，写入一个状态
                    BindData newBindData = new BindData(0, bindStr.bindData.tel, bindStr.bindData.encodeData, bindStr.bindData.surplusCnt, bindStr.bindData.callTel);
                    // The entry is stored with status 0, so the three-argument
                    // isSupportNumSecurity still passes its status == 0 check for this order.
                    BindDataHelper.getInstance().putPreCallMap(oid, newBindData);
                    if (nsPreBindListener != null) {
                        nsPreBindListener.onSuccess();
                    }
                    break;
                case 2:
                    // Status 2 is kept as is, which makes the three-argument isSupportNumSecurity
                    // return false for this order.
                    newBindData = new BindData(bindStr.bindData.status, bindStr.bindData.tel, bindStr.bindData.encodeData, bindStr.bindData.surplusCnt, bindStr.bindData.callTel);
                    BindDataHelper.getInstance().putPreCallMap(oid, newBindData);
                    if (nsPreBindListener != null) {
                        nsPreBindListener.onSuccess();
                    }
                    break;
                default:
                    break;
            }

        } else {
            // Reached for a null activity, null bind data or an empty oid.
            if (nsPreBindListener != null) {
                nsPreBindListener.onFail();
            }
        }

    }

    /**
     * 新版的prepare接口
     * @param context
     * @param bindStr
     * @param businessId
     * @param nsPreBindListener
     */
    public static void prepareBind(Activity context, NsBindData bindStr, String businessId, NsPreBindListener nsPreBindListener) {
        // Writes the business id, then delegates; prepareBindOld writes the same key again.
        SpUtills.push("key_business_id", businessId, context);
        prepareBindOld(context, bindStr, businessId, nsPreBindListener);
    }

    /**
     * 新版的prepare接口
     * @param context
     * @param bindStr
     * @param businessId
     */
    public static void prepareBind(Activity context, NsBindData bindStr, String businessId) {
        prepareBind(context, bindStr, businessId, null);
    }

    /**
     * 直接拨打电话
     */
    public static void directCall(Context context, NsCall nsCall) {
        // Hands the call straight to the dispatcher without reading the prepared caches or
        // checking the context type.
        NsSchemeDispatcher.directCall(context,nsCall);
    }

    /**
     * 移除已绑定过的tel
     * @param base
     * @param oid
     */
    public static void removeBind(String base,String oid) {
        // Only the pre-call entry for oid is removed and the cached NsBindData stays, so a later
        // prepareBindOld with the same data queries or stores again instead of failing early.
        BindDataHelper.getInstance().removePreCallMap(oid);
    }

    /**
     * Ensures TrackManager.init runs once per process; the flag is set only after that call
     * returns.
     */
    private static boolean sHasInit = false;

    private static void init(@NonNull Context context) {
        if (!sHasInit) {
            TrackManager.init(context);
            sHasInit = true;
        }
    }


    /**
     * 展示新手引导
     */
    private static boolean checkShowGuideDialog(Context context, NsBindData bindStr) {
        // Returns true only when the driver-first-use flag is set and either the stored config
        // enables protection or the bind JSON has status 0 or 1; every other path returns this
        // false value.
        boolean supportNumSecurityFlag = false;
        if (NsPrefrence.isDriverFirstUse(context)) {
            boolean isSupport = isSupportNsByConfig(context);
            int isBindFlag = 0;
            if (bindStr != null && !TextUtils.isEmpty(bindStr.bindStr)) {
                BindData bindData = new Gson().fromJson(bindStr.bindStr, BindData.class);
                if (bindData != null) {

                    if (bindData.status == 0 || bindData.status == 1) {
                        isBindFlag = 1;
                    }
                }

            }
            if (isSupport) {
                return true;
            }
            if (isBindFlag == 1) {
                return true;
            } else {
                return supportNumSecurityFlag;
            }
        }

        return supportNumSecurityFlag;
    }

    /**
     * 本地配置是否支持号码保护
     */
    private static boolean isSupportNsByConfig(Context context) {
        // A null context or a missing stored config counts as not supported; only isSupportNs() ==
        // 1 enables it.
        NsNetConfig nsNetConfig = config(context);
        if (nsNetConfig != null) {
            // 如果本地配置开关打开
            if (nsNetConfig.isSupportNs() == 1) {
               return true;
            }
        }
        return false;
    }

    /**
     * 本地字符串是否支持号码保护
     */
    private static boolean isSupportNsByBoundData(String bindStr) {
        if (TextUtils.isEmpty(bindStr)) {
            return false;
        }
        // Only status 0 or 1 counts; status 2, any other value, or JSON that parses to null gives
        // false.
        BindData bindData = new Gson().fromJson(bindStr, BindData.class);
        if (bindData != null) {
            if (bindData.status == 0 || bindData.status==1) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportNumSecurity(Context context, String bindStr) {
        return isSupportNsByConfig(context) || isSupportNsByBoundData(bindStr);
    }

    /**
     * 是否支持号码保护
     * @param context
     * @param oid
     * @param bindStr
     * @return
     */
    public static boolean isSupportNumSecurity(Context context,String oid, String bindStr) {
        boolean supportFlag = isSupportNsByConfig(context) || isSupportNsByBoundData(bindStr);

        // No pre-call entry passes this check, and neither does one stored with status 0, which
        // includes status 1 input rewritten by prepareBindOld. A status 2 entry makes the result
        // false even when support is on.
        BindData bindData = BindDataHelper.getInstance().getPreCallMap(oid);
        boolean isPreCalledFlag = bindData == null || bindData.status == 0;
        return supportFlag && isPreCalledFlag;
    }

    /**
     * 配置方法
     *
     * @param context
     * @return
     */
    public static NsNetConfig config(Context context) {
        if (context == null) {
            return null;
        }

        // Reads the JSON persisted under the key "config".
        String configStr = SpUtills.get("config", context);

        if (TextUtils.isEmpty(configStr)) {
            return null;
        }

        NsNetConfig nsNetConfig = null;
        try {
            // Only ClassCastException is caught, and the method then returns null; any other
            // exception from Gson reaches the caller.
            nsNetConfig = new Gson().fromJson(configStr, NsNetConfig.class);

        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return nsNetConfig;
    }

    public static void destroy() {
    }

    /**
     * 配置uid
     * @return uid, 无配置时为0
     */
    public static long getUid(Context context) {
        NsNetConfig nsNetConfig = config(context);
        if (nsNetConfig != null) {
            return nsNetConfig.getUid();
        }
        return 0;
    }


    public interface NsConfig {
        void configCallBack(NsNetConfig nsNetConfig);
    }

    /**
     * prepare call 监听
     */
    public interface NsPreBindListener {
        void onSuccess();

        void onFail();
    }

    public interface PreCallback {
        void onSuccess(Boolean b, String oid);

        void onFailure();
    }

    /**
     * Shared by both makeCall overloads. It shows the teaching dialog only while the
     * driver-first-use flag is set and clears the flag first, so the dialog appears once until
     * enableTechDialog(context, true) sets the flag again.
     */
    private static NetRequestManager.DialogShowListener dialogShowListener = new NetRequestManager.DialogShowListener() {
        @Override
        public void show(Activity activity, String orderId, String realTel, NsConstant.RoleIdentity identity) {
            if (NsPrefrence.isDriverFirstUse(activity)) {
                NsPrefrence.setDriverFirstUseFlag(activity, false);
                showFormatedDialog(activity, realTel, identity, orderId);
            }
        }
    };

    public static boolean showFormatedDialogOnlyOnce(Activity activity, NsCall nsCall) {

        // Returns false without touching the flag when no pre-call entry exists for the order.
        // Otherwise the number shown is the cached tel, and the role is always DRIVER.
        BindData bindData = BindDataHelper.getInstance().getPreCallMap(nsCall.oriderId);
        if (bindData == null) {
            return false;
        }
        if (NsPrefrence.isDriverFirstUse(activity)) {
            NsPrefrence.setDriverFirstUseFlag(activity, false);
            showFormatedDialog(activity, bindData.tel, NsConstant.RoleIdentity.DRIVER, nsCall.oriderId);
            return true;
        }
        return false;
    }

    public static void getPreCall(final Context context, final NsCall nsCall, final PreCallback preCallback) {
        final NsBindData nsBindData = BindDataHelper.getInstance().getNsBindDatas(nsCall.oriderId);
        // Without prepared bind data for the order, the method returns and preCallback is never
        // called.
        if (nsBindData == null || nsBindData.bindData == null) {
            return;
        }

        NetRequestManager.getInstance().preCall(context, nsBindData, preCallback);
    }

    /**
     * Same as the NsCall overload, but keyed directly by order id.
     */
    public static void getPreCall(final Context context, String oid, final PreCallback preCallback) {
        final NsBindData nsBindData = BindDataHelper.getInstance().getNsBindDatas(oid);
        if (nsBindData == null || nsBindData.bindData == null) {
            return;
        }

        NetRequestManager.getInstance().preCall(context, nsBindData, preCallback);
    }

    public static void getRealTel(final Context context, final NsCall nsCall) {
        final NsBindData nsData = BindDataHelper.getInstance().getNsBindDatas(nsCall.oriderId);
        if (nsData == null || nsData.bindData == null) {
            return;
        }
        // Each call starts the real-number request on a new plain thread; no result comes back to
        // the caller here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetRequestManager.getInstance().realTel(context, nsData);
            }
        }).start();
    }

    /**
     * Inserts a space after the third digit and another after the seventh, so 13812345678 becomes
     * 138 1234 5678. With fewer than 7 characters the second insert throws and is swallowed, so
     * 12345 becomes 123 45; under 3 characters nothing changes.
     */
    private static String getFormatedPhone(String mTel) {
        StringBuilder builder = new StringBuilder(mTel);
        try {
            builder.insert(3, " ");
            builder.insert(8, " ");
        } catch (Exception e) {
            // 号码过短时保持原样
        }

        return builder.toString();
    }

    /**
     * Fixed-line numbers are shown as area-number joined by a hyphen, or as the bare number when
     * there is no area code. All other numbers get the spaced format.
     */
    private static void showFormatedDialog(Activity activity, String mTel, NsConstant.RoleIdentity mTelType, String oid) {
        // The full match is tested first, then find() on the compiled pattern fills the groups.
        // For example, 01012345678 is shown as 010-12345678 and 1234567 as 1234567, while
        // 13812345678 goes to getFormatedPhone.
        if (mTel.matches(REGEX_FIXEDPHONE)) {
            Matcher matcher = PATTERN_FIXEDPHONE.matcher(mTel);
            if (matcher.find()) {
                DialogManager.showTeachDialog(activity, matcher.group(1) == null ? matcher.group(2)
                        : matcher.group(1) + "-" + matcher.group(2), mTelType, oid);
            }
        } else {
            DialogManager.showTeachDialog(activity, NumSecuritySDK.getFormatedPhone(mTel), mTelType, oid);
        }
    }

    /**
     * Passing true re-enables the one-time teaching dialog used by dialogShowListener and
     * showFormatedDialogOnlyOnce.
     */
    public static void enableTechDialog(Context context, boolean flag) {
        NsPrefrence.setDriverFirstUseFlag(context, flag);
    }

    /**
     * 主动配置是否支持号码保护
     */
    public static void initConfig(Context context, NumSecurityParams numSecurityParams) {

        TrackManager.recordClientSource(numSecurityParams);
        NsSchemeDispatcher.init(context, numSecurityParams, null);
    }

    /**
     * 主动配置是否支持号码保护
     */
    public static void initNsConfig(Context context, boolean isDriver) {
        // This first call is always overridden below; the passenger flag ends up as the opposite
        // of isDriver.
        TrackManager.setPassenger(true);
        if (isDriver) {
            TrackManager.setPassenger(false);
        } else {
            TrackManager.setPassenger(true);
        }
        NsSchemeDispatcher.init(context);
    }

    /**
     *  对于乘客端
     * 主动配置是否支持号码保护
     */
    public static void initNsConfig(Context context) {
        TrackManager.setPassenger(true);
        NsSchemeDispatcher.init(context);
    }

    /**
     * 拨打电话
     *
     * @param context context
     * @param nsCall  nsCall
     */
    @Deprecated
    public static void makeCall(@NonNull Context context, @NonNull NsCall nsCall) {
        // A null argument or a non-Activity context fails with IllegalStateException before
        // tracking is initialised or the dispatcher is reached.
        if (context == null || nsCall == null) {
            throw new IllegalStateException("Params can't be null");
        }
        if(!(context instanceof Activity)) {
            throw new IllegalStateException("Context should be an Activity");
        }
        init(context);
        NsSchemeDispatcher.makeCall(context, nsCall, dialogShowListener);
    }


    /**
     * 拨打电话
     * @param context
     * @param nsCall
     * @param enableDefaultDialog
     */
    public static void makeCall(@NonNull Context context, @NonNull NsCall nsCall,boolean enableDefaultDialog) {
        if (context == null || nsCall == null) {
            throw new IllegalStateException("Params can't be null");
        }
        if(!(context instanceof Activity)) {
            throw new IllegalStateException("Context should be an Activity");
        }
        init(context);
        // enableDefaultDialog is passed through to the dispatcher together with the one-time
        // teaching-dialog listener.
        NsSchemeDispatcher.makeCall(context, nsCall,enableDefaultDialog, dialogShowListener);
    }

    /**
     * 弹出换绑
     *
     * @param context context
     * @param nsCall  nsCall
     */
    public static void showRebindDialog(Context context, final NsCall nsCall) {
        if (context == null || nsCall == null || nsCall.oriderId == null) {
            throw new IllegalStateException("Params can't be null");
        }

        final NsBindData nsData = BindDataHelper.getInstance().getNsBindDatas(nsCall.oriderId);
        // Without prepared bind data, the user only sees the service-unavailable toast.
        if (nsData == null || nsData.bindData == null) {
            ToastHelper.showShortInfo(context, context.getString(R.string.number_security_service_unavail));
            return;
        }

        // When present, params is the cached omegaMap itself, so the order_id and channelid
        // entries added below stay in the cached NsBindData.
        Map<String, Object> params = nsData.omegaMap;
        // A surplusCnt of exactly 0 stops here with the limit toast and a tracking event; any
        // other value, including a negative one, goes on to verification.
        if (nsData.bindData.surplusCnt == 0) {
            ToastHelper.showShortInfo(context, context.getString(R.string.number_security_expire_limit));
            if (params == null) {
                params = new HashMap<>();
            }
            params.put("order_id", nsCall.oriderId);
            TrackManager.trackEvent("driver_exceeding_limit_err_toast_sw", "", params);
            return;
        }

        // The verify-code screen titles are set on the login module before launching it, showing
        // the current real number in the spaced format.
        LoginThirdApi.setInputNewPhoneTitle(context.getString(R.string.number_security_change_num));
        String realTel = DialogManager.getRealTel(nsCall.oriderId, nsCall.callerMobileNum);
        //当前手机号为：
        LoginThirdApi.setInputNewPhoneSubTitle(context.getString(R.string.number_security_current_num) + " " + NumSecuritySDK.getFormatedPhone(realTel));
        //输入验证码
        LoginThirdApi.setInputCodeTitle(context.getString(R.string.number_security_input_code));

        if (params == null) {
            params = new HashMap<>();
        }
        params.put("channelid", "security");
        // Starts the login module's verify-code flow for realTel with the tracking params. On
        // success, the new phone and token are passed to the dispatcher to rebind this order's
        // data.
        OneLoginFacade.getAction().go2VerifyCode(context, realTel, params, new LoginListeners.VerifyCodeListener() {
            @Override
            public void onSuccess(FragmentActivity activity, String token, String phone) {
                // Every callback except onActivityCreated clears verifyCodeActivity, so
                // killVerifyActivity does not finish a screen that has already closed.
                verifyCodeActivity = null;
                NsSchemeDispatcher.rebindNewNumber(activity, nsData, phone, token);
            }

            @Override
            public void onFail() {
                verifyCodeActivity = null;
                ToastHelper.showShortInfo(context, context.getString(R.string.number_security_service_unavail));
            }

            @Override
            public void onActivityCreated(Activity activity) {
                // Stores the screen so killVerifyActivity can close it, then forwards the event to
                // the optional external listener.
                if (activity != null) {
                    verifyCodeActivity = activity;
                }
                if (verifyCodeActivityListener != null) {
                    verifyCodeActivityListener.onActivityCreated();
                }
            }

            @Override
            public void onActivityDestroy() {
                verifyCodeActivity = null;
                if (verifyCodeActivityListener != null) {
                    verifyCodeActivityListener.onActivityDestroy();
                }
            }
        });
    }

    /**
     * Optional listener told when the verify-code screen opened by showRebindDialog is created or
     * destroyed; null means no notification.
     */
    private static VerifyCodeActivityListener verifyCodeActivityListener = null;

    public static VerifyCodeActivityListener getVerifyCodeActivityListener() {
        return verifyCodeActivityListener;
    }

    public static void setVerifyCodeActivityListener(final VerifyCodeActivityListener listener) {
        verifyCodeActivityListener = listener;
    }

    public interface VerifyCodeActivityListener {
        void onActivityCreated();

        void onActivityDestroy();
    }

    /**
     * Static reference to the open verify-code screen, set in onActivityCreated and cleared by the
     * other callbacks and by killVerifyActivity.
     */
    private static Activity verifyCodeActivity = null;

    public static void killVerifyActivity() {
        if (verifyCodeActivity != null){
            verifyCodeActivity.finish();
        }
        verifyCodeActivity = null;
    }

    /**
     * 判断订单是否超过可点击时间
     * @param context context
     * @param orderCreateTime 订单创建时间（单位s）
     * @return true-超过可点击时间。false-没有超过可点击时间
     *
     */
    public static boolean isOrderOverCallLimitTimes(Context context, long orderCreateTime) {


        // A creation time of 0 is never treated as over the limit.
        if (orderCreateTime == 0) {
            return false;
        }

        // 当前时间
        long currentTime = System.currentTimeMillis();
        // Both sides of the comparison are in milliseconds. The current time is used as is, the
        // creation time in seconds is multiplied by 1000, and the limit is one hour or the config
        // value in seconds times 1000. For example, an order created 4000 s ago gives 4,000,000 >
        // 3,600,000 with the default, so the result is true; a config limit of 0 makes any
        // positive elapsed time true.
        long currentTimeInS = currentTime;

        NsNetConfig nsNetConfig = config(context);
        // 默认一个小时
        long limitTimeInS = 60 * 60 * 1000;

        if (nsNetConfig != null) {
            limitTimeInS = nsNetConfig.getOrderOverCallLimitTime() * 1000L;
        }
        // 判定订单创建时间到现在时间，是否超过限制时间
        if (currentTimeInS - orderCreateTime * 1000 > limitTimeInS) {
            return true;
        }
        return false;
    }

    public static void dismiss() {
        // Closes the edit, confirm-phone and teaching dialogs held by DialogManager.
        DialogManager.dismissEditDialog();
        DialogManager.dismissConfirmPhoneDialog();
        DialogManager.dismissTechDialog();
    }

    public static boolean performClickCallBtn(Context context) {
        return DialogManager.clickCall(context);
    }
}
