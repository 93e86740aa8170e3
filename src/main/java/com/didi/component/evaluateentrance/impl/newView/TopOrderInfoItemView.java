/*
 * A header view for the evaluation page that shows the driver's avatar, name, order time and
 * destination. All constructors lead to one inflation of the layout into this RelativeLayout.
 * setData fills the views from the driver info and hides the whole header when the info is null.
 * Text fields are only written when their value is non-empty.
 */
package com.didi.component.evaluateentrance.impl.newView;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.didi.component.common.util.GlobalCalendarUtils;
import com.didi.component.common.widget.CircleImageView;
import com.didi.travel.psnger.model.UnevaluatedViewModel;
import com.quavaro.R;

/**
 * 评价页顶部订单信息
 */
public class TopOrderInfoItemView extends RelativeLayout {

    private CircleImageView mAvatarIv;
    private TextView mDriverNameTv;
    private TextView mOrderTimeTv;
    private TextView mAddressTv;

    public TopOrderInfoItemView(Context context) {
        this(context, null);
    }

    public TopOrderInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated and the child views are
     * looked up exactly once.
     */
    public TopOrderInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Because attachToRoot is true, the inflated children belong to this view, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.global_new_evaluate_question_order_info_layout, this, true);
        mAvatarIv = (CircleImageView) findViewById(R.id.global_evaluate_order_info_avatar);
        mDriverNameTv = (TextView) findViewById(R.id.global_evaluate_order_info_name);
        mOrderTimeTv = (TextView) findViewById(R.id.global_evaluate_order_info_time);
        mAddressTv = (TextView) findViewById(R.id.global_evaluate_order_info_address);
    }

    public void setData(UnevaluatedViewModel.OrderDriverInfo info) {
        if (info == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Glide refuses to start a load for a destroyed Activity, so binding stops early in that
        // case. The view has already been made visible at this point. Activity.isDestroyed only
        // exists from API 17, so on older versions the check is skipped.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) return;
        }
        // The default avatar is shown while the image loads and again if the load fails. The same
        // drawable is used directly when there is no avatar URL.
        if (!TextUtils.isEmpty(info.driverAvatar)) {
            Uri uri = Uri.parse(info.driverAvatar);
            ((RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                    .asBitmap()
                    .load(uri)
                    .placeholder(R.drawable.global_driver_car_default_avatar))
                    .error(R.drawable.global_driver_car_default_avatar))
                    .into(mAvatarIv);
        } else {
            mAvatarIv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.global_driver_car_default_avatar));
        }

        if (!TextUtils.isEmpty(info.driverName)) {
            mDriverNameTv.setText(info.driverName);
        }

        // orderTime is expected as a numeric string. If it fails to parse, the exception is
        // printed and the time view keeps its earlier text. The leading " · " separates the time
        // from the name.
        if (!TextUtils.isEmpty(info.orderTime)) {
            try {
                long time = Long.parseLong(info.orderTime);
                mOrderTimeTv.setText(" · " + GlobalCalendarUtils.getTimeDescribe(time, getContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(info.toAddress)) {
            // The string resource is a format pattern, and the destination is put into its
            // placeholder.
            mAddressTv.setText(String.format(getContext().getString(R.string.global_new_evaluate_to), info.toAddress));
        }
    }
}
