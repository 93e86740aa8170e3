/*
 * Contract through which a presenter drives the form-options screen. It installs the done, back
 * and item listeners, pushes the option list, and controls the button text, the enabled state and
 * the scroll position.
 */
package com.didi.component.formoptions;

import android.view.View;

import com.didi.component.core.IView;
import com.didi.component.formoptions.adapter.FormOptionsAdapter;
import com.didi.component.formoptions.model.FormOptionsModel;

import java.util.List;

public interface IFormOptionsView extends IView<AbsFormOptionsPresent>{

    void setDoneClickListener(View.OnClickListener onClickListener);

    void setBackClickListener(View.OnClickListener onClickListener);

    void setOnItemClickListener(FormOptionsAdapter.OnItemClickListener onItemClickListener);

    void updateItems(List<FormOptionsModel> optionsModelList);

    void setButtonText(String text);

    void scrollToPosition(int position);

    void setButtonEnable(boolean isEnable);


}
