/*
 * Lets the user pan and pinch-zoom an image, treating a touch that neither moves nor zooms as a
 * click. One matrix holds the whole transform. fit() resets it to a centred, aspect-preserving fit
 * whenever the drawable or view size changes. onTouchEvent then adds translations on top, and the
 * scale listener adds scaling. The moved flag, cleared at each ACTION_DOWN, decides at ACTION_UP
 * whether performClick runs.
 */
package com.quariNex.meltevo.base.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可拖动、双指缩放的图片：图片先居中适配视图，单指拖动平移，双指缩放；轻点视为点击
 */
public class DragImageView extends ImageView {
    /**
     * Cumulative transform: each pan and zoom is appended with post calls and pushed to the view
     * with setImageMatrix, and fit() overwrites everything.
     */
    private Matrix matrix;
    private ScaleGestureDetector scaleDetector;
    /**
     * Finger position at the down, or at the last applied pan, so each ACTION_MOVE pans only by
     * the distance since then.
     */
    private float lastX, lastY;
    /**
     * Set by any pan, zoom or second-finger lift in the current gesture; once set, moves pan
     * without the slop check and ACTION_UP skips the click.
     */
    private boolean moved;

    public DragImageView(Context context) {
        this(context, null);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        // MATRIX scale type makes ImageView draw with the matrix given to setImageMatrix instead
        // of its own scaling.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus point keeps the spot between the fingers fixed: a factor
                // of 1.1 at focus (100, 100) leaves that pixel in place and spreads the rest
                // outward.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                // A pinch must not end as a click.
                moved = true;
                return true;
            }
        });
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable discards any pan or zoom and starts again from the fitted view.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Resizing also refits, so pan and zoom are lost on any size change.
        fit();
    }

    /** 图片按比例缩放到视图内并居中 */
    private void fit() {
        Drawable drawable = getDrawable();
        // ImageView's own constructor can reach setImageDrawable, and so fit(), before matrix is
        // assigned, which is why matrix is checked. Before layout the width is 0, and drawables
        // with no intrinsic size report a width of 0 or less; both would give a meaningless fit.
        if (matrix == null || drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        // CENTER scales by the smaller ratio and centres the result: a 200x100 image in a 400x400
        // view scales by min(2, 4) = 2 to 400x200, shifted down by (400 - 200) / 2 = 100.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress below reflects the current pinch.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX, dy = event.getY() - lastY;
                // Panning needs exactly one finger and no pinch, and starts only after the touch
                // slop. With a slop of 24, a drift of (10, 10) is 14.1 and does nothing. At (20,
                // 20) it is 28.3 and the whole offset is applied at once, since lastX/lastY are
                // still at the down point.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()
                        && (moved || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    matrix.postTranslate(dx, dy);
                    setImageMatrix(matrix);
                    moved = true;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 两指中抬起一指后，从留下的手指接着拖动
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                // Restarting from the remaining finger stops the next move from jumping by the
                // distance between the two fingers.
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                // The image is already moved or zoomed, so the remaining finger pans at once and
                // the final lift is not a click.
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        // Consuming from ACTION_DOWN on is what makes the later MOVE and UP events arrive here.
        return true;
    }
}
