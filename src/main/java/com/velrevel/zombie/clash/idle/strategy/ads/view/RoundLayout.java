/*
 * A RelativeLayout that cuts its four corners round. The radii come from styleable attributes in
 * pixels and default to 30. dispatchDraw draws the children into an offscreen layer. Then each
 * corner helper fills the region between the corner and a quarter circle using a DST_OUT paint,
 * which erases those child pixels. Restoring the canvas blends the layer back. A corner whose
 * radius is zero or less is left square.
 */
package com.velrevel.zombie.clash.idle.strategy.ads.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velrevel.zombie.clash.idle.strategy.R;

public class RoundLayout extends RelativeLayout {

    /**
     * These defaults are passed to getDimensionPixelSize cast to int, so a fractional default
     * would be truncated.
     */
    private float topLeftRadius = 30;
    private float topRightRadius = 30;
    private float bottomLeftRadius = 30;
    private float bottomRightRadius = 30;
    private Paint imagePaint;
    private Paint roundPaint;

    public RoundLayout(Context context) {
        this(context, null);
    }

    public RoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When the one-argument constructor passes null attrs, the array holds no values and every
        // radius keeps its default.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.legionzombie_RoundLayout);
        topLeftRadius = arr.getDimensionPixelSize(R.styleable.legionzombie_RoundLayout_roundTopLeftRadius, (int) topLeftRadius);
        topRightRadius = arr.getDimensionPixelSize(R.styleable.legionzombie_RoundLayout_roundTopRightRadius, (int) topRightRadius);
        bottomLeftRadius = arr.getDimensionPixelSize(R.styleable.legionzombie_RoundLayout_roundBottomLeftRadius, (int) bottomLeftRadius);
        bottomRightRadius = arr.getDimensionPixelSize(R.styleable.legionzombie_RoundLayout_roundBottomRightRadius, (int) bottomRightRadius);
        // Recycling must come after all four reads, because the TypedArray cannot be used once it
        // is recycled.
        arr.recycle();

        roundPaint = new Paint();
        roundPaint.setColor(0xFFFFFFFF);
        roundPaint.setAntiAlias(true);
        roundPaint.setStyle(Paint.Style.FILL);
        // With DST_OUT the result keeps the destination times one minus this paint's alpha. Only
        // the opaque alpha matters, and it fully erases the covered pixels. The white color itself
        // does not matter.
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        imagePaint = new Paint();
        // With no xfermode, the layer is blended back with normal source-over when restore is
        // called.
        imagePaint.setXfermode(null);
    }

    private void drawBottomLeft(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int h = this.getHeight();
            Path p = new Path();
            // The path runs from the left edge at h-r down to the corner and along the bottom to
            // x=r. It then follows the circle in box (0,h-2r)-(2r,h) from 90° (bottom point) to
            // 180° (left point), so it ends where it started. With r=30 and h=200, it removes the
            // part of the square (0,170)-(30,200) that lies outside the circle.
            p.moveTo(0, h - bottomLeftRadius);
            p.lineTo(0, h);
            p.lineTo(bottomLeftRadius, h);
            RectF rectF = new RectF(0, h - bottomLeftRadius * 2, bottomLeftRadius * 2, h);
            p.arcTo(rectF, 90, 90);
            p.close();
            canvas.drawPath(p, roundPaint);
        }
    }

    private void drawBottomRight(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int h = this.getHeight();
            int w = this.getWidth();
            Path p = new Path();
            // The path goes from (w-r,h) to the corner, up to (w,h-r), then along the arc from 0°
            // (right point) clockwise to 90° (bottom point, (w-r,h)).
            p.moveTo(w - bottomRightRadius, h);
            p.lineTo(w, h);
            p.lineTo(w, h - bottomRightRadius);
            RectF rectF = new RectF(w - bottomRightRadius * 2, h - bottomRightRadius * 2, w, h);
            p.arcTo(rectF, 0, 90);
            p.close();
            canvas.drawPath(p, roundPaint);
        }
    }

    private void drawTopLeft(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path p = new Path();
            p.moveTo(0, topLeftRadius);
            p.lineTo(0, 0);
            p.lineTo(topLeftRadius, 0);
            //left,top,right,bottom 注意这种方式是椭圆
            RectF rectF = new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2);
            // The arc starts at -90°, the top point (r,0) where the lines ended, and sweeps
            // counter-clockwise to 180°, the left point (0,r). Because the start points match,
            // arcTo adds no extra connecting line.
            p.arcTo(rectF, -90, -90);
            p.close();
            canvas.drawPath(p, roundPaint);
        }
    }

    private void drawTopRight(Canvas canvas) {
        if (topRightRadius > 0) {
            int w = this.getWidth();
            Path p = new Path();
            p.moveTo(w - topRightRadius, 0);
            p.lineTo(w, 0);
            p.lineTo(w, topRightRadius);
            RectF rectF = new RectF(w - topRightRadius * 2, 0, w, topRightRadius * 2);
            // The arc starts at 0°, the right point (w,r), and sweeps counter-clockwise to -90°,
            // the top point (w-r,0).
            p.arcTo(rectF, 0, -90);
            p.close();
            canvas.drawPath(p, roundPaint);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 在单独图层上绘制子视图，再用DST_OUT抠掉四个圆角
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), imagePaint, Canvas.ALL_SAVE_FLAG);
        // Children must be drawn before the corner shapes. If the shapes came first, they would
        // erase an empty layer, and the children would then cover the corners.
        super.dispatchDraw(canvas);
        drawTopLeft(canvas);
        drawTopRight(canvas);
        drawBottomLeft(canvas);
        drawBottomRight(canvas);
        // Restoring blends the trimmed layer onto the canvas with imagePaint.
        canvas.restore();
    }
}
