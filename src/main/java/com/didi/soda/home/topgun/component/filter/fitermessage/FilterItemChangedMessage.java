package com.didi.soda.home.topgun.component.filter.fitermessage;

import com.didi.soda.home.topgun.model.FilterModel;

import java.util.List;

/**
 * The filters changed: the main filter and a copy of the filter list.
 */
public class FilterItemChangedMessage implements FilterMessage {
    public FilterModel mMainFilterModel;
    public List<FilterModel> mFilterModelList;
}
