package com.didi.soda.home.topgun.binder.model;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.soda.home.topgun.widget.HomeTopicOperationView;

import java.util.List;

/**
 * The image-banner topics of a feed module, drawn two to a row.
 */
public class HomeTopicOperationRvModel implements RecyclerModel {
    public String mModuleId;
    public List<HomeTopicOperationView.TopicOperationItemModel> mTopicList;
}
