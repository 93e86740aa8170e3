package com.didi.component.mapflow.presenter;

import com.didi.common.map.model.Padding;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.common.loading.AbsLoadingPresenter;
import com.didi.component.core.ComponentParams;
import com.didi.component.mapflow.view.IMapFlowDelegateView;
import com.didi.map.global.flow.component.departure.IDeparturePinInfo;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.global.IMapChangeListener;
import com.didi.map.global.flow.scene.order.confirm.normal.IOrderConfirmController;
import com.didi.map.global.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.global.flow.scene.order.sug.ISugPageSceneController;
import com.didi.map.global.flow.scene.order.sug.SugPageSceneParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

/**
 * Base presenter of the ride's map flow component: it switches the shared map flow view to the
 * page's scene and keeps the padding the scene's best view uses.
 */
public abstract class AbsMapFlowDelegatePresenter extends AbsLoadingPresenter<IMapFlowDelegateView> {

    protected Padding mCurrentPadding;
    protected BusinessContext mBusinessContext;
    protected ComponentParams mComponentParams;
    /**
     * The scene asks the page to show or hide its reset-map button; the ride pages in this build
     * have no such button, so the requests are taken and dropped.
     */
    protected IMapChangeListener mMapChangeListener = new IMapChangeListener() {
        @Override
        public void showResetView() {
        }

        @Override
        public void hideResetView() {
        }
    };

    public AbsMapFlowDelegatePresenter(ComponentParams params) {
        super(params);
        mComponentParams = params;
        mBusinessContext = params.bizCtx;
    }

    /** The active scene's controller; null makes resetMap do nothing. */
    protected abstract ISceneController getSceneController();

    /** Puts the scene's elements back in sight within the current padding. */
    protected void resetMap() {
        ISceneController controller = getSceneController();
        if (controller != null) {
            controller.doBestView(getCurrentPadding());
        }
    }

    /** Never null: zero padding until a page sets one. */
    protected Padding getCurrentPadding() {
        if (mCurrentPadding == null) {
            mCurrentPadding = new Padding(0, 0, 0, 0);
        }
        return mCurrentPadding;
    }

    protected int getMapBizId() {
        return mComponentParams.bid;
    }

    /**
     * The address the page starts from: the form's start address, else the current location fix
     * (coordinates only), else null.
     */
    protected Address getCurrentAddress() {
        Address start = FormStore.getInstance().getStartAddress();
        if (start != null) {
            return start;
        }
        DIDILocation location = DIDILocationManager.getInstance(mContext).getLastKnownLocation();
        if (location == null) {
            return null;
        }
        Address address = new Address();
        address.latitude = location.getLatitude();
        address.longitude = location.getLongitude();
        return address;
    }

    public ISugPageSceneController transformToSugPageScene(SugPageSceneParam param) {
        if (mView != null && mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().switch2SugPageScene(param);
        }
        return null;
    }

    public IOrderConfirmController transformToConfirmScene(OrderConfirmSceneParam param) {
        if (mView != null && mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().switch2OrderConfirmScene(param);
        }
        return null;
    }

    /** Pin, recommendation and fence shown; departure time 0 (the vamos map flow's default). */
    public static class DeparturePinInfo
            extends com.didiglobal.vamos.comp.mapflow.presenter.AbsMapFlowDelegatePresenter.DeparturePinInfo {
    }

    /** Pin, recommendation and fence shown; departure time from the form's departure time. */
    protected IDeparturePinInfo mDeparturePinInfo = new DeparturePinInfo() {
        @Override
        public long getDepartureTime() {
            return FormStore.getInstance().getTransportTime();
        }
    };

    /** On the suggestion page only the pin shows: no fence, no recommendation. */
    protected IDeparturePinInfo mSugDeparturePinInfo = new DeparturePinInfo() {

        @Override
        public boolean getFenceVisible() {
            return false;
        }

        @Override
        public boolean getRecommendVisible() {
            return false;
        }
    };
}
