/*
 * Drives an ImageView's matrix from touch gestures. The base matrix fits the drawable centred in
 * the padded view and is rebuilt by update. The supplementary matrix holds the user's zoom and
 * pan, and applyMatrix combines the two each time it runs. onTouch feeds every event to a platform
 * tap detector and to the nested ScaleDragDetector, which calls back onScale and onDrag. After
 * each change applyMatrix pulls the image back over the view and records which horizontal edge it
 * touches, and onDrag uses that to let the parent take the gesture.
 */
package com.zennovan.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;

import com.zennovan.widget.photoview.gestures.GestureDetector;
import com.zennovan.widget.photoview.gestures.OnGestureListener;

/**
 * Gives an ImageView pinch-zoom (1x to 3x), drag when zoomed, double-tap zoom and single-tap
 * reports. The image is first fitted to the view centred; the user's zoom and pan are kept in a
 * second matrix. While the image touches an edge in the drag direction the parent (a ViewPager)
 * may take over the gesture.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

    public interface OnPhotoTapListener {
        /** x and y are the tap position relative to the shown photo, 0..1 inside it. */
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Zoom limits of the supplementary matrix, relative to the fitted image; a double tap toggles
     * between MIN and MID.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;
    /**
     * Which horizontal edges of the image touch the view. applyMatrix sets it and onDrag reads it.
     */
    private static final int EDGE_NONE = -1, EDGE_LEFT = 0, EDGE_RIGHT = 1, EDGE_BOTH = 2;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan, applied after baseMatrix; its x scale is what getScale reports.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix reused by getDisplayRect and applyMatrix, so its content is only meaningful
     * right after either call.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * getDisplayRect returns this same object and overwrites it on every call, so callers must not
     * keep it.
     */
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private final GestureDetector scaleDragDetector;
    private final android.view.GestureDetector tapDetector;
    private OnPhotoTapListener photoTapListener;
    /**
     * Starts as both edges, so the parent may take drags before the first applyMatrix.
     */
    private int scrollEdge = EDGE_BOTH;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        imageView.setOnTouchListener(this);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDragDetector = new ScaleDragDetector(view);
        scaleDragDetector.setOnGestureListener(this);
        tapDetector = new android.view.GestureDetector(view.getContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (photoTapListener != null) {
                            RectF rect = getDisplayRect();
                            if (rect != null && rect.width() > 0 && rect.height() > 0) {
                                // Tap position as a fraction of the shown image: a tap at x 150
                                // over an image spanning 100 to 300 gives 0.25. Taps outside the
                                // image give values below 0 or above 1.
                                photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
                                        (e.getY() - rect.top) / rect.height());
                            } else {
                                // With no measurable image the view's own size is used, and
                                // Math.max(1, ...) keeps an unmeasured view from dividing by zero.
                                photoTapListener.onPhotoTap(imageView, e.getX() / Math.max(1, imageView.getWidth()),
                                        e.getY() / Math.max(1, imageView.getHeight()));
                            }
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Below 2x zoom the target is 2x, otherwise 1x. At 2.5 the factor passed
                        // is 1/2.5 = 0.4, which onScale turns into exactly 1x.
                        float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                        onScale(target / getScale(), e.getX(), e.getY());
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        imageView.performLongClick();
                    }
                });
        // Fits whatever drawable is already set; with no drawable or no size, both matrices stay
        // identity.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /** Refits the image to the view and drops any zoom; called when the drawable or size changes. */
    public void update() {
        Drawable d = imageView.getDrawable();
        int viewWidth = viewWidth(), viewHeight = viewHeight();
        suppMatrix.reset();
        baseMatrix.reset();
        // Fitting needs a drawable with a known size and a laid-out view. The fitted image is
        // shifted by the padding because viewWidth and viewHeight exclude it.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
            baseMatrix.postTranslate(imageView.getPaddingLeft(), imageView.getPaddingTop());
        }
        applyMatrix();
    }

    public float getScale() {
        suppMatrix.getValues(values);
        // Reading only the x scale is enough because onScale scales both axes alike.
        return values[Matrix.MSCALE_X];
    }

    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) return null;
        // Maps the drawable's own bounds through the base and then the supplementary matrix,
        // giving the image's rectangle in view coordinates with the padding included.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // With no image, touches are not consumed and reach the view's other handlers.
        if (imageView.getDrawable() == null) return false;
        ViewParent parent = v.getParent();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            // Each gesture starts with the parent barred from intercepting; onDrag lifts the bar
            // when the image is at the edge being dragged toward.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        tapDetector.onTouchEvent(ev);
        scaleDragDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // During a pinch, drags are ignored so the moving pinch centre does not also pan the
        // image.
        if (scaleDragDetector.isScaling()) return;
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
        ViewParent parent = imageView.getParent();
        // At the left edge only a rightward drag of at least 1 pixel hands over, and at the right
        // edge only a leftward one. With the left edge showing, dx 5 lets the parent take the
        // gesture while dx -5 keeps panning. An image no wider than the view hands over any drag.
        if (parent != null && (scrollEdge == EDGE_BOTH
                || (scrollEdge == EDGE_LEFT && dx >= 1f) || (scrollEdge == EDGE_RIGHT && dx <= -1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Clamps the resulting zoom to 1..3, then scales by target/scale around the focus. At 2.8,
        // a factor of 1.2 would reach 3.36, so the step becomes 3/2.8, about 1.07.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    /** Keeps the image over the view (centred when smaller) and shows the result. */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float deltaX = 0, deltaY = 0;
            int viewWidth = viewWidth(), viewHeight = viewHeight();
            // An image no taller than the view is centred. A taller one is pulled back only when a
            // gap shows at the top or bottom. With view height 800, no padding, and an image 400
            // high at top 100, the move is (800-400)/2 - 100 = 100, which puts it at 200.
            if (rect.height() <= viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2 - rect.top + imageView.getPaddingTop();
            } else if (rect.top > imageView.getPaddingTop()) {
                deltaY = imageView.getPaddingTop() - rect.top;
            } else if (rect.bottom < imageView.getPaddingTop() + viewHeight) {
                deltaY = imageView.getPaddingTop() + viewHeight - rect.bottom;
            }
            // Same rule horizontally, also noting which edge the image now touches. An image
            // narrower than the view counts as touching both.
            if (rect.width() <= viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left + imageView.getPaddingLeft();
                scrollEdge = EDGE_BOTH;
            } else if (rect.left >= imageView.getPaddingLeft()) {
                deltaX = imageView.getPaddingLeft() - rect.left;
                scrollEdge = EDGE_LEFT;
            } else if (rect.right <= imageView.getPaddingLeft() + viewWidth) {
                deltaX = imageView.getPaddingLeft() + viewWidth - rect.right;
                scrollEdge = EDGE_RIGHT;
            } else {
                scrollEdge = EDGE_NONE;
            }
            // The correction goes into suppMatrix, so the next gesture starts from the corrected
            // position.
            suppMatrix.postTranslate(deltaX, deltaY);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        // The padding added in update is removed again here, because the view already offsets its
        // drawing by its padding.
        drawMatrix.postTranslate(-imageView.getPaddingLeft(), -imageView.getPaddingTop());
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * Content width inside the padding. It is zero or negative before layout, which update checks
     * for.
     */
    private int viewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    /** Reports pinch scaling, and drags of the pointers' centre once they pass the touch slop. */
    private static class ScaleDragDetector implements GestureDetector {
        private final ScaleGestureDetector scaleDetector;
        private final float touchSlop;
        private OnGestureListener listener;
        private float lastX, lastY;
        private boolean dragging;

        ScaleDragDetector(View view) {
            touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
            scaleDetector = new ScaleGestureDetector(view.getContext(),
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector detector) {
                            float factor = detector.getScaleFactor();
                            // A NaN or infinite factor is dropped rather than passed into the
                            // matrix.
                            if (Float.isNaN(factor) || Float.isInfinite(factor)) return false;
                            listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                            return true;
                        }
                    });
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scale detector sees each event first, so isScaling is current when onDrag is
            // called below.
            scaleDetector.onTouchEvent(ev);
            int action = ev.getActionMasked();
            // The lifted pointer still counts in ACTION_POINTER_UP, so it is left out of the centre.
            int skip = action == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
            // The centre is the mean of the counted pointers. Fingers at x 100 and 300 give 200;
            // when the 300 finger lifts, the centre becomes 100 and is stored without reporting a
            // drag, so the jump never moves the image.
            float sumX = 0, sumY = 0;
            int count = 0;
            for (int i = 0; i < ev.getPointerCount(); i++) {
                if (i == skip) continue;
                sumX += ev.getX(i);
                sumY += ev.getY(i);
                count++;
            }
            float x = count > 0 ? sumX / count : lastX;
            float y = count > 0 ? sumY / count : lastY;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = x - lastX, dy = y - lastY;
                    if (!dragging) dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    // Returning before lastX and lastY are updated keeps them at the down
                    // position, so the slop is measured from the down, not between single moves.
                    // The first reported drag then carries the whole distance travelled.
                    if (!dragging) return true;
                    listener.onDrag(dx, dy);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    break;
            }
            lastX = x;
            lastY = y;
            return true;
        }

        @Override
        public boolean isDragging() {
            return dragging;
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            this.listener = listener;
        }
    }
}
