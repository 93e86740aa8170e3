/*
 * Task that accepts a new ability only while its list is empty, and sets status 0 after an
 * addition.
 */
package com.didiglobal.xengine.littleboy;

import android.content.Context;

public abstract class LBSingleTaskImpl extends LBBaseTask {

    protected LBSingleTaskImpl(Context context) {
        super(context);
    }

    @Override
    public boolean canAddAbilityInThisTask(LBAbility ability) {
        return mAbilityList.size() == 0;
    }

    @Override
    protected void setStatusAfterAddAbility() {
        mStatus = 0;
    }

}
