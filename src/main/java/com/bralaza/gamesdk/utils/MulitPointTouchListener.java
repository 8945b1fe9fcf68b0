/*
 * Keeps a working matrix and a snapshot of it. Each gesture starts from savedMatrix, and every
 * MOVE rebuilds matrix from that snapshot plus the total offset or scale since the gesture began,
 * so rounding does not pile up between events. The matrix is pushed to the ImageView after every
 * event, and all events are consumed.
 */
package com.bralaza.gamesdk.utils;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片触摸监听: one finger drags the picture; once setCanZoom(true) two fingers pinch-zoom it
 * around their midpoint. The first touch takes over the picture's current placement and turns
 * the view to ScaleType.MATRIX.
 */
public class MulitPointTouchListener implements View.OnTouchListener {
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private final ImageView imageView;
	private final Matrix matrix = new Matrix();
	/**
	 * Matrix as it stood when the current drag or pinch began.
	 */
	private final Matrix savedMatrix = new Matrix();
	/**
	 * Down point of the drag, in view coordinates; MOVE measures its offset from here.
	 */
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	/**
	 * Finger spacing when the pinch began; divisor of the scale.
	 */
	private float oldDist = 1f;
	private int mode = NONE;
	private boolean canZoom = false;

	public MulitPointTouchListener(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setCanZoom(boolean canZoom) {
		this.canZoom = canZoom;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			takeOverMatrix();
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// With zoom off or fingers too close, mode stays DRAG, so the first finger keeps
			// dragging from its original start point.
			oldDist = spacing(event);
			// Fingers closer than 10 px are taken as one.
			if (canZoom && oldDist > 10f) {
				savedMatrix.set(matrix);
				// Midpoint of pointers 0 and 1, e.g. (100,200) and (300,400) give (200,300); the
				// zoom is anchored there.
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// e.g. fingers 100 px apart at the start and now 150 px give scale 1.5,
					// applied to the saved matrix.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		// Lifting one of two fingers sets NONE, so the remaining finger does not drag until a new
		// ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			break;
		}
		imageView.setImageMatrix(matrix);
		return true;
	}

	/** Starts from where the current scale type draws the picture, so it does not jump. */
	private void takeOverMatrix() {
		// Once in MATRIX mode the listener's own matrix is kept, so the next gesture continues
		// from it.
		if (imageView.getScaleType() == ImageView.ScaleType.MATRIX) {
			return;
		}
		Drawable d = imageView.getDrawable();
		if (d != null && imageView.getScaleType() == ImageView.ScaleType.FIT_XY) {
			// FIT_XY stretches by resizing the drawable's bounds rather than through the image
			// matrix, so its mapping is rebuilt here from intrinsic size to view size.
			matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, imageView.getWidth(), imageView.getHeight()),
					Matrix.ScaleToFit.FILL);
		} else {
			matrix.set(imageView.getImageMatrix());
		}
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
	}

	private float spacing(MotionEvent event) {
		if (event.getPointerCount() < 2) {
			// With one pointer the spacing is 0, which the 10 px checks treat as too close.
			return 0f;
		}
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
