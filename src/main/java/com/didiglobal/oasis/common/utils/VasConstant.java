/*
 * Holds the intent action and extra keys for the confirm picker, builds the app-scoped intent that
 * carries them, and keeps a process-wide flag for the driver mask pop-up.
 */
package com.didiglobal.oasis.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class VasConstant {

    public static final String ACTION_RESEND_ORDER = "com.didiglobal.vamos.resend.order.action";

    public static final String PARAMS_CONFIRM_PICKER_TARGET = "params_confirm_picker_target";

    public static final String PARAMS_CONFIRM_TIME_PICKER_MUST_NOT_EMPTY = "params_confirm_time_picker_must_not_empty";

    public static final String PARAMS_CONFIRM_PICKER_COMPONENT_TYPE = "params_confirm_picker_component_type";

    public static final String PARAMS_CONFIRM_PICKER_ROLE = "params_confirm_picker_role";

    public static final String PARAMS_TIME_SUB_TITLE = "params_time_sub_title";

    public static final String PARAMS_TIME_EXPIRE = "params_time_expire";

    /**
     * Picker targets and config; a target value travels in the PARAMS_CONFIRM_PICKER_TARGET extra.
     */
    public interface ConfirmPicker {
        boolean CONFIG_ALL_PICKER_CAN_GO_BACK = false;

        /***********   all pickers   **********/
        int TARGET_ALL_PICKER = 1;

        int TARGET_SEAT_PICKER_ONLY = 3;

        /**
         * Targets that open only the time picker, split into reset and expire modes.
         */
        interface TARGET_TIME_PICKER_ONLY {
            int RESET_TIME_PICKER = 11;
            int EXPIRE_TIME_PICKER = 12;
        }
    }

    /**
     * A static flag that starts true and is shared by every caller for as long as the class stays
     * loaded.
     */
    private static boolean showDriverMaskPop = true;

    public static Intent makeConfirmPicker(Context context, int role, int target) {
        // Same as the four-argument form, but with no extra bundle.
        return makeConfirmPicker(context, role, target, null);
    }

    public static Intent makeConfirmPicker(Context context, int role, int target, Bundle extras) {
        Intent intent = new Intent(ACTION_RESEND_ORDER);
        // setPackage limits delivery of the intent to receivers inside this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra(PARAMS_CONFIRM_PICKER_TARGET, target);
        intent.putExtra(PARAMS_CONFIRM_PICKER_ROLE, role);
        // Extras are merged after target and role are set, so a bundle using those same keys
        // overwrites them.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    public static class Keys {
        public static final String SOURCE = "source";
        public static final String REGION_ID = "region_id";
        public static final String REGION_NAME = "region_name";
        public static final String SORT_TYPE = "sort_type";
        public static final String SORT_NAME = "sort_name";
        public static final String IN_TYPE = "in_type";
    }

    public static boolean isShowDriverMaskPop() {
        return showDriverMaskPop;
    }

    public static void setShowDriverMaskPop(boolean show) {
        showDriverMaskPop = show;
    }

}
