/*
 * Built by HomeFilterRepo.confirmFilter, which copies both lists into fresh ArrayLists. The main
 * model is null when the summary overload is used.
 */
package com.didi.soda.home.topgun.component.filter.fitermessage;

import com.didi.soda.home.topgun.model.FilterItemParam;
import com.didi.soda.home.topgun.model.FilterModel;

import java.util.List;

/**
 * 当确认事件时，产生的事件集合
 */
public class FilterConfirmMessage implements FilterMessage {

    public FilterModel mMainFilterModel;
    public List<FilterModel> mFilterModelList;
    public List<FilterItemParam> mSelectedFilter;
    public boolean mIsShowFilterShimmer;
    public boolean isReset;

}
