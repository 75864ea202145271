/*
 * Adds pinch zoom, drag and double-tap zoom to a Fresco SimpleDraweeView by keeping one Matrix
 * that onDraw applies to the whole canvas. Both detectors edit that matrix together with the scale
 * field, and each edit ends in fixTranslation so no gap opens at an edge.
 */
package com.evtara.hmcx.details;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 可缩放的图片控件：双指缩放，放大后单指拖动，双击放大或还原
 */
public class ZoomableDrawView extends SimpleDraweeView {
    private static final float MAX_SCALE = 4F;//最大放大倍数
    private static final float DOUBLE_TAP_SCALE = 2F;//双击放大的倍数
    private final Matrix matrix = new Matrix();//绘制时的变换
    private final RectF rect = new RectF();
    /**
     * Kept equal to the matrix's zoom and always between 1 and MAX_SCALE; the gesture code relies
     * on this field instead of reading the matrix back.
     */
    private float scale = 1F;//当前的放大倍数
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomableDrawView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = Math.max(1F, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // Applies only the change that survives clamping: at scale 3, a pinch factor of
                // 1.5 asks for 4.5, is held to 4, and the matrix scales by 4 / 3.
                float factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale <= 1F) {
                    // At 1x there is nothing to pan, so the drag is left unhandled.
                    return false;
                }
                matrix.postTranslate(-distanceX, -distanceY);
                fixTranslation();
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1F) {//还原
                    scale = 1F;
                    matrix.reset();
                } else {//以双击的位置为中心放大
                    scale = DOUBLE_TAP_SCALE;
                    // setScale discards any earlier translation and zooms 2x around the tap point.
                    matrix.setScale(scale, scale, e.getX(), e.getY());
                    fixTranslation();
                }
                invalidate();
                return true;
            }
        });
    }

    /**
     * 放大后不让图片的边缘离开控件的边缘
     */
    private void fixTranslation() {
        // Maps the view's own bounds, so the image is taken to fill the view. For example, zoomed
        // 2x about the origin on a 100 px wide view, the rect spans 0 to 200; dragging 30 px right
        // moves left to 30, and dx = -30 pulls it back.
        rect.set(0, 0, getWidth(), getHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 放大后或双指缩放时不让ViewPager翻页
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1F || event.getPointerCount() > 1);
        }
        // 加载失败时点击重试由父类处理
        super.onTouchEvent(event);
        // Returning true keeps the later move and up events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring the canvas confines the matrix to this view's drawing.
        int count = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
