/*
 * A RelativeLayout that passes every touch event reaching its intercept step to an optional
 * listener before normal dispatch, without changing that dispatch. The listener is either set
 * directly or built from a TouchListener, which setOnTouchListener(TouchListener) wraps in an
 * OnTouchListener that forwards to handleTouch.
 */
package com.quavaro.v2.view.activity.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class UserPinMapLayout extends RelativeLayout {

	private final static String TAG = UserPinMapLayout.class.getSimpleName();
	/**
	 * Observer of intercepted touches, or null for none. Its type is the nested OnTouchListener,
	 * which hides View.OnTouchListener, so the setter below overloads the View method rather than
	 * overriding it.
	 */
	private OnTouchListener onTouchListener;

	public UserPinMapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserPinMapLayout(Context context) {
		super(context);
	}

	public OnTouchListener getOnTouchListener() {
		return onTouchListener;
	}

	public void setOnTouchListener(OnTouchListener onTouchListener) {
		this.onTouchListener = onTouchListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The listener's boolean result is discarded, so it can watch touches but never consume or
		// intercept them. Interception is still decided by the RelativeLayout default below.
		if (onTouchListener != null) {
			onTouchListener.onTouch(event);
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		Log.d(TAG, "ontouchevent");
		return super.onTouchEvent(e);
	}

	/** Takes the touches of a listener that handles them with handleTouch. */
	public void setOnTouchListener(final TouchListener touchListener) {
		// The anonymous adapter keeps the TouchListener reference, so replacing the listener later
		// drops this wrapper along with it.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(MotionEvent event) {
				return touchListener.handleTouch(event);
			}
		});
	}

	public interface TouchListener {

		boolean handleTouch(MotionEvent event);

	}

	public interface OnTouchListener {

		public boolean onTouch(MotionEvent event);

	}

}
