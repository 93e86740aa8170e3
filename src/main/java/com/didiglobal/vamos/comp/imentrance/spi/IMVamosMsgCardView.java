/*
 * Renders a chat-plugin message card and opens a detail page when it is tapped. onBind passes the
 * raw JSON to parseCont, which swaps in a language-specific sub-object when one fits and then
 * parses asynchronously into the model; the success callback stores the model and fills the five
 * text views. A tap opens a trip or order page when the current uid matches the driver or
 * passenger uid, throttled to one accepted tap per 5 seconds across all instances. While the view
 * is attached it subscribes two listeners that pop back to the main activity when jump events are
 * published, and detaching unsubscribes them.
 */
package com.didiglobal.vamos.comp.imentrance.spi;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.beatles.im.protocol.host.IMMessageViewStatusCallback;
import com.didi.beatles.im.protocol.model.IMRenderCardEnv;
import com.didi.beatles.im.protocol.plugin.IIMPluginCardView;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.orderflow.OrderServingUtil;
import com.didi.sdk.app.ActivityStack;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.net.OasGsonUtil;
import com.didiglobal.oasis.common.router.VasPaxNavUtil;
import com.didiglobal.oasis.common.utils.OasHighlightUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.quavaro.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息卡片
 */
public class IMVamosMsgCardView extends FrameLayout implements IIMPluginCardView {
    private final String TAG = getClass().getSimpleName();
    /**
     * Set only by a successful parse, so it stays null until the asynchronous parse finishes, and
     * onCardClick checks for that.
     */
    private IMVamosMsgCardModel imVamosMsgCardModel;
    private View rootView;
    private TextView titleTextView;
    private TextView descTextView;
    private TextView fromAddressTextView;
    private TextView toAddressTextView;
    private TextView checkDetailTextView;
    /**
     * Static, so one accepted tap on any card blocks taps on every card for the next 5 seconds.
     */
    private static long lastClickTime;
    /**
     * Key into lang_cont used when the current language has no entry of its own.
     */
    private static final String fallbackLanguage = "en-US";

    public IMVamosMsgCardView(Context context) {
        this(context, null);
    }

    public IMVamosMsgCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance inflates its layout exactly once.
     */
    public IMVamosMsgCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listeners are fields, so the same objects passed here are the ones removed in
        // onDetachedFromWindow, which keeps the publisher from holding the view after detach.
        BaseEventPublisher.getPublisher().subscribe("vas_event_drv_order_serving_util_jump_page", mOrderServingUtilJumpPageListener);
        BaseEventPublisher.getPublisher().subscribe("vas_event_key_pax_util_jump_page", mVasPaxNavUtilJumpPageListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BaseEventPublisher.getPublisher().unsubscribe("vas_event_drv_order_serving_util_jump_page", mOrderServingUtilJumpPageListener);
        BaseEventPublisher.getPublisher().unsubscribe("vas_event_key_pax_util_jump_page", mVasPaxNavUtilJumpPageListener);
    }

    private void initView(Context context) {
        // With attachToRoot true, the layout's views become children of this FrameLayout and
        // inflate returns this view, so the lookups below search this view's own children.
        rootView = LayoutInflater.from(context).inflate(R.layout.im_plugin_vamos_msg_card_view, this, true);
        titleTextView = rootView.findViewById(R.id.title_tv);
        descTextView = rootView.findViewById(R.id.desc_tv);
        fromAddressTextView = rootView.findViewById(R.id.from_address_tv);
        toAddressTextView = rootView.findViewById(R.id.to_address_tv);
        checkDetailTextView = rootView.findViewById(R.id.check_detail_tv);
    }

    @Override
    public void onBind(int i, IMRenderCardEnv imRenderCardEnv, final String cont, IMMessageViewStatusCallback imMessageViewStatusCallback) {
        OasLog.i(TAG, "i = " + i
                + ", imRenderCardEnv = " + imRenderCardEnv
                + ", cont = " + cont
                + ", imMessageViewStatusCallback = " + imMessageViewStatusCallback);
        // The model and text views change only on success; on failure both keep whatever the
        // previous bind left.
        parseCont(cont, new OasGsonUtil.OnFromJsonListener<IMVamosMsgCardModel>() {
            @Override
            public void onSuccess(IMVamosMsgCardModel msgIm) {
                imVamosMsgCardModel = msgIm;
                updateUI(msgIm);
            }

            @Override
            public void onFail() {
                OasLog.e(TAG, "收到错误的消息：" + cont);
            }
        });
    }

    @Override
    public boolean isShowInMiddle() {
        return false;
    }

    /**
     * check detail文案的点击事件
     */
    @Override
    public void onCardClick(View view) {
        if (isFastDoubleClick()) {
            return;
        }
        OasLog.i(TAG, "点击了消息卡片的Check Detail：" + imVamosMsgCardModel);
        // At least one of order_id or trip_id must be non-empty; otherwise the tap does nothing,
        // yet it has already used up the throttle window.
        if (imVamosMsgCardModel != null && (!TextUtils.isEmpty(imVamosMsgCardModel.order_id) || !TextUtils.isEmpty(imVamosMsgCardModel.trip_id))) {
            // The two uid checks are independent: if both match, both pages are opened, and if
            // neither matches, nothing happens. For example, driver_uid 12345 matches only when
            // getUid() returns "12345".
            if (String.valueOf(imVamosMsgCardModel.driver_uid).equals(OasNationComponentDataUtil.getUid())) {
                OrderServingUtil.getInstance().processTrip2Pages(getContext(), imVamosMsgCardModel.trip_id, imVamosMsgCardModel.order_id, "trip_card", imVamosMsgCardModel.driver_uid);
            }
            if (String.valueOf(imVamosMsgCardModel.passenger_uid).equals(OasNationComponentDataUtil.getUid())) {
                VasPaxNavUtil.getInstance().orderDetail2Pages(getContext(), imVamosMsgCardModel.order_id, imVamosMsgCardModel.trip_id,
                        "trip_card", imVamosMsgCardModel.driver_uid);
            }
        }
    }


    /**
     * 多语言：如果cont带有字段lang_cont，
     * 则使用与本地语言相同的那一项，没有则使用fallbackLanguage（en-US）；
     * 否则直接解析cont。
     * lang_cont的格式如下：
     * {"lang_cont":
     * {
     * "es": {
     * "title": "camera",
     * "departure_time_display":"Aug 11, 2020 17:51 AM",
     * "match_degree": "99% match",
     * },
     * "en-US":{
     * "title": "camera",
     * "departure_time_display":"Aug 11, 2020 17:51 AM",
     * "match_degree": "99% match",
     * }
     * }
     * }
     */
    private void parseCont(String cont, OasGsonUtil.OnFromJsonListener<IMVamosMsgCardModel> listener) {
        // Any JSONException is caught, so cont keeps its original value and is still handed to
        // Gson below.
        try {
            JSONObject jsonObject = new JSONObject(cont);
            JSONObject langCont = jsonObject.optJSONObject("lang_cont");
            String currentLan = OasNationComponentDataUtil.getCurrentLan();
            // For example, with currentLan "es", the "es" object replaces cont; if only "en-US"
            // exists, that object is used. If neither exists, or lang_cont is absent, the
            // top-level JSON is parsed as it is.
            if (langCont != null && !TextUtils.isEmpty(currentLan)) {
                if (langCont.has(currentLan)) {
                    // getJSONObject throws when the value is not an object, which lands in the
                    // catch with cont unchanged.
                    cont = langCont.getJSONObject(currentLan).toString();
                } else if (langCont.has(fallbackLanguage)) {
                    cont = langCont.getJSONObject(fallbackLanguage).toString();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not the language selection succeeded, and delivers its result through
        // the listener's onSuccess or onFail.
        OasGsonUtil.fromJsonAsync(cont, IMVamosMsgCardModel.class, listener);
    }

    private void updateUI(IMVamosMsgCardModel imCardModel) {
        titleTextView.setText(imCardModel.title);
        // String concatenation turns a null field into "null"; for example, "0:04 Hoy", "100%",
        // "370" and "2" give "0:04 Hoy   100%\n370   2".
        String desc = imCardModel.departure_time_display + "   " + imCardModel.match_degree + "\n" + imCardModel.display_price + "   " + imCardModel.passenger_count;
        CharSequence highLightDesc = OasHighlightUtil.highlight(getContext(), desc);
        descTextView.setText(highLightDesc);
        fromAddressTextView.setText(imCardModel.start_address);
        toAddressTextView.setText(imCardModel.end_address);
        checkDetailTextView.setText(imCardModel.btn_title);
    }

    private static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Rejected taps do not move lastClickTime, so the window counts from the last accepted
        // tap. For example, a tap accepted at 10000 ms blocks one at 13000, but one at 15000
        // passes because 5000 is not below 5000. A zero or negative difference also passes.
        if (0 < timeD && timeD < 5000) {//如果二次点击时间差大于0，而且小于5秒
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Both listeners do the same thing; they are separate fields so each can be unsubscribed from
     * its own event key.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mOrderServingUtilJumpPageListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent nullEvent) {
            ActivityStack.pop2MainActivity();
        }
    };
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mVasPaxNavUtilJumpPageListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent nullEvent) {
            ActivityStack.pop2MainActivity();
        }
    };

}
