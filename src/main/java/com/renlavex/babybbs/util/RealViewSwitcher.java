/*
 * A horizontal pager: every child is measured to this view's size and laid out side by side, and
 * the group scrolls by whole widths to show one child. Touch handling tracks a drag past the touch
 * slop with a VelocityTracker. On release, snapToScreen moves at most one screen, updates
 * mCurrentScreen and tells the listener. Every move jumps straight to the new offset with
 * scrollTo, with no animation.
 */
package com.renlavex.babybbs.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 左右滑动切换的视图组：子视图横向并排，每屏一个，宽度同本视图。
 * 快速滑动或拖过半屏切换一屏并通知监听器；点一下（没有移动）交给OnClickListener。
 */
public class RealViewSwitcher extends ViewGroup {

	/**
	 * 切换到某一屏后回调
	 */
	public static interface OnScreenSwitchListener {
		void onScreenSwitched(int screen);
	}

	// 快速滑动的速度（像素/秒）
	private static final int SNAP_VELOCITY = 1000;

	/**
	 * Index of the shown child. onLayout, snapToScreen and setCurrentScreen set the scroll offset
	 * to this index times the width.
	 */
	private int mCurrentScreen = 0;
	private float mDownX;
	private float mLastMotionX;
	private boolean mMoved;
	private int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	private OnScreenSwitchListener mOnScreenSwitchListener;

	public RealViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 每个子视图都占满一屏
		int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(childLeft, 0, childLeft + width, height);
				childLeft += width;
			}
		}
		// Reapplies the offset after every layout, so a setCurrentScreen made before the first
		// layout, while the width was still 0, still lands on the right child.
		scrollTo(mCurrentScreen * width, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mLastMotionX = x;
			mMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging starts only after the finger passes the touch slop, so small jitter still
			// counts as a tap.
			if (!mMoved && Math.abs(x - mDownX) > mTouchSlop) {
				mMoved = true;
			}
			if (mMoved) {
				// 跟着手指移动，不超出第一屏和最后一屏
				int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
				// Moving the finger left (x falling) scrolls right, and the offset is clamped
				// between the first and the last screen.
				int scrollX = getScrollX() + (int) (mLastMotionX - x);
				scrollTo(Math.max(0, Math.min(scrollX, maxScroll)), 0);
				mLastMotionX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mMoved) {
				snapToScreen(mCurrentScreen);
				performClick();
			} else {
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocityX = mVelocityTracker.getXVelocity();
				// Velocity is in pixels per second. A positive value is a swipe to the right,
				// which goes back one screen.
				if (velocityX > SNAP_VELOCITY) {
					snapToScreen(mCurrentScreen - 1);
				} else if (velocityX < -SNAP_VELOCITY) {
					snapToScreen(mCurrentScreen + 1);
				} else {
					// 拖过半屏就到下一屏
					int width = getWidth();
					// Rounds to the nearest screen: with width 720 and scroll 1100, (1100 + 360) /
					// 720 = 2.
					snapToScreen(width > 0 ? (getScrollX() + width / 2) / width : mCurrentScreen);
				}
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToScreen(mCurrentScreen);
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}

	// 移到某一屏（最多离当前一屏），换屏时通知监听器
	private void snapToScreen(int whichScreen) {
		// First limits the target to one screen either side of the current one, then to valid
		// indexes, so even a fast fling never skips a screen.
		whichScreen = Math.max(mCurrentScreen - 1, Math.min(whichScreen, mCurrentScreen + 1));
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		boolean changed = whichScreen != mCurrentScreen;
		mCurrentScreen = whichScreen;
		scrollTo(whichScreen * getWidth(), 0);
		if (changed && mOnScreenSwitchListener != null) {
			mOnScreenSwitchListener.onScreenSwitched(whichScreen);
		}
	}

	/**
	 * 直接显示某一屏，不通知监听器
	 */
	public void setCurrentScreen(int currentScreen) {
		mCurrentScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
		scrollTo(mCurrentScreen * getWidth(), 0);
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener onScreenSwitchListener) {
		mOnScreenSwitchListener = onScreenSwitchListener;
	}
}
