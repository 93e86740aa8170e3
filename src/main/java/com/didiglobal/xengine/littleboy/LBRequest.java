/*
 * Static entry points that hand abilities to the shared task manager for batched requesting, or
 * request one at once in its own task.
 */
package com.didiglobal.xengine.littleboy;

public class LBRequest {

     public static void call(LBAbility ability) {

        // Abilities without a context are dropped silently.
        if (ability.getContext() == null) {
            return;
        }
        LBTaskManager.getInstance().call(ability);
    }

    /**
     * Use this method if you just want to the ability request immediately.
     */
    public static void callImmediately(LBAbility ability) {
        if (ability.getContext() == null) {
            return;
        }

        // A one-off task kept out of the manager's list, so its removeCache has nothing to remove.
        LBSingleTaskImpl task = new LBSingleTaskImpl (ability.getContext()) {
            @Override
            public void removeCache() {

            }
        };
        task.addAbility(ability);
        // Requests only in status 0, the same ready state the manager checks.
        if (task.getStatus() == 0) {
            task.requestAbilityInLoop(task.mAbilityList);
        }
    }

    public static void cancel(LBAbility ability) {
        LBTaskManager.getInstance().cancel(ability);
    }
}
