/*
 * Turns the asynchronous fishbone query into a blocking one. It is a one-shot latch that doubles
 * as the query listener. querySuc stores the result and counts down. waitForResult waits up to a
 * timeout in milliseconds.
 */
package com.didi.flp.utils;

import com.didi.flp.data_structure.LinkBrief;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class QueryFishboneLatch extends CountDownLatch implements IQueryFishboneListener{

    LinkBrief[] mResult = null;

    public QueryFishboneLatch(){
        super(1);
    }

    /**
     * Returns null on timeout or interruption, which looks the same as a query that returned null.
     */
    public LinkBrief[] waitForResult(long timeout){
        try{
            if (this.await(timeout, TimeUnit.MILLISECONDS)) {
                return mResult;
            }
        } catch (InterruptedException e){
            // Restores the interrupt flag so callers up the stack can still see it.
            Thread.currentThread().interrupt();

        }
        return null;
    }

    @Override
    public void querySuc(LinkBrief[] result) {
        mResult = result;
        countDown();
    }
}
