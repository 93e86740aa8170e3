/*
 * Shows and tracks the number-protection dialogs: a teaching dialog, a confirm-call dialog and an
 * edit-number dialog, each with a variant chosen by NsUtils.isUber, NsUtils.isBts and the caller's
 * role. Three static Dialog slots hold the dialog of each kind that is on screen, and every close
 * listener nulls its slot so the dismiss methods and later callers see no stale dialog. The
 * confirm-call path parks its pending call in CallInfo, so the call button or an outside clickCall
 * can dial it later and then clear it. Text can be overridden by the JSON stored under
 * "new_config", parsed with Gson; each dialog and button press also fires a TrackManager event.
 */
package com.didi.sdk.numsecurity.manger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.numsecurity.R;
import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.Model.NsCall;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.numsecurity.net.model.ConfigInfo;
import com.didi.sdk.numsecurity.track.TrackManager;
import com.didi.sdk.numsecurity.utils.BindDataHelper;
import com.didi.sdk.numsecurity.utils.LogUtil;
import com.didi.sdk.numsecurity.utils.NsConstant;
import com.didi.sdk.numsecurity.utils.NsSchemeDispatcher;
import com.didi.sdk.numsecurity.utils.NsUtils;
import com.didi.sdk.numsecurity.utils.SpUtills;
import com.didi.sdk.numsecurity.view.NsDialogForChangeNumber;
import com.didi.sdk.numsecurity.view.NsDriverComfirmDialog;
import com.didi.sdk.numsecurity.view.NsDriverTeachDialog;
import com.didi.sdk.numsecurity.view.NsTeachDialog;
import com.didi.sdk.numsecurity.view.NsUberCallDialog;
import com.didi.sdk.numsecurity.view.NsUberEditDialog;
import com.didi.sdk.numsecurity.view.NsUberTeachDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class DialogManager {
    public static final String TAG = "DialogManager";
    /**
     * Slot for the teaching dialogs and for the two Activity-based Uber call and edit dialogs;
     * dismissTechDialog closes whichever of them was stored last.
     */
    private static Dialog mTechDialog;
    /**
     * Slot shared by both confirm-call dialogs and the Context-based Uber call dialog; clickCall
     * and dismissConfirmPhoneDialog close whatever it holds.
     */
    private static Dialog mConfirmPhoneDialog;
    /**
     * Slot for the Context-based Uber edit dialog only; its cancel and confirm listeners and
     * dismissEditDialog clear it.
     */
    private static Dialog mEditDialog;

    /**
     * A number the user stored as a replacement for this order wins over the given one; the given
     * number is returned only when no replacement is stored, so the result is null only if both
     * are null.
     */
    public static String getRealTel(String oid, String modifyTel) {
        String realTel = BindDataHelper.getInstance().getModifyTel(oid);
        if (realTel == null) {
            realTel = modifyTel;
        }
        return realTel;
    }

    /**
     * Only the call is passed on to NsSchemeDispatcher; the bind data and modified number are
     * accepted but not read here.
     */
    private static void systemDialOrCall(Context context, NsBindData nsBindData, NsCall call, String modifyTel) {
        NsSchemeDispatcher.systemDialOrCall(context, call);
    }

    /**
     * Returns silently if any argument is null. Uber apps get the Uber call dialog, and Bts apps
     * or a DRIVER role get the driver dialog; every other case builds the default confirm dialog
     * below.
     */
    public static void showConfirmPhoneDialog(final Context context, final NsBindData nsData, final NsCall call) {
        if (context == null || nsData == null || call == null) {
            return;
        }

        if (NsUtils.isUber(context)) {
            showUberCallDialog(context, nsData, call);
            return;
        }

        if (NsUtils.isBts(context)
                || nsData.roleIdentity == NsConstant.RoleIdentity.DRIVER) {
            showDriverConfirmPhoneDialog(context, nsData, call);
            return;
        }


        NsDialogForChangeNumber.Builder builder = new NsDialogForChangeNumber.Builder(context);
        String callerTel = call.callerMobileNum;
        final String oid = call.oriderId;
        String tel = getRealTel(oid, callerTel);
        // Unlike tel, this keeps the raw stored replacement, which stays null when the user never
        // changed the number; it is what gets parked in CallInfo.
        String modifyTel = BindDataHelper.getInstance().getModifyTel(oid);
        if (tel == null) {
            tel = "";
        }
        final String showCallerTel = tel;

        // Groups the number as 3-4-rest: "12345678901" becomes "123 45678901" after the first
        // insert and "123 4567 8901" after the second. A number under three characters makes the
        // first insert throw and stays ungrouped; "12345" gets only the first space, giving "123
        // 45".
        StringBuilder tmp = new StringBuilder(tel);
        try {
            tmp.insert(3, " ");
            tmp.insert(8, " ");
        } catch (Exception e) {
            // A failed insert only loses formatting, and the dialog still shows.
            SystemUtils.log(Log.ERROR, TAG, e.toString(), null, "android.util.Log", 107);
        }
        builder.setPhoneNum(tmp.toString());

        builder.setIconTitle(context.getString(R.string.number_security_dialog_title));
        builder.setIconMessage(context.getString(R.string.number_security_dialog_msg));
        // Runs after the default message is set, so a non-empty modifyText1 from the stored config
        // replaces it and an absent config keeps the default.
        initNewConfigText(context, builder);

        builder.setNegativeButton(context.getString(R.string.number_security_cancel_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.cancel();
                            mConfirmPhoneDialog = null;
                        }
                        // ctype "1" marks a cancel in the num_protection_modify_ck event; "2"
                        // marks modify and "0" marks call in the other two listeners.
                        callDialogTrack(showCallerTel, oid, "1");
                    }
                });

        builder.setModifyPhoneClickListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.cancel();
                    mConfirmPhoneDialog = null;
                }

                tracelog(false);
                callDialogTrack(showCallerTel, oid, "2");
                // The confirm dialog is already closed and its slot nulled before the rebind
                // dialog opens, so the two never share the slot.
                NumSecuritySDK.showRebindDialog(context, call);
            }
        });

        builder.setPositiveButton(context.getString(R.string.number_security_dialog_call_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            // The call button uses dismiss while the other two buttons use cancel;
                            // both close the dialog, but only cancel also triggers an on-cancel
                            // listener.
                            dialog.dismiss();
                            mConfirmPhoneDialog = null;
                        }
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("type", "0");
                        params.put("means", "2");
                        if (TrackManager.isPassenger()) {
                            TrackManager.trackEvent("tone_p_x_mmodify_mcall_ck", "",
                                    params, true);
                        } else {
                            TrackManager.trackEvent("tone_d_x_mmodify_mcall_ck", "",
                                    params, true);
                        }

                        // Reads CallInfo at click time instead of the captured arguments, so it
                        // dials whatever the most recent confirm dialog, this or the driver one,
                        // stored there; clearInfo right after keeps clickCall from dialing the
                        // same call again.
                        systemDialOrCall(context, CallInfo.nsData, CallInfo.call, CallInfo.modifyTel);
                        CallInfo.clearInfo();
                        callDialogTrack(showCallerTel, oid, "0");
                    }
                });

        // CallInfo is filled after the dialog is built and before it is shown, so the values are
        // in place before any button can be pressed.
        mConfirmPhoneDialog = builder.create();
        CallInfo.nsData = nsData;
        CallInfo.call = call;
        CallInfo.modifyTel = modifyTel;

        SystemUtils.showDialog(mConfirmPhoneDialog);

    }

    /**
     * Lets code outside the dialog trigger the pending call. It returns false only when all three
     * CallInfo fields are null, that is when no confirm dialog is pending or the call was already
     * dialed; otherwise it tracks, dials, clears CallInfo and closes the confirm dialog.
     */
    public static boolean clickCall(Context context) {
        if (CallInfo.nsData == null && CallInfo.call == null && CallInfo.modifyTel == null) {
            return false;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "0");
        params.put("means", "2");
        // The same click event is sent under a passenger or driver name; type "0" with means "2"
        // is the call-without-edit case, while the Uber edit dialog sends types "1" and "2" with
        // means "3".
        if (TrackManager.isPassenger()) {
            TrackManager.trackEvent("tone_p_x_mmodify_mcall_ck", "",
                    params, true);
        } else {
            TrackManager.trackEvent("tone_d_x_mmodify_mcall_ck", "",
                    params, true);
        }

        systemDialOrCall(context, CallInfo.nsData, CallInfo.call, CallInfo.modifyTel);
        CallInfo.clearInfo();

        // When called from the driver dialog's call button the slot was already nulled there, so
        // this block does nothing in that case.
        if (mConfirmPhoneDialog != null) {
            mConfirmPhoneDialog.cancel();
            mConfirmPhoneDialog.dismiss();
            mConfirmPhoneDialog = null;
        }
        return true;
    }


    /**
     * Gson returns null for a null or empty string, which leaves the default message in place;
     * malformed JSON throws, is logged and also keeps the default.
     */
    private static void initNewConfigText(Context context,  NsDialogForChangeNumber.Builder builder) {
        try {
            String configStr = SpUtills.get("new_config",context);
            Gson gson = new Gson();
            ConfigInfo config = gson.fromJson(configStr, ConfigInfo.class);
            if (config != null && !TextUtils.isEmpty(config.modifyText1)) {
                builder.setIconMessage(config.modifyText1);
            }
        }catch (Exception e) {
            LogUtil.E(e.toString());
        }
    }

    /**
     * Same override as initNewConfigText, but typed for the driver confirm builder, whose builder
     * class is separate.
     */
    private static void initDriverNewConfigText(Context context,  NsDriverComfirmDialog.Builder builder) {
        try {
            String configStr = SpUtills.get("new_config",context);
            Gson gson = new Gson();
            ConfigInfo config = gson.fromJson(configStr, ConfigInfo.class);
            if (config != null && !TextUtils.isEmpty(config.modifyText1)) {
                builder.setIconMessage(config.modifyText1);
            }
        }catch (Exception e) {
            LogUtil.E(e.toString());
        }
    }

    /**
     * Every caller in this class passes false, so the driver-named edit-click event is the one
     * sent, with the business id as its only parameter.
     */
    private static void tracelog(boolean isPassenger) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("biz", TrackManager.sBusinessId);

        if (isPassenger) {
            TrackManager.trackEvent("tone_p_x_mmodify_medit_ck", "",
                    params, false);
        } else {
            TrackManager.trackEvent("tone_d_x_mmodify_medit_ck", "",
                    params, false);
        }
    }


    /**
     * Returns without showing when the activity is null or finishing, since a dialog cannot be
     * attached to a dying window. It forwards Uber apps and Bts or driver roles to their own
     * dialogs, like showConfirmPhoneDialog does.
     */
    public static void showTeachDialog(final Activity activity, final String phone, NsConstant.RoleIdentity roleIdentity, String oid) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        if (NsUtils.isUber(activity)) {
            showUberTeachDialog(activity, phone, oid);
            return;
        }

        if (NsUtils.isBts(activity)
                || roleIdentity == NsConstant.RoleIdentity.DRIVER) {
            showNewDriverTeachDialog(activity, phone, oid);
            return;
        }


        NsTeachDialog.Builder builder = new NsTeachDialog.Builder(activity);
        builder.setPhone(phone);
        // Default title depends on whether the tracked user is a passenger or a driver; the config
        // check below may replace it.
        if (TrackManager.isPassenger()) {
            builder.setTitle(activity.getString(R.string.ns_dialog_title_tip));
        } else {
            builder.setTitle(activity.getString(R.string.ns_dialog_title_tip_driver));
        }
        builder.setContentMessage(activity.getString(R.string.ns_dialog_content_hint));

        // This parse has no catch around it, unlike the Uber variant, so a JSON parse exception
        // reaches the caller before any dialog is shown.
        String configStr = SpUtills.get("new_config", activity);
        Gson gson = new Gson();
        ConfigInfo config = gson.fromJson(configStr, ConfigInfo.class);

        // Passengers take guideText1 and drivers guideText2 as title; guideText3, when present,
        // replaces the body for both.
        if (!TrackManager.isPassenger()) {
            if (config != null && !TextUtils.isEmpty(config.guideText2)) {
                builder.setTitle(config.guideText2);
            }
        } else {
            if (config != null && !TextUtils.isEmpty(config.guideText1)) {
                builder.setTitle(config.guideText1);
            }
        }

        if (config != null && !TextUtils.isEmpty(config.guideText3)) {
            builder.setContentMessage(config.guideText3);
        }

        builder.setPositiveButton(activity.getString(R.string.ns_dialog_commit_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.cancel();
                            mTechDialog = null;
                        }
                    }
                });

        mTechDialog = builder.create();
        SystemUtils.showDialog(mTechDialog);
        // Tracking runs after the show call, so the impression event is sent once per
        // showTeachDialog call that reaches the end.
        techDialogTrack(phone, oid);
    }



    /**
     * Unlike the other teaching dialogs its close handler is a View listener, so it reads the
     * static slot instead of receiving the dialog; it therefore closes whatever mTechDialog holds
     * when clicked.
     */
    public static void showUberTeachDialog(final Activity activity, final String phone, String oid) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        NsUberTeachDialog.Builder builder = new NsUberTeachDialog.Builder(activity);
        builder.setPhone(phone);
        builder.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTechDialog != null) {
                    mTechDialog.cancel();
                    mTechDialog = null;
                }
            }
        });

        try {
            String configStr = SpUtills.get("new_config",activity);
            Gson gson = new Gson();
            ConfigInfo config = gson.fromJson(configStr, ConfigInfo.class);
            // Uber uses only guideText1 for the title, with no passenger or driver split, and
            // guideText3 for the body.
            if (config != null && !TextUtils.isEmpty(config.guideText1)) {
                builder.setTitle(config.guideText1);
            }
            if (config != null && !TextUtils.isEmpty(config.guideText3)) {
                builder.setContent(config.guideText3);
            }
        }catch (Exception e) {
            LogUtil.E(e.toString());
        }

        mTechDialog = builder.create();
        SystemUtils.showDialog(mTechDialog);
        techDialogTrack(phone, oid);
    }



    /**
     * Has no null checks, so nsCall must be non-null. isNewPage false means the dialog was opened
     * from the Uber call dialog, and leaving it returns the user there; true means it stands
     * alone.
     */
    public static void showUberEditDialog(final Context context, final NsBindData bindData,
                                          final NsCall nsCall, boolean isNewPage) {
        final boolean isNew = isNewPage;
        final String callNumber = nsCall.callerMobileNum;
        // The comparison baseline is the stored replacement when one exists, else the original
        // caller number.
        final String modifyTel = getRealTel(nsCall.oriderId, callNumber);
        final NsUberEditDialog.Builder builder = new NsUberEditDialog.Builder(context);

        try {
            String configStr = SpUtills.get("new_config",context);
            Gson gson = new Gson();
            ConfigInfo config = gson.fromJson(configStr, ConfigInfo.class);
            // modifyText2 replaces the input hint only; a missing config keeps the builder's
            // default hint.
            if (config != null && !TextUtils.isEmpty(config.modifyText2)) {
                builder.setHint(config.modifyText2);
            }
        }catch (Exception e) {
            LogUtil.E(e.toString());
        }


        builder.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEditDialog != null) {
                    mEditDialog.cancel();
                    mEditDialog = null;
                }
                // Reopening the call dialog on cancel keeps the user in the call flow when they
                // came from it.
                if (!isNew) {
                    showUberCallDialog(context, bindData, nsCall);
                }
            }
        });

        builder.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spaces are stripped so the grouped form matches the raw number: "123 4567 8901"
                // becomes "12345678901".
                String null_space = builder.getEditTextString().trim().replaceAll(" ", "");
                Map<String, Object> params = new HashMap<String, Object>();
                // Entering the number already in effect is treated as no change: the dialog closes
                // and, when opened from the call dialog, that dialog is shown again.
                if(null_space.equals(modifyTel)){
                    mEditDialog.dismiss();
                    mEditDialog = null;
                    if (!isNew) {
                        showUberCallDialog(context, bindData, nsCall);
                    }
                }
                // Tracking compares against the original caller number, not the replacement: with
                // caller "12345678901" and that exact input, type "1" is sent; any other input
                // sends type "2".
                if (null_space.equals(callNumber)){//等于原始号码
                    params.put("type", "1");
                    params.put("means", "3");
                    TrackManager.trackEvent("tone_p_x_mmodify_mcall_ck", "",
                            params, true);
                }
                else{//不等于原始号码
                    params.put("type", "2");
                    params.put("means", "3");
                    TrackManager.trackEvent("tone_p_x_mmodify_mcall_ck", "",
                            params, true);
                }
            }
        });

        mEditDialog = builder.create();
        SystemUtils.showDialog(mEditDialog);
        // Called after the dialog is shown so the keyboard can attach to a window that is already
        // visible.
        builder.showSoftPan();

    }


    /**
     * Has the same null guard as the confirm dialog and stores its dialog in mConfirmPhoneDialog,
     * so clickCall and dismissConfirmPhoneDialog also reach it.
     */
    public static void showUberCallDialog(final Context context,
                                          final NsBindData bindData,
                                          final NsCall nsCall) {
        if (context == null || bindData == null || nsCall == null) {
            return;
        }
        NsUberCallDialog.Builder builder = new NsUberCallDialog.Builder(context);
        String callerTel = nsCall.callerMobileNum;
        final String modifyTel = BindDataHelper.getInstance().getModifyTel(nsCall.oriderId);
        String tel = getRealTel(nsCall.oriderId, callerTel);
        // Same 3-4-rest grouping as the confirm dialog; here the number is not defaulted to an
        // empty string first.
        StringBuilder tmpTel = new StringBuilder(tel);
        try {
            tmpTel.insert(3, " ");
            tmpTel.insert(8, " ");
        } catch (Exception e) {
            SystemUtils.log(Log.ERROR, TAG, e.toString(), null, "android.util.Log", 469);
        }
        builder.setPhone(tmpTel.toString());

        try {
            String configStr = SpUtills.get("new_config",context);
            Gson gson = new Gson();
            ConfigInfo config = gson.fromJson(configStr, ConfigInfo.class);
            if (config != null && !TextUtils.isEmpty(config.modifyText1)) {
                builder.setTipTxt(config.modifyText1);
            }
        }catch (Exception e) {
            LogUtil.E(e.toString());
        }

        builder.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mConfirmPhoneDialog != null) {
                    mConfirmPhoneDialog.cancel();
                    mConfirmPhoneDialog = null;
                }
            }
        });

        // The tip text opens the edit dialog with isNewPage false, so cancelling or confirming an
        // unchanged number there brings this dialog back.
        builder.setTipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mConfirmPhoneDialog != null) {
                    mConfirmPhoneDialog.cancel();
                    mConfirmPhoneDialog = null;
                }
                tracelog(false);
                showUberEditDialog(context, bindData, nsCall, false);
            }
        });
        builder.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mConfirmPhoneDialog != null) {
                    mConfirmPhoneDialog.dismiss();
                    mConfirmPhoneDialog = null;
                }

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("type", "0");
                params.put("means", "2");
                TrackManager.trackEvent("tone_p_x_mmodify_mcall_ck", "",
                        params, true);

                // Dials with the captured arguments rather than CallInfo, so this path neither
                // reads nor clears the pending call.
                systemDialOrCall(context, bindData, nsCall, modifyTel);
            }
        });

        mConfirmPhoneDialog = builder.create();
        SystemUtils.showDialog(mConfirmPhoneDialog);
    }




    /**
     * Uses the phone string as given, with no grouping, config text or listeners, and keeps the
     * dialog in mTechDialog so dismissTechDialog can close it.
     */
    public static void showUberCallDialog(final Activity activity, String phone) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        NsUberCallDialog.Builder builder = new NsUberCallDialog.Builder(activity);
        builder.setPhone(phone);

        mTechDialog = builder.create();
        SystemUtils.showDialog(mTechDialog);
    }

    /**
     * Shows a bare edit dialog with no listeners or hint override; it also occupies mTechDialog,
     * replacing any teaching dialog reference held there.
     */
    public static void showUberEditDialog(final Activity activity) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

       NsUberEditDialog.Builder builder = new NsUberEditDialog.Builder(activity);

        mTechDialog = builder.create();
        SystemUtils.showDialog(mTechDialog);
    }

    /**
     * A second call does nothing because the slot is nulled after dismissing.
     */
    public static void dismissTechDialog() {
        if (mTechDialog != null) {
            mTechDialog.dismiss();
            mTechDialog = null;
        }
    }


    public static void dismissEditDialog() {
        if (mEditDialog != null) {
            mEditDialog.dismiss();
            mEditDialog = null;
        }
    }


    public  static void dismissConfirmPhoneDialog() {
        if (mConfirmPhoneDialog != null) {
            mConfirmPhoneDialog.dismiss();
            mConfirmPhoneDialog = null;
        }
    }



    /**
     * Repeats the Uber check because this method is public and may be reached without going
     * through showTeachDialog. Apart from using the driver builder, the title, body and config
     * rules match showTeachDialog.
     */
    public static void showNewDriverTeachDialog(final Activity activity, final String phone, String oid) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        if (NsUtils.isUber(activity)) {
            showUberTeachDialog(activity, phone, oid);
            return;
        }

        NsDriverTeachDialog.Builder builder = new NsDriverTeachDialog.Builder(activity);
        builder.setPhone(phone);
        if (TrackManager.isPassenger()) {
            builder.setTitle(activity.getString(R.string.ns_dialog_title_tip));
        } else {
            builder.setTitle(activity.getString(R.string.ns_dialog_title_tip_driver));
        }
        builder.setContentMessage(activity.getString(R.string.ns_dialog_content_hint));

        String configStr = SpUtills.get("new_config", activity);
        Gson gson = new Gson();
        ConfigInfo config = gson.fromJson(configStr, ConfigInfo.class);

        if (!TrackManager.isPassenger()) {
            if (config != null && !TextUtils.isEmpty(config.guideText2)) {
                builder.setTitle(config.guideText2);
            }
        } else {
            if (config != null && !TextUtils.isEmpty(config.guideText1)) {
                builder.setTitle(config.guideText1);
            }
        }

        if (config != null && !TextUtils.isEmpty(config.guideText3)) {
            builder.setContentMessage(config.guideText3);
        }

        builder.setPositiveButton(activity.getString(R.string.ns_dialog_commit_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.cancel();
                            mTechDialog = null;
                        }
                    }
                });

        mTechDialog = builder.create();
        SystemUtils.showDialog(mTechDialog);
        techDialogTrack(phone, oid);
    }


    /**
     * Mirrors showConfirmPhoneDialog with the driver builder, but its call button goes through
     * clickCall, so dialing, tracking and clearing of CallInfo all happen there.
     */
    public static void showDriverConfirmPhoneDialog(final Context context, final NsBindData nsData, final NsCall call) {
        if (context == null || nsData == null || call == null) {
            return;
        }
        NsDriverComfirmDialog.Builder builder = new NsDriverComfirmDialog.Builder(context);
        final String modifytel = BindDataHelper.getInstance().getModifyTel(call.oriderId);
        final String oid = call.oriderId;
        String tel = getRealTel(oid, call.callerMobileNum);

        // Defaulting to an empty string makes the StringBuilder below work when neither a
        // replacement nor a caller number exists; the grouping inserts then fail and are logged.
        if (tel == null) {
            tel = "";
        }
        final String showCallerTel = tel;

        StringBuilder tmp = new StringBuilder(tel);
        try {
            tmp.insert(3, " ");
            tmp.insert(8, " ");
        } catch (Exception e) {
            SystemUtils.log(Log.ERROR, TAG, e.toString(), null, "android.util.Log", 681);
        }
        builder.setPhoneNum(tmp.toString());

        builder.setIconTitle(context.getString(R.string.number_security_dialog_title));
        builder.setIconMessage(context.getString(R.string.number_security_dialog_msg));
        initDriverNewConfigText(context, builder);

        builder.setNegativeButton(context.getString(R.string.number_security_cancel_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.cancel();
                            mConfirmPhoneDialog = null;
                        }
                        callDialogTrack(showCallerTel, oid, "1");
                    }
                });

        builder.setModifyPhoneClickListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.cancel();
                    mConfirmPhoneDialog = null;
                }

                tracelog(false);

                callDialogTrack(showCallerTel, oid, "2");

                NumSecuritySDK.showRebindDialog(context, call);

            }
        });

        builder.setPositiveButton(context.getString(R.string.number_security_dialog_call_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                            mConfirmPhoneDialog = null;
                        }
                        // CallInfo was filled when this dialog was built, so clickCall finds at
                        // least the call and nsData set and dials; it returns false only if
                        // another path already cleared them.
                        clickCall(context);
                        callDialogTrack(showCallerTel, oid, "0");
                    }
                });

        mConfirmPhoneDialog = builder.create();
        CallInfo.nsData = nsData;
        CallInfo.call = call;
        CallInfo.modifyTel = modifytel;
        // Only this dialog catches a failure while showing; the exception is printed and the
        // dialog stays in the slot.
        try {
            SystemUtils.showDialog(mConfirmPhoneDialog);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When the order has bind data, its omegaMap itself receives tel and order_id, since no copy
     * is made; a fresh map is used only when there is no bind data or no map.
     */
    public static void techDialogTrack(String phone, String oid) {
        NsBindData nsData = BindDataHelper.getInstance().getNsBindDatas(oid);

        Map<String, Object> params = null;
        if (nsData != null) {
            params = nsData.omegaMap;
        }

        if (params == null) {
            params = new HashMap<String, Object>();
        }

        params.put("tel", phone);
        params.put("order_id", oid);
        TrackManager.trackEvent("num_protection_mfirst_sw", "", params);
    }


    /**
     * Shares techDialogTrack's map handling and adds ctype, which the confirm dialogs set to "0"
     * for call, "1" for cancel and "2" for modify.
     */
    public static void callDialogTrack(String tel, String oid, String ctype) {
        NsBindData nsData = BindDataHelper.getInstance().getNsBindDatas(oid);
        Map<String, Object> params = null;
        if (nsData != null) {
            params = nsData.omegaMap;
        }

        if (params == null) {
            params = new HashMap<String, Object>();
        }

        params.put("tel", tel);
        params.put("order_id", oid);
        params.put("ctype", ctype);
        TrackManager.trackEvent("num_protection_modify_ck", "", params);
    }


    /**
     * Hides the keyboard through the dialog's window token; it returns quietly when the dialog has
     * no window or no input method is active.
     */
    private static void hideSoftInput(Context context, Dialog dialog) {
        if (dialog == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        Window window = dialog.getWindow();
        if (imm.isActive() && window != null) {
            imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Static holder for the one pending confirm-dialog call: written when a confirm dialog is
     * built, read by the call buttons and clickCall, and reset by clearInfo after dialing, so a
     * second dial finds it empty.
     */
    static class CallInfo {
        public static String modifyTel;
        public static NsBindData nsData;
        public static NsCall call;

        static void clearInfo() {
            modifyTel = null;
            call = null;
            nsData = null;
        }
    }

}
