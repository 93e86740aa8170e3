/*
 * Draws a route marker column to the left of each RecyclerView item: items are indented by 36dp
 * and spaced 8dp apart, and onDraw paints a colored dot or via-point icon beside every attached
 * child, joined by dashed gray connectors. The dip values are converted to pixels once in the
 * constructor, where the paints and the via bitmap are also built for reuse on every frame.
 */
package com.didi.component.traveldetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.common.util.UIUtils;
import com.quavaro.R;

public class CommonTravelDetailItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    //默认半径
    private int radius;

    private int offsetBottom;

    private int lineWidth;

    private int offsetLeft;

    private Paint paint;

    private Paint linePaint;

    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap viaPointBitmap;

    public CommonTravelDetailItemDecoration(Context context) {
        this.context = context;
        radius = UIUtils.dip2pxInt(context, 4);
        offsetBottom = UIUtils.dip2pxInt(context, 8);
        lineWidth = UIUtils.dip2pxInt(context, 1);
        offsetLeft = UIUtils.dip2pxInt(context, 36);

        paint = new Paint();
        paint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setColor(context.getResources().getColor(R.color.g_color_D8D8D8));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        // Dash pattern of 5px drawn and 5px skipped, in raw pixels rather than dp.
        linePaint.setPathEffect(new DashPathEffect(new float[]{5.0f, 5.0f}, 0));

        viaPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.global_travel_detail_common_via_icon);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = offsetLeft;
        // Each item gets offsetBottom above and below, except no top gap before adapter position 0
        // and no bottom gap after the last item, so two neighbouring items sit 2 × offsetBottom
        // apart.
        outRect.top = outRect.bottom = offsetBottom;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = 0;
        }
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = 0;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        if (childCount == 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // Marker x sits half the left indent before the item: at density 2, offsetLeft is 72px
            // and radius 8px, so an item with left 72 gives p = 36 and centerX = 44.
            int p = view.getLeft() - offsetLeft / 2;
            int top = view.getTop();
            int bottom = view.getBottom();
            int centerY = view.getMeasuredHeight() / 2 + top;
            int centerX = p + radius;

            // The choice uses the index among attached children, not the adapter position, so the
            // first and last visible rows get the two colored circles and each row between them
            // gets the via bitmap centered on the same point.
            if (i == 0) {
                paint.setColor(context.getResources().getColor(R.color.g_color_44DAB7));
                canvas.drawCircle(centerX, centerY, radius, paint);
            } else if (i == childCount - 1) {
                paint.setColor(context.getResources().getColor(R.color.g_color_FF7226));
                canvas.drawCircle(centerX, centerY, radius, paint);
            } else {
                int bitmapWidth = viaPointBitmap.getWidth();
                int bitmapHeight = viaPointBitmap.getHeight();
                canvas.drawBitmap(viaPointBitmap, centerX - bitmapWidth / 2, centerY - bitmapHeight / 2, bitmapPaint);
            }

            Path linePath = new Path();
            if (i != 0) {//第一个view不绘制上面的线
                // Each connector reaches offsetBottom past the item edge, into the middle of the
                // gap; the lower line of one row and the upper line of the next meet there and
                // read as one continuous line.
                linePath.moveTo(centerX, top - offsetBottom);
                linePath.lineTo(centerX, centerY - radius);
                canvas.drawPath(linePath, linePaint);
            }

            if (i != childCount - 1) {//最后一个view不绘制下面的线
                linePath.reset();
                linePath.moveTo(centerX, centerY + radius);
                linePath.lineTo(centerX, bottom + offsetBottom);
                canvas.drawPath(linePath, linePaint);
            }
        }
    }
}
