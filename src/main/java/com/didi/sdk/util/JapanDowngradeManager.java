/*
 * Keeps the last reported country code in private SharedPreferences and uses it to decide whether
 * the app runs in a downgraded Japan mode. A single instance is created lazily from the
 * application context. locationChanged records each new country from OneConfData. When the
 * new-trip switch is on and the country changes to Japan (81), it first shows a blocking dialog.
 * isDowngrade and checkJapanCountryCode read the stored code, and isDowngrade is overridden by the
 * new-Japan-estimate switch.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.map.LocationPerformer;
import com.didi.sdk.oneconf.OneConfData;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didichuxing.omega.sdk.Omega;
import com.quavaro.R;

public class JapanDowngradeManager {
    private static final String SHARE_PREFERENCES_NAME = "jp_downgrade";
    private static final String DOWNGRADE_COUNTRY_CODE = "downgrade_country_code";
    private static JapanDowngradeManager sInstance;
    public static final int COUNTRY_CODE_JP = 81;
    private Context mContext;
    private SharedPreferences mSharedPre;
    private SharedPreferences.Editor mEditor;

    private JapanDowngradeManager(Context context) {
        mContext = context.getApplicationContext();
        mSharedPre = SystemUtils.getSharedPreferences(mContext, SHARE_PREFERENCES_NAME,Context.MODE_PRIVATE);
        mEditor = mSharedPre.edit();
    }

    /**
     * Double-checked creation guarded by a lock on LocationPerformer.class; later calls return the
     * first instance whatever context they pass.
     */
    public static JapanDowngradeManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LocationPerformer.class) {
                if (sInstance == null) {
                    sInstance = new JapanDowngradeManager(context);
                }
            }
        }
        return sInstance;
    }

    public void setCountryCode(int countryCode) {
        // commit writes synchronously, so getCountryCode sees the new value as soon as this
        // returns.
        mEditor.putInt(DOWNGRADE_COUNTRY_CODE, countryCode).commit();
    }

    public int getCountryCode() {
        // Returns 0 when no country has been stored yet, which never equals COUNTRY_CODE_JP.
        return mSharedPre.getInt(DOWNGRADE_COUNTRY_CODE, 0);
    }

    public boolean isDowngrade() {
        // When the new Japan estimate switch is on, downgrade is off regardless of the stored
        // country.
        if (NewUISwitchUtils.isNewJapanEstimate()) {
            return false;
        }
        return checkJapanCountryCode();
    }

    public void locationChanged(OneConfData data, FragmentActivity activity) {
        if (data != null) {
            SystemUtils.log(Log.DEBUG, "DowngradeManager", "onChanged " + data.countryId, null, "com.didi.sdk.util.JapanDowngradeManager", 64);
            // The check reads the old stored code before setCountryCode overwrites it, so the
            // dialog appears only on a change into Japan. For example, with 0 stored, a report of
            // 81 shows the dialog and stores 81, and a second report of 81 shows nothing.
            if (NewUISwitchUtils.isNewTrip()&& data.countryId == COUNTRY_CODE_JP && getCountryCode() != COUNTRY_CODE_JP) {
                showDowngradeDialog(activity, null);
            }
            setCountryCode(data.countryId);
        }
    }

    public boolean checkJapanCountryCode() {
        return getCountryCode() == COUNTRY_CODE_JP;
    }

    public void showDowngradeDialog(final FragmentActivity activity, final View.OnClickListener onClickListener) {
        Omega.trackEvent("ibt_gp_apprevision_locationerror_sw");
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(activity);
        builder.setMessage(activity.getString(R.string.GRider_page_In_order_QdSm));
        // Not cancelable, so the positive button is the only way the dialog closes.
        builder.setCancelable(false);
        builder.setPositiveButtonDefault().setPositiveButton(R.string.fine, new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment fragment, View selected) {
                // The caller's listener runs before the dialog is dismissed.
                if (onClickListener != null) {
                    onClickListener.onClick(selected);
                }
                if (fragment != null) {
                    fragment.dismiss();
                }
            }
        });
        builder.create().show(activity.getSupportFragmentManager(), "");
    }
}
