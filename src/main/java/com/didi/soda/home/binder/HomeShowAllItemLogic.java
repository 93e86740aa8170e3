/*
 * Defines the repository type that publishes show-all clicks. Each event is a LogicModel tagged
 * TYPE_ON_SHOWALL_CLICK that carries the module id, title and index copied from the clicked item.
 */
package com.didi.soda.home.binder;

import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.soda.customer.repo.model.LogicBaseModel;

public class HomeShowAllItemLogic extends Repo<HomeShowAllItemLogic.LogicModel> {

    public static final String TYPE_ON_SHOWALL_CLICK = "onShowAllClick";

    public static class LogicModel extends LogicBaseModel {
        public String mModuleId;
        public String mModuleTitle;
        public int mModuleIndex;

        public LogicModel(String type) {
            super(type);
        }

    }
}
