/*
 * Shows a circular countdown ring, the elapsed time as minutes and seconds, and a styled title
 * inside a map info window. The caller runs init with the total and already elapsed seconds, then
 * start. An Android CountDownTimer then drives onTick, which recomputes currentCount, redraws
 * through updateView and reports the remaining seconds to the callback; onFinish ends in
 * stop(true). updateView draws nothing unless isInited is true, and only init sets it while stop
 * clears it. Title changes made before init or after stop are therefore stored but not shown until
 * the next init and draw.
 */
package com.didiglobal.vamos.comp.mapflow.infowindow.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.didi.theme.DidiThemeManager;
import com.didi.sdk.util.ResourcesHelper;
import com.didiglobal.vamos.comp.mapflow.infowindow.callback.CountDownCallback;
import com.didiglobal.vamos.comp.mapflow.util.FormatUtils;
import com.didiglobal.vamos.comp.mapflow.util.TextBuilder;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起订单后，寻单状态下infoWindow上的倒计时器
 */
public final class FindCarCount1LineInfoWindow extends RelativeLayout {

    public final static int DEFALUT_COUNT_DOWN_INTERVAL = 1;

    private CircleProgressBar countDownProgressBar;

    private TextView titleTV;

    private TextBuilder titleBuilder;

    /**
     * Countdown length in seconds. init rejects zero or less, which also keeps the divisor in
     * updateView from being zero.
     */
    private int totalCount;

    /**
     * Elapsed seconds shown in the ring text, recomputed on each tick and set to totalCount on
     * finish.
     */
    private int currentCount;

    private int countInterval;

    private CountDownCallback countDownCallback;

    private List<TextBuilder.SubString> titleList;

    /**
     * Gate for updateView: true from the end of init until stop, so drawing never uses totalCount
     * or currentCount before they are set.
     */
    private boolean isInited = false;

    /**
     * When false, updateView refreshes only the text and title and leaves the ring's progress
     * where it was.
     */
    private boolean isProgressChange = true;

    private CountDownTimer countDownTimer;
    private Context mContext;

    public FindCarCount1LineInfoWindow(Context context) {
        super(context);
        initInternal(context);
    }

    public FindCarCount1LineInfoWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInternal(context);
    }

    public FindCarCount1LineInfoWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInternal(context);
    }

    public FindCarCount1LineInfoWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initInternal(context);
    }

    /**
     * Inflates the layout into this view and styles the ring with a transparent fill and dot and
     * the theme's caution colour for text and stroke. It then stores a default title, which is not
     * drawn yet because isInited is still false.
     */
    private void initInternal(Context context) {
        inflate(context, R.layout.vas_iw_find_car_count_down_1line, this);
        mContext = context;
        countDownProgressBar = (CircleProgressBar) findViewById(R.id.count_down);
        titleTV = (TextView) findViewById(R.id.title);
        titleBuilder = new TextBuilder(context);

        // 对进度条渲染
        countDownProgressBar.setFillColor(ResourcesHelper.getColor(mContext, R.color.transparent));
        countDownProgressBar.setDotColor(ResourcesHelper.getColor(mContext, R.color.transparent));
        countDownProgressBar.setGoneColor(ResourcesHelper.getColor(mContext, R.color.vas_mapflow_info_window_gone_color));
        countDownProgressBar.setTextSize(ResourcesHelper.getDimensionPixelSize(mContext, R.dimen.vas_oc_map_window_text_size_ssmall));
        int color = DidiThemeManager.getIns().getResPicker(context).getColor(R.attr.caution_color);
        countDownProgressBar.setTextColor(color);
        countDownProgressBar.setStrokeColor(color);
        countDownProgressBar.setStrokeWidth(ResourcesHelper.getDimensionPixelSize(mContext, R.dimen.vas_oc_dp_1));
        countDownProgressBar.setDotRadius(ResourcesHelper.getDimensionPixelSize(mContext, R.dimen.vas_oc_dp_1));
        countDownProgressBar.setStartAngle(ResourcesHelper.getInteger(mContext, R.integer.start_angle));
        setTitle(ResourcesHelper.getString(context, R.string.vas_map_flow_info_window_driver_arrival));
    }

    /**
     * <pre>
     * init(
     *  120,    // 2分钟
     *  60,     // 已经过去的1分钟
     *  1,      // 1s回调一次
     *  miniTaskInfoWindow
     * ).start();
     * </pre>
     * 初始化动画的各个属性，不会主动触发动画
     *
     * @param totalCount    倒计时总数
     * @param elapsedCount  已经过去的数
     * @param countInterval 每次回调的间隔时间
     * @param callback      回调
     */
    public void init(int totalCount, int elapsedCount, int countInterval, CountDownCallback callback) {
        // A total of zero or less is rejected before any state changes, so a failed call leaves
        // the previous timer and fields untouched.
        if (totalCount <= 0) {
            throw new RuntimeException("Count must be bigger than 0");
        }

        this.totalCount = totalCount;
        this.countInterval = countInterval;
        this.countDownCallback = callback;

        // 构造CountDownTimer对象
        countDownTimer = new CountDownTimer((totalCount - elapsedCount) * 1000 + 500, countInterval * 1000) {
            // Both timer arguments are in milliseconds. With init(120, 60, 1, cb) the timer runs
            // 60500 ms in 1000 ms steps, and the first tick sees about 60500 ms left, so
            // currentCount is 120 - 60 = 60 and the callback gets 60; the extra 500 ms keeps that
            // division from falling to 59.
            @Override
            public void onTick(long millisUntilFinished) {
                // currentCount counts elapsed seconds upward from the start, while the callback
                // gets the seconds remaining.
                currentCount = totalCount - (int) (millisUntilFinished / 1000);
                updateView();

                if (countDownCallback != null) {
                    countDownCallback.onTick(totalCount - currentCount);
                }
            }

            @Override
            public void onFinish() {
                // The last tick can land before the end, so onFinish forces the full count before
                // stop(true) redraws and notifies the callback, which first gets 0 seconds left.
                currentCount = totalCount;
                if (countDownCallback != null) {
                    countDownCallback.onTick(0);
                }

                stop(true);
            }
        };
        // Set only after the timer exists, so updateView starts drawing from here on.
        isInited = true;
    }

    /**
     * 启动
     */
    public void start() {
        // Draws the starting state before the first tick. init must run first because
        // countDownTimer is only created there.
        updateView();
        countDownTimer.start();
    }

    /**
     * 停止
     *
     * @param notifyFinish 是否通知监听者动画已经结束
     */
    public void stop(boolean notifyFinish) {
        // Drawn while isInited is still true, so the full count set by onFinish reaches the screen
        // before drawing is switched off below.
        updateView();
        // Null only if init never ran, in which case there is nothing to cancel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // stop(false) cancels without telling the callback, which restart relies on to replace a
        // timer silently.
        if (notifyFinish && countDownCallback != null) {
            countDownCallback.onFinish();
        }
        isInited = false;
    }

    /**
     * 重新开始动画
     *
     * @param totalCount    倒计时总数
     * @param elapsedCount  已经过去的数
     * @param countInterval 每次回调的间隔时间
     */
    public void restart(int totalCount, int elapsedCount, int countInterval) {
        stop(false);
        isInited = false;
        // Keeps the callback from the previous init; init builds a fresh timer, and start draws
        // the view and runs it.
        init(totalCount, elapsedCount, countInterval, countDownCallback);
        start();
    }

    public CircleProgressBar getCountDownProgressBar() {
        return countDownProgressBar;
    }

    /**
     * 同appendTitle的方式，添加单个标题
     *
     * @param title 标题
     * @return this
     */
    public FindCarCount1LineInfoWindow setTitle(CharSequence title) {
        // Replaces the whole title list with one entry in the small text size and the info window
        // text colour.
        List<TextBuilder.SubString> list = new ArrayList<>();
        list.add(new TextBuilder.SubString(title, ResourcesHelper.getDimensionPixelSize(mContext, R.dimen.vas_oc_map_window_text_size_small),
                ResourcesHelper.getColor(mContext, R.color.vas_mapflow_info_window_text_color), false));
        setTitleList(list);
        return this;
    }

    public FindCarCount1LineInfoWindow setTitleList(List<TextBuilder.SubString> list) {
        this.titleList = list;
        updateView();
        return this;
    }

    public FindCarCount1LineInfoWindow appendTitleList(List<TextBuilder.SubString> list) {
        // Mutates the stored list in place, so it must be modifiable. After setTitleList, that
        // list is the caller's own list object.
        titleList.addAll(list);
        updateView();
        return this;
    }

    public FindCarCount1LineInfoWindow appendTitle(TextBuilder.SubString sub) {
        titleList.add(sub);
        updateView();
        return this;
    }

    public List<TextBuilder.SubString> getTitleList() {
        // Returns the live list, so edits to it show only at the next updateView.
        return titleList;
    }

    private void updateView() {
        if (!isInited) {
            return;
        }

        // Splits elapsed seconds into minutes and seconds, for example 75 gives 1 and 15, which
        // are then joined with ' and " marks.
        int min = currentCount / 60;
        int sec = currentCount % 60;

        String value = FormatUtils.formatZeroWhenLessThan10(min) + "'" + FormatUtils.formatZeroWhenLessThan10(sec) + "\"";
        countDownProgressBar.setText(value);
        if (isProgressChange) {
            // Division binds before %, so this is the remaining percentage: currentCount 60 of 120
            // gives 100 - 50 = 50, and the full count gives 0. While currentCount stays within
            // 0..totalCount, the % 101 does not change the value.
            float modAngle = 100.0f - currentCount * 100.0f / totalCount % 101.0f;
            countDownProgressBar.setProgress(modAngle);
            countDownProgressBar.invalidate();
        }

        // The title is rebuilt from the list on every draw, skipping null entries, so the builder
        // is cleared first to keep earlier text from doubling.
        titleBuilder.clear();
        if (titleList != null && titleList.size() > 0) {

            for (TextBuilder.SubString string : titleList) {
                if (string == null) {
                    continue;
                }
                titleBuilder.addText(string);
            }
        }

        titleTV.setText(titleBuilder.build());
    }

    /**
     * Takes effect on the next updateView.
     */
    public void setProgressChange(boolean progressChange) {
        isProgressChange = progressChange;
    }

    /**
     * Elapsed seconds as of the last tick or finish, not the seconds remaining.
     */
    public int getCurrentCount() {
        return this.currentCount;
    }
}
