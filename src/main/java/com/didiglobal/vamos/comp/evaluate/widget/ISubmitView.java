/*
 * Contract for a submit button that can be enabled, show loading, and report submit success or
 * failure.
 */
package com.didiglobal.vamos.comp.evaluate.widget;

import android.view.View;

public interface ISubmitView {

    void setEnable(boolean enable);

    void showLoading();

    void hideLoading();

    void setOnclickListener(View.OnClickListener onclickListener);

    void setTipHint(String strTip);

    void submitSuccess();//提交成功

    void submitFail();//提交失败

}
