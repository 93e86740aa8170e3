/*
 * Supplies the business id (bid) and combo type that the base business fragment asks for while
 * setting up a page. Both are read from the saved instance bundle when one exists and are
 * otherwise 0. The bid can also come from the business context through VasBusinessUtils, while the
 * combo type from the context always comes from currentComboType, which is 0 here. Component
 * config is switched off. Subclasses hook in through onBIDPopulated and currentComboType.
 */
package com.didiglobal.oasis.common.component;

import android.os.Bundle;

import com.didi.component.base.AbsBaseBizFragment;
import com.didi.component.core.PresenterGroup;
import com.didi.sdk.app.BusinessContext;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;

/**
 * Base fragment for normal business pages.
 */

public abstract class AbsNormalFragment<P extends PresenterGroup> extends AbsBaseBizFragment<P> {

    /**
     * 加载bid配置
     *
     * @param savedInstanceState
     * @return
     */
    @Override
    protected int getBidFromBundle(Bundle savedInstanceState) {
        // A null bundle, as on first creation, leaves the bid at 0.
        int bid = 0;
        if (savedInstanceState != null) {
            bid = savedInstanceState.getInt("extra_base_current_bid");
        }
        return bid;
    }

    /**
     * 更新bid配置  子类实现
     *
     * @param bid
     */
    @Override
    protected void onBIDPopulated(int bid) {

    }

    @Override
    protected int getBidFromBusinessContext(BusinessContext businessContext) {
        return VasBusinessUtils.getCurrentBID(businessContext);
    }

    @Override
    protected int getComboTypeFromBundle(Bundle savedInstanceState) {
        int comboType = 0;
        if (savedInstanceState != null) {
            comboType = savedInstanceState.getInt("extra_current_combotype");
        }
        return comboType;
    }

    @Override
    protected int currentComboType() {
        return 0;
    }

    @Override
    protected int getComboTypeFromBusinessContext(BusinessContext businessContext) {
        // The context is ignored, so a subclass that overrides currentComboType changes this path
        // as well.
        return currentComboType();
    }

    @Override
    protected boolean isEnableComponentConfig() {
        return false;
    }
}
