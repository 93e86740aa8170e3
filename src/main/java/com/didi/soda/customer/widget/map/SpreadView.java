/*
 * Animates a marker at a given point. It first plays a sequence of bitmap frames, then keeps the
 * last frame on top while radial-gradient rings grow outward and fade beneath it. setSpreadType
 * loads the frames and updateLocation sets the centre. Drawing runs only while start() and
 * onResume() have both set their flags. Each onDraw advances the animation state and reposts
 * itself, so stop, onPause and onDestroy end the loop just by clearing a flag. Ring radii and
 * alphas live in two parallel lists kept at the same length.
 */
package com.didi.soda.customer.widget.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.didi.global.map.animation.util.FramesUtil;
import com.didi.soda.customer.foundation.util.CustomerSystemUtil;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

public class SpreadView extends View {
    public enum SpreadViewType {
        BUSINESS_CENTER,//商家中心
        CUSTOMER_CENTER//用户中心
    }

    //裂帛之间间隔
    private int mRingWidth = 2;
    //圆环的数量
    private int mCircleCount = 2;
    //圆中心点x
    private float mCenterX;
    //圆中心点y
    private float mCenterY;
    //裂帛扩散速度
    private int mDistance = 5;
    /**
     * Radius at which a ring stops growing and fading; the constructor sets it to two thirds of
     * the screen width.
     */
    private int mMaxRadiu;
    /**
     * The newest ring must pass this radius before another ring spawns at the centre. The
     * constructor recomputes it as half the screen width minus a dimension.
     */
    private int mAddCircleRadiu = 300;
    private Paint mBitmapPaint;
    private Paint mSpreadPaint;
    private int mBitmapWidth;
    private int mBitmapHeight;
    private int mCenterOffset;

    //裂帛起始的透明度
    private int mStartAlpha = 76;
    /**
     * Redraw period of the loop; frames advance at most once per four periods.
     */
    private int mDelayMilliseconds = 10;

    /**
     * Radius of each live ring, oldest first, index-aligned with mAlphas.
     */
    private List<Integer> mSpreadRadius = new ArrayList<>();
    private List<Integer> mAlphas = new ArrayList<>();
    private boolean mIsStart = false;
    private boolean mIsForeground = false;
    private SpreadViewType mSpreadType = null;

    private Bitmap[] mBitmaps;
    /**
     * Current frame in mBitmaps; once it reaches mBitmapLength, drawing switches from frame
     * playback to rings.
     */
    private int mIndex;
    private int mBitmapLength;
    /**
     * Time the frame index last advanced. Because it starts at 0, the first frame advances on the
     * very first draw pass.
     */
    private long mDrawaBitmapTime;

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxRadiu = CustomerSystemUtil.getScreenWidth(context) * 2 / 3;
        mAddCircleRadiu = CustomerSystemUtil.getScreenWidth(context) / 2 - getResources().getDimensionPixelOffset(R.dimen.customer_140px);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.didi.passenger.R.styleable.SpreadView, defStyleAttr, 0);
        typedArray.getColor(1, ContextCompat.getColor(context, R.color.rf_color_white_100_FFFFFF));
        typedArray.getColor(4, ContextCompat.getColor(context, R.color.rf_color_white_100_FFFFFF));
        typedArray.getColor(0, ContextCompat.getColor(context, R.color.rf_color_jianbian_4_31B77E));
        mDistance = typedArray.getInt(3, mDistance);
        mCenterOffset = getResources().getDimensionPixelOffset(R.dimen.customer_40px);
        typedArray.recycle();
        //初始化起始圆
        mAlphas.add(mStartAlpha);
        mSpreadRadius.add(0);
        //扩散圆圈
        mSpreadPaint = new Paint();
        mSpreadPaint.setAlpha(mStartAlpha);
        //中心图标
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
    }

    /**
     * 开始扩散
     */
    public void start() {
        mIsStart = true;
        // Invalidating starts the onDraw loop, but frames only draw once onResume has also set the
        // foreground flag.
        invalidate();
    }

    /**
     * 停止扩散
     */
    public void stop() {
        // Only clears the flag; the next onDraw sees it and posts no further redraw.
        mIsStart = false;
    }

    public void onDestroy() {
        mIsStart = false;
        // Clears the ring state and recycles every decoded frame; afterwards the ring lists are
        // left null.
        mSpreadRadius.clear();
        mAlphas.clear();
        if (mBitmaps != null) {
            for (int i = 0; i < mBitmapLength; i++) {
                if (mBitmaps[i] != null) {
                    mBitmaps[i].recycle();
                    mBitmaps[i] = null;
                }
            }

            mBitmaps = null;
        }

        mSpreadRadius = null;
        mSpreadType = null;
        mAlphas = null;
        System.gc();
    }

    /**
     * 设置动画的类型
     */
    public void setSpreadType(SpreadViewType type) {
        mSpreadType = type;
        // Business-centre frames come from a method that needs a Context, and every other type
        // uses the static customer frame array. Each resource is decoded into a bitmap, and the
        // first frame's size positions all frames.
        if (type == SpreadViewType.BUSINESS_CENTER) {
            int[] frames = FramesUtil.getBusinessFrames(getContext());
            mBitmapLength = frames.length;
            if (mBitmapLength > 0) {
                mBitmaps = new Bitmap[mBitmapLength];
                mBitmapLength = mBitmaps.length;
                for (int i = 0; i < mBitmapLength; i++) {
                    mBitmaps[i] = BitmapFactory.decodeResource(getResources(),
                            frames[i]);
                }
                mBitmapWidth = mBitmaps[0].getWidth();
                mBitmapHeight = mBitmaps[0].getHeight();
            }
        } else {
            int[] frames = FramesUtil.customer_frames;
            mBitmapLength = frames.length;
            if (mBitmapLength > 0) {
                mBitmaps = new Bitmap[mBitmapLength];
                for (int i = 0; i < mBitmapLength; i++) {
                    mBitmaps[i] = BitmapFactory.decodeResource(getResources(),
                            frames[i]);
                }
                mBitmapWidth = mBitmaps[0].getWidth();
                mBitmapHeight = mBitmaps[0].getHeight();
            }
        }
        // Resetting the index makes the frame sequence replay before the rings start again.
        mIndex = 0;
    }

    public SpreadViewType getSpreadType() {
        return mSpreadType;
    }

    public void updateLocation(float x, float y) {
        // Shifts the given point left by a quarter of mCenterOffset and up by the full offset. The
        // shifted point is both the rings' centre and the bitmap's anchor.
        mCenterX = x - mCenterOffset / 4;
        mCenterY = y - mCenterOffset;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void onResume() {
        mIsForeground = true;
        invalidate();
    }

    public void onPause() {
        mIsForeground = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // If either flag is false, nothing is drawn and no redraw is posted, which halts the
        // animation.
        if (mIsStart && mIsForeground) {
            if (mIndex < mBitmapLength) {
                if (mBitmaps != null) {
                    canvas.drawBitmap(mBitmaps[mIndex],
                            mCenterX - mBitmapWidth / 2 + 16,
                            mCenterY - mBitmapHeight / 2 - 28, mBitmapPaint);
                    // The view redraws every 10 ms but a frame advances only after more than 40
                    // ms, so each frame stays visible for several passes.
                    if (System.currentTimeMillis() - mDrawaBitmapTime > mDelayMilliseconds * 4) {
                        mDrawaBitmapTime = System.currentTimeMillis();
                        mIndex++;
                    }
                }
            } else {
                for (int i = 0; i < mSpreadRadius.size(); i++) {
                    int alpha = mAlphas.get(i);
                    mSpreadPaint.setAlpha(alpha);
                    float radiu = mSpreadRadius.get(i);
                    // A ring at radius 0 is skipped because RadialGradient rejects a non-positive
                    // radius.
                    if (radiu > 0) {
                        Shader mShader = new RadialGradient(mCenterX, mCenterY, radiu, new int[]{-1, Color.parseColor("#EDF7FF"), Color.parseColor("#6ABDFA")}, new float[]{0.0f, 0.46f, 1.0F}, Shader.TileMode.CLAMP);
                        mSpreadPaint.setShader(mShader);
                        canvas.drawCircle(mCenterX, mCenterY, radiu, mSpreadPaint);
                    }
                    if (alpha > 0 && radiu < mMaxRadiu) {
                        // Alpha falls linearly with the radius measured before this pass's growth.
                        // For example, with mMaxRadiu 720 and radius 360, alpha = 76*(720-360)/720
                        // = 38. Rings at or beyond mMaxRadiu keep their last radius and alpha.
                        int nowAlpha = mStartAlpha * (mMaxRadiu - (int) radiu) / mMaxRadiu;
                        mAlphas.set(i, nowAlpha);
                        mSpreadRadius.set(i, (int) radiu + mDistance);
                    }
                }

                // A new ring starts at the centre once the newest one passes mAddCircleRadiu.
                // Adding first and then trimming to mCircleCount keeps at most two rings by
                // dropping the oldest.
                if (mSpreadRadius.get(mSpreadRadius.size() - 1) > mAddCircleRadiu) {
                    mSpreadRadius.add(0);
                    mAlphas.add(mStartAlpha);
                }
                if (mSpreadRadius.size() > mCircleCount) {
                    mAlphas.remove(0);
                    mSpreadRadius.remove(0);
                }

                // The last frame is drawn after the rings so the marker stays above them.
                if (mBitmaps != null)
                    canvas.drawBitmap(mBitmaps[mBitmapLength - 1],
                            mCenterX - mBitmapWidth / 2 + 16,
                            mCenterY - mBitmapHeight / 2 - 28, mBitmapPaint);
            }

            // Self-posting this redraw is what keeps the animation moving while both flags stay
            // set.
            postInvalidateDelayed(mDelayMilliseconds);
        }
    }
}
