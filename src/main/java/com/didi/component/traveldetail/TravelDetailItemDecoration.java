/*
 * Draws the route column beside a trip-detail list backed by TravelDetailAdapter. For each
 * attached row, it draws a connector toward the next row and then a status-dependent point icon,
 * and it places a person icon and a car icon in the gaps between rows. Lines and points share one
 * vertical axis at two thirds of the left inset, and the person and car icons share another at one
 * third. Every position is measured from the first child view inside each row, so row views must
 * be ViewGroups.
 */
package com.didi.component.traveldetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.traveldetail.adapter.TravelDetailAdapter;
import com.quavaro.R;

public class TravelDetailItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Left and right item insets in pixels, fixed at construction; LEFT_OFFSET also sets both
     * drawing axes.
     */
    private final int LEFT_OFFSET;
    private final int RIGHT_OFFSET;

    // 普通深灰色
    private static final int LINE_NORMAL_COLOR = Color.parseColor("#4A4C5B");
    // 历史浅灰色
    private static final int LINE_HISTORY_COLOR = Color.parseColor("#E4E4E4");

    // 虚线蓝色
    private static final int DOTTED_BLUE_COLOR = Color.parseColor("#B2279CFD");
    // 虚线灰色
    private static final int DOTTED_GRAY_COLOR = Color.parseColor("#B2D9D9D9");

    private Bitmap mSelfHistoryPointBitmap;
    private Bitmap mSelfEndPointBitmap;
    private Bitmap mSelfPickUpPointBitmap;
    private Bitmap mSelfStartPointBitmap;
    private Bitmap mViaPointBitmap;
    private Bitmap mViaHistoryPointBitmap;

    private Bitmap mPeopleBitmap;
    private Bitmap mCarBitmap;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mNormalLinePaint;
    private Paint mDottedLinePaint;
    private Paint mLightGrayPaint;

    /**
     * Cached heights used to trim the dotted start-to-pickup line so that it starts past the start
     * icon and stops short of the next row's center.
     */
    private int mStartPointBitmapHeight;
    private int mPickupPointBitmapHeight;

    public TravelDetailItemDecoration(Context context) {
        LEFT_OFFSET = dip2px(context, 69);
        RIGHT_OFFSET = dip2px(context, 16);

        mLightGrayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLightGrayPaint.setColor(Color.LTGRAY);

        mNormalLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNormalLinePaint.setStrokeWidth(dip2px(context, 4));

        // 1px dashes separated by interval px, drawn with round caps on a 3.5dp stroke, so each
        // dash shows as a round dot.
        int strokeWidth = dip2px(context, 3.5f);
        mDottedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDottedLinePaint.setStyle(Paint.Style.STROKE);
        mDottedLinePaint.setStrokeWidth(strokeWidth);
        mDottedLinePaint.setColor(DOTTED_BLUE_COLOR);

        int interval = dip2px(context, 6);
        PathEffect pathEffect = new DashPathEffect(new float[]{1, interval, 1, interval}, 0);
        mDottedLinePaint.setPathEffect(pathEffect);
        mDottedLinePaint.setStrokeCap(Paint.Cap.ROUND);

        // The flag is read once here and swaps only the pickup, end and via icons; the history,
        // start, via-history, person and car icons are the same either way.
        if (CarOrderHelper.isUseNewCard()) {
            //使用新卡片
            mSelfPickUpPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.global_travel_detail_pickup_point_new);
            mSelfEndPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.global_travel_detail_end_point_new);
            mViaPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.global_travel_detail_people_via_point_new);
        } else {
            mSelfPickUpPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.global_travel_detail_self_pickup_point_new);
            mSelfEndPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.global_travel_detail_self_end_point);
            mViaPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.global_travel_detail_via_point_new);
        }
        mSelfHistoryPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.global_travel_detail_self_history_point);
        mSelfStartPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.global_travel_detail_self_start_point);
        mViaHistoryPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.global_travel_detail_via_history_point);

        mPeopleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.global_travel_detail_people);
        mCarBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.global_travel_detail_car);

        mStartPointBitmapHeight = mSelfStartPointBitmap.getHeight();
        mPickupPointBitmapHeight = mSelfPickUpPointBitmap.getHeight();

    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only left and right are set; the base call zeroes the rect first, so rows get no
        // vertical gap from this decoration.
        if (outRect != null) {
            outRect.left = LEFT_OFFSET;
            outRect.right = RIGHT_OFFSET;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();

        RecyclerView.Adapter adapter = parent.getAdapter();
        // Any other adapter leaves the column blank, since view types and statuses can only be
        // read from TravelDetailAdapter.
        if (!(adapter instanceof TravelDetailAdapter)) {
            return;
        }

        TravelDetailAdapter travelDetailAdapter = (TravelDetailAdapter) adapter;

        // 用于绘制人像、绘制车的，人在司机之前
        ViewGroup startHeader = null;
        ViewGroup endHeader = null;

        boolean isPeopleAdd = false;

        for (int i = 0; i < childCount; i++) {
            // The cast needs each row view to be a ViewGroup; next stays null for the last
            // attached child, which makes the line helpers skip drawing.
            ViewGroup child = (ViewGroup) parent.getChildAt(i);
            ViewGroup next = null;
            if (i < childCount - 1) {
                next = (ViewGroup) parent.getChildAt(i + 1);
            }

            int adapterPosition = parent.getChildAdapterPosition(child);

            int viewType = travelDetailAdapter.getItemViewType(adapterPosition);
            int status = travelDetailAdapter.getItemStatus(adapterPosition);
            // Line color follows the status of the row after this one, so a connector turns gray
            // once the point it leads to has status 1.
            int nextStatus = travelDetailAdapter.getItemStatus(adapterPosition + 1);

            // 绘制点、线1
            drawChildLeftIcon(c, child, next, viewType, status, nextStatus);

            // When position 0 is a start point, the person icon goes in the gap below it and the
            // car's upper anchor moves to position 1; any other first row becomes the car's upper
            // anchor itself.
            if (adapterPosition == 0) {
                // 0: start point
                if (viewType == 0) {
                    drawPeople(c, child, next);
                    isPeopleAdd = true;
                } else {
                    startHeader = child;
                }
            }

            // isPeopleAdd is a local that starts false on each onDraw, so it is true only if
            // position 0 was handled earlier in this same loop.
            if (adapterPosition == 1) {
                if (isPeopleAdd) {
                    startHeader = child;
                }
            }

            // endHeader is set only while the last adapter item is attached, so the car is drawn
            // only when both anchors are on screen.
            if (adapterPosition == travelDetailAdapter.getItemCount() - 1) {
                endHeader = child;
            }
        }

        drawCarIcon(c, startHeader, endHeader);
    }

    /**
     * Centers the person icon on x = LEFT_OFFSET / 3 and vertically halfway between the bottom of
     * startHeader's first child and the top of endHeader; a header at top 100 whose first child
     * ends at 60 and an end row at top 240 give y = (160 + 240) / 2 = 200. A null or childless row
     * draws nothing.
     */
    private void drawPeople(Canvas canvas, ViewGroup startHeader, ViewGroup endHeader) {
        if (startHeader == null || endHeader == null) {
            return;
        }

        if (startHeader.getChildCount() <= 0) {
            return;
        }
        View startView = startHeader.getChildAt(0);

        if (endHeader.getChildCount() <= 0) {
            return;
        }

        int startHeaderBottom = startHeader.getTop() + startView.getBottom();
        int endHeaderTop = endHeader.getTop();
        int yCenter = (startHeaderBottom + endHeaderTop) / 2;
        int bitmapWidth = mPeopleBitmap.getWidth();
        int bitmapHeight = mPeopleBitmap.getHeight();
        int xCenter = LEFT_OFFSET / 3;
        canvas.drawBitmap(mPeopleBitmap, xCenter - bitmapWidth / 2, yCenter - bitmapHeight / 2, mPaint);
    }

    /**
     * Places the car icon the same way drawPeople places the person, between the two anchors
     * chosen in onDraw.
     */
    private void drawCarIcon(Canvas canvas, ViewGroup startHeader, ViewGroup endHeader) {
        if (startHeader == null || endHeader == null) {
            return;
        }

        if (startHeader.getChildCount() <= 0) {
            return;
        }
        View startView = startHeader.getChildAt(0);

        if (endHeader.getChildCount() <= 0) {
            return;
        }

        int startHeaderBottom = startHeader.getTop() + startView.getBottom();
        int endHeaderTop = endHeader.getTop();
        int yCenter = (startHeaderBottom + endHeaderTop) / 2;
        int bitmapWidth = mCarBitmap.getWidth();
        int bitmapHeight = mCarBitmap.getHeight();
        int xCenter = LEFT_OFFSET / 3;
        canvas.drawBitmap(mCarBitmap, xCenter - bitmapWidth / 2, yCenter - bitmapHeight / 2, mPaint);
    }

    /**
     * 绘制点、线 1
     *
     * @param canvas canvas
     * @param child  child
     * @param next   next
     * @param status status
     */
    private void drawChildLeftIcon(Canvas canvas, ViewGroup child, ViewGroup next, int viewType, int status, int nextStatus) {
        if (child == null) {
            return;
        }

        // 绘制线1
        // viewType: 0 start, 1 pickup, 2 via, 3 end; status 1: history
        if (viewType == 0) {
            // 绘制起点-接人点的虚线
            drawChildDottedLineCurrent(canvas, child, next, nextStatus);
        } else if (viewType == 3) {
            //不绘制终点的线
            drawChildEndLine();
        } else {
            //绘制别的点到点的线段
            drawChildNormalLine(canvas, child, next, nextStatus);
        }

        // 绘制点1
        if (viewType == 0) {
            // Start and pickup points both switch to the self-history icon when status is 1; the
            // end point ignores status, and view types outside 0 to 3 get no icon.
            if (status == 1) {
                drawDotBitmap(canvas, child, mSelfHistoryPointBitmap);
            } else {
                drawDotBitmap(canvas, child, mSelfStartPointBitmap);
            }
        } else if (viewType == 1) {
            if (status == 1) {
                drawDotBitmap(canvas, child, mSelfHistoryPointBitmap);
            } else {
                drawDotBitmap(canvas, child, mSelfPickUpPointBitmap);
            }
        } else if (viewType == 3) {
            drawDotBitmap(canvas, child, mSelfEndPointBitmap);
        } else if (viewType == 2) {
            if (status == 1) {
                drawDotBitmap(canvas, child, mViaHistoryPointBitmap);
            } else {
                drawDotBitmap(canvas, child, mViaPointBitmap);
            }
        }
    }

    /**
     * 绘制直线
     */
    private void drawChildNormalLine(Canvas canvas, ViewGroup child, ViewGroup next, int status) {
        if (child == null || next == null) {
            return;
        }

        if (child.getChildCount() <= 0) {
            return;
        }
        View startView = child.getChildAt(0);

        int startViewTop = startView.getTop();
        int startViewHeight = startView.getMeasuredHeight();

        if (next.getChildCount() <= 0) {
            return;
        }
        View nextView = next.getChildAt(0);
        int nextViewBottom = nextView.getBottom();

        // The paint is shared across rows, so its color has to be set on every call before
        // drawing.
        if (status == 1) {
            mNormalLinePaint.setColor(LINE_HISTORY_COLOR);
        } else {
            mNormalLinePaint.setColor(LINE_NORMAL_COLOR);
        }

        // Both ends sit at the vertical center of each row's first child, moved into parent
        // coordinates by adding the row's top: with row top 300, child top 10 and height 40,
        // startY = 330.
        int startY = child.getTop() + startViewTop + startViewHeight / 2;
        int stopY = next.getTop() + nextViewBottom - nextView.getMeasuredHeight() / 2;
        // LEFT_OFFSET * 2 / 3 is integer math: at density 3, LEFT_OFFSET is (int)(69 × 3 + 0.5) =
        // 207, so the axis is at x 138.
        canvas.drawLine(LEFT_OFFSET * 2 / 3, startY, LEFT_OFFSET * 2 / 3, stopY, mNormalLinePaint);
    }

    /**
     * 绘制点1-点2的虚线
     */
    private void drawChildDottedLineCurrent(Canvas canvas, ViewGroup child, ViewGroup next, int status) {
        if (child == null || next == null) {
            return;
        }

        if (child.getChildCount() <= 0) {
            return;
        }
        View startView = child.getChildAt(0);

        int startViewTop = startView.getTop();
        int startViewHeight = startView.getMeasuredHeight();

        if (next.getChildCount() <= 0) {
            return;
        }
        View nextView = next.getChildAt(0);
        int nextViewBottom = nextView.getBottom();

        Path dottedPath = new Path();
        // The start point is half the start icon's height below the start row's center, which is
        // that icon's lower edge; the end point is a third of the pickup icon's height above the
        // next row's center.
        dottedPath.moveTo(LEFT_OFFSET * 2 / 3, child.getTop() + startViewTop + startViewHeight / 2 + mStartPointBitmapHeight / 2);
        dottedPath.lineTo(LEFT_OFFSET * 2 / 3, next.getTop() + nextViewBottom - nextView.getMeasuredHeight() / 2 - mPickupPointBitmapHeight / 3);
        int color = status == 1 ? DOTTED_GRAY_COLOR : DOTTED_BLUE_COLOR;
        drawDottedLine(canvas, color, dottedPath);
    }

    /**
     * 根据 color、path 绘制虚线
     */
    private void drawDottedLine(Canvas canvas, int color, Path path) {
        mDottedLinePaint.setColor(color);
        canvas.drawPath(path, mDottedLinePaint);
    }

    /**
     * 绘制点
     */
    private void drawDotBitmap(Canvas canvas, ViewGroup child, Bitmap dotBitmap) {
        if (dotBitmap == null) {
            return;
        }

        if (child == null) {
            return;
        }

        if (child.getChildCount() <= 0) {
            return;
        }
        View startView = child.getChildAt(0);

        int top = startView.getTop();
        int height = startView.getMeasuredHeight();

        int bitmapWidth = dotBitmap.getWidth();
        int bitmapHeight = dotBitmap.getHeight();
        // Every point icon is centered on the line axis, x = LEFT_OFFSET * 2 / 3, and on the
        // vertical center of the row's first child.
        int centerX = LEFT_OFFSET * 2 / 3;
        int centerY = child.getTop() + top + height / 2;
        canvas.drawBitmap(dotBitmap, centerX - bitmapWidth / 2, centerY - bitmapHeight / 2, mPaint);
    }

    private void drawChildEndLine() {

    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3.5dp at density 2 gives
        // (int)(7.5) = 7, and 69dp at density 1.5 gives (int)(104.0) = 104.
        return (int) (dpValue * scale + 0.5f);
    }

}
