/*
 * Sends a batch of abilities through Bff and tracks when all of them have answered. addAbility
 * collects abilities and lets the subclass set the status. requestAbilityInLoop sets status 1,
 * fires one Bff call per ability and records how many answers are pending. Each answer, success or
 * failure, is passed to the ability's callback unless the status is 3. onAnswered then counts
 * down, and the last answer marks the batch done and calls removeCache.
 */
package com.didiglobal.xengine.littleboy;

import android.content.Context;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A batch of abilities sent together. Status: 0 waiting, 1 requesting, 2 done, 3 cancelled (a
 * cancelled batch's answers are dropped). When every ability has answered the batch removes
 * itself from its cache.
 */
public abstract class LBBaseTask implements ILBTask {

    protected final Context mContext;
    /**
     * Copy-on-write lets removeAbility remove entries while its iterator walks a snapshot, without
     * a ConcurrentModificationException.
     */
    protected final List<LBAbility> mAbilityList = new CopyOnWriteArrayList<>();
    /**
     * Stays -1 until a status is set. It is volatile because the Bff callbacks read it and
     * onAnswered writes it.
     */
    protected volatile int mStatus = -1;
    private volatile boolean mRequesting;
    /**
     * The number of answers still expected from the current request; it is read and written only
     * under the lock on this.
     */
    private int mPending;

    protected LBBaseTask(Context context) {
        mContext = context;
    }

    /** Sets the status once an ability is added. */
    protected abstract void setStatusAfterAddAbility();

    @Override
    public void setStatus(int status) {
        mStatus = status;
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    @Override
    public ILBTask addAbility(LBAbility ability) {
        if (ability != null) {
            mAbilityList.add(ability);
            setStatusAfterAddAbility();
        }
        return this;
    }

    @Override
    public ILBTask removeAbility(String key) {
        Iterator<LBAbility> it = mAbilityList.iterator();
        while (it.hasNext()) {
            LBAbility ability = it.next();
            // Every ability with this key is removed, not only the first.
            if (ability.getRequestKey().equals(key)) {
                mAbilityList.remove(ability);
            }
        }
        return this;
    }

    @Override
    public boolean isRequesting() {
        return mRequesting;
    }

    @Override
    public void setRequesting(boolean requesting) {
        mRequesting = requesting;
    }

    @Override
    public void requestAbilityInLoop(List<LBAbility> abilityList) {
        if (abilityList == null || abilityList.isEmpty()) {
            return;
        }
        mStatus = 1;
        mRequesting = true;
        synchronized (this) {
            // Set before the first call goes out, so an answer that arrives while later calls are
            // still being sent is counted against the full batch.
            mPending = abilityList.size();
        }
        for (final LBAbility ability : abilityList) {
            Bff.call(new IBffProxy.Ability.Builder(ability.getContext(), ability.getApi())
                    .setParams(ability.getParams())
                    .setCallback(new RpcService.Callback<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject result) {
                            // Once the status is 3 the caller's callback is skipped, but the
                            // answer still counts toward completion.
                            if (mStatus != 3 && ability.getCallback() != null) {
                                ability.getCallback().onSuccess(result);
                            }
                            onAnswered();
                        }

                        @Override
                        public void onFailure(IOException e) {
                            if (mStatus != 3 && ability.getCallback() != null) {
                                ability.getCallback().onFailure(e);
                            }
                            onAnswered();
                        }
                    }).build());
        }
    }

    private void onAnswered() {
        boolean done;
        synchronized (this) {
            // The decrement and the test share one lock, so two answers cannot both see the same
            // count. With 3 abilities, the third answer brings it to 0 and finishes the batch.
            done = --mPending <= 0;
        }
        if (done) {
            // A batch with status 3 keeps that status instead of turning to 2.
            if (mStatus != 3) {
                mStatus = 2;
            }
            mRequesting = false;
            removeCache();
        }
    }
}
