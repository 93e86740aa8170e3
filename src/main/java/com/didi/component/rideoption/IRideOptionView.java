package com.didi.component.rideoption;

import android.view.View;

import com.didi.component.core.IView;
import com.didi.sdk.view.popup.PopupSelectView;
import com.didi.sdk.view.popup.model.PopupSelectModel;
import com.didi.travel.psnger.model.response.GlobalRichInfo;

import java.util.List;

/**
 * An option of the ride form (its icon and label) that opens a list to choose from, and the
 * listeners of that choice.
 */
public interface IRideOptionView extends IView<AbsRideOptionPresenter> {

    void setOptionIcon(String icon);

    void setContentLable(String content);

    void setSelectListData(List<PopupSelectModel> list);

    /** Opens the list with the entry at the index chosen. */
    void showSelectMore(int index);

    void closeSelectMore();

    void setDialogTitle(String title);

    void setNewContent(GlobalRichInfo introduce);

    void setClickable(boolean clickable);

    void setSelectedPosition(int position);

    void setOnClickListener(View.OnClickListener listener);

    void setOnPopupSelectListClickListener(PopupSelectView.OnPopupSelectListClickListener listener);

    void setOnConfirmListener(OnConfirmListener listener);
}
