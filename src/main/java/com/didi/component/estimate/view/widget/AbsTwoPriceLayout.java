/*
 * Base ConstraintLayout for a two-price widget. Each constructor calls init(), which inflates the
 * subclass's getLayoutResId() layout into this view. The call runs inside this class's
 * constructor, before any subclass field initializers, so getLayoutResId must not depend on
 * subclass fields. The presenter, group model and dynamic-effect flag are set from outside and
 * kept in protected fields for subclasses to read when they implement the abstract display and
 * checked-state methods.
 */
package com.didi.component.estimate.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.component.common.model.GroupModel;
import com.didi.component.estimate.presenter.EstimatePresenter;

public abstract class AbsTwoPriceLayout extends ConstraintLayout {
    protected EstimatePresenter mPresenter;
    protected boolean isNeedShowDynamicEffect = false;
    protected GroupModel mGroupModel;
    public AbsTwoPriceLayout(Context context) {
        super(context);
        init();
    }

    public AbsTwoPriceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbsTwoPriceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);
    }

    /**
     * Treats null, empty and the literal text "null" as missing, so "null" returns false and "12"
     * returns true.
     */
    protected boolean isCheckMsgValid(String msg) {
        return !TextUtils.isEmpty(msg) && !("null".equals(msg));
    }

    public abstract boolean isMeetShowUI();

    public abstract void updateTwoPriceLayout(boolean hasClickService);

    public abstract int getLayoutResId();

    public abstract boolean isTwoPriceChecked();

    public abstract void setTwoPriceChecked(boolean checked);

    public void setPresenter(EstimatePresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    public void setGroupModule(GroupModel groupModel) {
        this.mGroupModel = groupModel;
    }

    public void setIsNeedShowDynamicEffect(boolean isNeedShowDynamicEffect) {
        this.isNeedShowDynamicEffect = isNeedShowDynamicEffect;
    }

}
