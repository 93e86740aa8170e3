/*
 * Draws a text view on a white background with a filled triangle. onDraw first paints a rounded
 * rectangle 20 px beyond the padding box on each side, then paints a triangle, and last lets the
 * superclass draw the text so it sits on top of both shapes.
 */
package com.didi.map.global.flow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ArrowTextView extends AppCompatTextView {
    //箭头位置
    private int arrowPosition = 0;
    //箭头宽度
    private float arrowWidth = 0;
    //箭头高度
    private float arrowHeight = 0;
    //圆角角度
    private int corner;

    public ArrowTextView(Context context) {
        super(context);
    }

    public ArrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();           // 创建画笔
        paint.setAntiAlias(true);            // 去除锯齿
        paint.setStrokeWidth(2);           // 笔触宽度为2
        // 画笔颜色
        paint.setColor(Color.WHITE);
        // 计算控件的高度
        int height = getHeight();
        // 计算控件的宽度
        int width = getWidth();
        // 绘制圆角矩形
        RectF rect2 = new RectF(this.getPaddingLeft() - 20, this.getPaddingTop() - 20, width - this.getPaddingRight() + 20, height - this.getPaddingBottom() + 20);
        canvas.drawRoundRect(rect2, 30, 30, paint);

        // 开始绘制三角形
        Path path = new Path();
        // 矩形区域
        RectF rect1 = new RectF();
        // 水平偏移量
        float offset = 0;
        // 根据不同的位置来判断绘制位置
        switch (arrowPosition) {
            case 0:
                // 左上角箭头
                // 矩形区域
                rect1.left = corner;
                rect1.bottom = 0;
                rect1.right = arrowWidth;
                rect1.top = arrowHeight;
                rect1 = new RectF(corner, arrowHeight, arrowWidth, 0);
                offset = this.corner;
                break;
            case 1:
                //左下角箭头
                offset = this.corner;
                break;
            case 2:
                //右上角箭头
                offset = this.corner;
                break;
            case 3:
                //右下角箭头
                offset = this.corner;
                break;
            case 4:
                //居中朝下箭头
                offset = this.corner;
                break;

            case 5:
                //居中朝上箭头
                offset = this.corner;
                break;
        }
        // The triangle's top edge runs from offset to offset + width at y = 0, and its apex sits
        // at the bottom of the view. For example, width 200, height 80 and corner 10 give the
        // points (10,0), (110,80) and (210,0).
        path.moveTo(offset, 0);
        // width / 2 + offset 是为了保持居中
        path.lineTo(width / 2 + offset, height);
        path.lineTo(offset + width, 0);
        path.close();
        // 绘制三角形
        canvas.drawPath(path, paint);
        // The superclass draws last, so the text is painted over the background and the triangle.
        super.onDraw(canvas);
    }
}
