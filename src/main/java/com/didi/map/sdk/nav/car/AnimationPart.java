/*
 * Moves a car marker and the map camera along a navigation route using Android ValueAnimators. A
 * caller passes a target node to start. start stops any running animation, and once that has wound
 * down, makeReadyNodes turns the target into a queue of segment nodes measured from the last
 * reached node. doAnimate then either jumps to the first node or chains translate, rotate and zoom
 * animations over the queue, each finishing callback starting the next step. Fields shared by all
 * these steps hold the last reached node, the stop and working flags, the camera mode, the follow
 * flag and the target zoom that camera moves read; erased route lines and remaining distance go
 * back to the listener.
 */
package com.didi.map.sdk.nav.car;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.util.DDSphericalUtil;
import com.didi.common.map.util.DLog;
import com.didi.common.map.util.MapUtils;
import com.didi.map.sdk.nav.inertia.ApolloCache;
import com.didi.map.sdk.nav.util.VisibleUtil;
import com.map.sdk.nav.libc.common.ApolloUtil;
import com.map.sdk.nav.libc.common.DMKEventPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 动画控制类（支持普通平移，旋转动画）
 */

public class AnimationPart implements AnimationPartInterface {

    private static final String TAG = "AnimationPart";

    /**
     * Also scales the delay of the head-up restart runnable, so the default 3000 ms interval gives
     * 3300 ms; translation times are scaled by it too, and rotations use it as milliseconds per
     * degree.
     */
    private static final float ROTATE_TIME_COEFFICIENT = 1.1f;   // duration scale factor

    /**
     * Queue of planned segments; the head is the segment being animated, and the loop removes it
     * only after its translate and rotate have both finished.
     */
    private List<AnimationPartNode> mReadyNodes;

    /**
     * The translate and rotate animators are nulled in their own end listeners, so a non-null
     * running animator is how stop detects work in progress.
     */
    private ValueAnimator mTranslateAnimator, mRotateAnimator, mZoomAnimator;

    private Map mMap;

    private CarMarker mCarMarker;

    private List<LatLng> mRoutePoints;

    private onCarAnimationListener mListener;

    /**
     * Vertical pixel distance from the car to the top of the view, used by getNavZoomLevel to fit
     * the next event point on screen.
     */
    private int mPixelBetweenCarAndTopView;

    /**
     * NORTH_UP keeps the camera bearing at 0; CAR_HEAD_UP turns the camera with the car while
     * following.
     */
    private CameraMode mCameraMode = CameraMode.NORTH_UP;

    // 一组动画结束后的回调
    private AnimationPartCallback mNextAnimationControl = new AnimationPartCallback() {
        @Override
        public void onFinish() {
            // Runs at the end of every animation group; the pending cancel listener fires only if
            // stop was requested, which is how a new start waits for the old group to unwind
            // before calling doAnimate.
            mIsWorking = false;
            if (null != mOnCarAnimationCancelListener && mIsStop) {
                mOnCarAnimationCancelListener.onCancel();
                mOnCarAnimationCancelListener = null;
            }
        }
    };

    private onCarAnimationCancelListener mOnCarAnimationCancelListener;

    /**
     * Last node the car actually reached (index -1 means off the route); makeReadyNodes plans from
     * it, and distanceLeft and getCurrentAnimNode read it.
     */
    private AnimateNode mPreAnimateNode;

    /**
     * Most recent target passed to start, used by getLineBearing when the last reached node is off
     * the route.
     */
    private AnimateNode mCurrentNode;

    /**
     * Last value produced by the translate animator; compared with the target at animation end to
     * tell a completed move from a cancelled one.
     */
    private LatLng mAnimatedValue;

    /**
     * Reused buffer holding the passed part of the route line, from the car position up to
     * mLineCutOffIndex.
     */
    private List<LatLng> mFirstLine;

    private int mAnimationInterval;

    /**
     * mIsStop marks a requested stop so each animation step finishes at once; mIsWorking blocks
     * doAnimate while a group is still running.
     */
    private boolean mIsStop, mIsWorking;

    private int mLastMatchIndex;

    /**
     * Route index where the erased line ends; updateLines only pushes a full two-line update once
     * the car reaches or passes it.
     */
    private int mLineCutOffIndex;

    private boolean mIsBackground, mIsFollow;

    /**
     * Route indexes of the previous and latest event points; a drop from previous to latest is
     * treated as a step back and leaves the zoom unchanged.
     */
    private int mPreEventPointIndex, mNewEventPointIndex;

    /**
     * Set when a new route arrives and cleared after the first rotation or road re-entry jump;
     * while set in head-up mode, a non-forced stop lets the running animation go on.
     */
    private boolean isNewPoints;

    private Handler mHandler;

    /**
     * Delayed task that restarts the animation from the first route point in head-up mode; removed
     * when the car moves along the road.
     */
    private Runnable mLastAnimateRunnable;

    /**
     * Zoom bounds for head-up mode; the upper one comes from ApolloUtil and can be replaced
     * through setCarHeadMaxMapLevel.
     */
    private double MAX_CAR_HEAD_LEVEL, MIN_CAR_HEAD_LEVEL = 15;

    private ApolloCache mApolloCache;

    private NavOverlay mCarImage;

    private boolean mCarMarkerOrImageEnable = true;

    /**
     * Node to replay when the app returns from background; start clears it while in the
     * foreground.
     */
    private AnimateNode mCacheNode;

    /**
     * Negative means no zoom change is pending; otherwise it holds the zoom that camera position
     * updates apply, stepped by the zoom animator.
     */
    private float mTargetZoomLevel = -1f;


    public AnimationPart(Map mapProfile, CarMarker carMarker) {
        this.mReadyNodes = Collections.synchronizedList(new ArrayList<AnimationPartNode>());
        this.mLineCutOffIndex = 0;
        this.mIsWorking = false;
        this.mIsStop = false;
        // Default time in milliseconds given to a full segment; planned segment times are
        // fractions of it.
        this.mAnimationInterval = 3000;
        this.mPreEventPointIndex = -1;
        this.mNewEventPointIndex = -1;
        this.mApolloCache = new ApolloCache();
        this.isNewPoints = false;
        this.mMap = mapProfile;
        this.MAX_CAR_HEAD_LEVEL = ApolloUtil.getMaxCarHeadLevel();
        // Default gap is one third of the map height, for example 600 px on an 1800 px tall map.
        this.mPixelBetweenCarAndTopView = mapProfile != null ? mapProfile.getHeight() / 3 : 0;

        this.mFirstLine = Collections.synchronizedList(new ArrayList<LatLng>());
        this.mAnimatedValue = null;
        this.mLastMatchIndex = 0;
        this.mHandler = new Handler();
        this.mCarMarker = carMarker;
        // These checks leave mPreAnimateNode unset unless the map, car marker, its underlying
        // marker and its position all exist.
        if (mMap == null) {
            DLog.d(TAG, "AnimationPart, mMap is null");
            return;
        }

        if (mCarMarker == null) {
            DLog.d(TAG, "AnimationPart, mCarMarker == null");
            return;
        }

        if (mCarMarker.getMarker() == null) {
            DLog.d(TAG, "AnimationPart, getMarker == null");
            return;
        }

        if (mCarMarker.getPosition() == null) {
            DLog.d(TAG, "AnimationPart, getPosition == null");
            return;
        }

        // The car starts off the route (index -1), so the first target is planned as a move onto
        // the road.
        this.mPreAnimateNode = new AnimateNode(mCarMarker.getPosition(), -1, 0, false);
    }

    @Override
    public void setRoutePoints(List<LatLng> routePoints) {
        // An equal route is ignored, so the current progress, queue and erased line are kept.
        if (routePoints != null && routePoints.equals(mRoutePoints)) {
            DLog.d(TAG, "setRoutePoints, the same !");
            return;
        }
        mRoutePoints = routePoints;
        // A new route makes all progress stale: the cached node, last reached node, cut-off index
        // and queued segments are reset before the new points are used.
        mCacheNode = null;
        if (null != mCarMarker) {
            mPreAnimateNode = new AnimateNode(mCarMarker.getPosition(), -1, 0, false);
        }
        mLineCutOffIndex = 0;
        if (null != mReadyNodes) {
            mReadyNodes.clear();
        }

        // In head-up mode, schedule a restart at the route's first point after interval times 1.1;
        // moving along the road cancels it, and a road re-entry postpones it.
        if (mCameraMode == CameraMode.CAR_HEAD_UP && mRoutePoints != null) {
            if (null != mLastAnimateRunnable) {
                mHandler.removeCallbacks(mLastAnimateRunnable);
            }

            mLastAnimateRunnable = new Runnable() {
                @Override
                public void run() {
                    // The restart is skipped while in background or if the route was cleared in
                    // the meantime.
                    if (mRoutePoints != null && mRoutePoints.size() > 0 && !mIsBackground) {
                        start(new AnimateNode(mRoutePoints.get(0), 0, 0, false));
                    }
                }
            };

            mHandler.postDelayed(mLastAnimateRunnable, (long) (mAnimationInterval * ROTATE_TIME_COEFFICIENT));
        }
        isNewPoints = true;
    }

    @Override
    public void setOnCarAnimationListener(onCarAnimationListener listener) {
        mListener = listener;
    }


    public void start(AnimateNode animateNode) {
        start(animateNode, null);
    }


    @Override
    public void start(final AnimateNode animateNode, DMKEventPoint eventPoint) {
        // A null node or a node without a position is rejected before any state changes.
        if (animateNode == null || null == animateNode.latLng) {
            DLog.d(TAG, "start fail node=null");
            return;
        }

        if (!mIsBackground) {
            mCacheNode = null;
        }

        // The event point index only feeds the zoom planning in doZoomAnimate and the zoom chosen
        // when the camera mode changes.
        if (eventPoint != null) {
            mNewEventPointIndex = eventPoint.geoIndex;
        }

        // Outside head-up mode a target equal to the last reached node only replaces that node and
        // starts no animation.
        if (animateNode.compare(mPreAnimateNode) && mCameraMode != CameraMode.CAR_HEAD_UP) {
            mPreAnimateNode = animateNode;
            return;
        }

        mCurrentNode = animateNode;
        final AnimateNode realAnimNode = animateNode;
        // Non-forced stop: once the running group has wound down, the callback clears the stop
        // flag and plans from the new target.
        stop(new onCarAnimationCancelListener() {
            @Override
            public void onCancel() {
                mIsStop = false;
                doAnimate(realAnimNode);
            }
        }, false);
    }


    public void stop(onCarAnimationCancelListener listener, boolean force) {
        // The listener is stored before anything ends, because ending an animator runs its end
        // callbacks right away and those reach mNextAnimationControl, which fires it.
        mIsStop = true;
        mOnCarAnimationCancelListener = listener;
        if (null != mRotateAnimator && mRotateAnimator.isRunning()) {
            // In head-up mode with a new route and no force, the running rotation is left alone
            // and the stop request withdrawn.
            if (mCameraMode == CameraMode.CAR_HEAD_UP && !force && isNewPoints) {
                mIsStop = false;
            } else {
                // Ending the rotator jumps it to its final angle; with mIsStop set, the callbacks
                // it triggers finish every later step at once.
                mRotateAnimator.end();
            }
        } else if (null != mTranslateAnimator && mTranslateAnimator.isRunning()) {
            if (mCameraMode == CameraMode.CAR_HEAD_UP && !force && isNewPoints) {
            } else {
                // Cancelling the translator still fires its end listener, which records a last
                // reached node at the marker's current point.
                mTranslateAnimator.cancel();
            }
        } else {
            // Nothing is running, so the listener fires at once and the new animation starts in
            // the same call.
            if (null != mOnCarAnimationCancelListener) {
                mOnCarAnimationCancelListener.onCancel();
                mOnCarAnimationCancelListener = null;
            }
        }
    }

    @Override
    public void setAnimationInterval(int interval) {
        DLog.d(TAG, "setAnimationInterval =" + interval);
        mAnimationInterval = interval;
    }

    @Override
    public void setIsBackground(boolean isBackground) {
        mIsBackground = isBackground;
        // Going to background keeps the state as is; returning to the foreground replays the
        // cached node if one is held.
        if (mIsBackground) {
        } else {
            if (mCacheNode != null) {
                start(mCacheNode);
            }
        }
    }

    public void destroy() {
        // A forced stop with no listener ends any running animator regardless of camera mode
        // before the fields are released.
        stop(null, true);
        if (null != mReadyNodes) {
            mReadyNodes.clear();
            mReadyNodes = null;
        }

        if (null != mFirstLine) {
            mFirstLine.clear();
            mFirstLine = null;
        }

        mApolloCache = null;
        mCarMarker = null;
        mRoutePoints = null;
        mTranslateAnimator = null;
        mRotateAnimator = null;
        mZoomAnimator = null;
        mOnCarAnimationCancelListener = null;

        // The pending restart task is removed before the handler is dropped, so it cannot fire
        // later.
        if (null != mLastAnimateRunnable) {
            mHandler.removeCallbacks(mLastAnimateRunnable);
        }
        mHandler = null;
        DLog.d(TAG, "destroy ok");
    }

    private void doLoopAnimate() {
        // An empty or released queue ends the group through mNextAnimationControl, which clears
        // mIsWorking.
        if (null == mReadyNodes || mReadyNodes.size() <= 0) {
            if (null != mNextAnimationControl) {
                mNextAnimationControl.onFinish();
            }
            return;
        }
        // Zoom only records a target here; the zoom animator itself starts inside the translate
        // step so that it runs for the same time.
        doZoomAnimate();
        // Each round translates to the head node, rotates toward the next one, removes the head
        // and recurses until the queue is empty.
        doTranslateAnimate(new AnimationPartCallback() {
            @Override
            public void onFinish() {
                doRotateAnimate(new AnimationPartCallback() {
                    @Override
                    public void onFinish() {
                        if (null != mReadyNodes && mReadyNodes.size() > 0) {
                            mReadyNodes.remove(0);
                        }
                        doLoopAnimate();
                    }
                }, true);
            }
        });
    }

    private void doAnimate(AnimateNode animateNode) {
        // A group already running makes a new plan wait; start normally stops the old group first,
        // so this mainly guards re-entry.
        if (mIsWorking || mCarMarker == null) {
            return;
        }
        boolean isOnRoad = false;
        // The planned queue replaces the old one; a null or empty plan leaves the car where it is
        // and mIsWorking false.
        mReadyNodes = makeReadyNodes(animateNode);
        if (mReadyNodes == null || mReadyNodes.size() == 0) {
            return;
        }
        mIsWorking = true;
        AnimationPartNode animationPartNode = mReadyNodes.get(0);
        switch (animationPartNode.type) {
            case ON_ROAD:
                // A jump puts the marker straight on the target and turns it to the road heading;
                // if the heading cannot be computed the car does not move at all.
                if (animationPartNode.jump) {
                    HeadingStatus status = AnimationRouteUtils.getHeadingOfAnimate(mRoutePoints, mCarMarker.getPosition(), animationPartNode, false);
                    if (null == status || !status.success) {
                        mIsWorking = false;
                        return;
                    }
                    mPreAnimateNode = new AnimateNode(animationPartNode.latLng, animationPartNode.index, animationPartNode.offset, true);
                    updateCarCameraPosition(animationPartNode.latLng);
                    updateCarCameraRotate((float) status.heading, false);
                    if (null != mListener && animationPartNode.isEraseEnd) {
                        updateLines(mRoutePoints, mCarMarker.getPosition(), animationPartNode);
                    }
                    mIsWorking = false;
                } else {
                    doLoopAnimate();
                }
                // Moving along the road removes the head-up restart task, since the car has
                // progressed on the new route.
                if (null != mLastAnimateRunnable) {
                    mHandler.removeCallbacks(mLastAnimateRunnable);
                    mLastAnimateRunnable = null;
                }
                break;

            case ON_BUILDING:
            case OUT_ROAD:
                // Off-road and building targets that are too far away are jumped to, with the last
                // reached node built from the node's index and offset.
                if (animationPartNode.jump) {
                    HeadingStatus status = AnimationRouteUtils.getHeadingOfAnimate(mRoutePoints, mCarMarker.getPosition(), animationPartNode, false);
                    if (null == status || !status.success) {
                        mIsWorking = false;
                        return;
                    }
                    mPreAnimateNode = new AnimateNode(animationPartNode.latLng, animationPartNode.index, animationPartNode.offset, false);
                    updateCarCameraPosition(animationPartNode.latLng);
                    updateCarCameraRotate((float) status.heading, false);
                    mIsWorking = false;
                } else {
                    final AnimationPartNode finalAnimationPartNode = animationPartNode;
                    // In head-up mode the rotation is treated as on-road, so when following it
                    // starts from the camera bearing and turns the camera too.
                    if ((mCameraMode == CameraMode.CAR_HEAD_UP) && null != mCarMarker) {
                        isOnRoad = true;
                        //检查车头角度是否可计算
                        HeadingStatus status = AnimationRouteUtils.getHeadingOfAnimate(mRoutePoints, mCarMarker.getPosition(), finalAnimationPartNode, false);
                        if (null == status || !status.success) {
                            mIsWorking = false;
                        }
                    }
                    final boolean finalIsOnRoad = isOnRoad;
                    // Off-road moves turn first and then translate, finishing the group through
                    // mNextAnimationControl.
                    doRotateAnimate(new AnimationPartCallback() {
                        @Override
                        public void onFinish() {
                            doTranslateAnimate(mNextAnimationControl);
                        }
                    }, finalIsOnRoad);
                }
                break;

            case TO_ROAD:
                // Going back onto the road postpones the pending restart by one full delay instead
                // of cancelling it.
                if (null != mLastAnimateRunnable) {
                    //更新轮回时间
                    mHandler.removeCallbacks(mLastAnimateRunnable);
                    mHandler.postDelayed(mLastAnimateRunnable, (long) (mAnimationInterval * ROTATE_TIME_COEFFICIENT));
                }
                if (animationPartNode.jump) {
                    // The true argument here is the only place the heading is requested with this
                    // flag set, used for a jump back onto the road.
                    HeadingStatus status = AnimationRouteUtils.getHeadingOfAnimate(mRoutePoints, mCarMarker.getPosition(), animationPartNode, true);
                    if (null == status || !status.success) {
                        mIsWorking = false;
                        return;
                    }
                    mPreAnimateNode = new AnimateNode(animationPartNode.latLng, animationPartNode.index, animationPartNode.offset, false);
                    updateCarCameraPosition(animationPartNode.latLng);
                    updateCarCameraRotate((float) status.heading, false);
                    mIsWorking = false;
                    if (null != mListener && animationPartNode.isEraseEnd) {
                        updateLines(mRoutePoints, mCarMarker.getPosition(), animationPartNode);
                    }
                    // After a road re-entry jump, later stops in head-up mode end running
                    // animations again.
                    isNewPoints = false;
                } else {
                    if (null != mCarMarker) {
                        //检查车头角度是否可计算
                        HeadingStatus status = AnimationRouteUtils.getHeadingOfAnimate(mRoutePoints, mCarMarker.getPosition(), animationPartNode, false);
                        if (null == status || !status.success) {
                            mIsWorking = false;
                        }
                    }
                    // Road re-entry slides to the entry point first, drops it from the queue if a
                    // next route point was planned, then turns toward that point.
                    doTranslateAnimate(new AnimationPartCallback() {
                        @Override
                        public void onFinish() {
                            mIsStop = false;
                            if (null != mReadyNodes && mReadyNodes.size() > 1) {
                                mReadyNodes.remove(0);
                            }
                            doRotateAnimate(new AnimationPartCallback() {
                                @Override
                                public void onFinish() {
                                    if (null != mNextAnimationControl) {
                                        mNextAnimationControl.onFinish();
                                    }
                                }
                            }, true);
                        }
                    });
                }
                break;
        }
    }

    private List<AnimationPartNode> makeReadyNodes(AnimateNode animateNode) {
        if (animateNode == null){
            return null;
        }
        // A target index past the route end yields no plan.
        if (null != mRoutePoints && animateNode.index >= mRoutePoints.size()) {
            return null;
        }

        List<AnimationPartNode> tempList = new ArrayList<>();
        // Both nodes on the route: the plan follows route points between them; moving backwards,
        // or not forward within one segment, gives no plan.
        if (animateNode.index >= 0 && mPreAnimateNode.index >= 0 && null != mRoutePoints) {
            if (animateNode.index < mPreAnimateNode.index) {
                DLog.d(TAG, "makeReadyNodes index error");
                return null;
            }
            if (animateNode.index == mPreAnimateNode.index && animateNode.offSet <= mPreAnimateNode.offSet) {
                DLog.d(TAG, " makeReadyNodes offSet error");
                return null;
            }

            // Distance is measured along the route between the two nodes, not in a straight line.
            double catchDistance = AnimationRouteUtils.getOnRoadDistance(mRoutePoints, mPreAnimateNode, animateNode);

            if (catchDistance > mApolloCache.getCatch_dis()) {
                //如果移动的距离大于移动的最大距离，就直接跳转
                tempList.add(new AnimationPartNode(10, animateNode.latLng, animateNode.index, animateNode.offSet, true, true, true, AnimateNodeStatus.ON_ROAD));
            } else {
                double rate;
                long realTime;

                // Each segment's time is interval times its share of the total distance, clamped
                // to between about 0.1 and 1; with 3000 ms and 100 m total, a 30 m segment gets
                // 900 ms and a 5 m segment about 300 ms.
                if (animateNode.index > mPreAnimateNode.index) {
                    //1. process the not at the same routePoint situation
                    rate = Math.min(DDSphericalUtil.computeDistanceBetween(mPreAnimateNode.latLng, mRoutePoints.get(mPreAnimateNode.index + 1)) / catchDistance, 1.0);
                    rate = Math.max(rate, 0.10000000149011612);
                    realTime = (long) (mAnimationInterval * rate);
                    tempList.add(new AnimationPartNode(realTime, mRoutePoints.get(mPreAnimateNode.index + 1), mPreAnimateNode.index + 1, 0, true, true, false, AnimateNodeStatus.ON_ROAD));

                    boolean hasBreak = false;
                    // One node per route point is added up to the target's index, stopping early
                    // at the route end.
                    for (int i = mPreAnimateNode.index + 1; i < animateNode.index && i + 1 < mRoutePoints.size(); ++i) {
                        rate = Math.min(DDSphericalUtil.computeDistanceBetween(mRoutePoints.get(i), mRoutePoints.get(i + 1)) / catchDistance, 1.0);
                        rate = Math.max(rate, 0.10000000149011612);
                        realTime = (long) (mAnimationInterval * rate);

                        //2. 如果中间经过的点超过10个，就直接捕获
                        if (tempList.size() > 11) {
                            if (animateNode.offSet <= 0) {
                                tempList.add(new AnimationPartNode(realTime, animateNode.latLng, animateNode.index, 0, true, true, true, AnimateNodeStatus.ON_ROAD));
                            } else {
                                tempList.add(new AnimationPartNode(realTime, mRoutePoints.get(i + 1), i + 1, 0, true, true, false, AnimateNodeStatus.ON_ROAD));
                            }
                            hasBreak = true;
                            break;
                        } else {
                            tempList.add(new AnimationPartNode(realTime, mRoutePoints.get(i + 1), i + 1, 0, true, true, false, AnimateNodeStatus.ON_ROAD));
                        }
                    }
                    // A positive offset adds a final segment from the target's route point to its
                    // exact position, carrying the break flag so a cut-short plan ends
                    // differently.
                    if (animateNode.offSet > 0) {
                        //3. 增加当前偏移距离
                        rate = Math.min(DDSphericalUtil.computeDistanceBetween(mRoutePoints.get(animateNode.index), animateNode.latLng) / catchDistance, 1.0);
                        rate = Math.max(rate, 0.10000000149011612);
                        realTime = (long) (mAnimationInterval * rate);
                        tempList.add(new AnimationPartNode(realTime, animateNode.latLng, animateNode.index, animateNode.offSet, true, true, hasBreak, AnimateNodeStatus.ON_ROAD));
                    }
                } else if (animateNode.index == mPreAnimateNode.index) {
                    // Within one segment only a forward move gets a single full-interval node; the
                    // earlier check already rejects other cases.
                    if (animateNode.offSet > mPreAnimateNode.offSet) {
                        //如果向前进，就直接达到当前offset
                        tempList.add(new AnimationPartNode(mAnimationInterval, animateNode.latLng, animateNode.index, animateNode.offSet, true, true, false, AnimateNodeStatus.ON_ROAD));
                    }
                }
            }
        } else if (animateNode.index == -1 && mPreAnimateNode.index >= 0) {
            double distance = DDSphericalUtil.computeDistanceBetween(mPreAnimateNode.latLng, animateNode.latLng);
            if (distance > mApolloCache.getCatch_dis()) {
                tempList.add(new AnimationPartNode(mAnimationInterval, animateNode.latLng, animateNode.index, animateNode.offSet, false, false, true, AnimateNodeStatus.OUT_ROAD));
            } else {
                tempList.add(new AnimationPartNode(mAnimationInterval, animateNode.latLng, animateNode.index, animateNode.offSet, false, false, false, AnimateNodeStatus.OUT_ROAD));
            }

        } else if (animateNode.index >= 0 && mPreAnimateNode.index == -1) {
            // Coming back onto the road in head-up mode: a far target is jumped to; a near one
            // slides to the target and then on to the next route point if there is one.
            if ((mCameraMode == CameraMode.CAR_HEAD_UP)) {
                //在自车态，重新回到路上
                double distance = DDSphericalUtil.computeDistanceBetween(mPreAnimateNode.latLng, animateNode.latLng);
                if (distance > mApolloCache.getCatch_dis()) {
                    tempList.add(new AnimationPartNode(mAnimationInterval, animateNode.latLng, animateNode.index, animateNode.offSet, false, true, true, AnimateNodeStatus.TO_ROAD));
                } else {
                    //先停留在点上，再通过一个点走过去，
                    AnimationPartNode node1 = new AnimationPartNode(mAnimationInterval, animateNode.latLng, animateNode.index, animateNode.offSet, false, true, false, AnimateNodeStatus.TO_ROAD);
                    if (null != mRoutePoints && animateNode.index + 1 < mRoutePoints.size()) {
                        AnimationPartNode node2 = new AnimationPartNode(mAnimationInterval, mRoutePoints.get(animateNode.index + 1), animateNode.index + 1, 0, true, true, false, AnimateNodeStatus.ON_ROAD);
                        tempList.add(node1);
                        tempList.add(node2);
                    } else {
                        tempList.add(node1);
                    }
                }
            } else {
                // Outside head-up mode a return to the road is always planned as a jump.
                tempList.add(new AnimationPartNode(mAnimationInterval, animateNode.latLng, animateNode.index, animateNode.offSet, false, true, true, AnimateNodeStatus.TO_ROAD));
            }
        } else {
            // Both nodes off the route, or the route missing: one building node, a jump when
            // farther than the catch distance, with offset forced to 0.
            double distance = DDSphericalUtil.computeDistanceBetween(mPreAnimateNode.latLng, animateNode.latLng);
            if (distance > mApolloCache.getCatch_dis()) {
                tempList.add(new AnimationPartNode(mAnimationInterval, animateNode.latLng, animateNode.index, 0, false, false, true, AnimateNodeStatus.ON_BUILDING));
            } else {
                tempList.add(new AnimationPartNode(mAnimationInterval, animateNode.latLng, animateNode.index, 0, false, false, false, AnimateNodeStatus.ON_BUILDING));
            }
        }
        return tempList;
    }


    private static final int CUT_OFFSET = 2;    // 擦除线在当前点之后保留的点数

    private RotateStatus getOffsetRotate(final float startRotate, final float endRotate) {
        // Equal angles return null, which callers treat as no rotation needed.
        if (startRotate == endRotate) {
            return null;
        }
        // Finds the turn direction and size between two angles in [0, 360) by their quadrants. For
        // example 30 to 300 turns counter-clockwise by 30 + 360 - 300 = 90, and 350 to 10 turns
        // clockwise by 10 + 360 - 350 = 20.
        RotateStatus status = new RotateStatus();
        int startQuardrant = getQuadrant(startRotate);
        int endQuardrant = getQuadrant(endRotate);
        if (startQuardrant == 1) {
            if (endQuardrant == 2) {
                status.isClockise = true;
                status.offsetRotate = endRotate - startRotate;
            } else if (endQuardrant == 4) {
                status.isClockise = false;
                status.offsetRotate = startRotate + 360.0f - endRotate;
            } else if (endQuardrant == 3) {
                // Across opposite quadrants the shorter way is picked by comparing with the start
                // plus 180: from 80 to 250 gives 260 > 250, so clockwise by 170.
                if (180f + startRotate > endRotate) {
                    status.isClockise = true;
                    status.offsetRotate = endRotate - startRotate;
                } else {
                    status.isClockise = false;
                    status.offsetRotate = startRotate + 360f - endRotate;
                }
            } else {
                // Same quadrant: the plain difference, clockwise when the end angle is larger.
                if (startRotate > endRotate) {
                    status.isClockise = false;
                    status.offsetRotate = startRotate - endRotate;
                } else {
                    status.isClockise = true;
                    status.offsetRotate = endRotate - startRotate;
                }
            }

        } else if (startQuardrant == 2) {
            if (endQuardrant == 3) {
                status.isClockise = true;
                status.offsetRotate = endRotate - startRotate;
            } else if (endQuardrant == 1) {
                status.isClockise = false;
                status.offsetRotate = startRotate - endRotate;
            } else if (endQuardrant == 4) {
                if (180f + startRotate > endRotate) {
                    status.isClockise = true;
                    status.offsetRotate = endRotate - startRotate;
                } else {
                    status.isClockise = false;
                    status.offsetRotate = startRotate + 360f - endRotate;
                }
            } else {
                if (startRotate > endRotate) {
                    status.isClockise = false;
                    status.offsetRotate = startRotate - endRotate;
                } else {
                    status.isClockise = true;
                    status.offsetRotate = endRotate - startRotate;
                }
            }

        } else if (startQuardrant == 3) {
            if (endQuardrant == 4) {
                status.isClockise = true;
                status.offsetRotate = endRotate - startRotate;
            } else if (endQuardrant == 2) {
                status.isClockise = false;
                status.offsetRotate = startRotate - endRotate;
            } else if (endQuardrant == 1) {
                // From quadrant 3 to 1, wrapping clockwise through 360 is taken only when it is
                // shorter: from 260 to 10 turns clockwise by 360 - 260 + 10 = 110.
                if (startRotate - 180f > endRotate) {
                    status.isClockise = true;
                    status.offsetRotate = 360f - startRotate + endRotate;
                } else {
                    status.isClockise = false;
                    status.offsetRotate = startRotate - endRotate;
                }
            } else {
                if (startRotate > endRotate) {
                    status.isClockise = false;
                    status.offsetRotate = startRotate - endRotate;
                } else {
                    status.isClockise = true;
                    status.offsetRotate = endRotate - startRotate;
                }
            }

        } else {
            if (endQuardrant == 1) {
                status.isClockise = true;
                status.offsetRotate = endRotate + 360f - startRotate;
            } else if (endQuardrant == 3) {
                status.isClockise = false;
                status.offsetRotate = startRotate - endRotate;
            } else if (endQuardrant == 2) {
                if (startRotate - 180f > endRotate) {
                    status.isClockise = true;
                    status.offsetRotate = 360f - startRotate + endRotate;
                } else {
                    status.isClockise = false;
                    status.offsetRotate = startRotate - endRotate;
                }
            } else {
                if (startRotate > endRotate) {
                    status.isClockise = false;
                    status.offsetRotate = startRotate - endRotate;
                } else {
                    status.isClockise = true;
                    status.offsetRotate = endRotate - startRotate;
                }
            }
        }

        return status;
    }


    private void doZoomAnimate() {
        // Zoom is planned only with a queue, a marker and a map, with no stop pending, and only in
        // head-up mode.
        if (null == mReadyNodes || mReadyNodes.size() == 0
                || null == mCarMarker || mIsStop || null == mMap) {
            return;
        }
        if (mCameraMode != CameraMode.CAR_HEAD_UP) {
            return;
        }

        // When the event index moves back inside the route the zoom stays as is and the previous
        // index is kept.
        if (mPreEventPointIndex > mNewEventPointIndex) {
            //事件点回退时不调整缩放
            if (null != mRoutePoints && mNewEventPointIndex < mRoutePoints.size()) {
                return;
            }
        }

        final float startZoom = (float) mMap.getCameraPosition().zoom;
        final float endZoom = getNavZoomLevel(mNewEventPointIndex);

        if (startZoom != endZoom) {
            // Differences under 0.2 levels are not animated, though the event index is still
            // recorded as handled.
            if (Math.abs(startZoom - endZoom) < 0.2f) {
                mPreEventPointIndex = mNewEventPointIndex;
                return;
            }
            // Setting a target makes startChangeZoomValue animate toward it during the next
            // translation.
            mTargetZoomLevel = endZoom;
            mPreEventPointIndex = mNewEventPointIndex;
        } else {
            mPreEventPointIndex = mNewEventPointIndex;
        }
    }

    private void doRotateAnimate(final AnimationPartCallback animationControl, boolean isOnRoad) {
        if (null == mReadyNodes || mReadyNodes.size() == 0
                || null == mCarMarker || mIsStop || null == mMap) {
            if (null != animationControl) {
                animationControl.onFinish();
            }
            return;
        }
        // Turns toward the next queued node when there is one, otherwise toward the head, so the
        // car faces where it goes next.
        AnimationPartNode node = mReadyNodes.size() > 1 ? mReadyNodes.get(1) : mReadyNodes.get(0);
        HeadingStatus status1 = AnimationRouteUtils.getHeadingOfAnimate(mRoutePoints, mCarMarker.getPosition(), node, false);
        if (null == status1 || !status1.success) {
            if (null != animationControl) {
                animationControl.onFinish();
            }
            return;
        }
        float start = mCarMarker.getRotation();
        // When following on road in head-up mode the turn starts from the camera bearing, keeping
        // camera and marker turning together.
        if (mCameraMode == CameraMode.CAR_HEAD_UP && isOnRoad && mIsFollow) {
            start = mMap.getCameraPosition().bearing;
        }
        float end = AnimationRouteUtils.getReviseRotate(start, (float) status1.heading);

        // Java's remainder keeps the sign, so -30 becomes -30 and then 330 after adding 360;
        // getOffsetRotate and getQuadrant expect angles in [0, 360).
        start = start % 360.0f;
        if (start < 0) {
            start += 360.0f;
        }

        end = end % 360.0f;
        if (end < 0) {
            end += 360.0f;
        }

        // While the camera follows in head-up mode, turns under 10 degrees are skipped to keep the
        // map from jittering.
        if (mCameraMode == CameraMode.CAR_HEAD_UP && mIsFollow) {
            RotateStatus status = getOffsetRotate(start, end);
            if (status == null || status.offsetRotate < 10) {
                if (null != animationControl) {
                    animationControl.onFinish();
                }
                return;
            }
        }
        final RotateStatus status = getOffsetRotate(start, end);

        // Turns under one degree are applied at once instead of animated.
        if (status == null || status.offsetRotate < 1) {
            updateCarCameraRotate(end, true);
            if (null != animationControl) {
                animationControl.onFinish();
            }
            return;
        }

        // Duration is 1.1 ms per degree with a 500 ms floor; a 90 degree turn gives 99 ms, raised
        // to 500.
        long realTime = Math.max((long) (status.offsetRotate * ROTATE_TIME_COEFFICIENT), 500);

        final float finalStart = start;
        final boolean finalIsOnRoad = isOnRoad;
        mRotateAnimator = ValueAnimator.ofFloat(0, 1.0f);
        mRotateAnimator.setDuration(realTime);
        mRotateAnimator.setInterpolator(new LinearInterpolator());
        mRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                if (mCarMarker != null && value != null) {
                    // Each frame sets start plus or minus the offset times the progress, so values
                    // may go past 360 or below 0 before being passed on.
                    updateCarCameraRotate((status.isClockise ? (finalStart + status.offsetRotate * value) : (finalStart - status.offsetRotate * value)), finalIsOnRoad);
                }
            }
        });
        mRotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The next step runs before the rotator is nulled and mIsStop cleared, so a
                // pending stop still collapses the rest of the chain.
                if (null != animationControl) {
                    animationControl.onFinish();
                }
                mRotateAnimator = null;
                isNewPoints = false;
                // After the turn, the marker is aligned to the camera bearing the map actually
                // reached.
                if (mCameraMode == CameraMode.CAR_HEAD_UP && mIsFollow) {
                    updateCarCameraRotate(mMap.getCameraPosition().bearing, finalIsOnRoad);
                }
                mIsStop = false;
            }
        });
        mRotateAnimator.start();
    }

    private void doTranslateAnimate(final AnimationPartCallback animationControl) {
        if (null == mReadyNodes || mReadyNodes.size() == 0
                || null == mCarMarker || mIsStop) {
            if (null != animationControl) {
                animationControl.onFinish();
            }
            return;
        }
        // The head node is the move target; with erasing enabled the line is redrawn before and on
        // every frame.
        final AnimationPartNode node = mReadyNodes.get(0);
        if (null != mListener && node.isEraseRunning) {
            updateLines(mRoutePoints, mCarMarker.getPosition(), node);
        }

        final LatLng start = mCarMarker.getPosition();
        final LatLng end = node.latLng;
        double distance = DDSphericalUtil.computeDistanceBetween(start, end);
        // Moves under 0.1 m are snapped: the marker is placed, the last reached node updated and
        // the chain continues without an animator.
        if (distance < 0.1) {
            if (mCarMarker != null) {
                updateCarCameraPosition(end);
                if (null != mListener && node.isEraseEnd) {
                    updateLines(mRoutePoints, mCarMarker.getPosition(), node);
                }
            }
            mPreAnimateNode = new AnimateNode(node.latLng, node.index, node.offset, true);
            if (null != animationControl) {
                animationControl.onFinish();
            }
            return;
        }
        // Duration is the node's planned time times 1.1, at least 100 ms; 900 ms becomes 990 ms
        // and 10 ms becomes 100 ms.
        long realTime = Math.max((long) (node.totalDuration * ROTATE_TIME_COEFFICIENT), 100);
        // For moves over 5 m the marker is first pointed along the straight line to the target.
        if (null != mCarMarker && distance > 5) {
            double carHeading = DDSphericalUtil.computeHeading(start, end);
            mCarMarker.setRotation((float)carHeading);
        }
        mTranslateAnimator = ValueAnimator.ofObject(new LatLngTypeEvaluator(), start, end);
        mTranslateAnimator.setDuration(realTime);
        mTranslateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimatedValue = (LatLng) animation.getAnimatedValue();
                if (mCarMarker != null) {
                    updateCarCameraPosition(mAnimatedValue);
                    if (null != mListener && node.isEraseRunning) {
                        updateLines(mRoutePoints, mCarMarker.getPosition(), node);
                    }
                }
            }
        });
        mTranslateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (null != mCarMarker && null != mRoutePoints
                        && mRoutePoints.size() > node.index) {
                    // Reaching the exact end records the node itself; a cancelled move records the
                    // marker's current point instead, with the offset measured from the node's
                    // route point or from the point before it.
                    if (null != mAnimatedValue && mAnimatedValue.equals(end)) {
                        mPreAnimateNode = new AnimateNode(node.latLng, node.index, node.offset, node.isEraseEnd);
                        if (null != mListener && node.isEraseEnd) {
                            updateLines(mRoutePoints, mCarMarker.getPosition(), node);
                        }
                    } else if (node.type == AnimateNodeStatus.ON_ROAD) {
                        if (node.offset > 0) {
                            mPreAnimateNode = new AnimateNode(mCarMarker.getPosition(), node.index, (int) DDSphericalUtil.computeDistanceBetween(mRoutePoints.get(node.index), mCarMarker.getPosition()), true);
                        } else {
                            // For a zero-offset node the car is still in the segment before
                            // node.index, clamped to 0 for the first point.
                            int index = node.index - 1 < 0 ? 0 : node.index - 1;
                            mPreAnimateNode = new AnimateNode(mCarMarker.getPosition(), index, (int) DDSphericalUtil.computeDistanceBetween(mRoutePoints.get(index), mCarMarker.getPosition()), true);
                        }
                    } else {
                        mPreAnimateNode = new AnimateNode(mCarMarker.getPosition(), -1, 0, true);
                    }
                }
                // Any zoom animation is cut short with the move, which also resets the target zoom
                // through the cancel listener.
                if (mZoomAnimator != null && mZoomAnimator.isRunning()) {
                    mZoomAnimator.cancel();
                }
                if (null != animationControl) {
                    animationControl.onFinish();
                }
                mTranslateAnimator = null;
                mIsStop = false;
            }
        });
        // The zoom animator gets the same duration as the move and starts just before it.
        startChangeZoomValue(realTime);
        mTranslateAnimator.start();
    }

    private void startChangeZoomValue(long realTime) {
        // No pending target means no zoom animation.
        if (mTargetZoomLevel < 0) {
            return;
        }
        // Only one zoom animator runs at a time; a new target set while one runs is overwritten by
        // that animator's values.
        if (mZoomAnimator == null) {
            mZoomAnimator = ValueAnimator.ofFloat((float) mMap.getCameraPosition().zoom, mTargetZoomLevel);
            mZoomAnimator.setDuration(realTime);
            mZoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animator writes its current value into mTargetZoomLevel, which
                    // updateCarCameraPosition applies on each move.
                    mTargetZoomLevel = (Float) animation.getAnimatedValue();
                }
            });
            mZoomAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mTargetZoomLevel = -1;
                    mZoomAnimator = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    mTargetZoomLevel = -1;
                    mZoomAnimator = null;
                }
            });
            mZoomAnimator.start();
        }
    }

    /**
     * @param points   route
     * @param position current car position
     * @param node     animation part node info
     */

    public synchronized void updateLines(List<LatLng> points, LatLng position, AnimationPartNode node) {
        // Builds the passed part of the route line from the car position through the next route
        // point up to mLineCutOffIndex and reports it. Off-route nodes are ignored.
        if (null == position || null == points || points.size() == 0 || null == node) {
            return;
        }
        if (null == node || node.index == -1) {
            return;
        }

        if (null == mFirstLine) {
            return;
        }
        mFirstLine.clear();
        mFirstLine.add(position);
        int lineLength = 0;
        // While the car is still before the cut-off, only the passed part is rebuilt and sent
        // through onErase.
        if (mLineCutOffIndex > node.index) {
            // A zero offset means the car is on the segment ending at node.index, so the line
            // continues from that point; otherwise from the next one.
            lineLength = (node.offset == 0) ? node.index : (node.index + 1);
            if (lineLength >= points.size()) {
                return;
            }
            LatLng nextPoint = points.get(lineLength);
            if (position.latitude != nextPoint.latitude || position.longitude != nextPoint.longitude) {
                mFirstLine.add(nextPoint);
            }
            if (points.size() >= (mLineCutOffIndex + 1) && lineLength <= mLineCutOffIndex) {
                // Adds route points after the next point up to and including the cut-off index.
                while (++lineLength < mLineCutOffIndex + 1) {
                    mFirstLine.add(points.get(lineLength));
                }
            }

            if (null != mListener) {
                mListener.onErase(mFirstLine);
                // The segment index reported is the one the car is on; a zero-offset node at the
                // first point gives -1 and nothing is reported.
                int acceleration = (node.offset == 0) ? (node.index - 1) : node.index;
                if (acceleration >= 0) {
                    mListener.onErase(acceleration, node.offset, position);
                }
            }
        } else {
            // Past the cut-off, it moves two points ahead, capped at the last index. For example
            // index 4, offset 0 and 10 points: cut-off 6, first line is position, points 4, 5, 6,
            // and the second line is points 6 to 9.
            mLineCutOffIndex = node.index + CUT_OFFSET;
            if (mLineCutOffIndex > points.size() - 1) {
                mLineCutOffIndex = points.size() - 1;
            }
            lineLength = (node.offset == 0) ? node.index : (node.index + 1);
            if (lineLength >= points.size()) {
                return;
            }
            LatLng nextPoint = points.get(lineLength);
            if (position.latitude != nextPoint.latitude || position.longitude != nextPoint.longitude) {
                mFirstLine.add(nextPoint);
            }
            if (points.size() >= (mLineCutOffIndex + 1) && lineLength <= mLineCutOffIndex) {
                while (++lineLength < mLineCutOffIndex + 1) {
                    mFirstLine.add(points.get(lineLength));
                }
            }
            if (null != mListener) {
                List<LatLng> secondLine = new ArrayList<>();
                for (int i = mLineCutOffIndex; i < points.size(); ++i) {
                    secondLine.add(points.get(i));
                }
                mListener.onUpdateAllLine(mFirstLine, secondLine);
                int acceleration = (node.offset == 0) ? (node.index - 1) : node.index;
                if (acceleration >= 0) {
                    mListener.onErase(acceleration, node.offset, position);
                }
            }
        }
    }

    private void updateCarCameraZoom(float zoom) {
        if (mMap != null) {
            CameraUpdate.CameraUpdateParams cameraUpdateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.CAMERA_POSITION);
            cameraUpdateParams.latLng = mMap.getCameraPosition().target;
            cameraUpdateParams.level = zoom;
            cameraUpdateParams.bearing = mMap.getCameraPosition().bearing;
            mMap.moveCamera(new CameraUpdate(cameraUpdateParams));
        }
    }

    private void updateCarCameraPosition(LatLng position) {
        if (null == position) {
            return;
        }
        if (null != mCarMarker) {
            // The marker always moves; the camera only when following, keeping its bearing.
            mCarMarker.setPosition(position);
        }

        if (mMap != null && mIsFollow) {
            CameraUpdate.CameraUpdateParams cameraUpdateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.CAMERA_POSITION);
            cameraUpdateParams.latLng = position;
            cameraUpdateParams.bearing = mMap.getCameraPosition().bearing;
            // A pending or animating target zoom is applied with the move; otherwise the current
            // zoom is kept.
            if (mTargetZoomLevel >= 0) {
                cameraUpdateParams.level = mTargetZoomLevel;
            } else {
                cameraUpdateParams.level = mMap.getCameraPosition().zoom;
            }
            mMap.moveCamera(new CameraUpdate(cameraUpdateParams));
        }
    }

    private void updateCarCameraRotate(float rotate, boolean isOnRoad) {
        if (null == mCarMarker) {
            return;
        }

        if (null != mCarMarker) {
            // In head-up mode without following, only on-road turns rotate the marker.
            if ((mCameraMode == CameraMode.CAR_HEAD_UP && !mIsFollow) && !isOnRoad) {

            } else {
                mCarMarker.setRotation(rotate);
            }
        }

        // North-up forces the camera bearing back to 0 whenever it has drifted.
        if (mCameraMode == CameraMode.NORTH_UP) {
            if (mMap != null && mMap.getCameraPosition().bearing != 0) {
                CameraUpdate.CameraUpdateParams cameraUpdateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.CAMERA_POSITION);
                cameraUpdateParams.latLng = mCarMarker.getPosition();
                cameraUpdateParams.level = mMap.getCameraPosition().zoom;
                cameraUpdateParams.bearing = 0;
                mMap.moveCamera(new CameraUpdate(cameraUpdateParams));
            }
        } else {
            if (mIsFollow) {
                // Following in head-up mode turns the camera only for on-road rotations; the car
                // image visibility is refreshed either way.
                if (isOnRoad) {
                    if (null != mMap) {
                        CameraUpdate.CameraUpdateParams cameraUpdateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.CAMERA_POSITION);
                        cameraUpdateParams.latLng = mCarMarker.getPosition();
                        cameraUpdateParams.level = mMap.getCameraPosition().zoom;
                        cameraUpdateParams.bearing = rotate;
                        mMap.moveCamera(new CameraUpdate(cameraUpdateParams));
                    }
                }
                updateCarImage(isOnRoad);
            }
        }
    }

    private void updateCarImage(boolean isOnRoad) {
        // When ApolloUtil says to remove the car image, the marker is shown and the image hidden
        // regardless of mode.
        if (null != mMap && ApolloUtil.shouldRemoveCarImage()) {
            if (null != mCarImage && null != mCarMarker) {
                mCarMarker.setVisible(true);
                mCarImage.setVisible(false);
            }
            return;
        }

        // The separate car image replaces the marker only while following on road in head-up mode;
        // both must be set for any swap.
        if (mIsFollow && isOnRoad && (mCameraMode == CameraMode.CAR_HEAD_UP)) {
            if (null != mCarImage && null != mCarMarker) {
                mCarMarker.setVisible(false);
                mCarImage.setVisible(true);
            }
        } else {
            if (null != mCarMarker && null != mCarImage) {
                mCarImage.setVisible(false);
                mCarMarker.setVisible(true);
            }
        }
    }

    @Override
    public void setCameraMode(CameraMode cameraMode, boolean isUnClick) {
        // Repeating the current mode is ignored unless isUnClick is set.
        if (mCameraMode == cameraMode && !isUnClick) {
            return;
        }

        if (null != mCarMarker && null != mMap) {
            // Leaving head-up mode resets the camera bearing to north at the same target and zoom.
            if (mCameraMode == CameraMode.CAR_HEAD_UP) {
                CameraUpdate.CameraUpdateParams cameraUpdateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.CAMERA_POSITION);
                cameraUpdateParams.latLng = mMap.getCameraPosition().target;
                cameraUpdateParams.level = mMap.getCameraPosition().zoom;
                cameraUpdateParams.bearing = 0;
                mMap.moveCamera(new CameraUpdate(cameraUpdateParams));
            } else {
                // Entering another mode with isUnClick centres on the car, zooms for the next
                // event point or to the max head-up level, and aligns to the route segment.
                if (isUnClick) {
                    CameraUpdate.CameraUpdateParams cameraUpdateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.CAMERA_POSITION);
                    cameraUpdateParams.latLng = mCarMarker.getPosition();
                    if (mNewEventPointIndex > 0) {
                        cameraUpdateParams.level = getNavZoomLevel(mNewEventPointIndex);
                    } else {
                        cameraUpdateParams.level = MAX_CAR_HEAD_LEVEL;
                    }
                    cameraUpdateParams.bearing = (float) getLineBearing();
                    mMap.moveCamera(new CameraUpdate(cameraUpdateParams));
                    updateCarCameraPosition(mCarMarker.getPosition());
                }
            }
        }
        // Any mode change stops following; zoomToNav turns it back on.
        mIsFollow = false;
        mCameraMode = cameraMode;
        if (null == mCarMarker) {
            return;
        }
        // The marker lies flat on the map in head-up mode so it turns with the map.
        if (mCameraMode == CameraMode.CAR_HEAD_UP) {
            mCarMarker.setFlat(true);
        } else {
            mCarMarker.setFlat(false);
        }
    }

    public void setCameraMode(CameraMode cameraMode) {
        // Defaults isUnClick to true, so the camera is reset even when the mode does not change.
        setCameraMode(cameraMode, true);
    }

    @Override
    public void setCarImageView(NavOverlay calMarker) {
        mCarImage = calMarker;
    }

    @Override
    public void followMyLocation(boolean flag) {
        mIsFollow = flag;
        // Passing false for on-road shows the plain marker until the next on-road rotation.
        updateCarImage(false);
    }

    @Override
    public void zoomToNav() {
        mIsFollow = true;
        mCameraMode = CameraMode.CAR_HEAD_UP;
        CameraUpdate.CameraUpdateParams cameraUpdateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.CAMERA_POSITION);
        if (mNewEventPointIndex > 0) {
            cameraUpdateParams.level = getNavZoomLevel(mNewEventPointIndex);
        } else {
            // Without an event point the zoom is the midpoint of the head-up bounds, for example
            // 17 when they are 15 and 19.
            cameraUpdateParams.level = (MIN_CAR_HEAD_LEVEL + MAX_CAR_HEAD_LEVEL) / 2;
        }
        cameraUpdateParams.bearing = (float) getLineBearing();
        // The marker is turned to the segment bearing before the camera moves so both match.
        if (null != mCarMarker) {
            mCarMarker.setRotation(cameraUpdateParams.bearing);
            cameraUpdateParams.latLng = mCarMarker.getPosition();
        } else {
            cameraUpdateParams.latLng = mMap.getCameraPosition().target;
        }
        mMap.moveCamera(new CameraUpdate(cameraUpdateParams));
        if (null != mCarMarker) {
            updateCarCameraPosition(mCarMarker.getPosition());
        }
    }

    @Override
    public void setCarHeadParams(int pixelBetweenCarAndTopView, int lastMatchIndex) {
        mPixelBetweenCarAndTopView = pixelBetweenCarAndTopView;
        mLastMatchIndex = lastMatchIndex;
    }

    @Override
    public double distanceLeft() {
        // Returns -1 when there is no route, or when the car is off the route and its position is
        // unknown.
        if (null == mRoutePoints || mRoutePoints.isEmpty()) {
            return -1;
        }
        AnimateNode endNode = new AnimateNode(mRoutePoints.get(mRoutePoints.size() - 1), mRoutePoints.size() - 1, 0, false);
        // Off the route the distance is a straight line to the last route point; on it, it follows
        // the route from the last reached node.
        if (null == mPreAnimateNode || mPreAnimateNode.index < 0) {
            if (null != mCarMarker && null != mCarMarker.getPosition()) {
                return DDSphericalUtil.computeDistanceBetween(mCarMarker.getPosition(), endNode.latLng);
            }
            return -1;
        }
        return AnimationRouteUtils.getOnRoadDistance(mRoutePoints, mPreAnimateNode, endNode);
    }

    @Override
    public void setCarMarkerOrImageEnable(boolean carMarkerOrImageEnable) {
        mCarMarkerOrImageEnable = carMarkerOrImageEnable;
    }

    private class LatLngTypeEvaluator implements TypeEvaluator<LatLng> {
        @Override
        public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
            // Interpolates latitude and longitude linearly, not along a great circle; at fraction
            // 0.5 from (0, 0) to (2, 4) it gives (1, 2).
            double lat = startValue.latitude + (endValue.latitude - startValue.latitude) * fraction;
            double lon = startValue.longitude + (endValue.longitude - startValue.longitude) * fraction;
            return new LatLng(lat, lon);
        }
    }

    @Override
    public void setCarHeadMaxMapLevel(double maxCarHeadLevel) {
        // Replaces the upper bound used by getNavZoomLevel, zoomToNav and setCameraMode.
        MAX_CAR_HEAD_LEVEL = maxCarHeadLevel;
        DLog.d(TAG, "AutoBackController setCarHeadMaxMapLevel = " + maxCarHeadLevel);
    }

    private float getNavZoomLevel(int eventPointIndex) {
        double maxLevel = MIN_CAR_HEAD_LEVEL;
        // Event indexes outside 1 to the last route index keep the minimum level.
        if (null != mRoutePoints && eventPointIndex < mRoutePoints.size() && eventPointIndex > 0) {
            if (null != mCarMarker && null != mMap) {
                float h = mMap.getContext().getResources().getDisplayMetrics().ydpi;
                // Uses 80 percent of the straight distance from car to event point and divides it
                // by the pixel gap in points (1/72 inch), giving metres per point. For example 600
                // px at 400 dpi is 108 points, so 1000 m gives 800 / 108 = about 7.4.
                double distance = 0.8 * DDSphericalUtil.computeDistanceBetween(mRoutePoints.get(eventPointIndex), mCarMarker.getPosition());
                maxLevel = (distance / (((float) mPixelBetweenCarAndTopView * 72.0f) / h)) ;
                maxLevel = VisibleUtil.getBestZoomByMetersPerPonit(mCarMarker.getPosition().latitude, maxLevel);
            }
        }

        // The result is clamped to the head-up bounds.
        if (maxLevel > MAX_CAR_HEAD_LEVEL) {
            maxLevel = MAX_CAR_HEAD_LEVEL;
        } else if (maxLevel < MIN_CAR_HEAD_LEVEL) {
            maxLevel = MIN_CAR_HEAD_LEVEL;
        }
        DLog.d(TAG, "AutoBackController getNavZoomLevel level = " + maxLevel);
        return (float)maxLevel;
    }

    @SuppressWarnings("unused")
    private double calculateZoomLevel(int index) {
        if (null == mMap || null == mRoutePoints || mRoutePoints.isEmpty() || null == mCarMarker) {
            return 0;
        }

        double scale = MAX_CAR_HEAD_LEVEL;
        float mapWidth = this.mMap.getWidth();
        float mapHeight = this.mPixelBetweenCarAndTopView;
        if (mapWidth <= 0) {
            mapWidth = 1.0f;
        }

        if (mapHeight <= 0) {
            mapHeight = 1.0f;
        }

        MapUtils.getSymmetry(mCarMarker.getPosition(), mRoutePoints.get(index));

        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(mRoutePoints.get(index));
        builder.include(mCarMarker.getPosition());
        LatLngBounds bounds = builder.build();
        float sEastPX = lng2Pixel(mMap.getContext(), bounds.northeast.longitude, (float) scale);
        float sWestPX = lng2Pixel(mMap.getContext(), bounds.southwest.longitude, (float) scale);
        float sNorthPX = lat2Pixel(mMap.getContext(), bounds.northeast.latitude, (float) scale);
        float sSouthPX = lat2Pixel(mMap.getContext(), bounds.southwest.latitude, (float) scale);
        float pixDistanceX = Math.abs(sEastPX - sWestPX);
        float pixDistanceY = Math.abs(sNorthPX - sSouthPX);

        float mapSize = mapWidth;
        float pixDistance = pixDistanceX;
        if ((pixDistanceY) / pixDistanceX > mapHeight / mapWidth) {
            mapSize = mapHeight;
            pixDistance = pixDistanceY;
        }

        if (null != mMap && null != mMap.getCameraPosition()) {
            float tileSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 256.0f, mMap.getContext().getResources().getDisplayMetrics());
            float finalNum = mapSize / (pixDistance / (float) (tileSize * Math.pow(2, scale))) / tileSize;
            float fZoomLevel = (float) (Math.log10(finalNum) / Math.log10(2));
            if (Float.isNaN(fZoomLevel)) {
                return mMap.getMaxZoomLevel();
            }

            if (fZoomLevel > mMap.getMaxZoomLevel()) {
                return mMap.getMaxZoomLevel();
            } else if (fZoomLevel < mMap.getMinZoomLevel()) {
                return mMap.getMinZoomLevel();
            }

            DLog.d(TAG, "The bestLevel = " + fZoomLevel + ", from Level = " + mMap.getCameraPosition().zoom);
            return fZoomLevel;
        } else {
            DLog.d(TAG, "map == null or getCameraPosition == null");
            return 2;
        }
    }


    public static float lng2Pixel(Context context, double lng, float nCurLevel) {
        // Web Mercator x: the longitude's share of 360 degrees times the world width, 256 dp times
        // 2 to the zoom level.
        double x = (lng + 180.0) * (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 256.0f, context.getResources().getDisplayMetrics()) * Math.pow(2, nCurLevel)) / 360.0;
        return (float) x;
    }

    public static float lat2Pixel(Context context, double lat, float nCurLevel) {
        double lat_rad = ((lat * 3.1415926535897932384626433832795) / 180.0);
        // Web Mercator y from the latitude's sine, scaled by half the 256 dp tile times 2 to the
        // zoom level; y grows southwards.
        double y = ((1.0 - Math.log((1.0 + Math.sin(lat_rad)) / (1.0 - Math.sin(lat_rad))) / (2 * 3.1415926535897932384626433832795)) * (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 128.0f, context.getResources().getDisplayMetrics())) * Math.pow(2, nCurLevel));
        return (float) y;
    }


    /**
     * 返回当前路段方向角度
     */
    private double getLineBearing() {
        // Starts from the camera bearing and replaces it with the heading of the segment the car
        // is on, or with the marker rotation when there is no route.
        double bearing = 0;

        if (null != mMap) {
            bearing = mMap.getCameraPosition().bearing;
        }
        LatLng prePoint = null, laterPoint = null;
        int preIndex;
        if (null != mRoutePoints && mRoutePoints.size() > 0) {
            if (null != mPreAnimateNode) {
                // Off the route the segment comes from the latest target, or from the last matched
                // index when that target is also off the route.
                preIndex = mPreAnimateNode.index == -1 ? ((null != mCurrentNode && mCurrentNode.index != -1) ? mCurrentNode.index : mLastMatchIndex) : mPreAnimateNode.index;
            } else {
                preIndex = 0;
            }
            if (mRoutePoints.size() > preIndex) {
                prePoint = mRoutePoints.get(preIndex);
            }
            if (mRoutePoints.size() > preIndex + 1) {
                laterPoint = mRoutePoints.get(preIndex + 1);
            }
        } else {
            if (null != mCarMarker && mCarMarker.getRotation() != 0) {
                bearing = (mCarMarker.getRotation() + 360.0) % 360.0;
            }
        }
        if (null != prePoint && null != laterPoint) {
            // Heading is shifted into [0, 360), so -90 becomes 270.
            bearing = (DDSphericalUtil.computeHeading(prePoint, laterPoint) + 360.0) % 360.0;
        }
        return bearing;
    }

    @Override
    public AnimateNode getCurrentAnimNode() {
        return mPreAnimateNode;
    }

    private int getQuadrant(final float start) {

        // Values outside [0, 360) fall through to quadrant 1; callers normalise angles first.
        int quadrant = 1;
        if (start >= 0 && start < 90) {
            quadrant = 1;
        } else if (start >= 90 && start < 180) {
            quadrant = 2;
        } else if (start >= 180 && start < 270) {
            quadrant = 3;
        } else if (start >= 270 && start < 360) {
            quadrant = 4;
        }
        return quadrant;
    }


}
