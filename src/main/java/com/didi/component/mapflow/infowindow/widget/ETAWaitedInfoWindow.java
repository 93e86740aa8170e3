/*
 * A map info-window showing the elapsed waiting time with an optional caption and right-hand text,
 * or a frame-by-frame loading image while no time data exists. The loading animation cycles three
 * bitmaps every 300 ms: a main-looper Handler re-posts updateRunnable, and each tick calls the
 * IUpdateCallback. setData sends the model's time part to refreshETAWait, where null means
 * loading, and its text part to refreshETARightFirstText.
 */
package com.didi.component.mapflow.infowindow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.component.business.util.FormatUtils;
import com.didi.component.common.util.UIUtils;
import com.didi.component.mapflow.infowindow.model.WaitRspPopETAModel;
import com.didi.component.mapflow.infowindow.model.WaitRspPopETATimeModel;
import com.didi.sdk.util.TextUtil;
import com.quavaro.R;

public class ETAWaitedInfoWindow extends RelativeLayout {

    /**
     * Milliseconds between loading frames.
     */
    private final int INTERVAL_TIME_DEFAULT = 300;
    private IUpdateCallback updateCallback;

    private TextView eTACopywriter;

    private TextView eTATime;

    private TextView eTARightFirstText;

    private LinearLayout etaLayout;
    private ImageView mImgLoading;
    private Handler mHandler;
    private int mPosition;
    private boolean mIsCancel;

    /**
     * The three loading frames, decoded once per view instance in init.
     */
    private Bitmap[] IMAGES;  //图片源

    public ETAWaitedInfoWindow(Context context) {
        this(context, null);
    }

    public ETAWaitedInfoWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ETAWaitedInfoWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Bound to the main looper, so the frame updates run on the UI thread whatever thread
        // posts them.
        mHandler = new Handler(Looper.getMainLooper());
        inflate(getContext(), R.layout.global_map_left_eta_info_window, this);
        eTACopywriter = (TextView) findViewById(R.id.oc_map_left_eta_copywriter_text);

        eTATime = (TextView) findViewById(R.id.oc_map_left_eta_time_text);

        eTARightFirstText = (TextView) findViewById(R.id.oc_map_left_eta_right_first);
        etaLayout = (LinearLayout) findViewById(R.id.oc_map_left_eta_layout);

        mImgLoading = (ImageView) findViewById(R.id.left_loading);
        IMAGES = new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.left_car_loading_01)
                , BitmapFactory.decodeResource(getResources(), R.drawable.left_car_loading_02)
                , BitmapFactory.decodeResource(getResources(), R.drawable.left_car_loading_03)
        };

        // measure(0, 0) uses UNSPECIFIED in both directions, which gives the ETA block's natural
        // width before layout. For example, a 1080 px screen and a 200 px block give 1080 × 0.74 −
        // 200 = 599.2, so the max width is 599 px.
        etaLayout.measure(0, 0);
        eTARightFirstText.setMaxWidth(
                (int) (UIUtils.getScreenWidth(getContext())  * 0.74f - etaLayout.getMeasuredWidth()));
    }

    /**
     * WAIT状态的以ETA点为中心的wayPoint气泡设置
     */
    public void refreshETAWait(WaitRspPopETATimeModel eTATimeModel) {
        //数据收到后隐藏loading
        if (eTATimeModel == null){
            // A null time model hides the ETA block and starts the loading frames.
            etaLayout.setVisibility(GONE);
            showLoadingState();
        } else {
            hideLoadingState();
            etaLayout.setVisibility(VISIBLE);
            // The caption is hidden when its text is null or empty.
            if (TextUtil.isEmpty(eTATimeModel.getWaitedText())) {
                eTACopywriter.setVisibility(GONE);
            } else {
                eTACopywriter.setText(eTATimeModel.getWaitedText());
                eTACopywriter.setVisibility(VISIBLE);
            }
            eTATime.setText(FormatUtils.formatTime(eTATimeModel.getWaitedTime()));
        }

    }

    public void refreshETARightFirstText(CharSequence etaRightFirstText) {
        // Null or empty text hides the view; otherwise it is shown with the new text.
        if (TextUtils.isEmpty(etaRightFirstText)) {
            eTARightFirstText.setVisibility(GONE);
        } else {
            eTARightFirstText.setVisibility(VISIBLE);
            eTARightFirstText.setText(etaRightFirstText);
        }
    }

    public void refreshETATime(CharSequence eTATimeText) {
        // Null or empty text hides the time view instead of showing a blank.
        if (TextUtils.isEmpty(eTATimeText)) {
            eTATime.setVisibility(GONE);
        } else {
            eTATime.setVisibility(VISIBLE);
            eTATime.setText(eTATimeText);
        }
    }


    public void setData(WaitRspPopETAModel waitRspPopETAModel) {
        // A null model is ignored, so the view keeps its previous state.
        if (waitRspPopETAModel == null) {
            return;
        }
        refreshETAWait(waitRspPopETAModel.getWaitRspPopETATime());

        refreshETARightFirstText(waitRspPopETAModel.getRightFirstText());
    }

    public void setUpdateCallback(IUpdateCallback callback) {
        updateCallback = callback;
    }

    /**
     * 显示loading状态
     */
    private void showLoadingState(){
        mImgLoading.setVisibility(VISIBLE);
        // Resets the frame index. Because updateLoadingImage increments before use, the first
        // frame shown after 300 ms is the second bitmap.
        mPosition = 0;
        mIsCancel = false;
        // Removing first keeps repeated calls from stacking several self-posting loops.
        mHandler.removeCallbacks(updateRunnable);
        mHandler.postDelayed(updateRunnable, INTERVAL_TIME_DEFAULT);
    }

    /**
     * 隐藏loading状态
     */
    public void hideLoadingState(){
        mImgLoading.setVisibility(GONE);
        // The flag stops a tick that is already running from re-posting itself; removeCallbacks
        // drops any tick still pending.
        mIsCancel = true;
        mHandler.removeCallbacks(updateRunnable);
    }

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateLoadingImage();
            if (updateCallback != null) updateCallback.update();
            //循环更新图片并回调
            if (!mIsCancel) mHandler.postDelayed(updateRunnable, INTERVAL_TIME_DEFAULT);
        }
    };

    private void updateLoadingImage() {
        mPosition += 1;
        // Wraps the index: it goes 1, 2, then 3 resets to 0, so the frames cycle 1, 2, 0, 1, 2, …
        if (mPosition < 0 || mPosition >= IMAGES.length) {
            mPosition = 0;
        }
        mImgLoading.setImageBitmap(IMAGES[mPosition]);
    }

    public interface IUpdateCallback {
        void update();
    }
}
