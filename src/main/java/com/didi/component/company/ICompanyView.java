package com.didi.component.company;

import com.didi.component.company.model.CompanyInfo;
import com.didi.component.core.IView;
import com.didi.travel.psnger.model.response.GlobalRichInfo;

/**
 * The company row of the taxi form: the chosen company, or that no choice is possible for the car.
 */
public interface ICompanyView extends IView<AbsCompanyPresenter> {

    void setIcon(String url);

    void setLabel(String label);

    void bindRichInfo(GlobalRichInfo info);

    void setCompany(CompanyInfo info);

    /** Disabled: no picker, and the row says companies cannot be chosen for this car. */
    void setEnable(boolean enable);

    void clearTips();
}
