package com.didi.component.pudo;

import android.view.View;

import com.didi.component.core.IView;
import com.didi.map.global.model.AirPortPickUpModel;
import com.sdk.poibase.model.RpcPoi;

/**
 * The airport pick-up card: the terminals of the airport (a list that opens over the card), the
 * pick-up points of the chosen terminal (a wheel), a warning under them, the walking guide to the
 * point and the confirm button; an optional flight-number input.
 */
public interface IPudoView extends IView<AbsPudoPresenter> {

    /** What the passenger does on the card. */
    interface PudoViewListListener {
        void onTerminalSelected(int index);

        void onPointSelected(int index);

        void onSelectTerminalClick();

        void onCloseTerminalListClick();
    }

    void setPonitItems(AirPortPickUpModel.Result terminal);

    void setTerminalItems(AirPortPickUpModel airPortPickUpModel);

    void setSelectedPoint(RpcPoi rpcPoi);

    void setSelectedTerminal(String id);

    void setTerminalListVisibility(int visibility);

    void setPointListVisibility(int visibility);

    void setSelectTerminalButtonVisibility(int visibility);

    void setWarningText(String text);

    void setPudoListTitle(String title);

    void setTerminalListTitle(String title);

    void setPudoViewListListener(PudoViewListListener listener);

    void setTerminalListMaxHeight(int maxHeight);

    void setPudoTitleTipsVisibility(int visibility);

    void setPudoGuideVisibility(int visibility);

    void setPudoContentVisibility(int visibility);

    void setPudoGuideMessage(String title, String subTitle, String link, String jumpUrl);

    void setFenceCardView(View titleTipsView);

    String getPudoGuideLink();

    void setPudoTitleTips(CharSequence text);

    void setConfirmButtonEnable(boolean enabled);

    void showFlightView();

    String getFlightText();

    void hideFlightInput();

    void destory();

    void setGuideListener(View.OnClickListener listener);
}
