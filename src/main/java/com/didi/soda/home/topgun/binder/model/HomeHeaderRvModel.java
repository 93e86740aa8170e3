package com.didi.soda.home.topgun.binder.model;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.soda.home.topgun.model.FilterModel;

import java.util.List;

/**
 * The home header above the category tabs: its filter bar (the main sort filter and the others).
 */
public class HomeHeaderRvModel implements RecyclerModel {
    public FilterModel mMainFilter;
    public List<FilterModel> mFilterModels;
}
