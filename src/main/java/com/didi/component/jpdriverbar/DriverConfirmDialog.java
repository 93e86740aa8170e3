/*
 * Shows a full-screen, dimmed popup with a driver-and-car card whose name, plate region and plate
 * number come from data passed to setData before display. The presenter calls setData and then
 * shows the popup, and initView is the only method that reads that data to fill the text views.
 * The card is sized to the screen height and rotated so it runs along the screen's long side. A
 * quit button logs a click event and dismisses the popup, and the popup's appearance is logged in
 * onViewCreated.
 */
package com.didi.component.jpdriverbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.driverbar.model.DriverCarInfo;
import com.didi.sdk.view.SimplePopupBase;
import com.didi.travel.psnger.utils.LogUtil;
import com.didi.travel.psnger.utils.TextUtil;
import com.quavaro.R;

public class DriverConfirmDialog extends SimplePopupBase {
    private View mDataContainer;
    /**
     * Set by setData; while it is null, initView fills none of the text views.
     */
    private DriverCarInfo mDriverCarInfo;
    private View mDriverCardView;


    private TextView titleTv;
    private TextView driverNameTv;
    private TextView mPlateNoTv;
    private TextView mPlateNoPrefixTv;
    private TextView mCarPlateRegionTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GlobalOmegaUtils.trackEvent("gp_jp_drivercard_confrim_sw");
    }

    /**
     * Makes the window background transparent, stretches the window to the full screen, dims what
     * is behind it by 40 percent and centers the content; getDialog must already return a dialog
     * here, since its window is used directly.
     */
    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.4f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);

    }

    /**
     * Returns the display's height in pixels, or -1 when no WindowManager is available; from API
     * 17 getRealSize counts the system bars and below that getSize is used, e.g. a 1080x2340 panel
     * gives 2340 on API 17 and later.
     */
    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }

        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.y;
    }


    @Override
    protected void initView() {
        mDataContainer = mRootView.findViewById(R.id.jpn_driver_info_card_container);

        mDriverCardView = mRootView.findViewById(R.id.driver_info_card_view);

        titleTv = (TextView) mRootView.findViewById(R.id.confirm_window_title_tv);
        driverNameTv = (TextView) mRootView.findViewById(R.id.driver_name_tv);
        mPlateNoPrefixTv = (TextView) mRootView.findViewById(R.id.car_plate_num_prefix_tv);
        mPlateNoTv = (TextView) mRootView.findViewById(R.id.car_plate_num_tv);
        mCarPlateRegionTv = (TextView) mRootView.findViewById(R.id.car_plate_cityinfo_tv);

        // Without data only a debug line is logged; the text views keep their layout defaults, but
        // the card is still sized, rotated and wired below.
        if (mDriverCarInfo != null) {
            driverNameTv.setText(String.format(getString(R.string.jpn_driver_name_ext), mDriverCarInfo.driverName));
            mCarPlateRegionTv.setText(String.format(getString(R.string.jpn_car_lisence_num_ext_formatter), mDriverCarInfo.plateNumberPrefix));
            // A non-digit first character goes into its own prefix view, e.g. plate X12-34 shows X
            // and 12-34; a plate that starts with a digit goes whole into mPlateNoTv and the
            // prefix view's visibility is left as it is; an empty plate sets neither view.
            if (!TextUtil.isEmpty(mDriverCarInfo.plateNumber)) {
                Character prefix = mDriverCarInfo.plateNumber.charAt(0);
                if (!Character.isDigit(prefix)) {
                    mPlateNoPrefixTv.setVisibility(View.VISIBLE);
                    mPlateNoPrefixTv.setText(prefix.toString());
                    mPlateNoTv.setText(mDriverCarInfo.plateNumber.subSequence(1, mDriverCarInfo.plateNumber.length()));
                } else {
                    mPlateNoTv.setText(mDriverCarInfo.plateNumber);
                }
            }
        } else {
            LogUtil.d("hgl_tag invalid data to display driver-car confirm dialog");
        }
        // The card's width is set to the screen height before it is rotated -270 degrees, a
        // quarter turn clockwise, so after rotation it spans the screen vertically; when the
        // height is unknown (-1), the layout width is kept.
        ViewGroup.LayoutParams params = mDriverCardView.getLayoutParams();

        int screenH= getScreenHeight(getContext());
        if (screenH > 0) {
            params.width = screenH;
        }
        mDriverCardView.setLayoutParams(params);
        mDriverCardView.requestLayout();
        mDriverCardView.setRotation(-270);

        // The quit button records the auto-tracked click and a close event before dismissing the
        // popup.
        mRootView.findViewById(R.id.carplate_quit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                GlobalOmegaUtils.trackEvent("gp_jp_drivercard_close_ck");
                DriverConfirmDialog.this.dismiss();
            }
        });
    }


    /**
     * Call this before the view is built, since initView reads mDriverCarInfo; passing null shows
     * the popup without driver or plate text.
     */
    public void setData(DriverCarInfo driverCarInfo) {
        this.mDriverCarInfo = driverCarInfo;
    }

    @Override
    protected int getLayout() {
        return R.layout.jp_driver_car_confirm_window;
    }


}
