/*
 * Contract for a task that groups abilities, carries an integer status and a requesting flag, and
 * requests its ability list in one pass.
 */
package com.didiglobal.xengine.littleboy;

import java.util.List;

public interface ILBTask {

    void setStatus(int status);

    ILBTask addAbility(LBAbility ability);

    ILBTask removeAbility(String key);

    boolean canAddAbilityInThisTask(LBAbility ability);

    int getStatus();

    void requestAbilityInLoop(List<LBAbility> abilityList);

    boolean isRequesting();

    void setRequesting(boolean requesting);

    void removeCache();
}
