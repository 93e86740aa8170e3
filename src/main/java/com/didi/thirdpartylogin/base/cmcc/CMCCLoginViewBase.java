/*
 * Abstract LinearLayout that integrators subclass to draw the CMCC authorization screen. The host
 * hands it the Activity and a ListenerHandler through the setters before showing it. The subclass
 * then calls back through that handler to request a token again or to leave the page. It fills in
 * the phone hint and the retry state through the two abstract methods.
 */
package com.didi.thirdpartylogin.base.cmcc;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 中国移动需要自己设计 View ，这里定义了需要实现的接口.
 */
public abstract class CMCCLoginViewBase extends LinearLayout {

    protected Activity mActivity;
    /**
     * Stays null until setListenerHandler is called, so subclasses must not use it earlier.
     */
    protected ListenerHandler mListenerHandler;

    /**
     * 在调用 CMCC 授权页面的时候，需要回调，进行再次 getToken 操作。
     */
    public interface ListenerHandler {
        /**
         * Asks the host to run the token request again, for example from the retry control that
         * showError reveals.
         */
        void getToken();
        void goBack();
    }

    public CMCCLoginViewBase(Context context) {
        super(context);
    }

    public CMCCLoginViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMCCLoginViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActtivity(Activity activity) {
        mActivity = activity;
    }

    public void setListenerHandler(ListenerHandler listenerHandler) {
        mListenerHandler = listenerHandler;
    }

    /**
     * 加载验证码提示语，方便用户验证
     *
     * @param phone
     */
    public abstract void setPhone(String phone);

    /**
     * 中国移动加载失败，显示一个按钮让用户进行重试。按钮的显示，隐藏由具体业务场景决定。
     */
    public abstract void showError();
}
