/*
 * Multi-ability task that refuses new abilities in status 1 or 2 and sets status 0 after each
 * addition.
 */
package com.didiglobal.xengine.littleboy;

import android.content.Context;

public abstract class LBAnonymousTaskImpl extends LBBaseTask {

    protected LBAnonymousTaskImpl(Context context) {
        super(context);
    }

    @Override
    public boolean canAddAbilityInThisTask(LBAbility ability) {
        // Any other status, including 0 and 3, still allows additions.
        if (mStatus == 1 || mStatus == 2) {
            return false;
        }

        for (LBAbility ability1 : mAbilityList) {
            // A match by identity or by equal request key refuses the ability, so a repeated key
            // is not added twice here.
            if (ability1 == ability || ability1.getRequestKey().equals(ability.getRequestKey())) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected void setStatusAfterAddAbility() {
        mStatus = 0;
    }
}
