/*
 * A map info window showing a circular countdown ring, labelled with the remaining minutes and
 * seconds, beside a one-line styled title. The constructors inflate the layout and style the ring.
 * init then builds a CountDownTimer from the current seconds, start draws once and starts it, and
 * each tick stores the remaining seconds, redraws and forwards them to the callback. isInited is
 * set by init and cleared by stop, and it gates every redraw. restart chains stop, init and start
 * and keeps the earlier callback.
 */
package com.didi.component.mapflow.infowindow.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.didi.theme.DidiThemeManager;
import com.didi.component.business.util.FormatUtils;
import com.didi.component.mapflow.infowindow.callback.CountDownCallback;
import com.didi.component.mapflow.infowindow.model.CircleCountDownModel;
import com.didi.component.mapflow.util.TextBuilder;
import com.didi.sdk.util.ResourcesHelper;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆形倒计时 一行文本的View
 */
public final class FindCarCountdown1LineInfoWindow extends RelativeLayout implements ICountDownInfoWindow {
    public static final int DEFALUT_COUNT_DOWN_INTERVAL = 1; // 默认的间隔是1秒
    private CircleProgressBar countDownProgressBar;
    private TextView titleTV;
    /**
     * Tick spacing in seconds; it is multiplied by 1000 when the timer is built.
     */
    private int countDownInterval;
    private Context mContext;
    private CountDownTimer countDownTimer;
    private CountDownCallback countDownCallback;

    private TextBuilder titleBuilder;
    private List<TextBuilder.SubString> titleList;

    /**
     * Full span of the countdown in seconds, used only as the divisor for the ring progress.
     */
    private int count;
    /**
     * Remaining seconds shown on the ring, rewritten on every tick.
     */
    private int currentCount;

    /**
     * While false, updateView returns at once, so title changes made before init are stored but
     * not drawn until the first redraw after init.
     */
    private boolean isInited = false;

    public FindCarCountdown1LineInfoWindow(Context context) {
        super(context);
        initInternal(context);
    }

    public FindCarCountdown1LineInfoWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInternal(context);
    }

    public FindCarCountdown1LineInfoWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInternal(context);
    }

    public FindCarCountdown1LineInfoWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initInternal(context);
    }


    /**
     * Shared by all four constructors, so every instance gets the same layout and ring styling.
     */
    private void initInternal(Context context) {
        inflate(context, R.layout.global_iw_find_car_count_down_1line, this);

        this.mContext = context;

        countDownProgressBar = (CircleProgressBar) findViewById(R.id.count_down);
        titleTV = (TextView) findViewById(R.id.title);

        titleBuilder = new TextBuilder(this.mContext);

        countDownProgressBar.setFillColor(ResourcesHelper.getColor(this.mContext, R.color.transparent));
        countDownProgressBar.setDotColor(ResourcesHelper.getColor(this.mContext, R.color.transparent));
        countDownProgressBar.setGoneColor(ResourcesHelper.getColor(this.mContext, R.color.mapflow_info_window_gone_color));
        countDownProgressBar.setTextSize(ResourcesHelper.getDimensionPixelSize(this.mContext, R.dimen.oc_map_window_text_size_ssmall));
        // One theme colour is used for both the ring text and its stroke.
        int color = DidiThemeManager.getIns().getResPicker(context).getColor(R.attr.caution_color);
        countDownProgressBar.setTextColor(color);
        countDownProgressBar.setStrokeColor(color);
        countDownProgressBar.setStrokeWidth(ResourcesHelper.getDimensionPixelSize(this.mContext, R.dimen.oc_dp_1));
        countDownProgressBar.setDotRadius(ResourcesHelper.getDimensionPixelSize(this.mContext, R.dimen.oc_dp_1));
        countDownProgressBar.setStartAngle(ResourcesHelper.getInteger(this.mContext, R.integer.start_angle));

        // isInited is still false here, so this default title only reaches the TextView when start
        // first calls updateView.
        setTitle(ResourcesHelper.getString(context, R.string.map_flow_find_car_arrived));

    }

    /**
     * 初始化
     *
     * @param count         倒计时最大的时间 单位是s
     * @param currentTime   当前显示的时间 单位是s
     * @param intervalTime  更新UI的间隔时间 单位是s
     * @param callback      回调
     */
    @Override
    public void init(int count, int currentTime, int intervalTime, CountDownCallback callback) {
        // count divides currentCount in updateView, so it must be positive; currentTime and
        // intervalTime are not checked.
        if (count <= 0) {
            throw new RuntimeException("Count must be bigger than 0");
        }

        this.count = count;
        this.countDownInterval = intervalTime;
        this.countDownCallback = callback;
        this.currentCount = currentTime;

        // The timer runs for currentCount seconds, not count; e.g. count 300 and currentTime 120
        // run 120000 ms, ticking every intervalTime*1000 ms.
        countDownTimer = new CountDownTimer(currentCount * 1000, countDownInterval * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 59900 ms left is shown as 59.
                currentCount = (int) (millisUntilFinished / 1000);
                updateView();

                if (countDownCallback != null) {
                    countDownCallback.onTick(currentCount);
                }

            }

            @Override
            public void onFinish() {
                // The final zero is reported through onTick before stop(true) redraws at zero and
                // then calls the callback's onFinish.
                currentCount = 0;
                if (countDownCallback != null) {
                    countDownCallback.onTick(currentCount);
                }
                stop(true);
            }
        };

        isInited = true;
    }

    @Override
    public void start() {
        // Must follow init, which creates countDownTimer; the first redraw shows the starting
        // value before any tick.
        updateView();
        countDownTimer.start();
    }

    @Override
    public void stop(boolean isNeedFinishedCall) {
        // Redraws while isInited is still true, so the last value is painted before later updates
        // are ignored.
        updateView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (isNeedFinishedCall && countDownCallback != null) {
            countDownCallback.onFinish();
        }

        isInited = false;

    }

    public void restart(int count, int currentTime, int intervalTime) {
        stop(false);
        // stop has already cleared the flag; init sets it again.
        isInited = false;
        // Reuses the callback from the previous init.
        init(count, currentTime, intervalTime, countDownCallback);
        start();
    }

    public CircleProgressBar getCountDownProgressBar() {
        return countDownProgressBar;
    }

    public FindCarCountdown1LineInfoWindow setTitle(CharSequence title) {
        List<TextBuilder.SubString> list = new ArrayList<>();
        list.add(new TextBuilder.SubString(title, ResourcesHelper.getDimensionPixelSize(mContext, R.dimen.oc_map_window_text_size_small),
                ResourcesHelper.getColor(mContext, R.color.mapflow_info_window_text_color), false));
        setTitleList(list);

        return this;
    }

    /**
     * The list is kept by reference, so later appends change the caller's list and the caller's
     * edits show up on the next redraw.
     */
    public FindCarCountdown1LineInfoWindow setTitleList(List<TextBuilder.SubString> list) {
        titleList = list;
        updateView();

        return this;
    }

    public FindCarCountdown1LineInfoWindow appendTitleList(List<TextBuilder.SubString> list) {
        // Adds to the current list, which the constructor's setTitle made an ArrayList.
        titleList.addAll(list);
        updateView();

        return this;
    }

    public FindCarCountdown1LineInfoWindow appendTitle(TextBuilder.SubString title) {
        titleList.add(title);
        updateView();

        return this;
    }

    public List<TextBuilder.SubString> getTitleList() {
        return titleList;
    }

    private void updateView() {
        if (!isInited) {
            return;
        }

        // E.g. 125 seconds gives min 2 and seconds 5, joined by FormatUtils as minutes' seconds".
        int min = currentCount / 60;
        int seconds = currentCount % 60;
        // Progress is the elapsed percent; e.g. count 300 and currentCount 120 give 40 remaining,
        // so progress 60. currentCount equal to count gives 0, and the % 101 makes a value one
        // over 100 wrap to 0, giving 100.
        float progress = 100 - ((currentCount * 100.0f / count) % 101);
        countDownProgressBar.setProgress(progress);
        countDownProgressBar.setText(FormatUtils.formatZeroWhenLessThan10(min) + "'"
                + FormatUtils.formatZeroWhenLessThan10(seconds) + "\"");
        countDownProgressBar.invalidate();

        // Cleared on each redraw so segments don't pile up; null entries in the list are skipped.
        titleBuilder.clear();

        if (titleList != null && titleList.size() > 0) {
            for (TextBuilder.SubString title : titleList) {
                if (title == null) {
                    continue;
                }

                titleBuilder.addText(title);
            }
        }

        titleTV.setText(titleBuilder.build());
    }

    /**
     * A null model is ignored; otherwise its right text replaces the whole title list.
     */
    public void setData(CircleCountDownModel data) {
        if (data == null) {
            return;
        }

        setTitle(data.getRightText());
    }

}
