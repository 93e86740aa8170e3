/*
 * Picks one panel view and one presenter for each page ID, for the passenger and driver pages
 * named in the comments below. onCreateView and onCreatePresenter switch on the same set of page
 * IDs, so a page gets both objects or neither. bind then hands the presenter the page context and
 * the view's panel. isXpanelEyeable lets other code ask whether the current page's panel has any
 * card to show.
 */
package com.didiglobal.vamos.comp.xpanel;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.xpanel.presenter.VasHomeXPanelPresenter;
import com.didiglobal.vamos.comp.xpanel.presenter.common.VasConfirmXpanelPresenter;
import com.didiglobal.vamos.comp.xpanel.presenter.driver.VasDrvFinishXpanelPresenter;
import com.didiglobal.vamos.comp.xpanel.presenter.driver.VasDrvOnServiceXpanelPresenter;
import com.didiglobal.vamos.comp.xpanel.presenter.driver.VasDrvTripInfoXpanelPresenter;
import com.didiglobal.vamos.comp.xpanel.presenter.driver.VasDrvWaitRspXpanelPresenter;
import com.didiglobal.vamos.comp.xpanel.presenter.passenger.VasPaxFinishXpanelPresenter;
import com.didiglobal.vamos.comp.xpanel.presenter.passenger.VasPaxOnServiceXpanelPresenter;
import com.didiglobal.vamos.comp.xpanel.presenter.passenger.VasPaxTripInfoXpanelPresenter;
import com.didiglobal.vamos.comp.xpanel.presenter.passenger.VasPaxWaitRspXpanelPresenter;
import com.didiglobal.vamos.comp.xpanel.view.VasHomeXPanelView;
import com.didiglobal.vamos.comp.xpanel.view.common.VasConfirmXPanelView;
import com.didiglobal.vamos.comp.xpanel.view.driver.VasDrvFinishXPanelView;
import com.didiglobal.vamos.comp.xpanel.view.driver.VasDrvOnServiceXPanelView;
import com.didiglobal.vamos.comp.xpanel.view.driver.VasDrvTripInfoXPanelView;
import com.didiglobal.vamos.comp.xpanel.view.driver.VasDrvWaitRspXPanelView;
import com.didiglobal.vamos.comp.xpanel.view.passenger.VasPaxFinishXPanelView;
import com.didiglobal.vamos.comp.xpanel.view.passenger.VasPaxOnServiceXPanelView;
import com.didiglobal.vamos.comp.xpanel.view.passenger.VasPaxTripInfoXPanelView;
import com.didiglobal.vamos.comp.xpanel.view.passenger.VasPaxWaitRspXPanelView;

@ComponentRegister(product = "vamos", type = "vas_xpanel")
public class VasXPanelComponent extends BaseComponent<AbsVasXPanelView, AbsVasXPanelPresenter> {

    /**
     * Last presenter built by onCreatePresenter, or null for an unhandled page ID; isXpanelEyeable
     * overwrites it with getPresenter().
     */
    private AbsVasXPanelPresenter mCurrentPresenter;

    @Override
    protected void bind(ComponentParams params, AbsVasXPanelView view, AbsVasXPanelPresenter presenter) {
        super.bind(params, view, presenter);
        // Both switches cover the same page IDs, so a non-null view here always comes with a
        // non-null presenter; for unhandled pages both are null and binding is skipped.
        if (null != view) {
            presenter.bind(params.bizCtx.getContext(), view.getXPanel());
        }
    }

    @Override
    protected AbsVasXPanelView onCreateView(ComponentParams params, ViewGroup container) {
        // Any page ID not listed falls to the default branch and gets no view.
        int pageId = params.pageID;
        switch (pageId) {
            // Two page IDs sharing one case group get the same view type; the shared cases below
            // work the same way.
            case 10001:
            case 10004:
                return new VasHomeXPanelView(params);

            // 乘客行程确认
            case 10102:
            // 司机行程确认
            case 10502:
                return new VasConfirmXPanelView(params);

            // 乘客等待应答页
            case 10103:
                return new VasPaxWaitRspXPanelView(params);

            // 乘客接单页
            case 10104:
                return new VasPaxOnServiceXPanelView(params);

            // 乘客完成页
            case 10105:
                return new VasPaxFinishXPanelView(params);

            // 乘客行中页
            case 10201:
                return new VasPaxTripInfoXPanelView(params);

            // 司机等待应答
            case 10503:
            case 10603:
                return new VasDrvWaitRspXPanelView(params);

            // 司机服务过程页
            case 10504:
                return new VasDrvOnServiceXPanelView(params);

            // 司机服务完成页
            case 10505:
                return new VasDrvFinishXPanelView(params);

            // 司机行中页
            case 10601:
                return new VasDrvTripInfoXPanelView(params);

            // Returning null means this component builds nothing for the page; onCreatePresenter
            // returns null for exactly the same IDs.
            default:
                return null;
        }

    }

    @Override
    protected AbsVasXPanelPresenter onCreatePresenter(ComponentParams params) {
        // Cleared first so that an unhandled page ID returns null instead of a presenter left over
        // from an earlier call.
        mCurrentPresenter = null;
        int pageId = params.pageID;
        // Keep this list in step with onCreateView; a page ID in one switch but not the other
        // would yield a view with no presenter, or a presenter with no view.
        switch (pageId) {
            case 10001:
            case 10004:
                mCurrentPresenter = new VasHomeXPanelPresenter(params);
                break;
            case 10102:
            case 10502:
                mCurrentPresenter = new VasConfirmXpanelPresenter(params);
                break;
            case 10103:
                mCurrentPresenter = new VasPaxWaitRspXpanelPresenter(params);
                break;
            case 10104:
                mCurrentPresenter = new VasPaxOnServiceXpanelPresenter(params);
                break;
            case 10105:
                mCurrentPresenter = new VasPaxFinishXpanelPresenter(params);
                break;
            case 10201:
                mCurrentPresenter = new VasPaxTripInfoXpanelPresenter(params);
                break;

            // 司机等待应答
            case 10503:
            case 10603:
                mCurrentPresenter = new VasDrvWaitRspXpanelPresenter(params);
                break;
            case 10504:
                mCurrentPresenter = new VasDrvOnServiceXpanelPresenter(params);
                break;
            case 10505:
                mCurrentPresenter = new VasDrvFinishXpanelPresenter(params);
                break;
            case 10601:
                mCurrentPresenter = new VasDrvTripInfoXpanelPresenter(params);
                break;

            default:
                break;
        }
        return mCurrentPresenter;

    }

    /**
     * Returns true only when a presenter exists, it holds a component view, and its
     * hasCardInXpanel reports a card; any missing step gives false. Example: an unhandled page ID
     * has no presenter, so the answer is false. It reads the presenter from getPresenter() rather
     * than trusting the cached field.
     */
    public boolean isXpanelEyeable() {
        mCurrentPresenter = getPresenter();
        if (mCurrentPresenter == null) {
            return false;
        }
        if (mCurrentPresenter.getComponentView() == null) {
            return false;
        }
        return mCurrentPresenter.hasCardInXpanel();
    }
}
