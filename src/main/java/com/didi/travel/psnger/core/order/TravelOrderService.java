/*
 * Polls the stored order's detail every three seconds while started, and tells registered
 * callbacks when the status or sub-status changes. startOrderService seeds the last-seen state
 * from the order store and schedules the first poll. Each poll calls TravelUtil.getOrderDetail,
 * and every outcome goes back through the main handler, which schedules the next poll. Each start
 * and stop bumps a generation counter, so answers to requests sent before it are dropped.
 * Callbacks sit in a copy-on-write list, so one may add or remove callbacks while a notify loop
 * runs.
 */
package com.didi.travel.psnger.core.order;

import android.os.Handler;
import android.os.Looper;

import com.didi.travel.psnger.core.model.response.ICarOrder;
import com.didi.travel.psnger.common.net.base.ITravelOrderListener;
import com.didi.travel.psnger.core.listener.DefaultDiDiCoreCallback;
import com.didi.travel.psnger.core.model.response.IOrderStatus;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.store.DDTravelOrderStore;
import com.didi.travel.psnger.v2.TravelUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the order in the order store: asks for its detail every few seconds on the main
 * thread, stores the fresh order and tells the callbacks when its status or sub-status changed.
 */
public class TravelOrderService {

    /** Seconds between two polls. */
    static final int POLL_INTERVAL_SECONDS = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<DefaultDiDiCoreCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private boolean mRunning;
    /**
     * Seeded from the stored order at start, so a poll that returns the same state notifies
     * nothing.
     */
    private int mLastStatus = Integer.MIN_VALUE;
    private int mLastSubStatus = Integer.MIN_VALUE;
    /**
     * An answer carrying an older value belongs to an abandoned run and is ignored.
     */
    private int mGeneration;

    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    public void addOrderServiceCallback(DefaultDiDiCoreCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeOrderServiceCallback(DefaultDiDiCoreCallback callback) {
        mCallbacks.remove(callback);
    }

    /** Starts following the stored order; isOp marks an order the operator placed (not polled faster). */
    public void startOrderService(boolean isOp) {
        // With no stored order nothing starts, and mRunning keeps its old value.
        CarOrder order = DDTravelOrderStore.getOrder();
        if (order == null) {
            return;
        }
        mLastStatus = order.status;
        mLastSubStatus = order.substatus;
        mRunning = true;
        mGeneration++;
        // Drops a poll still queued from an earlier start, so a restart does not leave two poll
        // chains.
        mHandler.removeCallbacks(mPoll);
        schedule();
    }

    public void stopOrderService() {
        mRunning = false;
        mGeneration++;
        mHandler.removeCallbacks(mPoll);
    }

    public boolean isRunning() {
        return mRunning;
    }

    private void schedule() {
        for (DefaultDiDiCoreCallback callback : mCallbacks) {
            callback.onOrderPollTimeChange(POLL_INTERVAL_SECONDS);
        }
        // 3 * 1000L gives 3000 ms; the long literal keeps the product in long arithmetic.
        mHandler.postDelayed(mPoll, POLL_INTERVAL_SECONDS * 1000L);
    }

    private void poll() {
        final CarOrder current = DDTravelOrderStore.getOrder();
        // A stop before this runs, or an emptied store, ends the chain here with nothing
        // rescheduled.
        if (!mRunning || current == null) {
            return;
        }
        // Captured now so the answer can be matched to the run that asked for it.
        final int generation = mGeneration;
        TravelUtil.getOrderDetail(null, current.oid, new ITravelOrderListener() {
            @Override
            public void onSuccess(final ICarOrder carOrder) {
                // Handed to the main handler, so the state fields are only touched on the main
                // thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stale answer is dropped without scheduling; the newer run keeps its
                        // own chain.
                        if (generation == mGeneration) {
                            onOrderGot(carOrder);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                // Errors, failures and timeouts all wait another interval and then poll again.
                nextFor(generation);
            }

            @Override
            public void onFail(int code, String msg) {
                nextFor(generation);
            }

            @Override
            public void onTimeout(String msg) {
                nextFor(generation);
            }
        });
    }

    private void nextFor(final int generation) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRunning && generation == mGeneration) {
                    schedule();
                }
            }
        });
    }

    private void onOrderGot(ICarOrder carOrder) {
        if (!mRunning) {
            return;
        }
        CarOrder stored = DDTravelOrderStore.getOrder();
        // An answer that is not a CarOrder, or that is for a different order than the one now
        // stored, is not stored, but polling continues.
        if (!(carOrder instanceof CarOrder) || stored == null || !stored.oid.equals(((CarOrder) carOrder).oid)) {
            schedule();
            return;
        }
        final CarOrder order = (CarOrder) carOrder;
        // Stored on every matching answer, even when the state is unchanged.
        DDTravelOrderStore.setOrder(order);
        // Example: last seen 4/0 and answer 4/1. The sub-status differs, so both values are
        // updated and every callback is told.
        if (order.status != mLastStatus || order.substatus != mLastSubStatus) {
            mLastStatus = order.status;
            mLastSubStatus = order.substatus;
            IOrderStatus status = new IOrderStatus() {
                @Override
                public String getOid() {
                    return order.oid;
                }

                @Override
                public int getStatus() {
                    return order.status;
                }

                @Override
                public int getSubStatus() {
                    return order.substatus;
                }
            };
            for (DefaultDiDiCoreCallback callback : mCallbacks) {
                callback.onOrderStatusChange(status);
            }
        }
        // Rechecked because a callback may call stopOrderService during the loop; in that case no
        // next poll is posted.
        if (mRunning) {
            schedule();
        }
    }
}
