/*
 * Shows a tip anchored to a view together with a connecting line and a small circle, and can count
 * down inside the tip text. bindView must run before show, because show uses the TipsStrategy
 * built there. show places the circle at the point TipsStrategy computes and adds the animated
 * line above it. When the line's enter animation ends, the TipsView is measured, placed, animated
 * and the optional countdown starts. Anchor layout changes register a global layout listener that
 * repositions all three views, and dismiss detaches the listeners, cancels the timer and sets
 * isRemoved, which every callback checks.
 */
package com.didi.sdk.view.tips;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.sdk.util.TextUtil;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  TipsView Strategy including Line
 */
class TipsWithLine implements ITips  {

    /**
     * Matches one brace pair and its contents, so in "a{bc}d" the match is "{bc}".
     */
    private final static String regularExpression="\\{[^}]*\\}";  
    private int lineLenth;
    private int horizPos;
    private int vertPos;
    private int dx,dy;
    private float scale;
    private View mAnchor;
    private Context mContext;

    private CountDownTimer mTimer;

    private TipsContainer mTipsContainer;
    private TipsLineView mTipsLineView;
    private ImageView mCircleImageView;
    private TipsView mTipsView;
    /**
     * Last anchor point used by updatePosition; reset to null on each anchor layout change so the
     * next global layout cannot be mistaken for an unchanged position.
     */
    private Point currentPoint;
    private TipsStrategy mTipsStrategy;

    /**
     * Set by dismiss and cleared by show; callbacks return early when it is set, so nothing is
     * repositioned or shown after dismissal.
     */
    private boolean isRemoved;
    private boolean isNeedUpdate = false;
    /**
     * True from show until the line's enter animation ends; meanwhile the global layout listener
     * skips updatePosition, because the tip view has not been added yet and updateTipsView reads
     * its layout params.
     */
    private boolean isAnimate = false;
    /**
     * Stops addGlobleChangeListener from registering the same listener more than once.
     */
    private boolean isAddedGlobal = false;
    /**
     * Pixel sizes set in show: line width, full line length, and the overlap tipsDif subtracted
     * from it.
     */
    private int tlvWidth,tlvHeight,tipsDif;
    private int marginBottom;
    private long mTime;
    private String mContent;

    
    
    public TipsWithLine(Context context,TipsContainer parent) {
        this.mContext = context;
        this.mTipsContainer = parent;
        // Density converts the dp constants in show and updatePosition to pixels; "+ 0.5f" then
        // rounds, e.g. 25dp at density 2 gives 50px.
        scale = context.getResources().getDisplayMetrics().density;
    }

    private synchronized void addGlobleChangeListener(){
        if(mAnchor != null && !isAddedGlobal){
            isAddedGlobal = true;
            mAnchor.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalChangeListener);
        }
    }

    private synchronized void removeGlobleChangeListener(){
        isAddedGlobal = false;
        if(mAnchor != null){
            mAnchor.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalChangeListener);
        }
    }

    @Override
    public void bindView(View anchor,TipsView windowsTips){
        mAnchor = anchor;
        mTipsView = windowsTips;
        Rect rect = new Rect();
        ((Activity)mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        mTipsStrategy = new TipsStrategy(mAnchor,rect.top);
    }

    //set countDown time and content
    public void setTimeAndContent(long time,String content) {
        mTime = time;
        mContent = content;
    }

    @Override
    public void show(int vertPos, int horizPos, int lineLenth, int dx, int dy, boolean isDriver){

        isRemoved = false;
        this.vertPos = vertPos;
        this.horizPos = horizPos;
        this.dx = dx;
        this.dy = dy;
        this.lineLenth = lineLenth;
        isAnimate = true;
        
        if(mAnchor != null){
            mAnchor.addOnLayoutChangeListener(mOnLayoutChangeListener);
            // Calling the listener directly registers the global layout listener now instead of
            // waiting for the anchor's next layout pass.
            mOnLayoutChangeListener.onLayoutChange(mAnchor,0,0,0,0,0,0,0,0);
        }

        int iconSize = (int) (25 * scale + 0.5f);
        Point point = mTipsStrategy.caculate(dx, dy, 0, 0, iconSize, vertPos, horizPos);

        // Example at density 2 with lineLenth 40: tlvWidth 10, tlvHeight 80, tipsDif 12,
        // marginBottom 68.
        tlvWidth = (int) (5 * scale + 0.5f);
        tlvHeight = (int) (lineLenth * scale + 0.5f);
        tipsDif = (int) (6 * scale + 0.5f);
        marginBottom = tlvHeight - tipsDif;

        mTipsLineView = new TipsLineView(mContext);
        
        // The line is centred on point.x, starts marginBottom above point.y and is tlvHeight -
        // tipsDif (also marginBottom) tall, so its bottom lands exactly on point.y, where the
        // circle's top is placed; in the example it spans y-68 to y.
        addLine(point.x-tlvWidth/2,point.y-marginBottom,tlvWidth,tlvHeight-tipsDif);

        int circleWidth = (int) (12 * scale + 0.5f);
        // A 12dp circle, centred horizontally on the anchor point, with its top edge at the point.
        addCicleView(point.x-circleWidth/2,point.y,circleWidth,circleWidth);
    }

    @Override
    public boolean isShow() {
        return !isRemoved;
    }

    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if(isRemoved){
                removeGlobleChangeListener();
                return;
            }
            
            // Repositioning waits until the enter animation has finished and the strategy exists.
            if(!isAnimate&&mTipsStrategy != null&&!isRemoved){
                updatePosition();
                isNeedUpdate = false;
            }
        }
    };

    private View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom){
            if(!isRemoved){
                addGlobleChangeListener();
                currentPoint = null;
            }
        }
    };

    /**
     * Recomputes the anchor point and moves line, circle and tip to match. If the point equals the
     * previous one, the layout has settled and the global listener is removed, but the views are
     * still updated once more.
     */
    private void updatePosition(){
        int iconSize = (int) (25 * scale + 0.5f);
        Point point = mTipsStrategy.caculate(dx, dy, 0, 0, iconSize, vertPos, horizPos);
        
        if(currentPoint != null){
            if(currentPoint.y == point.y && currentPoint.x==point.x){
                removeGlobleChangeListener();
            }
        }
        currentPoint = point;

        updateLine(new Point(point.x-tlvWidth/2,point.y-marginBottom));

        int circleWidth = (int) (12 * scale + 0.5f);
        updateCicleView(new Point(point.x-circleWidth/2,point.y));
        
        TipsView windowsTips = mTipsView;
        // measure(0, 0) uses unspecified specs, so the tip reports its natural size, which the
        // strategy needs to place it.
        windowsTips.measure(0, 0);
        int Width = windowsTips.getMeasuredWidth();
        int Height = windowsTips.getMeasuredHeight();

        // Same call as in showTipsView, so a repositioned tip lands where it was first shown: dy
        // is shifted by tipsDif - marginBottom, and no icon size is passed.
        Point point_windoTips = mTipsStrategy.caculate(dx, dy-marginBottom+tipsDif, Width, Height, 0, vertPos, horizPos);
        
        // Negative coordinates are clamped to 0 before the TipsView's own margins are added,
        // matching addTipsView.
        if(point_windoTips.x < 0) {
            point_windoTips.x = 0;
        }
        if(point_windoTips.y < 0) {
            point_windoTips.y = 0;
        }

        point_windoTips.x += mTipsView.getLeftMargin();
        point_windoTips.y += mTipsView.getTopMargin();
        
        updateTipsView(point_windoTips);
    }

    /**
     * The three update methods reuse the layout params the add methods set, so they rely on
     * addLine, addCicleView and addTipsView having run; setMarginStart mirrors the left margin on
     * API 17 and later.
     */
    private void updateLine(Point point){
        FrameLayout.LayoutParams Params = (FrameLayout.LayoutParams)mTipsLineView.getLayoutParams();
        Params.topMargin = point.y;
        Params.leftMargin = point.x;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            Params.setMarginStart(Params.leftMargin);
        }
        mTipsLineView.setLayoutParams(Params);
    }

    private void updateCicleView(Point point){
        FrameLayout.LayoutParams Params = (FrameLayout.LayoutParams)mCircleImageView.getLayoutParams();
        Params.topMargin = point.y;
        Params.leftMargin = point.x;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            Params.setMarginStart(Params.leftMargin);
        }
        mCircleImageView.setLayoutParams(Params);
    }

    private void updateTipsView(Point point){
        FrameLayout.LayoutParams Params = (FrameLayout.LayoutParams)mTipsView.getLayoutParams();
        Params.topMargin = point.y;
        Params.leftMargin = point.x;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            Params.setMarginStart(Params.leftMargin);
        }
        mTipsView.setLayoutParams(Params);
    }

    /**
     * The enter-animation listener shows the tip and clears isAnimate. It also makes the tip's
     * remove action play the line's exit animation, whose end calls dismiss, so closing the tip
     * retracts the line before everything is removed.
     */
    private void addLine(int x,int y,int lineWidth,int lineLenth){
        TipsLineView tipsLineView = mTipsLineView;
        tipsLineView.setEnterAnimatorListener(new Animator.AnimatorListener() {            
            @Override
            public void onAnimationStart(Animator animation) {
            
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
            
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                // If dismiss ran during the animation, the tip must not be added afterwards.
                if(isRemoved){
                    return;
                }
                mTipsView.setmRemoveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackHelper.trackViewOnClick(v);
                        tipsLineView.startEndAnim(200);
                    }
                });
                showTipsView();
                isAnimate = false;
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
            
            }
        });


        tipsLineView.setExitAnimatorLiener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(lineWidth, lineLenth);
        lineParams.setMargins(x, y, 0, 0);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            lineParams.setMarginStart(lineParams.leftMargin);
            lineParams.setMarginEnd(lineParams.rightMargin);
        }
        mTipsContainer.addView(tipsLineView, lineParams);
    }

    /**
     * Measures, places and clamps the tip like updatePosition, adds it to the container, plays its
     * enter animation, then starts the countdown.
     */
    private void showTipsView(){
        TipsView windowsTips = mTipsView;
        windowsTips.measure(0, 0);
        int Width = windowsTips.getMeasuredWidth();
        int Height = windowsTips.getMeasuredHeight();
        Point point_windoTips = mTipsStrategy.caculate(dx, dy-marginBottom+tipsDif, Width, Height, 0, vertPos, horizPos);

        if(point_windoTips.x < 0) {
            point_windoTips.x = 0;
        }
        if(point_windoTips.y < 0) {
            point_windoTips.y = 0;
        }

        addTipsView(point_windoTips.x,point_windoTips.y,Width,Height);
        windowsTips.setPosGone();
        windowsTips.attachContainer(mTipsContainer);
        windowsTips.showEnterAnim();

        // start time
        startTime();
    }

    /**
     * The countdown runs only when a positive time and non-empty content are both set.
     */
    private boolean isNeedCountTime(){
        return mTime > 0 && !TextUtil.isEmpty(mContent);
    }

    private void startTime() {
        // Cancels any earlier timer so two countdowns never update the same text.
        if (mTimer != null) {
            mTimer.cancel();
        }

        if (isNeedCountTime()) {
            // The extra second lets the display begin at mTime: for mTime 5 the timer runs 6000 ms
            // and the first tick's remaining time, just under 6000, divides to 5; ticks follow
            // each second, and onFinish writes "0" and dismisses.
            mTimer = new CountDownTimer((mTime + 1) * 1000L, 1000L) {
                @Override
                public void onFinish() {
                    setContent("0");
                    dismiss();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    if (mTipsView != null) {
                        setContent(millisUntilFinished / 1000 + "");
                    }
                }
            };
            mTimer.start();
        }
    }

    private void setContent(String time) {
        try {
            if (mTipsView != null) {
                if (!TextUtil.isEmpty(mContent)) {
                    // Every "%s" in the content is replaced by the seconds left, then braced parts
                    // are coloured.
                    mTipsView.updateContent(highlight(mContent.replace("%s", time)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addTipsView(int x,int y,int width,int height){

        TipsView windowsTips = mTipsView;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Position plus the TipsView's own left and top margins; right and bottom margins come
        // from the TipsView unchanged.
        layoutParams.setMargins(x+windowsTips.getLeftMargin(), y+windowsTips.getTopMargin(), windowsTips.getRightMargin(), windowsTips.getBottomMargin());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            layoutParams.setMarginStart(layoutParams.leftMargin);
            layoutParams.setMarginEnd(layoutParams.rightMargin);
        }
        
        mTipsContainer.addView(windowsTips, layoutParams);
    }

    private void addCicleView(int x,int y,int width,int height){
        mCircleImageView = new ImageView(mContext);
        ImageView circleImageView = mCircleImageView;
        circleImageView.setImageResource(R.drawable.tips_circleview);
        FrameLayout.LayoutParams circleParams = new FrameLayout.LayoutParams(width,height);
        circleParams.setMargins(x,y,0,0);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            circleParams.setMarginStart(circleParams.leftMargin);
            circleParams.setMarginEnd(circleParams.rightMargin);
        }
        mTipsContainer.addView(circleImageView, circleParams);
    }

    @Override
    public void dismiss(){
        // Returns early on repeated calls, so the listeners, container and timer are cleaned up
        // only once.
        if(isRemoved){
            return;
        }
        if(mAnchor != null){
            mAnchor.removeOnLayoutChangeListener(mOnLayoutChangeListener);
        }
        removeGlobleChangeListener();
        isRemoved = true;
        if(mTipsContainer != null) {
            // Clearing the views is left to the container.
            mTipsContainer.clear();
        }

        if(mTimer != null){
            mTimer.cancel();
        }
        mTimer = null;
    }

    //removes the braces around each "{...}" part and colors the enclosed text
    public static CharSequence highlight(String s) {
        // Matches are collected first and edited from the last to the first, so deleting
        // characters in a later match never shifts the indices of earlier ones.
        Pattern p=Pattern.compile(regularExpression);
        Matcher m=p.matcher(s);
        Stack<Point> regexs = new Stack<>();
        while(m.find()) {
            Point point = new Point();
            point.set(m.start(),m.end());
            regexs.push(point);
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder(s);
        int textColor = Color.parseColor("#FC9153");
        while(regexs.size() > 0){
            Point point = regexs.pop();
            // For "a{bc}d" the match is 1..5: deleting index 1 gives "abc}d", deleting index 3
            // gives "abcd", and the span 1..3 colours "bc".
            spannable.delete(point.x,point.x+1);
            spannable.delete(point.y-2,point.y-1);
            spannable.setSpan(new ForegroundColorSpan(textColor),point.x,point.y-2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannable;
    }

}
