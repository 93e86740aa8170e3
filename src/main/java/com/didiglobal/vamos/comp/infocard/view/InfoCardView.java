/*
 * Inflates one card layout and keeps handles to its sub-containers so that a presenter can fill
 * them by numeric id. The constructor looks up every container once, getContainer maps the
 * interface constants to them, and the two show methods switch panels between VISIBLE and GONE.
 * setPresenter must run before setComponentCreator, because the creator is forwarded only to a
 * presenter that is already set.
 */
package com.didiglobal.vamos.comp.infocard.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.component.core.IViewContainer;
import com.didiglobal.vamos.comp.infocard.presenter.AbsInfoCardPresenter;
import com.quavaro.R;

public class InfoCardView implements IViewContainer, IInfoCardView {

    protected View mRootView;
    private AbsInfoCardPresenter mPresenter;

    private ViewGroup mDriverInfoContainer;
    private ViewGroup mPsgerInfoContainer;
    private ViewGroup mPhoneIMContainer;
    private ViewGroup mPhoneContainer;
    private ViewGroup mIMContainer;

    private ViewGroup mOperationContainer;

    public InfoCardView(Activity activity, ViewGroup parent) {
        // Inflated with attachToRoot false, so the root is not added to parent here and the caller
        // must place getView() itself.
        mRootView = LayoutInflater.from(activity).inflate(R.layout.global_psger_card_in_service, parent, false);

        mDriverInfoContainer = mRootView.findViewById(R.id.driver_info_container);
        mPsgerInfoContainer = mRootView.findViewById(R.id.psger_info_container);
        // This wrapper is never returned by getContainer and is used only by showPhoneAndImView.
        mPhoneIMContainer = mRootView.findViewById(R.id.phone_im_container);
        mPhoneContainer = mRootView.findViewById(R.id.phone_container);
        mIMContainer = mRootView.findViewById(R.id.im_container);

        mOperationContainer = mRootView.findViewById(R.id.operation_container);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public ViewGroup getContainer(int id) {
        switch (id) {
            case CONTAINER_PSGER_INFO:
                return mPsgerInfoContainer;
            case CONTAINER_DRIVER_INFO:
                return mDriverInfoContainer;
            case CONTAINER_PHONE:
                return mPhoneContainer;
            case CONTAINER_IM:
                return mIMContainer;
            case CONTAINER_OPERATION:
                return mOperationContainer;
        }
        // Any id outside 1 to 5, such as 0, yields null, so callers must check the result.
        return null;
    }

    @Override
    public void showPhoneAndImView(boolean show) {
        // GONE rather than INVISIBLE, so the hidden panel takes no layout space.
        mPhoneIMContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOperationPanelView(boolean show) {
        mOperationContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setComponentCreator(IComponentCreator componentCreator) {
        // Does nothing when no presenter has been set yet, and the creator is not kept for later.
        if (mPresenter != null)
            mPresenter.setComponentCreator(componentCreator);
    }

    @Override
    public void setPresenter(AbsInfoCardPresenter presenter) {
        mPresenter = presenter;
    }
}
