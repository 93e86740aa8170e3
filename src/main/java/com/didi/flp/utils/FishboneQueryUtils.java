/*
 * Queries native road-link data for a rectangle and hands the result to a registered listener.
 * queryCache stores the bounds in fields and posts the JNI call to the main thread's looper.
 * setQueryListener must be called before any query runs.
 */
package com.didi.flp.utils;

import android.os.Handler;
import android.os.Looper;

import com.didi.flp.JniUtils;
import com.didi.flp.data_structure.LinkBrief;

public class FishboneQueryUtils {

    private int minX, maxX, minY, maxY;
    private LinkBrief[] res;
    private IQueryFishboneListener mListener;

    /**
     * Overlapping calls share these fields, so a later call can change the bounds an earlier
     * posted run reads.
     */
    public void queryCache(final int minX, final int minY, final int maxX, final int maxY) {
        FishboneQueryUtils.this.minX = minX;
        FishboneQueryUtils.this.minY = minY;
        FishboneQueryUtils.this.maxX = maxX;
        FishboneQueryUtils.this.maxY = maxY;
        this.res = null;
        mMainHandler.post(read);
    }

    private Runnable read = new Runnable() {
        @Override
        public void run() {
            try {
                res = JniUtils.queryLinkByRec(minX, minY, maxX, maxY);
                mListener.querySuc(res);
            } catch (Throwable throwable) {
                mListener.querySuc(res);
            }
        }
    };

    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void setQueryListener(IQueryFishboneListener listener) {
        mListener = listener;
    }

}
